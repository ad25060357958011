package com.pelbevex.db42;

import com.pelbevex.db42.menu.MainMenuScreen;
import com.pelbevex.game.BaseGame;
import com.pelbevex.game.BaseScreen;

/**
 * The game: loads assets, settings and scores, then opens the main menu.
 */
public class MainGame extends BaseGame {

	public MainGame(GameConfig config) {
		super(config);
	}

	@Override
	public void create() {
		Assets.load();
		// Settings need the BoardState made by the BaseGame constructor; the legacy score keys
		// need the settings' preferences.
		GameSettings.load(this);
		LevelList.loadScores();
		super.create();
	}

	/**
	 * Going to the background also pauses play, so the pause screen shows on return.
	 */
	@Override
	public void pause() {
		super.pause();
		pauseGame();
	}

	@Override
	public BaseScreen createStartScreen() {
		return new MainMenuScreen(this);
	}
}
