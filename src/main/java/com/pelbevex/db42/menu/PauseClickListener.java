package com.pelbevex.db42.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.pelbevex.db42.Assets;

/**
 * The pause screen's single button: resumes the game, as the back and centre keys do.
 */
final class PauseClickListener implements ClickListener {
	final PauseScreen screen;
	
	PauseClickListener(PauseScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public final void click(Actor actor) {
		this.screen.soundManager.applyEffect(Assets.clickSound);
		this.screen.game.resumeGame();
	}
}
