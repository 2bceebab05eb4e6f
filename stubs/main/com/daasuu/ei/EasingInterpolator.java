// Stand-in for EasingInterpolator (com.daasuu.ei is not served): maps time 0..1 through the chosen curve.
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {
    private final Ease ease;

    public EasingInterpolator(Ease ease) { this.ease = ease; }

    @Override
    public float getInterpolation(float t) {
        switch (ease) {
            case QUAD_IN: return t * t;
            case QUAD_OUT: return -t * (t - 2);
            case QUAD_IN_OUT: return t < .5f ? 2 * t * t : -2 * t * t + 4 * t - 1;
            default: return t;
        }
    }
}
