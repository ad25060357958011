package com.pelbevex.db42;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector3;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The level camera in a running level 1: fit, pan, hold, return, reset and the zoom keys. */
class CameraControllerTest {
	@TempDir
	Path home;

	@Test
	void aDragPansTheCameraWhichHoldsThenReturnsADoubleTapRefitsAndCZoomsOut() {
		List<Vector3> at = new ArrayList<>();
		List<Float> zoom = new ArrayList<>();
		Play.atLook = () -> {
			at.add(new Vector3().set(GameRenderer.getMainCamera().position));
			zoom.add(GameRenderer.getMainCamera().zoom);
		};
		Play.run(home, "wait 60", "touch 487 65", "wait 60", "touch 350 240", "wait 3", "touch 70 70", "wait 90",
				"look", "down 400 240", "drag 300 240", "wait 2", "drag 200 240", "wait 2", "look", "up 200 240",
				"wait 100", "look", "wait 150", "look", "touch 400 240", "touch 400 240", "wait 3", "look", "key C",
				"wait 2", "look");
		// 200 pixels of a 800-pixel, 25-unit view at zoom 0.8 are 5 units; the camera moves against the finger.
		assertEquals(at.get(0).x + 5, at.get(1).x, 0.01f);
		assertEquals(at.get(1).x, at.get(2).x, 0.01f, "held for 2 s after the touch ends");
		assertTrue(at.get(3).x < at.get(1).x - 3, "back towards the robot: " + at);
		assertEquals(List.of(0.8f, 0.8f, 0.8f, 0.8f, 1.5f, 1.9f), zoom);
	}
}
