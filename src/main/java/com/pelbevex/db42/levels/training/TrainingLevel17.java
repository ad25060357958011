/*
 * Builds a training level in which one floor push button drives two opposing pistons, with a
 * particle hazard and a single box placed nearby. update polls the button each frame after the
 * base update. It extends both pistons while the button reads pressed and retracts them otherwise,
 * so they follow the button without latching. getDialogs gives piston hints only in state 1.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.entity.BoxEntity;
import com.pelbevex.db42.entity.ExitDoor;
import com.pelbevex.db42.entity.ParticleHazard;
import com.pelbevex.db42.entity.PistonSlider;
import com.pelbevex.db42.entity.PushButton;
import com.pelbevex.db42.levels.BaseLevel;
import com.pelbevex.db42.menu.HelpPages;
import com.pelbevex.db42.menu.LevelMessage;

public class TrainingLevel17 extends BaseLevel {

	public TrainingLevel17() {
		super("data/TrainingLevel17.tmx");
	}
	@Override
	public void createLevel(final World world) {
		complete = true;
		startPosition.set(10, 14);
		createWalls(world);
		// PHYSICS TURRETS
		Body clearPhysics = physicsWalls.get(0).body;
		// Anchored to the first physics wall, so createWalls must produce at least one.
		turret = new PushButton(world, new Vector2(21.0f, 1.0f), clearPhysics, new Vector2(0,-1));
		// pistons
		leftPiston = new PistonSlider(world, new Vector2(29.25f, 13.0f), clearPhysics, new Vector2(0,-1), 0.5f, 5.0f, 5.0f);
		leftPiston.setMaxForce(1000);
		leftPiston.boostRetract();
		leftPiston.setExtendSpeed(500);
		rightPiston = new PistonSlider(world, new Vector2(33.25f, 8.0f), clearPhysics, new Vector2(0,1), 0.5f, 5.0f, 5.0f);
		rightPiston.setMaxForce(1000);
		rightPiston.setExtendSpeed(500);
		rightPiston.boostRetract();
		// hazard
		ParticleHazard hazard = new ParticleHazard(world, new Vector2(25.25f, 13.0f), 0.5f, 5, 90, Assets.hazardEffects[0]);
		addActor(hazard);
		// box
		BoxEntity e = new BoxEntity(3, world, new Vector2(6,17), 0.9f, 0.9f);
		addActor(e);
		// exit door
		addActor(new ExitDoor(world, new Vector2(30.0f, 2.0f)));
	}
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		// Polled every frame before isPressed() is read.
		turret.update();
		if(turret.isPressed()) {
			leftPiston.extend();
			rightPiston.extend();
		} else {
			leftPiston.retract();
			rightPiston.retract();
		}
	}
	@Override
	public Array<LevelMessage> getDialogs() {
		Array<LevelMessage> messages = null;
		switch(state) {
		case 1:
			// add any normal play messages
			messages = new Array<LevelMessage>();
			HelpPages.addPistonHints(messages);
			break;
		// Any other state returns null.
		default:
			break;
		}
		return messages;
	}
	@Override
	public Vector2 getSpawnPoint() {
		float x = 2, y = 12;
		return new Vector2(x, y);
	}
	private PistonSlider leftPiston;
	private PistonSlider rightPiston;
	private PushButton turret;
	
	/**
	 * Get the par time allocated for a level.
	 * @return Par time.
	 */
	public static int getParTime() {
		return 58;
	}
}
