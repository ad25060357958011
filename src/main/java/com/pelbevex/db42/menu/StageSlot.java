package com.pelbevex.db42.menu;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * One of the carousel's three places: the stage button shown there and its offset from the
 * carousel centre.
 */
final class StageSlot {
	Actor actor;
	final Vector2 offset = new Vector2();
	
	StageSlot(StageSelectScreen screen) { }
}
