package com.pelbevex.db42;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Pools: a body belongs to the pool it entered first, and leaving another pool keeps it there. */
class BuoyancyControllerTest {
	@TempDir
	Path home;

	@Test
	void aBodyLeavingASecondPoolStaysWithTheFirstUntilItLeavesThatOne() {
		// The game's own start loads the splash effects that a pool plays.
		Play.run(home, "quit");
		World world = new World(new Vector2(0, -9.8f), true);
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;
		Body box = world.createBody(def);
		ObjectInfo info = new ObjectInfo();
		box.setUserData(info);
		BuoyancyController left = new BuoyancyController(), right = new BuoyancyController();
		left.addBody(box);
		right.addBody(box);
		right.removeBody(box);
		assertSame(left, info.behavior);
		left.removeBody(box);
		assertNull(info.behavior);
	}
}
