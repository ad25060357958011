/*
 * Checks LevelList's locking, unlocking, medals, totals and next-level rules against the live
 * score table of the started game. worldOne aliases row 0 of BoardState's scores, so writing to it
 * changes what LevelList reads. A cell of -1 is locked, 0 is open with no time, and a positive
 * value is the best time in seconds. Each test starts from the all-locked table of a fresh run,
 * where only level 0 is open.
 */
package com.pelbevex.db42;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Level locking, unlocking, medals, the two scores and the next level, on the started game's table. */
class LevelListTest {
	@TempDir
	Path home;

	private int[] worldOne;

	@BeforeEach
	void start() {
		Play.run(home, "quit");
		worldOne = BoardState.getInstance().scores[0];
	}

	private static String level(int index) {
		return LevelList.levelNames[0][index];
	}

	@Test
	void theFirstLevelIsAlwaysOpenOthersByTheirScoreOrDevMode() {
		assertFalse(LevelList.isLocked(level(0)));
		assertTrue(LevelList.isLocked(level(1)));
		worldOne[1] = 0;
		// The upper-case name still matches, so names are compared without case; an unknown name
		// counts as locked, and devMode opens even level 5, which is still locked.
		assertFalse(LevelList.isLocked(level(1).toUpperCase()));
		assertTrue(LevelList.isLocked("com.pelbevex.db42.levels.Unknown"));
		GameSettings.devMode = true;
		assertFalse(LevelList.isLocked(level(5)));
	}

	@Test
	void unlockOpensALockedLevelAndKeepsABestTime() {
		worldOne[4] = 42;
		// Locked level 3 becomes 0; level 4 already holds 42 and keeps it.
		LevelList.unlock(level(3));
		LevelList.unlock(level(4));
		assertEquals(0, worldOne[3]);
		assertEquals(42, worldOne[4]);
	}

	@Test
	void medalsCompareTheBestTimeWithTheLevelsPar() {
		// Level 1's par is 12 s: gold up to 12.6, bronze from 15, silver between; no time, no medal.
		int[][] timeAndMedal = {{12, 3}, {13, 2}, {14, 2}, {15, 1}, {0, 0}, {-1, 0}};
		for (int[] c : timeAndMedal) {
			worldOne[0] = c[0];
			assertEquals(c[1], LevelList.getMedal(level(0)), "time " + c[0]);
		}
	}

	@Test
	void gameScoreAndStarsSumTheFinishedLevels() {
		assertEquals(0, LevelList.getTotalScore());
		worldOne[0] = 12;
		worldOne[1] = 20;
		worldOne[2] = 0;
		BoardState.getInstance().scores[1][0] = 5;
		// Three finished levels: 4 * 10000 - 10 * (12 + 20 + 5). Stars: gold (par 12) + bronze (par 16).
		assertEquals(40000 - 370, LevelList.getTotalScore());
		assertEquals(4, LevelList.getWorldOneScore());
	}

	@Test
	void aNextLevelExistsOnlyWhenOpenAndFollowsIntoTheNextWorld() {
		// From level 0 the next level is level 1, locked until its cell is 0. From level 19, the
		// last of world one, the next is world two's first level, scores[1][0].
		LevelList.levelIndex = 0;
		assertFalse(LevelList.hasNextLevel());
		worldOne[1] = 0;
		assertTrue(LevelList.hasNextLevel());
		LevelList.levelIndex = 19;
		assertFalse(LevelList.hasNextLevel());
		BoardState.getInstance().scores[1][0] = 0;
		assertTrue(LevelList.hasNextLevel());
	}
}
