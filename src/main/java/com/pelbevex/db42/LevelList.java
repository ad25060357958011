/*
 * Tracks level progression by mapping each level class name to a [world][level] slot of
 * BoardState.getInstance().scores. In that table a negative value means locked, 0 means unlocked
 * but unscored, and a positive value is the best time. Every lookup scans levelNames with a
 * case-insensitive name match. loadScores fills the table from GameSettings.preferences, and the
 * setters call GameSettings.markDirty after a change. Medals compare the best time with a par
 * value read by reflection from the level class itself.
 */
package com.pelbevex.db42;

/**
 * Contains logic related to level progression and scores
 */
public final class LevelList {
	/**
	 * World row of the current level in levelNames. hasNextLevel reads it together with
	 * levelIndex.
	 */
	public static int worldIndex;
	/**
	 * Column of the current level within the worldIndex row.
	 */
	public static int levelIndex;

	public static int selectedIndex;

	/**
	 * Five rows of twenty fully qualified class names. The row and column of a name are its
	 * indices into the scores table, so moving an entry changes which slot its score uses.
	 * getParTime passes each name to Class.forName, so each name must denote a loadable class.
	 */
	public static final String[][] levelNames = {{"com.pelbevex.db42.levels.training.TrainingLevel00",
												  "com.pelbevex.db42.levels.training.TrainingLevel01",
												  "com.pelbevex.db42.levels.training.TrainingLevel02",
												  "com.pelbevex.db42.levels.training.TrainingLevel03",
												  "com.pelbevex.db42.levels.training.TrainingLevel04",
												  "com.pelbevex.db42.levels.training.TrainingLevel05",
												  "com.pelbevex.db42.levels.training.TrainingLevel06",
												  "com.pelbevex.db42.levels.training.TrainingLevel07",
												  "com.pelbevex.db42.levels.training.TrainingLevel08",
												  "com.pelbevex.db42.levels.training.TrainingLevel09",
												  "com.pelbevex.db42.levels.training.TrainingLevel10",
												  "com.pelbevex.db42.levels.training.TrainingLevel11",
												  "com.pelbevex.db42.levels.training.TrainingLevel12",
												  "com.pelbevex.db42.levels.training.TrainingLevel13",
												  "com.pelbevex.db42.levels.training.TrainingLevel14",
												  "com.pelbevex.db42.levels.training.TrainingLevel15",
												  "com.pelbevex.db42.levels.training.TrainingLevel16",
												  "com.pelbevex.db42.levels.training.TrainingLevel17",
												  "com.pelbevex.db42.levels.training.TrainingLevel18",
												  "com.pelbevex.db42.levels.training.TrainingLevel19",
											},
											{"com.pelbevex.db42.levels.training.TrainingLevel20",
												  "com.pelbevex.db42.levels.TS10",
												  "com.pelbevex.db42.levels.NS01Mod",
												  "com.pelbevex.db42.levels.NS39Mod",
												  "com.pelbevex.db42.levels.NS30Mod",
												  "com.pelbevex.db42.levels.TS14",
												  "com.pelbevex.db42.levels.NS59Mod",
												  "com.pelbevex.db42.levels.NS08Mod",
												  "com.pelbevex.db42.levels.NS60Mod",
												  "com.pelbevex.db42.levels.NS46Mod",
												  "com.pelbevex.db42.levels.NS41Mod",
												  "com.pelbevex.db42.levels.NS21Mod",
												  "com.pelbevex.db42.levels.NS29Mod",
												  "com.pelbevex.db42.levels.NS12Mod",
												  "com.pelbevex.db42.levels.NS28Mod",
												  "com.pelbevex.db42.levels.NS18Mod",
												  "com.pelbevex.db42.levels.NS43Mod",
												  "com.pelbevex.db42.levels.NS58Mod",
												  "com.pelbevex.db42.levels.TS05",
												  "com.pelbevex.db42.levels.TS13",
											},
											{"com.pelbevex.db42.levels.NS02Mod",
												  "com.pelbevex.db42.levels.NS50Mod",
												  "com.pelbevex.db42.levels.NS51Mod",
												  "com.pelbevex.db42.levels.TS15",
												  "com.pelbevex.db42.levels.NS03Mod",
												  "com.pelbevex.db42.levels.NS52Mod",
												  "com.pelbevex.db42.levels.NS55Mod",
												  "com.pelbevex.db42.levels.NS05Mod",
												  "com.pelbevex.db42.levels.NS34Mod",
												  "com.pelbevex.db42.levels.TS04",
												  "com.pelbevex.db42.levels.NS11Mod",
												  "com.pelbevex.db42.levels.NS13Mod",
												  "com.pelbevex.db42.levels.NS17Mod",
												  "com.pelbevex.db42.levels.NS36Mod",
												  "com.pelbevex.db42.levels.NS42Mod",
												  "com.pelbevex.db42.levels.NS64Mod",
												  "com.pelbevex.db42.levels.TS08",
												  "com.pelbevex.db42.levels.NS53Mod",
												  "com.pelbevex.db42.levels.NS57Mod",
												  "com.pelbevex.db42.levels.TS03",
											},
											{"com.pelbevex.db42.levels.NS06Mod",
												  "com.pelbevex.db42.levels.NS26Mod",
												  "com.pelbevex.db42.levels.NS27Mod",
												  "com.pelbevex.db42.levels.NS04Mod",
												  "com.pelbevex.db42.levels.NS44Mod",
												  "com.pelbevex.db42.levels.NS45Mod",
												  "com.pelbevex.db42.levels.TS06",
												  "com.pelbevex.db42.levels.TS02",
												  "com.pelbevex.db42.levels.NS22Mod",
												  "com.pelbevex.db42.levels.NS16Mod",
												  "com.pelbevex.db42.levels.NS10Mod",
												  "com.pelbevex.db42.levels.NS20Mod",
												  "com.pelbevex.db42.levels.NS24Mod",
												  "com.pelbevex.db42.levels.NS47Mod",
												  "com.pelbevex.db42.levels.NS61Mod",
												  "com.pelbevex.db42.levels.NS62Mod",
												  "com.pelbevex.db42.levels.NS31Mod",
												  "com.pelbevex.db42.levels.TS01",
												  "com.pelbevex.db42.levels.NS48Mod",
												  "com.pelbevex.db42.levels.NS37Mod",
											},
											{"com.pelbevex.db42.levels.NS33Mod",
												  "com.pelbevex.db42.levels.NS07Mod",
												  "com.pelbevex.db42.levels.NS38Mod",
												  "com.pelbevex.db42.levels.NS40Mod",
												  "com.pelbevex.db42.levels.NS23Mod",
												  "com.pelbevex.db42.levels.NS49Mod",
												  "com.pelbevex.db42.levels.NS56Mod",
												  "com.pelbevex.db42.levels.NS19Mod",
												  "com.pelbevex.db42.levels.TS11",
												  "com.pelbevex.db42.levels.NS15Mod",
												  "com.pelbevex.db42.levels.NS25Mod",
												  "com.pelbevex.db42.levels.NS32Mod",
												  "com.pelbevex.db42.levels.NS35Mod",
												  "com.pelbevex.db42.levels.NS63Mod",
												  "com.pelbevex.db42.levels.NS54Mod",
												  "com.pelbevex.db42.levels.TS12",
												  "com.pelbevex.db42.levels.TS07",
												  "com.pelbevex.db42.levels.NS09Mod",
												  "com.pelbevex.db42.levels.NS14Mod",
												  "com.pelbevex.db42.levels.TS09",
											},
	};

