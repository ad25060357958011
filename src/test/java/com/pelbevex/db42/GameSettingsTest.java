/*
 * Checks the settings store that GameSettings writes under the temporary home. Each test starts by
 * running the game to "quit", which creates or loads the store; Play.stored reads the saved file
 * back as Properties. Score tables are compared as text through Play.table. The tests cover the
 * defaults of a first start, a save followed by a load on the next start, the cell-by-cell merge
 * of another score table, and reset.
 */
package com.pelbevex.db42;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The settings store: first start, save and load, the merge of two score tables, reset. */
class GameSettingsTest {
	@TempDir
	Path home;

	@BeforeEach
	void start() {
		Play.run(home, "quit");
	}

	@Test
	void aNewStoreGetsTheDefaultsAndEveryLevelLocked() {
		// In a fresh home the first run writes the defaults, including an all-locked score table.
		Properties saved = Play.stored(home);
		assertEquals("true", saved.getProperty("mNotFirstIter"));
		assertEquals("true", saved.getProperty("mSoundIsOn"));
		assertEquals("true", saved.getProperty("mMusicEnabled"));
		assertEquals("false", saved.getProperty("mDevMode"));
		assertEquals("0.5", saved.getProperty("mMusicVolume"));
		assertEquals("-1", saved.getProperty("mLastUserId"));
		assertEquals(Play.table(), saved.getProperty("GameScoring.mLevelScores"));
	}

	@Test
	void savedSettingsAndScoresComeBackOnTheNextStart() {
		GameSettings.soundOn = false;
		GameSettings.vibrationEnabled = false;
		GameSettings.musicVolume = 0.2f;
		BoardState.getInstance().scores[2][3] = 77;
		GameSettings.save();
		// The in-memory values are changed after saving, so matching values after the next start
		// can only have come from the store.
		GameSettings.soundOn = true;
		GameSettings.vibrationEnabled = true;
		GameSettings.musicVolume = 1;
		Play.run(home, "quit");
		assertFalse(GameSettings.soundOn || GameSettings.vibrationEnabled);
		assertEquals(0.2f, GameSettings.musicVolume);
		assertEquals(77, BoardState.getInstance().scores[2][3]);
	}

	@Test
	void mergeTakesTheOtherCellWhenLockedHereTheLowerTimeOrTheOnlyTime() {
		// In each cell -1 is locked, 0 is open with no time and a positive value is a time.
		// Tracing the cells: -1 here and 20 there give 20; 0 and -1 keep 0; 42 and 37 give the
		// lower 37; 0 and 55 give the only time, 55; 55 and -1 keep 55; -1 and -1 stay -1.
		int[] here = {-1, 0, 0, 42, 0, 55, -1, 0};
		int[] there = {20, 0, -1, 37, 55, -1, -1, 0};
		int[] merged = {20, 0, 0, 37, 55, 55, -1, 0};
		System.arraycopy(here, 0, BoardState.getInstance().scores[0], 0, here.length);
		// Every other cell of the other table is locked, so only these eight cells of world one
		// can change.
		int[][] other = new int[5][20];
		for (int[] world : other) Arrays.fill(world, -1);
		System.arraycopy(there, 0, other[0], 0, there.length);
		GameSettings.mergeScores(Arrays.deepToString(other));
		assertArrayEquals(merged, Arrays.copyOf(BoardState.getInstance().scores[0], merged.length));
		// mergeScores also writes the merged table to the store.
		assertEquals(Play.table(merged), Play.stored(home).getProperty("GameScoring.mLevelScores"), "saved");
	}

	@Test
	void resetRestoresTheDefaultsAndLocksEveryLevel() {
		GameSettings.soundOn = false;
		GameSettings.devMode = true;
		BoardState.getInstance().scores[0][0] = 5;
		// reset must also write the store, since the assertions read the file and not the fields.
		GameSettings.reset();
		Properties saved = Play.stored(home);
		assertEquals("true", saved.getProperty("mSoundIsOn"));
		assertEquals("false", saved.getProperty("mDevMode"));
		assertEquals(Play.table(), saved.getProperty("GameScoring.mLevelScores"));
	}
}
