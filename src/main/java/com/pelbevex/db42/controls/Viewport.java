package com.pelbevex.db42.controls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

/**
 * The touch area that moves the camera: one pointer pans, two pinch-zoom, and a double tap asks
 * for the camera to be reset. Positions are in HUD pixels (y up).
 */
public final class Viewport
{
	/** Longest time between the two touches of a double tap, in seconds */
	private static final float DOUBLE_TAP_TIME = 0.3f;

	private final Vector2 minCorner, maxCorner;

	/** Last position of each pointer held in the area, or null */
	private final Vector2[] held = new Vector2[2];

	private final Vector2 panDelta = new Vector2();
	private final Vector2 result = new Vector2();
	private float pinchStartDistance;
	private float sinceTap = DOUBLE_TAP_TIME;
	private boolean resetRequested;

	/**
	 * @param width The area width
	 * @param height The area height
	 * @param origin The lower-left corner
	 */
	public Viewport(float width, float height, Vector2 origin)
	{
		minCorner = new Vector2(origin);
		maxCorner = new Vector2(origin.x + width, origin.y + height);
	}

	/**
	 * Drops every pointer and gesture.
	 */
	public void reset()
	{
		held[0] = null;
		held[1] = null;
		panDelta.set(0, 0);
		resetRequested = false;
	}

	public void touchDown(PointerState state)
	{
		if(state.position.x < minCorner.x || state.position.x > maxCorner.x ||
				state.position.y < minCorner.y || state.position.y > maxCorner.y)
		{
			return;
		}

		held[state.pointer] = new Vector2(state.position.x, state.position.y);
		if(isPinching())
		{
			pinchStartDistance = held[0].dst(held[1]);
		}
		else
		{
			if(sinceTap < DOUBLE_TAP_TIME)
			{
				resetRequested = true;
			}
			sinceTap = 0;
		}
	}

	public void touchUp(PointerState state)
	{
		held[state.pointer] = null;
	}

	public void touchDragged(PointerState state)
	{
		Vector2 last = held[state.pointer];
		if(last != null)
		{
			// The camera moves against the finger
			if(isPanning())
			{
				panDelta.add(last.x - state.position.x, last.y - state.position.y);
			}
			last.set(state.position.x, state.position.y);
		}
	}

	public void update()
	{
		sinceTap += Gdx.graphics.getDeltaTime();
	}

	/**
	 * @return Whether a reset was asked for since the last call
	 */
	public boolean isResetRequested()
	{
		boolean requested = resetRequested;
		resetRequested = false;
		return requested;
	}

	public boolean isTouched()
	{
		return held[0] != null || held[1] != null;
	}

	public boolean isPanning()
	{
		return (held[0] != null) != (held[1] != null);
	}

	public boolean isPinching()
	{
		return held[0] != null && held[1] != null;
	}

	/**
	 * @return The camera motion in pixels since the last call
	 */
	public Vector2 getPanDelta()
	{
		result.set(panDelta);
		panDelta.set(0, 0);
		return result;
	}

	/**
	 * @return The zoom factor since the pinch began: below 1 when the fingers moved apart
	 */
	public float getPinchScale()
	{
		return pinchStartDistance / held[0].dst(held[1]);
	}

	public Vector2 getMinCorner()
	{
		return minCorner;
	}

	public Vector2 getMaxCorner()
	{
		return maxCorner;
	}
}
