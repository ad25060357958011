package com.pelbevex.db42;

import static com.pelbevex.db42.Play.look;
import static com.pelbevex.db42.Play.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The dashboard button (touched at 716, 432 once slid in) asks once whether to try Swarm;
 * a player who said YES is logged in at every start. Its own class: a login stays for the process.
 */
class SwarmJobTest {
	@TempDir
	Path home;

	@Test
	void dashboardAsksOnceThenOpensAtOnceAndLaterStartsLogIn() {
		// The prompt's YES is at (250, 390).
		List<String> out = Play.run(home, "wait 80", "touch 716 432", "wait 3", "look", "touch 250 390", "wait 3",
				"touch 716 432", "wait 3");
		assertTrue(look(out, 0).stream().anyMatch(line -> line.contains("Would you like to try Swarm?")), look(out, 0).toString());
		assertTrue(shows(look(out, 0), "YES") && shows(look(out, 0), "NO"));
		assertEquals(List.of("Swarm: logged in", "Swarm: dashboard", "Swarm: dashboard"),
				out.stream().filter(line -> line.startsWith("Swarm: ")).toList());
		assertEquals("true", Play.stored(home).getProperty("launchedSwarm"));

		// On the stage select, GAME SCORE (160, 30) and the stars (640, 30) open the leaderboards.
		out = Play.run(home, "wait 60", "touch 487 65", "wait 60", "touch 160 30", "touch 640 30", "wait 3");
		assertEquals(List.of("Swarm: logged in", "Swarm: leaderboards", "Swarm: leaderboards"), out);
	}
}
