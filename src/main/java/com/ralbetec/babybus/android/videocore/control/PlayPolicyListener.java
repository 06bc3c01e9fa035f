/*
 * Callback for when a play-time rule's time runs out; it receives that rule.
 */
package com.ralbetec.babybus.android.videocore.control;

public interface PlayPolicyListener {
    void onPolicyTimeUp(PlayPolicyItem playPolicyItem);
}
