package tween.engine;

/**
 * An object whose values a {@link Tween} animates. The tween type tells which values.
 * 
 */
public interface Tweenable {

	/**
	 * Writes the current values of the given type and returns how many were written.
	 */
	int getValues(int type, float[] values);

	/**
	 * Takes the new values of the given type.
	 */
	void setValues(int type, float[] values);

}
