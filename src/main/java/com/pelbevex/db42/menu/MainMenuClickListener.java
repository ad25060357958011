/*
 * Turns main-menu button clicks into actions on the owning MainMenuScreen by writing its
 * package-private fields nextState, dialog and secretCounter, which the screen's update loop then
 * acts on. click treats the two hidden title buttons as a tap-counting sequence and sends every
 * other button name to handleAction. MainMenuScreen also calls handleAction directly when a key
 * activates the focused button.
 */
package com.pelbevex.db42.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.GameStrings;
import com.pelbevex.db42.GameSettings;

final class MainMenuClickListener implements ClickListener {
	final MainMenuScreen owner;

	MainMenuClickListener(MainMenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void click(Actor button) {
		// Tapping "2" arms a counter; enough taps on "D" afterwards open the developer menu
		if (button.name.equalsIgnoreCase("2button")) {
			// Pressing 2 toggles the counter: from 0 it arms at 1, and from any nonzero value,
			// including a count already climbing, it goes back to 0.
			if (this.owner.secretCounter == 0) {
				this.owner.secretCounter = 1;
			} else {
				this.owner.secretCounter = 0;
			}
		} else if (button.name.equalsIgnoreCase("dbutton")) {
			// D taps count only while armed, so starting from 1 the fourteenth tap reaches 15; an
			// unarmed D tap does nothing, with no sound or vibration.
			if (this.owner.secretCounter > 0) {
				this.owner.secretCounter++;
				// With easterEggEnabled false the count keeps rising without effect until
				// MainMenuScreen.update clears it after 5 seconds.
				if (this.owner.secretCounter >= 15 && MainMenuScreen.easterEggEnabled) {
					this.owner.game.setNextScreen(new DevMenuScreen(this.owner.game));
					return;
				}
				return;
			}
		} else {
			// Any ordinary button breaks the sequence before its action runs.
			this.owner.secretCounter = 0;
			handleAction(button.name);
			this.owner.game.haptics.vibrate();
		}
	}

	final void handleAction(String action) {
		// The click sound plays for every name, including names no branch matches.
		this.owner.soundManager.applyEffect(Assets.clickSound);
		if (action.equalsIgnoreCase("play")) {
			this.owner.nextState = 1;
			// Pending settings are saved here, before the screen switches to stage select on its
			// next update.
			GameSettings.saveIfDirty();
		} else if (action.equalsIgnoreCase("help")) {
			Array<LevelMessage> ml = new Array<>();
			for (int x = 0; x < GameStrings.storyText.length; x = x + 1) {
				LevelMessage m = new LevelMessage();
				// One dialog page per story entry.
				m.body = new String(GameStrings.storyText[x]);
				ml.add(m);
			}
			this.owner.dialog = new PageDialog(this.owner.batch, ml);
			// The ad stays hidden until MainMenuScreen.update sees the dialog finish and shows it
			// again.
			this.owner.game.config.setAdVisible(false);
		} else if (action.equalsIgnoreCase("info")) {
			Array<LevelMessage> ml2 = new Array<>();
			for (int x2 = 0; x2 < GameStrings.creditsText.length; x2 = x2 + 1) {
				LevelMessage m2 = new LevelMessage();
				m2.body = new String(GameStrings.creditsText[x2]);
				ml2.add(m2);
			}
			this.owner.dialog = new PageDialog(this.owner.batch, ml2);
			this.owner.game.config.setAdVisible(false);
		} else if (action.equalsIgnoreCase("options")) {
			this.owner.nextState = 5;
		} else if (action.equalsIgnoreCase("dashboard")) {
			// After a first launch the dashboard opens at once; otherwise a single YES/NO page is
			// shown, and MainMenuScreen.update opens the dashboard if choice 1 was picked.
			if (GameSettings.wasSwarmLaunched()) {
				this.owner.game.config.showDashboard();
				return;
			}
			Array<LevelMessage> ml3 = new Array<>();
			LevelMessage m3 = new LevelMessage();
			m3.body = new String("Looks like you haven't tried Swarm before.\n \nWhen logged into Swarm, you can track your HIGH SCORE RANK and start earning DB42 ACHIEVEMENTS!  CLOUD STORAGE lets your scores follow you no matter what device you use!\n \nWould you like to try Swarm?");
			m3.choice1Text = "YES";
			m3.choice2Text = "NO";
			ml3.add(m3);
			this.owner.dialog = new PageDialog(this.owner.batch, ml3);
			this.owner.game.config.setAdVisible(false);
		} else if (action.equalsIgnoreCase("exit")) {
			this.owner.nextState = 4;
		}
	}
}
