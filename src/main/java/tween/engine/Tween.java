package tween.engine;

import ease.core.Interpolation;

/**
 * Moves the values of one type of a {@link Tweenable} to target values over a duration in
 * milliseconds. The start values are read when the delay has passed.
 * 
 */
public final class Tween {

	private final Tweenable target;
	private final int type;
	private final int duration;
	private final Interpolation equation;
	private float[] targetValues;
	private float[] startValues;
	private float[] values;
	private int count;
	private int delay;
	private int elapsed;
	private boolean complete;

	private Tween(final Tweenable target, final int type, final int duration, final Interpolation equation) {
		this.target = target;
		this.type = type;
		this.duration = duration;
		this.equation = equation;
	}

	public static Tween to(final Tweenable target, final int type, final int millis, final Interpolation equation) {
		return new Tween(target, type, millis, equation);
	}

	public final Tween target(final float... values) {
		this.targetValues = values;
		return this;
	}

	public final Tween delay(final int millis) {
		this.delay = millis;
		return this;
	}

	public final Tween start(final ActionRunner runner) {
		runner.add(this);
		return this;
	}

	/**
	 * Ends the tween where it is; its target gets no more values.
	 */
	public final void stop() {
		complete = true;
	}

	public final boolean isComplete() {
		return complete;
	}

	final void update(final int delta) {
		if (complete) {
			return;
		}
		elapsed += delta;
		if (elapsed < delay) {
			return;
		}
		if (startValues == null) {
			startValues = new float[targetValues.length];
			values = new float[targetValues.length];
			count = target.getValues(type, startValues);
		}
		final int t = Math.min(elapsed - delay, duration);
		for (int i = 0; i < count; i++) {
			values[i] = t == duration ? targetValues[i]
					: equation.apply(t, startValues[i], targetValues[i] - startValues[i], duration);
		}
		target.setValues(type, values);
		complete = t == duration;
	}

}
