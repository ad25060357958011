/*
 * Routes presses on the stage-select buttons by actor name. Each click vibrates first;
 * handleButton then plays the click sound and does one of three things: returns to the main menu,
 * opens the score view, or stores a stage index and opens level selection.
 */
package com.pelbevex.db42.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.Haptics;
import com.pelbevex.db42.LevelList;

final class StageClickListener implements ClickListener {

	final StageSelectScreen screen;
	
	StageClickListener(StageSelectScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void click(Actor button) {
	    Haptics.vibrate();
		handleButton(button.name);

	}

	void handleButton(String name) {
		screen.audio.applyEffect(Assets.clickSound);
		if (name.equalsIgnoreCase("prev")) {
			// The input processor is detached before the screen changes, so this screen gets no
			// more events. Carousel holders are named by index, so any other name goes to
			// parseInt.
			Gdx.input.setInputProcessor(null);
			Gdx.input.setCatchBackKey(false);
			screen.game.setNextScreen(new MainMenuScreen(screen.game));
		} else if (name.equalsIgnoreCase("leaderboard")) {
			screen.game.config.openScores();
		} else if (name.equalsIgnoreCase("starcount")) {
			screen.game.config.openScores();
		} else {
			Gdx.input.setInputProcessor(null);
			Gdx.input.setCatchBackKey(false);
			LevelList.worldIndex = Integer.parseInt(name);
			screen.game.setNextScreen(new LevelSelectScreen(screen.game));
		}
	}

}
