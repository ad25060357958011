/*
 * Unlocks Swarm achievements from a static map keyed by integer ID, playing a visual effect first,
 * and reports whether an ID counts as unlocked.
 */
package com.pelbevex.db42;

import com.swarmconnect.SwarmAchievement;

import java.util.Map;

/**
 * Interface for SwarmAchievements services
 */
public final class AchievementManager {
	private static AchievementManager instance;
	public static Map<Integer, SwarmAchievement> achievements;

	public AchievementManager() {
		super();
		AchievementManager.instance = this;
	}

	/**
	 * Does nothing while the map is null, the ID is absent or the achievement is already unlocked.
	 */
	public static void unlock(final int achievementID) {
		if (achievements != null) {
			final SwarmAchievement achievement = achievements.get(achievementID);
			if (achievement != null && !achievement.unlocked) {
				EffectManager.getInstance().applyEffect(Assets.achievementEffect);
				achievement.unlock();
			}
		}
	}

	/**
	 * Returns true when the map is null or lacks the ID.
	 */
	public static boolean isUnlocked(final int achievementID) {
		boolean result = true;
		if (achievements != null) {
			final SwarmAchievement achievement = achievements.get(achievementID);
			result = (achievement == null) || achievement.unlocked;
		}
		return result;
	}

	public static AchievementManager getInstance() {
		return AchievementManager.instance;
	}
}
