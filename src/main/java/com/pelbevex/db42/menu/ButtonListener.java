/*
 * Turns clicks on the options buttons into settings changes: each button's actor name picks a
 * branch that flips a GameSettings flag, shows or hides that button's disabled icon on the shared
 * OptionsScreen and marks settings dirty, while "reset" opens a confirmation dialog that the
 * screen later polls. The screen's key handler calls handleAction directly, so only real clicks
 * reach the vibrate call in click.
 */
package com.pelbevex.db42.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.GameSettings;

final class ButtonListener implements ClickListener {
	final OptionsScreen screen;
	
	ButtonListener(OptionsScreen screen) { this.screen = screen; }
	
	@Override
	public void click(Actor actor) {
		handleAction(actor.name);
		
		this.screen.game.haptics.vibrate();
	}
	
	/**
	 * Names are compared case-insensitively; a name that matches no branch changes nothing but
	 * still plays the click sound at the end.
	 */
	public void handleAction(String action) {
		if (action.equalsIgnoreCase("back")) {
			this.screen.state = 1;
		} else if (action.equalsIgnoreCase("sound")) {
			GameSettings.soundOn = !GameSettings.soundOn;
			
			// The icon marks a disabled setting, so switching the setting on removes it and
			// switching it off attaches it as a child of the button.
			if (GameSettings.soundOn) {
				this.screen.soundButton.removeActor(this.screen.soundIcon);
			} else {
				this.screen.soundButton.addActor(this.screen.soundIcon);
			}
			
			// Only flags the change; OptionsScreen writes it through saveIfDirty when it leaves
			// the screen.
			GameSettings.markDirty();
		} else if (action.equalsIgnoreCase("music")) {
			GameSettings.musicEnabled = !GameSettings.musicEnabled;
			
			if (GameSettings.musicEnabled) {
				this.screen.musicButton.removeActor(this.screen.musicIcon);
			} else {
				this.screen.musicButton.addActor(this.screen.musicIcon);
			}
			
			GameSettings.markDirty();
		} else if (action.equalsIgnoreCase("vibe")) {
			GameSettings.vibrationEnabled = !GameSettings.vibrationEnabled;
			
			if (GameSettings.vibrationEnabled) {
				this.screen.vibrateButton.removeActor(this.screen.vibrateIcon);
			} else {
				this.screen.vibrateButton.addActor(this.screen.vibrateIcon);
			}
			
			GameSettings.markDirty();
		} else if (action.equalsIgnoreCase("reset")) {
			Array<LevelMessage> messageList = new Array<LevelMessage>();
			LevelMessage message = new LevelMessage();
			message.body = new String("-= WARNING!!! =-\n \n"
					+ "You are about to RESET all settings!!!  You will lose ALL GAME PROGRESS!\n \n"
					+ "(Note: CLOUD STORAGE WILL BE ERASED!  On-line high scores and achievements will be unaffected.)\n \n"
					+ "Are you sure you want to continue?");
			message.choice1Text = "YES";
			message.choice2Text = "NO";
			messageList.add(message);
			
			// Setting activeDialog is all that happens here; OptionsScreen.update treats choice 1,
			// the YES text, as confirmation and performs the reset.
			this.screen.activeDialog = new PageDialog(this.screen.batch, messageList);
		}
		
		this.screen.soundManager.applyEffect(Assets.clickSound);
	}
}
