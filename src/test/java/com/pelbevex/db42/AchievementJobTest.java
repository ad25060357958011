package com.pelbevex.db42;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A logged-in player's events unlock achievements once each. Its own class: a login stays
 * for the process.
 */
class AchievementJobTest {
	@TempDir
	Path home;

	@Test
	void resettingTheCameraInLevelOneUnlocksItsAchievementOnce() {
		// Key 255 resets the camera; level 1 is touched at (70, 70).
		Play.store(home, "mNotFirstIter=true", "mSoundIsOn=true", "launchedSwarm=true");
		List<String> out = Play.run(home, "wait 60", "touch 487 65", "wait 60", "touch 350 240", "wait 3",
				"touch 70 70", "wait 30", "key 255", "wait 3", "key 255", "wait 3");
		assertEquals(List.of("Swarm: logged in", "Swarm: achievement 173 unlocked"), out);
	}
}
