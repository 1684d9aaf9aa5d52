/*
 * Eases float animation values past the end value and back, for use as an ObjectAnimator
 * evaluator.
 */
package com.zalravex.app.business.task_home.widget.popup;

import android.animation.TypeEvaluator;

/**
 * Overshoot evaluator for Property Animator
 */
public class OvershootEvaluator implements TypeEvaluator {

    private final float tension = 1.70158f;

    float fraction;

    public OvershootEvaluator() {
        fraction = 0;
    }
    /**
     * With t = time/total - 1, this returns (t²((tension+1)t + tension) + 1) × length + start. At
     * t = -1 it gives start and at t = 0 it gives start + length. Near t = -0.42, which is
     * progress 0.58, the factor peaks at about 1.10, an overshoot of about 10%.
     */
    public Float overshoot(float time, float start, float length, float total) {
        time /= total;
        time--;
        return (time * time * ((this.tension + 1) * time + this.tension) + 1) * length + start;
    }

    public Float interpolate(float mu, Float from, Float to) {
        // time/total gives mu back, up to rounding, so any non-zero fraction yields the same
        // curve. With the default 0 the division is 0/0 and the result is NaN, so setFraction must
        // run first.
        return overshoot(mu*fraction, from, to-from, fraction);
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
    }

    @Override
    public Object evaluate(float mu, Object from, Object to) {
        return interpolate(mu, (Float) from, (Float) to);
    }
}
