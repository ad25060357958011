package com.pelbevex.db42;

import static com.pelbevex.db42.Play.look;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Stored scores and unlocks, the older per-level keys and the cloud copy all come back at
 * start. Its own class: a login stays for the process.
 */
class ProgressJobTest {
	private static final String LEVEL = "com.pelbevex.db42.levels.training.TrainingLevel";

	@TempDir
	Path home;

	@Test
	void storedOlderAndCloudScoresAreReadMergedAndSavedBack() throws Exception {
		// Level 1 has 20 s stored; the older keys open level 2 and give level 3 a best of 30 s; the
		// cloud copy has level 1 at 15 s and opens level 4.
		Play.store(home, "mNotFirstIter=true", "launchedSwarm=true", "GameScoring.mLevelScores=" + Play.table(20),
				LEVEL + "01.isLocked=false", LEVEL + "02.highscore=30");
		Files.createDirectories(home.resolve(".swarm"));
		Files.writeString(home.resolve(".swarm/scores"), Play.table(15, -1, -1, 0));
		// Level 1 is touched at (70, 70), level 4 at (400, 70); the pause menu's home at (100, 240).
		List<String> toStageOne = List.of("wait 60", "touch 487 65", "wait 60", "touch 350 240", "wait 3");
		List<String> commands = new ArrayList<>(toStageOne);
		commands.addAll(List.of("touch 70 70", "wait 3", "look", "key M", "wait 30", "touch 100 240", "wait 30"));
		commands.addAll(toStageOne);
		commands.addAll(List.of("touch 400 70", "wait 3", "look"));
		List<String> out = Play.run(home, commands.toArray(new String[0]));
		assertEquals(List.of("0 480 TIME:0s", "0 480 BEST:15s"), look(out, 0), "the lower time of the two copies");
		assertEquals(List.of("0 480 TIME:0s"), look(out, 1), "level 4 was opened by the cloud copy");
		String merged = Play.table(15, 0, 30, 0);
		assertEquals(merged, Play.stored(home).getProperty("GameScoring.mLevelScores"));
		assertEquals(merged, Files.readString(home.resolve(".swarm/scores")));
	}
}
