/*
 * Handles a press on any level-select button. It plays the click sound, vibrates, and then changes
 * screens. The back button leads to stage select, while any other button's name is parsed as a
 * level index, stored in LevelList.levelIndex, and the level class at that index is instantiated
 * by reflection for a new GameScreen. Reflection failures are printed and no screen change is
 * requested.
 */
package com.pelbevex.db42.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.Haptics;
import com.pelbevex.db42.LevelList;
import com.pelbevex.db42.levels.BaseLevel;

final class LevelClickListener implements ClickListener {
	final LevelSelectScreen screen;
	
	LevelClickListener(LevelSelectScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void click(Actor actor) {
		screen.soundManager.applyEffect(Assets.clickSound);
		Haptics.vibrate();
		try {
			// Detaching this screen's input before switching stops further key or touch events
			// from reaching the old screen.
			Gdx.input.setInputProcessor(null);
			Gdx.input.setCatchBackKey(false);
			if (actor == screen.prevButton) {
				screen.game.setNextScreen(new StageSelectScreen(screen.game));
			} else {
				// Level buttons are named with their loop index, so a button named "3" selects
				// levelClassNames[3], whose class needs an accessible no-argument constructor.
				LevelList.levelIndex = Integer.parseInt(actor.name);
				screen.game.setNextScreen(new GameScreen(screen.game, (BaseLevel)Class.forName(screen.levelClassNames[LevelList.levelIndex]).newInstance()));
			}
		}
		catch (InstantiationException e) { System.err.println(e + " InstantiationException"); e.printStackTrace(); }
		catch (IllegalAccessException e) { System.err.println(e + " IllegalAccessException"); e.printStackTrace(); }
		catch (ClassNotFoundException e) { System.err.println(e + " ClassNotFoundException"); e.printStackTrace(); }
	}
}
