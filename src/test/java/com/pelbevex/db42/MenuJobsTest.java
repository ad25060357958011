/*
 * Drives the whole game from the main menu with Play.run scripts: "wait N" frames, touches and
 * drags at screen points, key presses, and "look", which captures the text drawn on screen.
 * look(out, n) returns the n-th capture as "x y text" lines, and shows tests whether some line
 * carries the given text. Several tests also read the saved store to prove that a change was
 * written.
 */
package com.pelbevex.db42;

import static com.pelbevex.db42.Play.look;
import static com.pelbevex.db42.Play.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main menu, its dialogs, the options, exit and developer screens, and the
 * keys. Main menu buttons, once slid in, are touched at x 487 and y 65 (PLAY), 140 (OPTIONS), 215
 * (STORY), 290 (CREDITS), 365 (EXIT).
 */
class MenuJobsTest {
	@TempDir
	Path home;

	@Test
	void startShowsTheMainMenuWithItsButtonsSlidingIn() {
		List<String> out = Play.run(home, "wait 3", "look", "wait 60", "look");
		// orElseThrow fails the test if EXIT is not drawn at all; after 3 frames its x is still
		// above its resting 477.
		String exit = look(out, 0).stream().filter(line -> line.endsWith(" EXIT")).findFirst().orElseThrow();
		assertTrue(Integer.parseInt(exit.split(" ")[0]) > 477, "EXIT is still sliding in: " + exit);
		List<String> menu = look(out, 1);
		for (String line : List.of("477 405 PLAY", "477 330 OPTIONS", "477 255 STORY", "477 180 CREDITS",
				"477 105 EXIT", "40 175 LITE!", "10 115 Rev: 1.0")) {
			assertTrue(menu.contains(line), line + " in " + menu);
		}
	}

	@Test
	void storyPagesOnWithTheArrowAndClosesBackToTheMenu() {
		// The dialog's next arrow is at (700, 240), its close button at (700, 435).
		List<String> out = Play.run(home, "wait 60", "touch 487 215", "wait 3", "look", "touch 700 240", "wait 3",
				"look", "touch 700 435", "wait 3", "look");
		for (int page = 0; page < 2; page++) {
			// Page text is compared with its newlines turned into spaces.
			assertTrue(shows(look(out, page), GameStrings.storyText[page].replace('\n', ' ')), look(out, page).toString());
		}
		// After closing, exactly the menu's lines remain, so nothing of the dialog is still drawn.
		assertEquals(List.of("477 405 PLAY", "477 330 OPTIONS", "477 255 STORY", "477 180 CREDITS", "477 105 EXIT",
				"40 175 LITE!", "10 115 Rev: 1.0"), look(out, 2));
	}

	@Test
	void creditsShowFivePagesPagedWithEnter() {
		List<String> commands = new ArrayList<>(List.of("wait 60", "touch 487 290"));
		for (int page = 0; page < 5; page++) {
			// Each capture comes before its ENTER, so capture n shows page n, and the fifth ENTER
			// closes the dialog and brings back the menu.
			commands.addAll(List.of("wait 3", "look", "key ENTER"));
		}
		commands.addAll(List.of("wait 3", "look"));
		List<String> out = Play.run(home, commands.toArray(new String[0]));
		assertEquals(5, GameStrings.creditsText.length);
		for (int page = 0; page < 5; page++) {
			assertTrue(shows(look(out, page), GameStrings.creditsText[page].replace('\n', ' ')), look(out, page).toString());
		}
		assertTrue(shows(look(out, 5), "PLAY"));
		assertFalse(shows(look(out, 5), GameStrings.creditsText[4].replace('\n', ' ')));
	}

