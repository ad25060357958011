package com.pelbevex.db42;

import static com.pelbevex.db42.Play.look;
import static com.pelbevex.db42.Play.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The stage carousel and the level grid. The carousel's front stage is touched at
 * (350, 240), the back button of both screens at (400, 340); level n of a row sits 110 pixels right
 * of level n-1, level 1 at (70, 70).
 */
class SelectJobsTest {
	/**
	 * A fresh empty folder for each test, set as user.home, so no test writes a store before
	 * playing.
	 */
	@TempDir
	Path home;

	@Test
	void stageCarouselTurnsByDragAndKeysIsHeldAtItsEndAndGoesBack() {
		// Look 0 is the carousel as opened. Looks 1 to 4 follow LEFT, a 300-pixel drag leftward
		// (600 to 300, in two moves), RIGHT, and the back button.
		List<String> out = Play.run(home, "wait 60", "touch 487 65", "wait 60", "look", "key LEFT", "wait 40", "look",
				"down 600 240", "drag 500 240", "wait 5", "drag 300 240", "wait 5", "up 300 240", "wait 60", "look",
				"key RIGHT", "wait 40", "look", "touch 400 340", "wait 3", "look");
		assertTrue(look(out, 0).containsAll(List.of("0 420 GAME SCORE: 0", "480 420 0 / 60", "320 240 Stage I Training")),
				look(out, 0).toString());
		assertTrue(look(out, 1).contains("320 240 Stage I Training"), "held at the first stage: " + look(out, 1));
		assertTrue(look(out, 2).contains("320 240 Stage II"), "a drag turns it: " + look(out, 2));
		// The leftward drag moved forward one stage, as RIGHT does, so two turns give Stage III.
		assertTrue(look(out, 3).contains("320 240 Stage III"), "RIGHT turns it: " + look(out, 3));
		assertTrue(shows(look(out, 4), "PLAY"));
	}

	@Test
	void stageOneShowsTwentyLevelsOnlyOpenOnesStartTheOtherStagesAreLocked() {
		// Level 2 is touched at 180 = 70 + 110, one step right of level 1.
		List<String> out = Play.run(home, "wait 60", "touch 487 65", "wait 60", "touch 350 240", "wait 3", "look",
				"touch 180 70", "wait 3", "look", "touch 70 70", "wait 3", "look");
		// shows compares whole drawn strings, so each number must be a string of its own.
		for (int level = 1; level <= 20; level++) {
			assertTrue(shows(look(out, 0), String.valueOf(level)), level + " in " + look(out, 0));
		}
		assertTrue(shows(look(out, 1), "2"), "level 2 is locked: " + look(out, 1));
		assertEquals(List.of("0 480 TIME:0s"), look(out, 2), "level 1 is open");

		// RIGHT turns the carousel to stage II before its front stage is touched.
		out = Play.run(home, "wait 60", "touch 487 65", "wait 60", "key RIGHT", "wait 40", "touch 350 240", "wait 3",
				"look", "touch 70 70", "wait 3", "look", "touch 400 340", "wait 60", "look");
		// Counting lines checks every one of the 20 slots, not just one.
		assertEquals(20, look(out, 0).stream().filter(line -> line.endsWith(" Full Version Only")).count(), look(out, 0).toString());
		assertTrue(shows(look(out, 1), "Full Version Only"), "no level of stage II starts: " + look(out, 1));
		assertTrue(shows(look(out, 2), "Stage II"));
		// The back button left the grid for the carousel, which still has stage II in front.
		assertFalse(shows(look(out, 2), "Full Version Only"));
	}
}
