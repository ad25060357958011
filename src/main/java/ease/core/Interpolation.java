package ease.core;

/**
 * An easing equation in Penner's form.
 * 
 */
public abstract class Interpolation {

	/**
	 * @param t time elapsed
	 * @param b start value
	 * @param c change from the start value to the end value
	 * @param d duration
	 * @return the value at time t
	 */
	public abstract float apply(float t, float b, float c, float d);

}
