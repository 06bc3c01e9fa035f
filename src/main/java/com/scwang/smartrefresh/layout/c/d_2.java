package com.scwang.smartrefresh.layout.c;

import android.view.animation.Interpolator;

/**
 * 弹性插补器
 */
public class d_2 implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        // Scales so that input 1 reaches 1. Outputs at or below zero, including input 0, skip the
        // correction b.
        float interpolated = a * a(input);
        return interpolated > 0 ? interpolated + b : interpolated;
    }

    private static final float a = 1 / a(1.0f);
    private static final float b = 1.0f - a * a(1.0f);

    private static float a(float x) {

        float k = 8.0f * x;

        // Both branches give 1/e at k = 1, so the curve has no jump there.
        if (k < 1.0f) {
            return (k - 1.0f + (float)Math.exp(-k));
        } else {
            k = 1.0f - k;
            // 0.36787945 约等于 1/e
            return (1.0f - (float)Math.exp(k)) * (1.0f - 0.36787945f) + 0.36787945f;
        }
    }

}