	@Test
	void optionsAreSavedHoldAfterARestartAndResetAfterConfirming() {
		// Options: SOUND (100, 140), MUSIC (100, 215), RESET (100, 290), BACK (100, 365); the sound
		// slider spans x 400-750 at y 103, so x 505 is 3 of 10. The confirm dialog's YES is at (250, 390).
		List<String> out = Play.run(home, "wait 60", "touch 487 140", "wait 3", "look", "touch 100 140",
				"touch 505 103", "touch 100 215", "touch 100 365", "wait 3", "look");
		assertTrue(look(out, 0).containsAll(List.of("25 405 VIBRATION", "25 330 SOUND", "25 255 MUSIC",
				"25 180 RESET", "25 105 BACK")), look(out, 0).toString());
		assertTrue(shows(look(out, 1), "PLAY"));
		Properties saved = Play.stored(home);
		assertEquals("false", saved.getProperty("mSoundIsOn"));
		assertEquals("false", saved.getProperty("mMusicEnabled"));
		assertEquals("0.3", saved.getProperty("mSoundVolume"));

		List<Boolean> soundOrMusicOn = new ArrayList<>();
		// atLook runs at each look, so it records the live settings at that moment.
		Play.atLook = () -> soundOrMusicOn.add(GameSettings.soundOn || GameSettings.musicEnabled);
		out = Play.run(home, "wait 60", "touch 487 140", "wait 3", "look", "touch 100 290", "wait 3", "look",
				"touch 250 390", "wait 3", "look");
		// The restart loads both switches off, and confirming the reset turns them on again, with
		// the sound volume back to 0.5.
		assertEquals(List.of(false, false, true), soundOrMusicOn, "off after a restart, on after the reset");
		assertTrue(look(out, 1).stream().anyMatch(line -> line.contains("You are about to RESET all settings")));
		assertTrue(shows(look(out, 1), "YES") && shows(look(out, 1), "NO"));
		assertTrue(shows(look(out, 2), "VIBRATION"));
		saved = Play.stored(home);
		assertEquals("true", saved.getProperty("mSoundIsOn"));
		assertEquals("true", saved.getProperty("mMusicEnabled"));
		assertEquals("0.5", saved.getProperty("mSoundVolume"));
	}

	@Test
	void exitAsksFirstNoGoesBackYesEndsTheProgram() {
		// The exit screen's EXIT GAME (yes) is at (200, 240), GO BACK (no) at (600, 240).
		List<String> out = Play.run(home, "wait 60", "key BACK", "wait 40", "look", "touch 600 240", "wait 60",
				"look", "touch 487 365", "wait 40", "touch 200 240", "wait 3", "look", "wait 60", "look");
		assertTrue(look(out, 0).containsAll(List.of("20 205 EXIT GAME", "420 205 GO BACK")), look(out, 0).toString());
		assertTrue(shows(look(out, 1), "PLAY"));
		// The script has four looks, yet only two "--" lines are expected, so the two looks
		// scripted after YES never happen.
		assertEquals(2, out.stream().filter("--"::equals).count(), "the program ends on YES: " + out);
	}

	@Test
	void arrowKeysMoveTheFocusEnterPressesBackGoesBack() {
		// DOWN moves from PLAY to OPTIONS; in the options DOWN moves from VIBRATION to SOUND.
		List<String> out = Play.run(home, "wait 60", "key DOWN", "key ENTER", "wait 3", "look", "key DOWN",
				"key ENTER", "key BACK", "wait 3", "look");
		assertTrue(shows(look(out, 0), "VIBRATION"));
		assertTrue(shows(look(out, 1), "PLAY"));
		Properties saved = Play.stored(home);
		assertEquals("false", saved.getProperty("mSoundIsOn"));
		assertEquals("true", saved.getProperty("mVibrationEnabled"));
	}

	@Test
	void twoThenFourteenDsOpenTheDeveloperMenuWhoseDevModeOpensEveryLevel() {
		// "2" is at (155, 240), "D" at (130, 120); the developer menu's DEV is at (600, 65), EXIT at
		// (600, 305); level 20 at (730, 340).
		List<String> commands = new ArrayList<>(List.of("wait 60", "touch 155 240"));
		// The tap on "2" sets the counter to 1, and the 14 taps on "D" raise it to 15, the count
		// at which MainMenuClickListener opens the developer menu.
		for (int tap = 0; tap < 14; tap++) {
			commands.add("touch 130 120");
		}
		// DEV switches devMode on and EXIT returns to the menu. Then PLAY, the stage select touch
		// and level 20's touch open level 20, which is still locked in this fresh store.
		commands.addAll(List.of("wait 3", "look", "touch 600 65", "touch 600 305", "wait 60", "look", "touch 487 65",
				"wait 60", "touch 350 240", "wait 3", "touch 730 340", "wait 3", "look"));
		List<String> out = Play.run(home, commands.toArray(new String[0]));
		assertTrue(look(out, 0).containsAll(List.of("500 380 DEV", "500 300 RESET", "500 220 EXCPT", "500 140 EXIT")),
				look(out, 0).toString());
		assertTrue(shows(look(out, 1), "PLAY"));
		// Only the level's timer is drawn, so level 20 is running.
		assertEquals(List.of("0 480 TIME:0s"), look(out, 2), "level 20 is open");
		assertEquals("true", Play.stored(home).getProperty("mDevMode"));
	}
}
