package com.ralbetec.babybus.android.videocore.control;

/**
 * One play-time rule (watch time, rest hours, mobile data) that PlayPolicyScheduler times.
 */
public interface PlayPolicyItem {
    /**
     * Milliseconds of play left under this rule; 0 or less means play must stop now.
     */
    int getRemainingMillis();

    /**
     * Play stopped after the given milliseconds of playing.
     */
    void onPause(int elapsedMillis);

    /**
     * Whether stopping play counts toward this rule's elapsed time.
     */
    boolean interruptible();

    /**
     * The rule's time is up.
     */
    void onInterrupt();
}
