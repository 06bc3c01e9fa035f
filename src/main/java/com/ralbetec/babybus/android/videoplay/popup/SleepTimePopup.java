/*
 * Blocks playback with a sleep-reminder screen that only a correct answer in an AnswerDialog can
 * lift. setSleepMode picks the night or day background and starts the matching cue. A tap anywhere
 * or on unlock stops the cue and opens the unlock dialog; edit opens a second dialog that leads to
 * sleep settings; back leaves through SleepCallback.onBack. Both dialogs are created on first use
 * and kept, so dismiss can close them along with the popup. The dismiss listener logs a failed
 * unlock unless the unlocked flag was set, then clears the flag, stops the cue and notifies the
 * PopupListener.
 */
package com.ralbetec.babybus.android.videoplay.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.android.videoplay.model.PopupConfig;
import com.ralbetec.babybus.android.videoplay.model.PopupLocation;
import com.ralbetec.babybus.android.videoplay.util.CuePlayer;
import com.ralbetec.babybus.android.videoplay.util.PopupUtils;
import com.ralbetec.babybus.android.videoplay.listener.PopupController;
import com.ralbetec.babybus.core.service.AppRouter;
import com.ralbetec.babybus.core.service.analytics.ActivityLifecycleManager;
import com.ralbetec.babybus.core.service.widget.dialog.AnswerDialog;
import com.ralbetec.babybus.core.service.widget.dialog.AnswerDialogListener;
import com.ralbetec.babybus.core.util.ClickUtils;

public class SleepTimePopup implements PopupController {
    private Context context;
    private View contentView;
    private PopupWindow popupWindow;
    /** Set by a right answer, so the dismiss that follows is not counted as a failed unlock. */
    private boolean unlocked;
    private RelativeLayout layout;
    private PopupListener listener;
    /**
     * Created lazily by showUnlockDialog and reused on later taps. dismiss closes it when it
     * exists.
     */
    private AnswerDialog unlockDialog;
    private AnswerDialog editDialog;
    /**
     * Must be set before back is tapped or an unlock answer is correct, because both call it
     * without a null check.
     */
    private SleepCallback callback;

    public SleepTimePopup(PopupConfig config) {
        context = config.context;
        contentView = LayoutInflater.from(context).inflate(config.layoutRes, null);
        layout = (RelativeLayout) contentView.findViewById(R.id.video_rl_video_player_sleep_time);
        ImageView back = (ImageView) contentView.findViewById(R.id.video_iv_video_player_sleep_time_back);
        final TextView unlock = (TextView) contentView.findViewById(R.id.video_tv_video_player_sleep_time_unlock);
        final TextView edit = (TextView) contentView.findViewById(R.id.video_tv_video_player_sleep_time_edit);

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

        // A tap on any part of the content that no child view handles opens the same unlock dialog
        // as the unlock button.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CuePlayer.stopCue();
                showUnlockDialog();
            }
        });

        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CuePlayer.stopCue();
                showUnlockDialog();
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog();
            }
        });

        popupWindow = PopupUtils.createPopup(contentView, config.width, config.height, config.focusable, config.outsideTouchable, R.style.video_pop_landscape_anim);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The flag is cleared after the check, so the next showing counts as locked again.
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
            // The reminder event is logged before the popup is shown. No cue starts here, because
            // setSleepMode plays it.
            ActivityLifecycleManager.getInstance().onEventWithLabel(context, "", "remindsleep_whenplay", "");
            popupWindow.showAtLocation(location.parent, location.gravity, location.x, location.y);
        }
    }

    @Override
    public PopupWindow getPopup() {
        return popupWindow;
    }

    @Override
    public void dismiss() {
        // The dialogs are closed before the popup so that none is left open once the popup is
        // gone.
        if (null != unlockDialog) {
            unlockDialog.dismiss();
        }
        if (null != editDialog) {
            editDialog.dismiss();
        }
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    public void setSleepMode(int mode) {
        if (null != popupWindow) {
            // Mode 1 selects night and mode 2 selects day. Any other value changes neither the
            // background nor the sound. The cue starts right away, whether or not the popup is
            // showing yet.
            switch (mode) {
                case 1:
                    layout.setBackgroundResource(R.drawable.video_sleep_night_landscape);
                    CuePlayer.playCue(context, CuePlayer.CueType.SLEEP_NIGHT);
                    break;
                case 2:
                    layout.setBackgroundResource(R.drawable.video_sleep_day_landscape);
                    CuePlayer.playCue(context, CuePlayer.CueType.SLEEP_DAY);
                    break;
            }
        }
    }

    public void setCallback(SleepCallback callback) {
        this.callback = callback;
    }

    private void showUnlockDialog() {
        if (null == unlockDialog) {
            unlockDialog = new AnswerDialog(context, new AnswerDialogListener() {
                @Override
                public void onCorrect() {
                    // unlocked must be true before dismiss() runs, because the dismiss listener
                    // logs unlock_fail whenever the flag is false.
                    callback.onUnlocked();
                    unlocked = true;
                    ActivityLifecycleManager.getInstance().onEventWithLabel(context, "", "unlock_success", "解锁成功,继续播放");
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
        unlockDialog.show();
    }

    // 点击“家长设置”，弹出输入答案的弹框
    private void showEditDialog() {
        if (null == editDialog) {
            editDialog = new AnswerDialog(context, new AnswerDialogListener() {
                @Override
                public void onCorrect() {
                    // A correct answer opens the sleep settings route and then closes this popup
                    // and its dialogs.
                    AppRouter.getInstance().build("/setting/sleep").navigation();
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
            }, true, "输入答案，进入家长设置", "");
        }
        editDialog.show();
    }

    public interface SleepCallback {
        void onBack();

        void onUnlocked();
    }
}
