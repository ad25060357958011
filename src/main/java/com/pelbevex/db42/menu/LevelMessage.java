package com.pelbevex.db42.menu;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * One page of a PageDialog. Every part is optional: the dialog shows only the parts that are set,
 * and a choice button only when its text is set (choice 1 confirms).
 */
public final class LevelMessage {
	public TextureRegion leftRegion, centerRegion, rightRegion;
	public String title, body, caption, choice1Text, choice2Text;
}
