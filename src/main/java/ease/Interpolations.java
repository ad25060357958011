package ease;

import ease.core.Interpolation;

/**
 * Predefined instances of {@link Interpolation}.
 * 
 */
public final class Interpolations {

    /**
     * Linear interpolation.
     */
    public static final Interpolation linearInOut = new LinearInterpolation();

}
