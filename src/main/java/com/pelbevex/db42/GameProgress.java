package com.pelbevex.db42;

/**
 * Progress kept beside the score table: the world and level being played.
 */
public final class GameProgress {
	/**
	 * Back to the first level of the first world.
	 */
	public static void reset() {
		LevelList.worldIndex = 0;
		LevelList.levelIndex = 0;
		LevelList.selectedIndex = 0;
	}
}
