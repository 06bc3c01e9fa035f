/*
 * Listens for connectivity broadcasts and samples download throughput. register subscribes this
 * receiver to connectivity changes, and each change is forwarded to the state listener without
 * details. startNetSpeedMonitor reads the device-wide received-byte counter every 500 ms and
 * reports a rate to the speed listener on the main thread. The monitoring flag and the stored
 * disposable let stopNetSpeedMonitor cancel a run and keep repeated starts from stacking. release
 * stops sampling and unregisters the receiver, so register must have been called first.
 */
package com.ralbetec.babybus.android.videocore.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.TrafficStats;

import com.ralbetec.babybus.core.util.LogUtil;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class NetControlImpl extends BroadcastReceiver implements NetControl {

    private Context appContext;
    private NetConnectStateListener listener;
    /**
     * Stays true after a run's ten samples complete. Only stopNetSpeedMonitor clears it, so
     * another run can start only after a stop.
     */
    private boolean monitoring = false;
    private Disposable speedDisposable;
    /**
     * Counter value from the previous sample. It persists across runs, so the first sample of
     * every run is measured against a zero or stale baseline.
     */
    private long lastRxBytes = 0;
    private PlayerEventListener speedListener;

    @Override
    public void setOnNetConnectStateChangeListener(NetConnectStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSpeedListener(PlayerEventListener playerListener) {
        this.speedListener = playerListener;
    }

    @Override
    public void register(Context context) {
        this.appContext = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (listener != null) {
            listener.onNetConnectChanged();
        }
    }

    @Override
    public void startNetSpeedMonitor() {
        LogUtil.log("zzzz", "#### startNetSpeedMonitor " + monitoring);
        if (!monitoring) {
            monitoring = true;
            // Emits ten ticks 500 ms apart, starting immediately, so a run lasts about 4.5 s and
            // then completes.
            Observable.intervalRange(0, 10, 0, 500, TimeUnit.MILLISECONDS).
                    map(new Function<Long, Double>() {
                        @Override
                        public Double apply(Long tick) throws Exception {
                            long curRxBytes = TrafficStats.getTotalRxBytes();
                            // Gives the KB received since the previous tick. The first tick's
                            // value is dropped downstream by skip(1) because its baseline belongs
                            // to no earlier tick of this run, which leaves nine reports. Example:
                            // 256000 bytes between ticks gives 250 KB, which is reported as 500
                            // KB/s.
                            double bytes = (curRxBytes - lastRxBytes) / 1024d;
                            lastRxBytes = curRxBytes;
                            LogUtil.log("zzzz", "网速 speed= " + bytes);
                            return bytes;
                        }
                    })
                    .skip(1)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Double>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            speedDisposable = d;
                        }

                        @Override
                        public void onNext(Double speed) {
                            if (speedListener != null) {
                                // 每 500ms 的 KB 数乘 2, 即 KB/s
                                speedListener.onNetSpeedChanged(speed * 2);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.log("zzzz", "#### onError ");
                        }

                        @Override
                        public void onComplete() {
                            LogUtil.log("zzzz", "#### onComplete ");
                        }
                    });
        }
    }

    @Override
    public void stopNetSpeedMonitor() {
        LogUtil.log("zzzz", "#### stopNetSpeedMonitor " + monitoring);
        if (monitoring) {
            if (speedDisposable != null) {
                speedDisposable.dispose();
            }
            monitoring = false;
        }
    }

    @Override
    public void release() {
        stopNetSpeedMonitor();
        // Unregistering throws if the receiver was never registered, and appContext is null before
        // register; both cases are caught and printed.
        try {
            appContext.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
