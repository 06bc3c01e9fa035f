/*
 * Empty marker interface; AdRouter implements it and passes itself to handleAdEvent.
 */
package com.ralbetec.babybus.android.adevents;

public interface AdCallback {
}
