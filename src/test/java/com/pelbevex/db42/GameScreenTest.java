/*
 * Finishes level 1 more slowly than the stored best time and checks the scoreboard and the saved
 * table. The table starts as Play.table(1) and must end as Play.table(1, 0): the first cell keeps
 * its time of 1 and the second changes to 0, the value that opens a level.
 */
package com.pelbevex.db42;

import static com.pelbevex.db42.Play.look;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A finish that does not beat the best time (a new best and a death are in PlayJobsTest). */
class GameScreenTest {
	@TempDir
	Path home;

	@Test
	void aSlowerFinishKeepsTheBestTimeAndStillUnlocksTheNextLevel() {
		Play.store(home, "mNotFirstIter=true", "GameScoring.mLevelScores=" + Play.table(1));
		List<String> out = Play.run(home, "wait 60", "touch 487 65", "wait 60", "touch 350 240", "wait 3",
				"touch 70 70", "wait 90", "hold RIGHT", "wait 100", "release RIGHT", "wait 60", "look");
		// look(out, 0) holds the lines of the first look, each "x y text".
		List<String> board = look(out, 0);
		assertTrue(board.containsAll(List.of("100 371 SCOREBOARD", "100 334 BEST TIME: 1s", "100 296 GAME SCORE: 19990",
				"100 240 3 / 60")), board.toString());
		assertEquals(Play.table(1, 0), Play.stored(home).getProperty("GameScoring.mLevelScores"));
	}
}
