package com.pelbevex.db42;

import static com.pelbevex.db42.Play.look;
import static com.pelbevex.db42.Play.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.pelbevex.db42.entity.PlayerController;
import com.pelbevex.db42.menu.GameScreen;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Playing, finishing and dying in a level, the pause menu, the platform pause and
 * the end of the Lite levels. Level 1's exit door is just right of where the robot lands.
 */
class PlayJobsTest {
	@TempDir
	Path home;

	/** From the main menu through stage I to the level button touched, then the other commands. */
	private static String[] level(String touch, String... then) {
		List<String> commands = new ArrayList<>(List.of("wait 60", "touch 487 65", "wait 60", "touch 350 240", "wait 3"));
		commands.add(touch);
		commands.addAll(List.of(then));
		return commands.toArray(new String[0]);
	}

	/** Where the robot is at each look. */
	private static List<Vector2> track() {
		List<Vector2> at = new ArrayList<>();
		Play.atLook = () -> at.add(new Vector2(PlayerController.getInstance().getBody().getPosition()));
		return at;
	}

	@Test
	void anOpenLevelBuildsTheRobotJumpsWalksTimeBestAndHintsShow() {
		// Level 2 (touched at 180, 70); the robot takes control after its 1 s teleport. Walking right from the start picks up an upgrade, whose hint opens.
		Play.store(home, "mNotFirstIter=true", "GameScoring.mLevelScores=" + Play.table(5, 7));
		List<Vector2> at = track();
		List<String> out = Play.run(home, level("touch 180 70", "wait 3", "look", "wait 80", "key W", "wait 10", "look",
				"hold RIGHT", "wait 90", "release RIGHT", "look"));
		assertEquals(List.of("0 480 TIME:0s", "0 480 BEST:7s"), look(out, 0));
		assertTrue(at.get(1).y > at.get(0).y + 0.3f, "jumps: " + at.get(0).y + " -> " + at.get(1).y);
		assertTrue(at.get(2).x > at.get(1).x + 1, "walks right: " + at.get(1).x + " -> " + at.get(2).x);
		assertTrue(shows(look(out, 2), "-= GEAR UPGRADE =-"), look(out, 2).toString());
	}

	@Test
	void reachingTheExitDoorShowsTheScoreboardSavesTheTimeAndUnlocksNext() {
		List<String> out = Play.run(home, level("touch 70 70", "wait 30", "hold RIGHT", "wait 100", "release RIGHT",
				"wait 60", "look", "key ENTER", "wait 3", "look"));
		List<String> board = look(out, 0);
		Matcher best = Pattern.compile("\\d+ \\d+ OUTSTANDING!!! NEW BEST: (\\d+)s").matcher(String.join("\n", board));
		assertTrue(best.find(), board.toString());
		int time = Integer.parseInt(best.group(1));
		int score = 2 * 10000 - time * 10;
		assertTrue(shows(board, "GAME SCORE CHANGE +" + score) && shows(board, "GAME SCORE: " + score)
				&& shows(board, "3 / 60"), board.toString());
		assertEquals(List.of("0 480 TIME:0s"), look(out, 1), "NEXT starts level 2, which has no best time yet");
		assertEquals(Play.table(time, 0), Play.stored(home).getProperty("GameScoring.mLevelScores"));
	}

	@Test
	void aHazardKillsTheRobotWithoutATimeAndRestartRebuildsTheLevel() {
		// Level 19 (touched at 620, 340) has a deadly floor right of the start; RESTART is at (200, 315).
		Play.store(home, "mNotFirstIter=true", "mDevMode=true");
		List<Vector2> at = track();
		List<String> out = Play.run(home, level("touch 620 340", "wait 30", "hold RIGHT", "wait 150", "release RIGHT",
				"wait 120", "look", "touch 200 315", "wait 3", "look"));
		assertTrue(shows(look(out, 0), "YOU DIED!!!") && shows(look(out, 0), "KEEP TRYING!"), look(out, 0).toString());
		assertEquals(List.of("0 480 TIME:0s"), look(out, 1));
		assertEquals(5f, at.get(1).x, 0.1f, "back at the start");
		assertEquals(Play.table(), Play.stored(home).getProperty("GameScoring.mLevelScores"));
	}

	@Test
	void pauseMenuShowsTheLevelGivesHelpTogglesSoundAndGoesHome() {
		// Pause menu: help (350, 240), sound (100, 390), home (100, 240); key 255 closes a hint.
		List<String> out = Play.run(home, level("touch 70 70", "wait 30", "key M", "wait 30", "look", "touch 350 240",
				"wait 30", "look", "key 255", "wait 3", "key M", "wait 30", "touch 100 390", "touch 100 240", "wait 30",
				"look"));
		assertTrue(look(out, 0).containsAll(List.of("0 0 Level: 1 - 1", "0 0 0 / 60 GAME SCORE: 0")), look(out, 0).toString());
		assertTrue(look(out, 1).size() > 1 && look(out, 1).stream().noneMatch(line -> line.contains("Level: 1 - 1")),
				"a hint page shows: " + look(out, 1));
		assertTrue(shows(look(out, 2), "PLAY"));
		assertEquals("false", Play.stored(home).getProperty("mSoundIsOn"));
	}

	@Test
	void platformPauseShowsThePauseScreenAndPressingItResumesWherePlayStopped() {
		List<Float> time = new ArrayList<>();
		Play.atLook = () -> time.add(GameScreen.getElapsedTime());
		List<String> out = Play.run(home, level("touch 70 70", "wait 30", "look", "pause", "wait 2", "resume",
				"wait 60", "look", "touch 400 240", "wait 3", "look"));
		assertEquals(List.of("75 120 GAME PAUSED PRESS TO CONTINUE"), look(out, 1));
		assertTrue(shows(look(out, 2), "TIME:0s"), look(out, 2).toString());
		assertEquals(time.get(0), time.get(1));
		assertEquals(time.get(0) + 3 / 60f, time.get(2), 1.5f / 60);
	}

	@Test
	void nextAfterTheLastTrainingLevelShowsTheFullVersionNotice() {
		// Level 20 (touched at 730, 340): the robot is put in front of its exit door at (27, 13).
		Play.store(home, "mNotFirstIter=true", "mDevMode=true");
		Play.atLook = () -> {
			PlayerController robot = PlayerController.getInstance();
			if (robot != null && GameScreen.getElapsedTime() < 1) {
				robot.getBody().setTransform(27, 14, 0);
				robot.getGunBody().setTransform(27, 14, 0);
			}
		};
		List<String> out = Play.run(home, level("touch 730 340", "wait 30", "look", "wait 120", "look", "key ENTER",
				"wait 3", "look", "touch 710 410", "wait 3", "look"));
		assertTrue(look(out, 1).stream().anyMatch(line -> line.contains("NEW BEST")), look(out, 1).toString());
		assertTrue(look(out, 2).stream().anyMatch(line -> line.contains("enjoyed playing the lite version")), look(out, 2).toString());
		assertTrue(shows(look(out, 3), "PLAY"));
		assertFalse(shows(look(out, 3), "TIME:0s"));
	}
}
