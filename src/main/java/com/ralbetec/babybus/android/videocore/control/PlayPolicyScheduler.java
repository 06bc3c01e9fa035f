/*
 * Runs a one-second countdown against the play-time policy item with the least time left. start
 * selects an item through findNearestPolicy and copies its remaining milliseconds into remainTime.
 * It then ticks on the main thread, adding to elapsedTime until remainTime reaches zero. At that
 * point it reports the elapsed time to every item through onPause and tells the listener that time
 * is up. stop reports the elapsed time only to interruptible items and clears the selection, while
 * pause only interrupts the externally set current item.
 */
package com.ralbetec.babybus.android.videocore.control;

import com.ralbetec.babybus.core.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

//计时器事件 
public class PlayPolicyScheduler implements PlayPolicy {

    private int elapsedTime;        //已播放时长
    /**
     * Copied from the selected item's getRemainingMillis at selection and then decremented
     * locally. The item is not queried again while the timer runs.
     */
    private int remainTime;          //剩余播放时长
    private List<PlayPolicyItem> policyItems;
    /**
     * Set from outside and used only by pause. It is independent of the item that start selects.
     */
    private PlayPolicyItem currentPolicyItem;
    private PlayPolicyItem selectedPolicy;
    private PlayPolicyListener policyListener;
    private Disposable timerDisposable;

    public PlayPolicyScheduler() {
        policyItems = new ArrayList<>();
    }

    @Override
    public void setCurrentPolicyItem(PlayPolicyItem currentPolicyItem) {
        this.currentPolicyItem = currentPolicyItem;
    }

    @Override
    public void addPolicies(PlayPolicyItem... items) {
        if (items != null) {
            Collections.addAll(policyItems, items);
        }
    }

    @Override
    public void setPolicyListener(PlayPolicyListener playPolicyListener) {
        this.policyListener = playPolicyListener;
    }

    @Override
    public PlayPolicyItem start() {
        LogUtil.log("zzzz", "----------start " + selectedPolicy + ", elapsedTime=" + elapsedTime + ", remainTime=" + remainTime);
        // A selection with time left is returned unchanged and its timer keeps running, so
        // repeated calls, such as on every ready event, do not restart the count.
        if (selectedPolicy != null && remainTime > 0) {
            return selectedPolicy;
        }
        findNearestPolicy();
        // Only an empty policy list leaves nothing selected. An item is chosen even with zero or
        // negative time left, and its timer then fires time-up on the first tick.
        if (selectedPolicy == null) {
            return null;
        } else {
            // The first tick comes after one second. A timer still running from an earlier start is
            // disposed first, so only one runs.
            if (timerDisposable != null) {
                timerDisposable.dispose();
            }
            Observable.interval(1000, TimeUnit.MILLISECONDS).
                    subscribeOn(Schedulers.io()).
                    unsubscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            timerDisposable = d;
                        }

                        @Override
                        public void onNext(Long value) {
                            onTick(value);
                        }

                        public void onTick(final Long tick) {
                            LogUtil.log("zzzz", "计时 onNext = " + tick);
                            elapsedTime += 1000;
                            // Example: with 3000 ms left, the third tick brings remainTime to 0
                            // and elapsedTime to 3000, and every item then gets onPause(3000).
                            // remainTime is left at zero or below, so the next start selects an
                            // item again.
                            remainTime -= 1000;
                            if (remainTime <= 0) {
                                for (PlayPolicyItem item : policyItems) {
                                    LogUtil.log("zzzz", "onPause = " + elapsedTime);
                                    item.onPause(elapsedTime);
                                }
                                if (timerDisposable != null) {
                                    timerDisposable.dispose();
                                }
                                elapsedTime = 0;
                                policyListener.onPolicyTimeUp(selectedPolicy);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            return selectedPolicy;
        }
    }

    // 选出剩余时间最少的策略; 遇到剩余时间为负的策略时直接选中它
    private void findNearestPolicy() {
        // -1 doubles as the marker for nothing taken yet, so the first item is taken without
        // comparison. Example: 30000, 12000, 45000 selects 12000; 30000, -5000, 1000 stops at
        // -5000.
        PlayPolicyItem tempItem = null;
        int tempTime = -1;
        for (PlayPolicyItem item : policyItems) {
            LogUtil.log("test", "time=" + item.getRemainingMillis());
            if (tempTime == -1) {
                tempTime = item.getRemainingMillis();
                tempItem = item;
            } else {
                int newTime = item.getRemainingMillis();
                if (newTime < 0) {
                    tempTime = newTime;
                    tempItem = item;
                    break;
                }
                if (newTime < tempTime) {
                    tempTime = newTime;
                    tempItem = item;
                }
            }
        }
        remainTime = tempTime;
        selectedPolicy = tempItem;
    }

    @Override
    public void pause() {
        // Interrupts only while a countdown has time left; the timer itself is not stopped here.
        if (currentPolicyItem != null && remainTime > 0) {
            currentPolicyItem.onInterrupt();
        }
    }

    @Override
    public void stop() {
        if (selectedPolicy != null) {
            LogUtil.log("zzzz", "  elapsedTime = " + elapsedTime);
            for (PlayPolicyItem item : policyItems) {
                // Unlike time-up, which reports to every item, only interruptible items receive
                // the elapsed time here.
                if (item.interruptible()) {
                    item.onPause(elapsedTime);
                }
            }
            selectedPolicy = null;
            elapsedTime = 0;
            remainTime = 0;
        }
        // Disposed even when nothing was selected, so stop always ends any running countdown.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

}
