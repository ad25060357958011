package com.pelbevex.db42;

import com.pelbevex.game.BaseGame;
import com.swarmconnect.Swarm;

import java.util.Arrays;

/**
 * The score table, and the leaderboards that the star count and the game score go to. Set up by
 * BaseGame; GameSettings loads and saves the table.
 */
public final class BoardState {
	private static final int STARS_LEADERBOARD = 1;
	private static final int SCORE_LEADERBOARD = 2;
	private static BoardState instance;

	/**
	 * [world][level]: -1 locked, 0 unlocked but not completed, above 0 the best time in seconds.
	 */
	public int[][] scores;

	public BoardState(BaseGame game) {
		BoardState.instance = this;
	}

	public static BoardState getInstance() {
		return instance;
	}

	/**
	 * Every level locked. LevelList.isLocked still lets the first level through.
	 */
	public void resetScores() {
		scores = new int[5][20];
		for (int[] world : scores) {
			Arrays.fill(world, -1);
		}
	}

	/**
	 * Leaderboards take scores only from a player logged into Swarm.
	 */
	public void recordStars(int stars) {
		if (GameSettings.cloudSyncEnabled) {
			Swarm.submitScore(STARS_LEADERBOARD, stars);
		}
	}

	public void recordScore(int totalScore) {
		if (GameSettings.cloudSyncEnabled) {
			Swarm.submitScore(SCORE_LEADERBOARD, totalScore);
		}
	}
}
