/*
 * Edits two rest periods, night and midday, during which viewing is blocked; each has an on/off
 * SwitchView plus a sleep time and a rise time, all persisted through VideoSettingHelper. onResume
 * reloads the saved VideoSettingBean into the views, and the switch listeners save the enabled
 * flags at once. Tapping a time row fills the shared timesString list with that row's choices,
 * sets popupType and opens one reusable bottom PopupWindow; its confirm button checks and saves
 * the picked time. onDestroy reads the settings again and reports the final state as analytics
 * events.
 */
package com.ralbetec.babybus.android.setting;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.babybus.android.setting.widget.SwitchView;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.analytics.ActivityLifecycleManager;
import com.ralbetec.babybus.core.service.setting.VideoSettingBean;
import com.ralbetec.babybus.core.service.setting.VideoSettingHelper;
import com.ralbetec.babybus.core.service.toast.ToastHelper;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

public class SleepFragment extends BaseFragment {

    @BindView(R2.id.sv_sleep_night)
    SwitchView sv_sleep_night;

    @BindView(R2.id.rl_sleep_night_sleep)
    RelativeLayout rl_sleep_night_sleep;
    @BindView(R2.id.tv_sleep_night_sleep)
    TextView tv_sleep_night_sleep;

    @BindView(R2.id.rl_sleep_night_rise)
    RelativeLayout rl_sleep_night_rise;
    @BindView(R2.id.tv_sleep_night_rise)
    TextView tv_sleep_night_rise;

    @BindView(R2.id.sv_sleep_day)
    SwitchView sv_sleep_day;

    @BindView(R2.id.rl_sleep_day_sleep)
    RelativeLayout rl_sleep_day_sleep;
    @BindView(R2.id.tv_sleep_day_sleep)
    TextView tv_sleep_day_sleep;

    @BindView(R2.id.rl_sleep_day_rise)
    RelativeLayout rl_sleep_day_rise;
    @BindView(R2.id.tv_sleep_day_rise)
    TextView tv_sleep_day_rise;

    /**
     * Built on the first time-row tap and reused afterwards; the popup views below belong to its
     * content and are null until then.
     */
    private PopupWindow popupWindow;
    private LoopView loopView;
    private TextView tv_ok;
    private TextView tv_title;
    private TextView tv_cancel;

    //够弹窗状态类型
    private String popupType;
    //够弹窗内数据
    private List<String> timesString = new ArrayList<>();

