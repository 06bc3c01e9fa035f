/*
 * Shows a cue animation with the current episode number and name during playback, plus a lock
 * icon. The animation starts in the constructor, and showEpisodeName can update the label at any
 * time. A long press on the lock closes the popup, and every dismissal is passed to the registered
 * PopupListener. It passes animation style 0 and never changes the host window alpha.
 */
package com.ralbetec.babybus.android.videoplay.popup;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.android.videoplay.model.PopupConfig;
import com.ralbetec.babybus.android.videoplay.model.PopupLocation;
import com.ralbetec.babybus.android.videoplay.util.PopupUtils;
import com.ralbetec.babybus.android.videoplay.util.PlayUtils;
import com.ralbetec.babybus.android.videoplay.listener.PopupController;

public class PlayingPopup implements PopupController {
    private TextView videoNameText;
    private Window window;
    private View contentView;
    private PopupWindow popupWindow;
    private PopupListener listener;

    public PlayingPopup(PopupConfig config) {
        window = config.window;
        contentView = LayoutInflater.from(config.context).inflate(config.layoutRes, null);
        ImageView cueImage = (ImageView) contentView.findViewById(R.id.video_iv_video_player_screen);
        // The image's drawable must be an AnimationDrawable, or this cast fails. Starting it here
        // means the animation is already running before the popup is first shown.
        AnimationDrawable drawable = (AnimationDrawable) cueImage.getDrawable();
        drawable.start();
        videoNameText = (TextView) contentView.findViewById(R.id.video_tv_video_player_screen_video_name);
        ImageView lock = (ImageView) contentView.findViewById(R.id.video_iv_video_player_screen_lock);

        popupWindow = PopupUtils.createPopup(contentView, config.width, config.height, config.focusable, config.outsideTouchable, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != listener) {
                    listener.onPopupDismiss(popupWindow);
                }
            }
        });

        lock.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                dismiss();
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
    }

    public void showEpisodeName(int episodeIndex, String name) {
        if (null != videoNameText) {
            // episodeIndex is zero-based, so index 0 is labelled as 1 through
            // PlayUtils.formatTwoDigits, followed by a space and the name. Nothing happens if the
            // label view is absent.
            String episodeText = PlayUtils.formatTwoDigits(episodeIndex + 1);
            videoNameText.setText(episodeText + " " + name);
        }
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
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }
}
