/*
 * Routes clicks on the developer menu by the clicked actor's name: it toggles dev mode and the dev
 * button's icon, resets the settings, saves and returns to the main menu, or throws a runtime
 * exception on purpose.
 */
package com.pelbevex.db42.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.pelbevex.db42.GameSettings;

final class DevMenuListener implements ClickListener {
	
	final DevMenuScreen screen;
	
	DevMenuListener(DevMenuScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public final void click(Actor actor) {
		// Names compare case-insensitively, so the screen's "devmode" button matches here, and the
		// icon is attached only while dev mode is off.
		if(actor.name.equalsIgnoreCase("devMode")) {
			GameSettings.devMode = !GameSettings.devMode;
			if(GameSettings.devMode) {
				screen.devButton.removeActor(screen.devImage);
			} else {
				screen.devButton.addActor(screen.devImage);
			}
		} else if(actor.name.equalsIgnoreCase("resetprefs")) {  //RESET
			GameSettings.reset();
		} else if(actor.name.equalsIgnoreCase("exit")) {  //EXIT
			GameSettings.save();
			Gdx.input.setInputProcessor(null);
			screen.game.setNextScreen(new MainMenuScreen(screen.game));
		} else if(actor.name.equalsIgnoreCase("exception")) {  //EXCEPTION
			throw new RuntimeException("ForcedRunTimeExceptionThrown!");
		} else if(actor.name.equalsIgnoreCase("endscreen")) {  //END SCREEN
			// nothing to do
		}
	}
}
