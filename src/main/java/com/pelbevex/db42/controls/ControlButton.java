package com.pelbevex.db42.controls;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * One on-screen control button. It is pressed while a pointer that went down on it stays down
 * and on it.
 */
public final class ControlButton
{
	/** Tint when released */
	public Color color;

	/** Tint when pressed, and when drawn dimmed */
	public Color secondaryColor;

	/** Action id, see TouchControls */
	public int id;

	/** Lower-left corner when drawn in portrait */
	public Vector2 bottomPosition;

	private final Vector2 center;
	private final float width, height;
	private final TextureRegion upRegion, downRegion;
	private boolean visible, enabled;

	/** The pointer holding the button, or -1 */
	private int pointer = -1;

	/**
	 * @param owner The controls the button belongs to
	 * @param center The button centre in HUD pixels
	 */
	public ControlButton(TouchControls owner, Vector2 center, float width, float height,
			TextureRegion upRegion, TextureRegion downRegion)
	{
		this.center = center;
		this.width = width;
		this.height = height;
		this.upRegion = upRegion;
		this.downRegion = downRegion;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public boolean isPressed()
	{
		return pointer >= 0;
	}

	/**
	 * Releases the button.
	 */
	public void reset()
	{
		pointer = -1;
	}

	private boolean contains(PointerState state)
	{
		return Math.abs(state.position.x - center.x) <= width / 2f &&
				Math.abs(state.position.y - center.y) <= height / 2f;
	}

	public void touchDown(PointerState state)
	{
		if(contains(state))
		{
			pointer = state.pointer;
		}
	}

	public void touchUp(PointerState state)
	{
		if(pointer == state.pointer)
		{
			pointer = -1;
		}
	}

	/**
	 * A pointer dragged off the button releases it.
	 */
	public void touchDragged(PointerState state)
	{
		if(pointer == state.pointer && !contains(state))
		{
			pointer = -1;
		}
	}

	/**
	 * Nothing changes per frame: a press ends on touch up, drag off or reset.
	 */
	public void update()
	{
	}

	/**
	 * Draws the button at its centre.
	 */
	public void draw(SpriteBatch batch)
	{
		Color tint = isPressed() ? secondaryColor : color;
		batch.setColor(tint.r, tint.g, tint.b, tint.a);
		batch.draw(isPressed() ? downRegion : upRegion, center.x - width / 2f, center.y - height / 2f, width, height);
		batch.setColor(1, 1, 1, 1);
	}

	/**
	 * Draws the button at its portrait position.
	 * @param dimmed Whether to draw it in its secondary colour
	 */
	public void draw(SpriteBatch batch, boolean dimmed)
	{
		Color tint = (dimmed || isPressed()) ? secondaryColor : color;
		batch.setColor(tint.r, tint.g, tint.b, tint.a);
		batch.draw(isPressed() ? downRegion : upRegion, bottomPosition.x, bottomPosition.y, width, height);
		batch.setColor(1, 1, 1, 1);
	}
}
