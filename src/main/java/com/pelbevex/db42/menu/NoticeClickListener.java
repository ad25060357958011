/*
 * Any click on the notice screen applies the click sound and a 25 ms vibration. A click on its
 * previous button also clears the input processor, releases the back key and moves to the main
 * menu.
 */
package com.pelbevex.db42.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.pelbevex.db42.Assets;

final class NoticeClickListener implements ClickListener {
	
	final NoticeScreen screen;
	
	NoticeClickListener(NoticeScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public final void click(Actor actor) {
		screen.soundManager.applyEffect(Assets.clickSound);
		Gdx.input.vibrate(25);
		
		if(actor == screen.prevButton) {
			Gdx.input.setInputProcessor(null);
			Gdx.input.setCatchBackKey(false);
			screen.game.setNextScreen(new MainMenuScreen(screen.game));
		}
	}
}