	/**
	 * The first training level and dev mode are never locked. Otherwise, for example, a stored
	 * score of -1 gives true and 0 gives false.
	 */
	public static boolean isLocked(final String className) {
		boolean result = false;
		if (className.equalsIgnoreCase(LevelList.levelNames[0][0])) {
			//never lock the first training level
		}
		else if (GameSettings.devMode) {
			//dev mode on -- unlock everything
		}
		else {
			// Without preferences, or when the name is not listed, control falls through and the
			// level counts as locked.
			if (GameSettings.hasPreferences()) {
				for (int i = 0; i < levelNames.length; ++i) {
					for (int j = 0; j < levelNames[i].length; ++j) {
						if (className.equalsIgnoreCase(levelNames[i][j])) {
							//useful bit of information here!  scores[][] will be -1 for locked levels or 0 for unplayed but unlocked levels
							result = BoardState.getInstance().scores[i][j] < 0;
							return result;
						}
					}
				}
			}
			//locked
			result = true;
		}

		return result;
	}

	/**
	 * Only a slot holding exactly -1 becomes 0. Scored levels, unlocked levels and other negative
	 * values stay as they are, and markDirty runs only when a slot changes. Without preferences or
	 * for an unknown name the method does nothing.
	 */
	public static void unlock(final String className) {
        if (GameSettings.hasPreferences()) {
            for (int i = 0; i < levelNames.length; ++i) {
                for (int j = 0; j < levelNames[i].length; ++j) {
                    if (className.equalsIgnoreCase(levelNames[i][j])) {
                        if (BoardState.getInstance().scores[i][j] == -1) {
                            BoardState.getInstance().scores[i][j] = 0;
                            GameSettings.markDirty();
                        }
                        return;
                    }
                }
            }
        }
	}

