/*
 * Empty marker interface; AdRouter stores an instance given at construction.
 */
package com.ralbetec.babybus.android.adtarget;

public interface AdTargetView {
}
