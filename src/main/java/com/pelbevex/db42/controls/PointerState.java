package com.pelbevex.db42.controls;

import com.badlogic.gdx.math.Vector3;

/**
 * State of one pointer, in HUD pixels (y up).
 */
public final class PointerState
{
	/** Current position */
	public Vector3 position = new Vector3();

	/** Position at touch down */
	public Vector3 startPosition = new Vector3();

	/** Pointer number */
	public int pointer;
}