	/**
	 * Calls a static no-argument getParTime on the named class through reflection, and
	 * invoke(null) is valid only for static methods. Any failure, such as a missing class or
	 * method or a result that is not an Integer, prints a stack trace and yields 0.
	 */
	private static int getParTime(final String className) {
		int result = 0;
		try {
			result = (Integer)(Class.forName(className).getDeclaredMethod("getParTime").invoke(null));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns the user's Gold, Silver or Bronze medal earned on the specified level
	 * @param className Name of level to look up
	 * @return medal value.  1 = bronze, 2 = silver, 3 = gold, 0 means no medal
	 */
	public static int getMedal(final String className) {
		// Example with par 1000: a best time of 1050 or less gives 3, 1250 or more gives 1, and
		// 1051 to 1249 gives 2. A best time of 0 or -1 (unplayed, locked or unknown) gives 0. When
		// par comes back as 0, any positive time gives 1.
		int result = getBestScore(className);
		final int par = getParTime(className);
		if (result > 0) {
			if (result <= par * 1.05f) {
				result = 3;
			}
			else if (result >= par * 1.25f) {
				result = 1;
			}
			else {
				result = 2;
			}
		}
		else {
			result = 0;
		}

		return result;
	}

	/**
	 * Returns the user's best score for the specified level
	 * @param className Name of level to look up
	 * @return High score in hundredths of seconds
	 */
	public static int getBestScore(final String className) {
		// -1 is returned both without preferences and for an unknown name, so callers cannot tell
		// these cases from a locked level.
		int result = -1;

		if (GameSettings.hasPreferences()) {
			for (int i = 0; i < levelNames.length; ++i) {
				for (int j = 0; j < levelNames[i].length; ++j) {
					if (className.equalsIgnoreCase(levelNames[i][j])) {
						return BoardState.getInstance().scores[i][j];
					}
				}
			}
		}

		return result;
	}

	/**
	 * Updates a level's best score
	 * @param className Name of level to set
	 * @param time High score in hundredths of seconds
	 */
	public static void setBestScore(final String className, final int time) {
		// Overwrites the slot without comparing it with the stored best, so the caller decides
		// whether the time is an improvement. Unlike the other lookups it does not check
		// GameSettings.hasPreferences.
		for (int i = 0; i < levelNames.length; ++i) {
			for (int j = 0; j < levelNames[i].length; ++j) {
				if (className.equalsIgnoreCase(levelNames[i][j])) {
					BoardState.getInstance().scores[i][j] = time;
                    GameSettings.markDirty();
					return;
				}
			}
		}
	}

	/**
	 * The next level is the following column of the same world, or column 0 of the next world
	 * after the last column. For example, world 0 level 19 leads to world 1 level 0. The last
	 * level of the last world gives false. Dev mode makes any existing next level count as
	 * unlocked.
	 */
	public static boolean hasNextLevel() {
		String nextLevel = null;
		if ((levelIndex + 1) < levelNames[worldIndex].length) {
			nextLevel = levelNames[worldIndex][levelIndex + 1];
		}
		else if ((worldIndex + 1) < levelNames.length) {
			nextLevel = levelNames[worldIndex + 1][0];
		}
		return nextLevel != null && !isLocked(nextLevel);
	}

	/**
	 * Computes the total score based on the sum of all level scores
	 *
	 * @return total score, 0 if no level has a score
	 */
	public static int getTotalScore() {
		// Each scored level adds 10000 minus ten points per hundredth of a second, plus one base
		// 10000. For example, one level at 500 gives 2 * 10000 - 5000 = 15000. Long times can
		// drive the result negative.
		int result = 0;

		// calculate the total score across all levels
		int totalTime = 0;
		int scoreCount = 0;
		for (int w = 0; w < levelNames.length; ++w) {
			for (int l = 0; l < levelNames[w].length; ++l) {
				final int score = LevelList.getBestScore(levelNames[w][l]);
				if (score > 0) {
					++scoreCount;
					totalTime += score;
				}
			}
		}

		//only compute a score if at least one level has a score
		if (scoreCount > 0) {
			result = (scoreCount + 1) * 10000 - (totalTime * 10);
		}

		return result;
	}

	/**
	 * Sums the medals of the twenty world-0 levels, so the result ranges from 0 to 60.
	 */
	public static int getWorldOneScore() {
		int result = 0;

		for (int i = 0; i < levelNames[0].length; ++i) {
			final int medal = getMedal(levelNames[0][i]);
			if (medal > 0) { //don't count unfinished levels
				result += medal;
			}
		}

		return result;
	}

	/**
	 * For each level, an "<name>.isLocked" key set to false resets the slot to 0. A
	 * "<name>.highscore" key, applied afterwards, wins over it. Slots with neither key keep their
	 * current value. GameSettings.preferences must be non-null here, because the method does not
	 * check hasPreferences.
	 */
	public static void loadScores() {
		for (int w = 0; w < levelNames.length; w++) {
			for (int l = 0; l < levelNames[w].length; l++) {
				if (GameSettings.preferences.contains(levelNames[w][l]+".isLocked") &&
					!GameSettings.preferences.getBoolean(levelNames[w][l]+".isLocked")) {
					BoardState.getInstance().scores[w][l] = 0;
				}
				if (GameSettings.preferences.contains(levelNames[w][l]+".highscore")) {
					BoardState.getInstance().scores[w][l] = GameSettings.preferences.getInteger(levelNames[w][l]+".highscore");
				}
			}
		}
	}

}