    /**
     * startSetting is read once in initViews and endSetting in onDestroy; settingBean holds the
     * values last loaded in onResume.
     */
    private VideoSettingBean settingBean, startSetting, endSetting;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_fragment_sleep;
    }

    @Override
    protected void initViews(View view, Bundle bundle) {
        // Snapshot taken when the views are built; onDestroy sends its events only when both this
        // and the closing read are non-null.
        startSetting = VideoSettingHelper.getVideoSetting();
        initSwitchListeners();
    }

    /**
     * 初始化开关监听
     */
    private void initSwitchListeners() {
        sv_sleep_night.setOnStateChangedListener(new SwitchView.SwitchStateListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                // The listener moves the switch itself, so the drawn switch, the time colours and
                // the stored canSleepNight flag change together.
                sv_sleep_night.toggleSwitch(true);
                updateTimeColor(true, tv_sleep_night_sleep, tv_sleep_night_rise);
                VideoSettingHelper.updateVideoSetting("canSleepNight", true);
            }

            @Override
            public void toggleToOff(SwitchView v) {
                sv_sleep_night.toggleSwitch(false);
                updateTimeColor(false, tv_sleep_night_sleep, tv_sleep_night_rise);
                VideoSettingHelper.updateVideoSetting("canSleepNight", false);
            }
        });

        sv_sleep_day.setOnStateChangedListener(new SwitchView.SwitchStateListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                sv_sleep_day.toggleSwitch(true);
                // Same pattern as the night switch, storing canSleepDay instead.
                updateTimeColor(true, tv_sleep_day_sleep, tv_sleep_day_rise);
                VideoSettingHelper.updateVideoSetting("canSleepDay", true);
            }

            @Override
            public void toggleToOff(SwitchView v) {
                sv_sleep_day.toggleSwitch(false);
                updateTimeColor(false, tv_sleep_day_sleep, tv_sleep_day_rise);
                VideoSettingHelper.updateVideoSetting("canSleepDay", false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        settingBean = VideoSettingHelper.getVideoSetting();
        // Without saved settings the views keep their layout defaults.
        if (settingBean == null) {
            return;
        }
        // Both calls receive the stored flag, so the switch's state and its toggle position come
        // from the same value.
        sv_sleep_night.setOpened(settingBean.isCanSleepNight());
        sv_sleep_night.toggleSwitch(settingBean.isCanSleepNight());
        // The night sleep time may be stored as "24:00"; setupLoopView maps it back to the list's
        // "00:00".
        tv_sleep_night_sleep.setText(settingBean.getSleepNightSleepTime());
        tv_sleep_night_rise.setText(settingBean.getSleepNightRiseTime());
        updateTimeColor(settingBean.isCanSleepNight(), tv_sleep_night_sleep, tv_sleep_night_rise);

        sv_sleep_day.setOpened(settingBean.isCanSleepDay());
        sv_sleep_day.toggleSwitch(settingBean.isCanSleepDay());
        tv_sleep_day_sleep.setText(settingBean.getSleepDaySleepTime());
        tv_sleep_day_rise.setText(settingBean.getSleepDayRiseTime());
        updateTimeColor(settingBean.isCanSleepDay(), tv_sleep_day_sleep, tv_sleep_day_rise);
    }

    /**
     * 显示自定义popupwindow
     */
    private void showPopup() {
        // The popup's views are looked up once here and kept in fields for setupLoopView and later
        // showings.
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.setting_view_pop, null);
        tv_ok = (TextView) popView.findViewById(R.id.setting_tv_ok);
        tv_title = (TextView) popView.findViewById(R.id.setting_tv_title);
        tv_cancel = (TextView) popView.findViewById(R.id.setting_tv_cancel);
        loopView = (LoopView) popView.findViewById(R.id.setting_wv);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupType was set by openPopup for this showing and decides which row and which
                // setting key the selected entry updates.
                switch (popupType) {
                    case "night_sleep":
                        // getSelectedItem indexes timesString, which still holds the choices
                        // filled in by the click handler that opened this popup.
                        String time_night_sleep = timesString.get(loopView.getSelectedItem());
                        tv_sleep_night_sleep.setText(time_night_sleep);
                        // Midnight is saved as "24:00" while the row shows "00:00"; for example,
                        // choosing index 7 displays "00:00" and stores "24:00".
                        VideoSettingHelper.updateVideoSetting("sleepNightSleepTime", time_night_sleep.equals("00:00") ? "24:00" : time_night_sleep);
                        break;
                    case "night_rise":
                        String time_night_rise = timesString.get(loopView.getSelectedItem());
                        tv_sleep_night_rise.setText(time_night_rise);
                        VideoSettingHelper.updateVideoSetting("sleepNightRiseTime", time_night_rise);
                        break;
                    case "day_sleep":
                        String time_day_sleep = timesString.get(loopView.getSelectedItem());
                        //睡觉时间不能晚于起床时间
                        if (time_day_sleep.compareTo(tv_sleep_day_rise.getText().toString()) >= 0) {
                            ToastHelper.showDefaultToast(mActivity, "睡觉时间不能晚于起床时间");
                            // Returning skips dismissPopup, so the popup stays open for another
                            // pick and nothing is saved.
                            return;
                        }
                        // Only an accepted time updates the row text and the stored
                        // sleepDaySleepTime.
                        tv_sleep_day_sleep.setText(time_day_sleep);
                        VideoSettingHelper.updateVideoSetting("sleepDaySleepTime", time_day_sleep);
                        break;
                    case "day_rise":
                        String time_day_rise = timesString.get(loopView.getSelectedItem());
                        //起床时间不能早于睡觉时间
                        if (time_day_rise.compareTo(tv_sleep_day_sleep.getText().toString()) <= 0) {
                            ToastHelper.showDefaultToast(mActivity, "起床时间不能早于睡觉时间");
                            return;
                        }
                        tv_sleep_day_rise.setText(time_day_rise);
                        VideoSettingHelper.updateVideoSetting("sleepDayRiseTime", time_day_rise);
                        break;
                }
                dismissPopup();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });

        setupLoopView();

        // The final true makes the window focusable, so it takes touch and key input while shown.
        popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.setting_pop_anim);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, even an empty one, is what lets outside touches dismiss the
        // window on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 设置自定义popupwindow内容
     */
    private void setupLoopView() {
        // setItems receives the shared timesString list, which the click handler refilled just
        // before this call.
        loopView.setItems(timesString);
        loopView.setNotLoop();
        loopView.setTextSize(18F);
        String title = "";
        String timeSelected = "";
        switch (popupType) {
            case "night_sleep":
                title = "睡觉时间";
                timeSelected = tv_sleep_night_sleep.getText().toString();
                // Reverses the "24:00" storage form so a stored midnight finds the "00:00" entry
                // at index 7.
                timeSelected = "24:00".equals(timeSelected) ? "00:00" : timeSelected;
                break;
            case "night_rise":
                title = "起床时间";
                timeSelected = tv_sleep_night_rise.getText().toString();
                break;
            case "day_sleep":
                title = "睡觉时间";
                timeSelected = tv_sleep_day_sleep.getText().toString();
                break;
            case "day_rise":
                title = "起床时间";
                timeSelected = tv_sleep_day_rise.getText().toString();
                break;
        }
        tv_title.setText(title);
        // Each match sets the start position; if the shown time is not in the list, this call sets
        // no position.
        for (int i = 0; i < timesString.size(); i++) {
            if (timeSelected.equals(timesString.get(i))) {
                loopView.setInitPosition(i);
            }
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * 打开popupwindow
     *
     * @param state 打开窗口的类型
     */
    private void openPopup(String state) {
        popupType = state;
        // On reuse, only the list, title and start position are refreshed before the existing
        // window is shown again; the first call builds everything in showPopup.
        if (popupWindow != null) {
            setupLoopView();
            popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            showPopup();
        }
    }

    /**
     * 取消popupwindow
     */
    private void dismissPopup() {
        // Checking isShowing lets both cancel and confirm call this whether or not the window is
        // still shown.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 设置文字颜色
     */
    private void updateTimeColor(boolean enabled, TextView sleepTimeView, TextView riseTimeView) {
        // Blue marks the times of an enabled period and gray those of a disabled one; both views
        // always get the same colour.
        if (enabled) {
            sleepTimeView.setTextColor(ContextCompat.getColor(mActivity, R.color.setting_textview_blue));
            riseTimeView.setTextColor(ContextCompat.getColor(mActivity, R.color.setting_textview_blue));
        } else {
            sleepTimeView.setTextColor(ContextCompat.getColor(mActivity, R.color.common_gray_99));
            riseTimeView.setTextColor(ContextCompat.getColor(mActivity, R.color.common_gray_99));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup's window from outliving the fragment's activity.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        // The settings are read afresh, so the events reflect what the switches and popups saved
        // during this visit.
        endSetting = VideoSettingHelper.getVideoSetting();
        if (endSetting == null || startSetting == null) {
            return;
        }

        /*
         * 退出时上传数据
         */
        if (endSetting.isCanSleepDay()) {
            // An enabled midday period sends three labelled events: the on state, then each time
            // appended to its label. A disabled period sends a single event.
            ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A001", "setting_page", "午间休息开启");
            ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A001", "setting_page", "午间睡觉时间" + endSetting.getSleepDaySleepTime());
            ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A001", "setting_page", "午间起床时间" + endSetting.getSleepDayRiseTime());
        } else {
            ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A001", "setting_page", "午间休息关闭");
        }
        // The night period reports the same way.
        if (endSetting.isCanSleepNight()) {
            ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A001", "setting_page", "晚间休息开启");
            ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A001", "setting_page", "晚间睡觉时间" + endSetting.getSleepNightSleepTime());
            ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A001", "setting_page", "晚间起床时间" + endSetting.getSleepNightRiseTime());
        } else {
            ActivityLifecycleManager.getInstance().onEventWithLabel(mActivity, "A001", "setting_page", "晚间休息关闭");
        }
    }

    //-------------------- 弹窗点击事件 start --------------------
    @OnClick(R2.id.rl_sleep_night_sleep)
    void showSleepNightSleepPopupWindow() {
        // Taps on a time row do nothing while its switch is off.
        if (!sv_sleep_night.isOpened()) {
            return;
        }
        // The list is rebuilt on each tap because one list and one popup serve all four rows; here
        // it holds eight half-hour steps from 20:00 to 00:00.
        timesString.clear();
        timesString.add("20:00");
        timesString.add("20:30");
        timesString.add("21:00");
        timesString.add("21:30");
        timesString.add("22:00");
        timesString.add("22:30");
        timesString.add("23:00");
        timesString.add("00:00");
        openPopup("night_sleep");
    }

    @OnClick(R2.id.rl_sleep_night_rise)
    void showSleepNightRisePopupWindow() {
        if (!sv_sleep_night.isOpened()) {
            return;
        }
        timesString.clear();
        // Eight choices: 05:00, then half-hour steps from 06:00 to 09:00.
        timesString.add("05:00");
        timesString.add("06:00");
        timesString.add("06:30");
        timesString.add("07:00");
        timesString.add("07:30");
        timesString.add("08:00");
        timesString.add("08:30");
        timesString.add("09:00");
        openPopup("night_rise");
    }

    @OnClick(R2.id.rl_sleep_day_sleep)
    void showSleepDaySleepPopupWindow() {
        if (!sv_sleep_day.isOpened()) {
            return;
        }
        timesString.clear();
        // Midday sleep choices run from 11:30 to 15:00 and rise choices below run from 12:30 to
        // 16:00. The ordering checks in the confirm handler decide which pairs are accepted.
        timesString.add("11:30");
        timesString.add("12:00");
        timesString.add("12:30");
        timesString.add("13:00");
        timesString.add("13:30");
        timesString.add("14:00");
        timesString.add("14:30");
        timesString.add("15:00");
        openPopup("day_sleep");
    }

    @OnClick(R2.id.rl_sleep_day_rise)
    void showSleepDayRisePopupWindow() {
        if (!sv_sleep_day.isOpened()) {
            return;
        }
        timesString.clear();
        timesString.add("12:30");
        timesString.add("13:00");
        timesString.add("13:30");
        timesString.add("14:00");
        timesString.add("14:30");
        timesString.add("15:00");
        timesString.add("15:30");
        timesString.add("16:00");
        openPopup("day_rise");
    }
    //-------------------- 弹窗点击事件 end --------------------
}
