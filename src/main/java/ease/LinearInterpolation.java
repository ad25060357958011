/*
 * Eases a value at a constant rate from its start b toward b + c over duration d.
 */
package ease;

import ease.core.Interpolation;

/**
 * Linear interpolation implementation.
 * 
 */
final class LinearInterpolation extends Interpolation {

	@Override
	public final float apply(final float t, final float b, final float c,
			final float d) {

		// For example, t = 2, b = 10, c = 20 and d = 4 give 20.
		return c * t / d + b;

	}

	@Override
	public final String toString() {

		return "Linear.INOUT";

	}

}
