/*
 * Blocks playback with a watch-time reminder that a correct answer in an AnswerDialog lifts.
 * showAt logs the reminder, shows the popup and starts the WATCH_TIME cue. A tap anywhere or on
 * the lock area opens the reused lock dialog, and back leaves through WatchTimeCallback.onBack. A
 * correct answer calls onUnlocked, marks the popup unlocked and closes it, so the dismiss listener
 * skips the unlock_fail event. Every dismissal clears the flag, stops the cue and notifies the
 * listener.
 */
package com.ralbetec.babybus.android.videoplay.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.android.videoplay.model.PopupConfig;
import com.ralbetec.babybus.android.videoplay.model.PopupLocation;
import com.ralbetec.babybus.android.videoplay.util.CuePlayer;
import com.ralbetec.babybus.android.videoplay.util.PopupUtils;
import com.ralbetec.babybus.android.videoplay.listener.PopupController;
import com.ralbetec.babybus.core.service.analytics.ActivityLifecycleManager;
import com.ralbetec.babybus.core.service.widget.dialog.AnswerDialog;
import com.ralbetec.babybus.core.service.widget.dialog.AnswerDialogListener;
import com.ralbetec.babybus.core.util.ClickUtils;

public class WatchTimePopup implements PopupController {
    private Context context;
    private View contentView;
    private PopupListener listener;
    private PopupWindow popupWindow;
    /** Set by a right answer, so the dismiss that follows is not counted as a failed unlock. */
    private boolean unlocked;
    private AnswerDialog lockDialog;
    /**
     * The back button and a correct answer both call this without null checks, so setCallback must
     * be called before either can happen.
     */
    private WatchTimeCallback callback;

    public WatchTimePopup(PopupConfig config) {
        context = config.context;
        contentView = LayoutInflater.from(context).inflate(config.layoutRes, null);
        ImageView back = (ImageView) contentView.findViewById(R.id.video_iv_video_player_watch_time_back);
        RelativeLayout lockLayout = (RelativeLayout) contentView.findViewById(R.id.video_rl_video_player_watch_time_lock);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils.isFastClick flags are ignored. Otherwise the popup closes
                // before onBack runs.
                if (!ClickUtils.isFastClick()) {
                    dismiss();
                    callback.onBack();
                }
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLockDialog();
            }
        });

        lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLockDialog();
            }
        });

        popupWindow = PopupUtils.createPopup(contentView, config.width, config.height, config.focusable, config.outsideTouchable, R.style.video_pop_landscape_anim);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The flag is cleared after the check, so each new showing starts as locked.
                if (!unlocked) {
                    ActivityLifecycleManager.getInstance().onEventWithLabel(context, "", "unlock_fail", "");
                }
                unlocked = false;
                CuePlayer.stopCue();
                if (null != listener) {
                    listener.onPopupDismiss(popupWindow);
                }
            }
        });
    }

    public void showAt(PopupLocation location) {
        if (null != popupWindow) {
            ActivityLifecycleManager.getInstance().onEventWithLabel(context, "", "remindrest", "");
            popupWindow.showAtLocation(location.parent, location.gravity, location.x, location.y);
            // The cue starts after the popup is shown. It is stopped by showLockDialog or by any
            // dismissal.
            CuePlayer.playCue(context, CuePlayer.CueType.WATCH_TIME);
        }
    }

    @Override
    public PopupWindow getPopup() {
        return popupWindow;
    }

    @Override
    public void dismiss() {
        // The dialog is closed first so that it does not stay open after the popup.
        if (null != lockDialog) {
            lockDialog.dismiss();
        }
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    private void showLockDialog() {
        // Stopping the cue on every open silences it whichever of the two tap targets was used.
        CuePlayer.stopCue();
        if (null == lockDialog) {
            lockDialog = new AnswerDialog(context, new AnswerDialogListener() {
                @Override
                public void onCorrect() {
                    callback.onUnlocked();
                    // Set before dismiss(), whose listener reads the flag to decide whether to log
                    // unlock_fail.
                    unlocked = true;
                    ActivityLifecycleManager.getInstance().onEventWithLabel(context, "", "unlock_success", "");
                    dismiss();
                }

                @Override
                public void onWrong() {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onClose() {

                }
            }, true, "", "");
        }
        lockDialog.show();
    }

    public void setCallback(WatchTimeCallback callback) {
        this.callback = callback;
    }

    public interface WatchTimeCallback {
        void onBack();

        void onUnlocked();
    }
}
