/*
 * Interpolator that maps progress through a viscous-fluid curve, a short exponential ramp followed
 * by an exponential ease-out, scaled so that input 1 maps to 1.
 */
package com.scwang.smartrefresh.layout.util;

import android.view.animation.Interpolator;

/**
 * 弹性插补器
 */
public class ViscousFluidInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        // Scales so that input 1 reaches 1. Outputs at or below zero, including input 0, skip the
        // correction offset.
        float interpolated = VISCOUS_FLUID_NORMALIZE * viscousFluid(input);
        return interpolated > 0 ? interpolated + VISCOUS_FLUID_OFFSET : interpolated;
    }

    /**
     * viscousFluid(1) is about 0.9994, so this factor is about 1.0006, and the offset below is 0
     * up to float rounding.
     */
    private static final float VISCOUS_FLUID_NORMALIZE = 1 / viscousFluid(1.0f);
    private static final float VISCOUS_FLUID_OFFSET = 1.0f - VISCOUS_FLUID_NORMALIZE * viscousFluid(1.0f);

    private static float viscousFluid(float x) {

        float k = 8.0f * x;

        // k is 1 at x = 0.125, where both branches give 1/e, so the curve is continuous; at x = 0
        // the first branch gives 0.
        if (k < 1.0f) {
            return (k - 1.0f + (float)Math.exp(-k));
        } else {
            k = 1.0f - k;
            // 0.36787945 约等于 1/e
            return (1.0f - (float)Math.exp(k)) * (1.0f - 0.36787945f) + 0.36787945f;
        }
    }

}
