/*
 * Builds a training level with two push buttons that each drive their own piston, plus wedge
 * platforms, a particle hazard, a box and a small ball. update polls both buttons each frame. The
 * right piston follows its button, extending while pressed and retracting otherwise. The left
 * piston is only ever told to extend, so nothing in this class retracts it once its button has
 * been pressed. getDialogs returns ball hints in state 1 and null otherwise.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.entity.BallEntity;
import com.pelbevex.db42.entity.BoxEntity;
import com.pelbevex.db42.entity.ExitDoor;
import com.pelbevex.db42.entity.ParticleHazard;
import com.pelbevex.db42.entity.PistonSlider;
import com.pelbevex.db42.entity.Platform;
import com.pelbevex.db42.entity.PushButton;
import com.pelbevex.db42.levels.BaseLevel;
import com.pelbevex.db42.menu.HelpPages;
import com.pelbevex.db42.menu.LevelMessage;

public class TrainingLevel19 extends BaseLevel {

	public TrainingLevel19() {
		super("data/TrainingLevel19.tmx");
	}
	@Override
	public void createLevel(final World world) {
		createWalls(world);
		complete = true;
		// Start y works out to 14.
		startPosition.set(12, 12+2);
		// MOVING HINGES/PLATFORMS
		Body clearPhysics = noPortalWalls.get(0).body;
		Body drawBridgePhysics = physicsWalls.get(0).body;
		// turret
		turretLeft = new PushButton(world, new Vector2(9, 2), drawBridgePhysics, new Vector2(0,-1));
		// Given extend speed 1000 and max force 5000, while pistonRight keeps whatever
		// PistonSlider sets by default.
		pistonLeft = new PistonSlider(world, new Vector2(14.25f, 1.0f), drawBridgePhysics, new Vector2(0,1), 1.5f, 2.25f, 1.75f);
		pistonLeft.setExtendSpeed(1000f);
		pistonLeft.setMaxForce(5000);
		// platforms
		Platform platform = new Platform(world);
		// Eight wedges in one Platform: three of size 2 and five of size 1, each turned in
		// 90-degree steps.
		platform.addWedge(new Vector2(2, 11), 2, 2, 270);
		platform.addWedge(new Vector2(2, 3), 2, 2, 0);
		platform.addWedge(new Vector2(14, 16), 2, 2, 270);
		platform.addWedge(new Vector2(4, 9), 1, 1, 90);
		platform.addWedge(new Vector2(4, 4), 1, 1, 180);
		platform.addWedge(new Vector2(8, 2), 1, 1, 0);
		platform.addWedge(new Vector2(10, 2), 1, 1, 90);
		platform.addWedge(new Vector2(16, 14), 1, 1, 90);
		// hazard
		ParticleHazard hazard = new ParticleHazard(world, new Vector2(12, 13.25f), 4f, 0.5f, 0, Assets.hazardEffects[0]);
		addActor(hazard);
		// second turret and piston
		turretRight = new PushButton(world, new Vector2(18, 15), drawBridgePhysics, new Vector2(0,-1));
		// Hangs from the no-portal wall, while both buttons and pistonLeft use the physics wall.
		pistonRight = new PistonSlider(world, new Vector2(23.75f, 13.0f), clearPhysics, new Vector2(0,1), 0.5f, 3, 3);
		// ground box
		BoxEntity b = new BoxEntity(3, world, new Vector2(11, 15), 0.5f, 0.5f);
		addActor(b);
		// small ball bearing
		addActor(new BallEntity(world, new Vector2(12, 9), 0.4f));
		// exit door
		addActor(new ExitDoor(world, new Vector2(26, 13)));
	}
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		turretLeft.update();
		turretRight.update();
		// With no else branch, releasing the left button leaves pistonLeft as it is.
		if(turretLeft.isPressed()) {
			pistonLeft.extend();
		}
		if(turretRight.isPressed()) {
			pistonRight.extend();
		} else {
			pistonRight.retract();
		}
	}
	@Override
	public Array<LevelMessage> getDialogs() {
		Array<LevelMessage> messages = null;
		switch(state) {
		case 1:
			// add any normal play messages
			messages = new Array<LevelMessage>();
			HelpPages.addBallHints(messages);
			break;
		default:
			break;
		}
		return messages;
	}
	@Override
	public Vector2 getSpawnPoint() {
		// Evaluates to (2, 15).
		float x = 2, y = 13+2;
		return new Vector2(x, y);
	}
	private PushButton turretRight;
	private PistonSlider pistonRight;
	private PushButton turretLeft;
	private PistonSlider pistonLeft;

	/**
	 * Get the par time allocated for a level.
	 * @return Par time.
	 */
	public static int getParTime() {
		return 64;
	}
}
