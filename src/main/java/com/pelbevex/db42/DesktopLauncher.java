package com.pelbevex.db42;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmAchievement;

import java.util.HashMap;

/**
 * Starts the game on the desktop: an 800x480 landscape screen that takes keys and a pointer.
 * Dashboard, leaderboards and the cloud copy of the scores go to Swarm; the desktop shows no ads.
 */
public final class DesktopLauncher implements GameConfig {
	/**
	 * The achievements that the game unlocks.
	 */
	private static final int[] ACHIEVEMENT_IDS = {173, 175, 180, 181, 182, 183, 184, 185, 186, 187, 188,
		189, 190, 191, 192, 193, 194, 195, 196, 197, 203};
	private static final String SCORES_KEY = "scores";

	public static void main(String[] args) {
		new DesktopLauncher();
	}

	DesktopLauncher() {
		Assets.landscape = true;
		// With keys the menus keep a focus marker on a button; pointer clicks work as well.
		Assets.touchMode = false;
		GameSettings.gameTag = "1.0";
		new LwjglApplication(new MainGame(this) {
			@Override
			public void create() {
				super.create();
				// The settings are loaded now. A player who accepted Swarm once is logged in at
				// every start.
				if (GameSettings.wasSwarmLaunched()) {
					login();
				}
			}
		}, "DB42", 800, 480, false);
	}

	private void login() {
		Swarm.login();
		AchievementManager.achievements = new HashMap<>();
		for (int id : ACHIEVEMENT_IDS) {
			AchievementManager.achievements.put(id, new SwarmAchievement(id));
		}
		GameSettings.cloudSyncEnabled = true;
		String cloudScores = Swarm.getCloudData(SCORES_KEY);
		if (cloudScores != null) {
			GameSettings.mergeScores(cloudScores);
		}
	}

	@Override
	public void saveScores(String json) {
		if (GameSettings.cloudSyncEnabled) {
			Swarm.saveCloudData(SCORES_KEY, json);
		}
	}

	/**
	 * The main menu's Swarm prompt opens the dashboard once accepted, which logs the player in.
	 */
	@Override
	public void showDashboard() {
		if (!GameSettings.cloudSyncEnabled) {
			login();
		}
		Swarm.showDashboard();
	}

	@Override
	public void openScores() {
		Swarm.showLeaderboards();
	}

	@Override
	public void setAdVisible(boolean visible) {
	}
}
