package com.ralbetec.babybus.android.videocore.control;

/**
 * Times the play-time rules; PlayPolicyScheduler implements it.
 */
public interface PlayPolicy {
    void setCurrentPolicyItem(PlayPolicyItem currentPolicyItem);

    void addPolicies(PlayPolicyItem... items);

    void setPolicyListener(PlayPolicyListener playPolicyListener);

    /**
     * Starts timing the rule with the least time left and returns it, or null with no rules.
     */
    PlayPolicyItem start();

    void pause();

    void stop();
}
