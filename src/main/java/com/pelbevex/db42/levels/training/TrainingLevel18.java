/*
 * Builds a training level with a wide pool whose sensor hands touching bodies to a buoyancy
 * controller, a push button that drives one piston, and a sensor strip that grants achievement 190
 * to the player. The contact callbacks register bodies with the water controller or unlock the
 * achievement. update polls the button each frame, extending the piston while it is pressed and
 * retracting it otherwise. init runs the controller once, so createLevel must already have
 * assigned the water and pool fields.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.AchievementManager;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.BuoyancyController;
import com.pelbevex.db42.ObjectInfo;
import com.pelbevex.db42.entity.AchievementSensor;
import com.pelbevex.db42.entity.BoxEntity;
import com.pelbevex.db42.entity.DeathBox;
import com.pelbevex.db42.entity.ExitDoor;
import com.pelbevex.db42.entity.LiquidPool;
import com.pelbevex.db42.entity.ParticleHazard;
import com.pelbevex.db42.entity.PistonSlider;
import com.pelbevex.db42.entity.PlayerController;
import com.pelbevex.db42.entity.PushButton;
import com.pelbevex.db42.levels.BaseLevel;

public class TrainingLevel18 extends BaseLevel {

	public TrainingLevel18() {
		super("data/TrainingLevel18.tmx");
	}
	@Override
	public void createLevel(final World world) {
		createWalls(world);
		complete = true;
		startPosition.set(12, 7);
		// MOVING STRUCTURES
		Body clearPhysics = noPortalWalls.get(0).body;
		Body solidPhysics = physicsWalls.get(0).body;
		// pool
		water = new BuoyancyController();
		water.setWorld(world);
		water.waterLevel = 3.75f;
		// Pool and death zone share origin (11,1) and width 26; the death zone is 2.75 high
		// against the pool's 3, leaving the top quarter unit outside it.
		pool = new LiquidPool(world, new Vector2(11, 1), 26, 3);
		new DeathBox(world, new Vector2(11, 1), 26, 2.75f);
		// turret
		turret = new PushButton(world, new Vector2(44, 5), solidPhysics, new Vector2(0,-1));
		piston = new PistonSlider(world, new Vector2(39.25f, 16f), clearPhysics, new Vector2(0,-1), 0.5f, 3, 3);
		ParticleHazard hazard = new ParticleHazard(world, new Vector2(37.25f, 5), 0.5f, 3, 90, Assets.hazardEffects[0]);
		addActor(hazard);
		// entities
		BoxEntity e = new BoxEntity(3, world, new Vector2(11.25f, 9), 0.5f, 0.5f);
		addActor(e);
		// A 5 by 1.5 box drawn with the wide-box region, whose ObjectInfo user data is marked not
		// visible. The cast needs BoxEntity's body user data to be an ObjectInfo.
		e = new BoxEntity(3, world, new Vector2(6.0f, 9), 5, 1.5f);
		e.getSprite().region = Assets.wideBoxRegion;
		((ObjectInfo)e.getBody().getUserData()).visible = false;
		addActor(e);
		// Thin sensor checked in onContactBegin; only contact with the player's body counts.
		gate = new AchievementSensor(world, new Vector2(35, 4), 0.5f, 4);
		addActor(new ExitDoor(world, new Vector2(29.0f, 11.0f)));
	}
	@Override
	public void init() {
		water.update();
	}
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		turret.update();
		if(turret.isPressed()) {
			piston.extend();
		} else {
			piston.retract();
		}
	}
	@Override
	public void onContactBegin(Contact contact) {
		Body a = contact.getFixtureA().getBody();
		Body b = contact.getFixtureB().getBody();
		// if player breached water "laser fence"
		if(a == pool.getBody()) {
			water.addBody(b);
		} else if(b == pool.getBody()) {
			water.addBody(a);
		} else if((a == gate.getBody() || b == gate.getBody())
			&& (a == PlayerController.getInstance().getBody() || b == PlayerController.getInstance().getBody())
		) {
			AchievementManager.unlock(190);
		}
	}
	@Override
	public void onContactEnd(Contact contact) {
		Body a = contact.getFixtureA().getBody();
		Body b = contact.getFixtureB().getBody();
		// if player finished breaching water "laser fence"
		if(a == pool.getBody()) {
			water.removeBody(b);
		} else if(b == pool.getBody()) {
			water.removeBody(a);
		}
	}
	@Override
	public Vector2 getSpawnPoint() {
		// Evaluates to x 5, y 5.
		float x = 1 * 4 + 1, y = 5;
		return new Vector2(x, y);
	}
	private PistonSlider piston;
	private PushButton turret;
	private LiquidPool pool;
	private BuoyancyController water;
	private AchievementSensor gate;
	
	/**
	 * Get the par time allocated for a level.
	 * @return Par time.
	 */
	public static int getParTime() {
		return 78;
	}
}
