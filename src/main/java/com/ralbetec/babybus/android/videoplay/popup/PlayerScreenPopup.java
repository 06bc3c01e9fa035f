/*
 * Offers three player actions (screen, download and lock) as text buttons in a popup created with
 * animation style 0. Each button closes the popup and then reports its ControlAction to the
 * registered PlayerControlListener. With no listener set, taps do nothing. Dismissal by any route
 * is forwarded to onPopupDismiss, and the host window alpha is never changed.
 */
package com.ralbetec.babybus.android.videoplay.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.android.videoplay.model.PopupConfig;
import com.ralbetec.babybus.android.videoplay.model.PopupLocation;
import com.ralbetec.babybus.android.videoplay.util.PopupUtils;
import com.ralbetec.babybus.android.videoplay.listener.PopupController;

public class PlayerScreenPopup implements PopupController {
    private Window window;
    private View contentView;
    private PopupWindow popupWindow;
    private PlayerControlListener listener;

    public PlayerScreenPopup(PopupConfig config) {
        window = config.window;
        contentView = LayoutInflater.from(config.context).inflate(config.layoutRes, null);
        TextView screen = (TextView) contentView.findViewById(R.id.video_tv_video_player_screen);
        TextView download = (TextView) contentView.findViewById(R.id.video_tv_video_player_download);
        TextView lock = (TextView) contentView.findViewById(R.id.video_tv_video_player_lock);

        // Passes 0 as the animation style, where the album popups pass video_pop_landscape_anim.
        popupWindow = PopupUtils.createPopup(contentView, config.width, config.height, config.focusable, config.outsideTouchable, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != listener) {
                    listener.onPopupDismiss(popupWindow);
                }
            }
        });

        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener check comes first, so without a listener the popup stays open.
                // Because dismiss() runs before the callback, the action handler runs with the
                // popup already closed.
                if (null != listener) {
                    dismiss();
                    listener.onControlAction(PlayerControlListener.ControlAction.SCREEN);
                }
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    dismiss();
                    listener.onControlAction(PlayerControlListener.ControlAction.DOWNLOAD);
                }
            }
        });

        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    dismiss();
                    listener.onControlAction(PlayerControlListener.ControlAction.LOCK);
                }
            }
        });
    }

    public void showAt(PopupLocation location) {
        if (null != popupWindow) {
            popupWindow.showAtLocation(location.parent, location.gravity, location.x, location.y);
        }
    }

    @Override
    public PopupWindow getPopup() {
        return popupWindow;
    }

    public void setListener(PopupListener listener) {
        // The cast requires a PlayerControlListener, so any other PopupListener throws
        // ClassCastException here. Passing null is accepted and makes every button inert.
        this.listener = (PlayerControlListener) listener;
    }

    @Override
    public void dismiss() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    /**
     * Extends PopupListener so that one object receives both the dismiss notice and the chosen
     * action.
     */
    public interface PlayerControlListener extends PopupListener {
        enum ControlAction {
            SCREEN,
            DOWNLOAD,
            LOCK
        }

        void onControlAction(ControlAction action);
    }
}
