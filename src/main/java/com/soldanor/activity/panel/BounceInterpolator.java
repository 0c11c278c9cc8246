/*
 * Maps animation progress from 0 to 1 onto a bouncing curve selected by EasingType.Type, and
 * returns 0 for a null type. out is four parabolic arcs; in mirrors out, and inout joins the two
 * at the halfway point.
 */
package com.soldanor.activity.panel;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator {

	private EasingType.Type type;

	public BounceInterpolator(EasingType.Type type) {
		this.type = type;
	}

	@Override
	public float getInterpolation(float input) {
		if (type == null) {
			return 0;
		}
		switch (type) {
		case IN:
			return in(input);
		case OUT:
			return out(input);
		case INOUT:
			return inout(input);
		default :
			return 0;
		}
	}

	private float out(float t) {
		float b = 0f;
		float c = 1f;
		float d = 1f;
		t /= d;
		// Example: t = 0.2 is below 1/2.75 ≈ 0.364, giving 7.5625 × 0.04 = 0.3025. At t = 1 the
		// last branch gives 7.5625 × (0.0455)² + 0.984375 = 1.
		if (t < (1 / 2.75)) {
			return c * (7.5625f * t * t) + b;
		} else if (t < (2 / 2.75)) {
			return c * (7.5625f * (t -= (1.5 / 2.75)) * t + .75f)
					+ b;
		} else if (t < (2.5 / 2.75)) {
			return c * (7.5625f * (t -= (2.25 / 2.75)) * t + .9375f)
					+ b;
		} else {
			return c * (7.5625f * (t -= (2.625 / 2.75)) * t + .984375f)
					+ b;
		}
	}

	private float in(float t) {
		// Reflects out about the centre, so in(0) = 1 − out(1) = 0 and in(1) = 1 − out(0) = 1.
		return 1 - out(1 - t);
	}

	private float inout(float t) {
		// At t = 0.5, out(0) × 0.5 + 0.5 = 0.5, so the two halves meet.
		if (t < 0.5f)
			return in(t * 2) * 0.5f;
		else
			return out(t * 2 - 1) * 0.5f + 0.5f;
	}
}
