/*
 * Builds and runs a training level in which the player collects up to two upgrade pickups, drives
 * a green sphere into a matching push button to swing a pair of motorised hinges, and crosses a
 * buoyant pool. createLevel builds the world and stores the bodies that the contact callbacks
 * compare against. onContactBegin, onContactEnd and onBodiesCollide only set flags or register
 * bodies with the water controller, and update acts on those flags each frame. The integer state
 * set by update picks which dialog set getDialogs returns. createLevel must run before any
 * callback or update, because the bodies and entities they read are assigned there.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.AchievementManager;
import com.pelbevex.db42.AnimationFrame;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.BuoyancyController;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.LevelList;
import com.pelbevex.db42.entity.BallEntity;
import com.pelbevex.db42.entity.BoxEntity;
import com.pelbevex.db42.entity.DeathBox;
import com.pelbevex.db42.entity.Drawbridge;
import com.pelbevex.db42.entity.ElevatorPlatform;
import com.pelbevex.db42.entity.ExitDoor;
import com.pelbevex.db42.entity.LiquidPool;
import com.pelbevex.db42.entity.Platform;
import com.pelbevex.db42.entity.PlayerController;
import com.pelbevex.db42.entity.PushButton;
import com.pelbevex.db42.entity.UpgradeEntity;
import com.pelbevex.db42.levels.BaseLevel;
import com.pelbevex.db42.menu.HelpPages;
import com.pelbevex.db42.menu.GameScreen;
import com.pelbevex.db42.menu.LevelMessage;

public class TrainingLevel16 extends BaseLevel {

	/**
	 * Starts true when achievement 194 is already unlocked, so update unlocks it at most once for
	 * each level instance.
	 */
	private boolean achievementDone;
	public TrainingLevel16() {
		super("data/TrainingLevel16.tmx");
		GameSettings.redButtonEnabled = false;
		GameSettings.cyanButtonEnabled = false;
		// check whether the achievement is already unlocked
		achievementDone = AchievementManager.isUnlocked(194);	
	}
	@Override
	public void createLevel(final World world) {
		// When another level follows in the list, the level counts as past its checkpoint. The [W]
		// pickup is then not created, and picking up [V] switches button 2 on directly instead of
		// moving to the tutorial dialogs (state 2).
		if(LevelList.hasNextLevel()) checkpointReached = true;
		complete = true;
		startPosition.set(18, 22);
		// water fence setup
		water = new BuoyancyController();
		water.setWorld(world);
		// Surface height the controller uses for bodies registered while they touch the pool
		// sensor.
		water.waterLevel = 5.75f;
		// create water filled chamber
		pool = new LiquidPool(world, new Vector2(30, 1), 11, 5);
		// The death zone shares the pool's origin (30,1) and width 11 but is 4 high against the
		// pool's 5, so the top unit of the pool lies outside it.
		new DeathBox(world, new Vector2(30, 1), 11, 4);
		createWalls(world);
		// CONTROLS
		controls.setButtonOff(2); controls.disableButton(2);
		// MOVING HINGES/PLATFORMS
		Body clearPhysics = noPortalWalls.get(0).body;
		Body drawBridgePhysics = physicsWalls.get(0).body;
		// sphere turret
		Platform turretPlatform = new Platform(world);
		turretPlatform.addWedge(new Vector2(34, 14), 1, 1, 0);
		turretPlatform.addWedge(new Vector2(36, 14), 1, 1, 90);
		turretPlatform.addWedge(new Vector2(29, 20), 1, 1, 90);
		turretPlatform.addWedge(new Vector2(33, 20), 1, 1, 0);
		turretPlatform.addWedge(new Vector2(34, 19), 1, 1, 0);
		turretPlatform.addWedge(new Vector2(35, 21), 1, 1, 180);
		// Anchored to the first physics wall, facing (0,-1). onContactBegin starts the hinge
		// motors only when the sphere touches this body, and both are tinted the same green.
		turret = new PushButton(world, new Vector2(35, 14), drawBridgePhysics, new Vector2(0,-1));
		turret.getSprite().tint = Color.toFloatBits(0, 1, 0, 1);
		// drawbridge hinges
		leftHinge = new Drawbridge(world, new Vector2(34, 8), clearPhysics, new Vector2(34, 8), 0.5f, 4.75f, -100);
		leftHinge.motorDirection = 0;
		leftHinge.hinge.enableMotor(true);
		leftHinge.hinge.enableLimit(false);
		Fixture fixtureA = leftHinge.body.getFixtureList().get(0);
		Filter filterA = fixtureA.getFilterData();
		// Category bit 4 with maskBits -1 (every mask bit set) lets the hinge collide with any
		// fixture whose own mask includes bit 4. Box2D needs each fixture's category to match the
		// other's mask.
		filterA.categoryBits = 4;
		filterA.maskBits = -1;
		fixtureA.setFilterData(filterA);
		rightHinge = new Drawbridge(world, new Vector2(36.5f, 8), clearPhysics, new Vector2(37, 8), 0.5f, 4.75f, 100);
		rightHinge.motorDirection = 0;
		rightHinge.hinge.enableMotor(true);
		rightHinge.hinge.enableLimit(false);
		Fixture fixtureB = rightHinge.body.getFixtureList().get(0);
		Filter filterB = fixtureB.getFilterData();
		filterB.categoryBits = 4;
		filterB.maskBits = -1;
		fixtureB.setFilterData(filterB);
		// elevator platforms
		ElevatorPlatform platformR = new ElevatorPlatform(world, clearPhysics, new Vector2(0, -1), new Vector2(21.5f, 19.5f), 2, 0.5f, 1, 1, 6.5f);
		platformR.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame1, 1));
		platformR.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame2, 1));
		platformR.getSprite().setSections(1, 2);
		addActor(platformR);
		ElevatorPlatform platformL = new ElevatorPlatform(world, clearPhysics, new Vector2(0, 1), new Vector2(12.5f, 7), 2, 0.5f, 1, 1, 5.5f);
		platformL.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame1, 1));
		platformL.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame2, 1));
		platformL.getSprite().setSections(1, 2);
		addActor(platformL);
		ElevatorPlatform platformW = new ElevatorPlatform(world, clearPhysics, new Vector2(0, 1), new Vector2(25.5f, 19), 2, 0.5f, 1, 1, 5.5f);
		platformW.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame1, 1));
		platformW.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame2, 1));
		platformW.getSprite().setSections(1, 2);
		addActor(platformW);
		// ENTITIES
		// upgrades
		if(!checkpointReached) {
			leverW = new UpgradeEntity(world, new Vector2(28, 7));
			leverW.getSprite().region = Assets.altUpgradeRegion;
			addActor(leverW);
		}
		leverV = new UpgradeEntity(world, new Vector2(35, 9));
		addActor(leverV);
		// box stack
		BoxEntity e = new BoxEntity(3, world, new Vector2(11,19), 0.5f, 0.5f);
		addActor(e);
		e = new BoxEntity(3, world, new Vector2(13,19), 0.5f, 0.5f);
		addActor(e);
		e = new BoxEntity(3, world, new Vector2(15,19), 0.5f, 0.5f);
		addActor(e);
		// The only body whose contact with the turret starts the hinge motors. Grabbing it early
		// earns achievement 194.
		sphere = new BallEntity(world, new Vector2(13, 25), 0.25f);
		sphere.getSprite().tint = Color.toFloatBits(0, 1, 0, 1);
		addActor(sphere);
		addActor(new ExitDoor(world, new Vector2(58, 7)));
	}
	@Override
	public void init() {
		// This class calls water.update() only here, once after the level is built.
		water.update();
	}
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		// check if sphere pick up is quick enough
		if(GameScreen.getElapsedTime() < 14.0f && PlayerController.getInstance().isGrabbing() && PlayerController.getInstance().getGrabbedBody() == sphere.getBody() && !achievementDone) {
			achievementDone = true;
			AchievementManager.unlock(194);
		}
		// hinges motor push-pull logic
		if(motorsRunning) {
			motorTimer += deltaTime;
			if(motorTimer > 0.25f) {
				leftHinge.hinge.enableMotor(false);
				rightHinge.hinge.enableMotor(false);
				motorsRunning = false;
			} else {
				leftHinge.motorDirection = 1;
				rightHinge.motorDirection = -1;
				leftHinge.flipMotorSpeed();
				rightHinge.flipMotorSpeed();
			}
		}
		// check collisions for [V] lever flag
		if(vTriggered) {
			leverV.destroy();
			vTriggered = false;
			if(!checkpointReached) {
				state = 2;
			} else {
				controls.enableButton(2); controls.setButtonOn(2);
			}
		}
		// check collisions for [W] lever flag
		if(wTriggered) {
			leverW.destroy();
			wTriggered = false;
			state = 3;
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
		// if sphere hit turret switch
		} else if(a == turret.getBody() && b == sphere.getBody() || b == turret.getBody() && a == sphere.getBody()) {
			motorsRunning = true;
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
	public void onBodiesCollide(Body a, Body b) {
		// did player collide with [V] lever flag?
		if(a == leverV.getBody() || b == leverV.getBody()) {
			vTriggered = true;
		// did player collide with [W] lever flag?
		} else if(a == leverW.getBody() || b == leverW.getBody()) {
			wTriggered = true;
		}
	}
	@Override
	public Array<LevelMessage> getDialogs() {
		// if player grabs lever/upgrade [V] -- special case
		if(leverV.getState() == 1 && state == 1) state = 2;
		Array<LevelMessage> messages = null;
		// Any state other than 1, 2 or 3 returns null.
		switch(state) {
		case 2:
			//// LEVEL TUTORIALS/INTRO
			// level mechanics training messages
			controls.enableButton(2); controls.setButtonOn(2);
			messages = new Array<LevelMessage>();
			// red iris
			LevelMessage message = new LevelMessage();
			message.leftRegion = null;
			// The gadget icon is used only when button icons aren't forced and gadgetControls is
			// set; the howto message repeats the same choice.
			if(!Assets.useOnScreenButtons && GameSettings.gadgetControls) {
				message.centerRegion = Assets.redIrisGadgetIcon;
				message.body = new String("You picked up the RED I.R.I.S. upgrade! Check out the SHINY new red gadget!");
			} else {
				message.centerRegion = Assets.redIrisButtonIcon;
				message.body = new String("You picked up the RED I.R.I.S. upgrade! Check out the SHINY new red button!");
			}
			message.rightRegion = null;
			message.title = new String("-= RED I.R.I.S. =-");
			messages.add(message);
			// paired iris creation
			message = new LevelMessage();
			message.leftRegion = Assets.redIrisIcon;
			message.centerRegion = null;
			message.rightRegion = Assets.greenIrisIcon;
			message.title = new String("-= GREEN / RED I.R.I.S. CREATION =-");
			message.body = new String("You can now create all (two) I.R.I.S.es!");
			messages.add(message);
			// RED iris mechanics
			message = new LevelMessage();
			if(!Assets.useOnScreenButtons && GameSettings.gadgetControls) {
				message.leftRegion = Assets.redIrisGadgetIcon;
			} else {
				message.leftRegion = Assets.redIrisButtonIcon;
			}
			message.centerRegion = Assets.shootIcon;
			message.rightRegion = Assets.redIrisIcon;
			message.title = new String("-= RED I.R.I.S. HOWTO =-");
			message.body = new String("Just shoot at a surface that allows I.R.I.Ses (HINT: these report a GREEN tracer) and watch a RED I.R.I.S. open up!");
			messages.add(message);
			// paired iris care
			message = new LevelMessage();
			message.leftRegion = Assets.foldingSpaceLeftIcon;
			message.centerRegion = null;
			message.rightRegion = Assets.foldingSpaceRightIcon;
			message.title = new String("-= FOLDING SPACE =-");
			message.body = new String("Reach places you normally can't get to!  Way cool!");
			messages.add(message);
			break;
		case 1:
			//// KEY DIALOG DURING LEVEL
			// add any normal play messages
			messages = HelpPages.getDefaultDialogs();
			break;
		case 3:
			//// LEVEL CONCLUSION SPEECHES
			messages = new Array<LevelMessage>();
			LevelMessage msg = new LevelMessage();
			msg.leftRegion = null;
			msg.centerRegion = Assets.greenButtonIcon;
			msg.rightRegion = null;
			msg.title = new String("-= GREEN BUTTONS!!! =-");
			msg.body = new String("Remember that bit about GREEN BUTTONS from level 1-3?  No?  Check your memory circuits LASERBRAIN -- it takes a GREEN OBJECT to unlock a GREEN BUTTON!  Like the one UP THERE!");
			messages.add(msg);
			break;
		}
		return messages;
	}
	@Override
	public Vector2 getSpawnPoint() {
		// Returns a new Vector2 on each call, so a caller can change it without touching the
		// level.
		float x = 2;
		float y = 20;
		return new Vector2(x, y);
	}
	private UpgradeEntity leverV;
	/**
	 * Set by onBodiesCollide and cleared by update after leverV is destroyed.
	 */
	boolean vTriggered;
	private UpgradeEntity leverW;
	boolean wTriggered;
	private BallEntity sphere;
	private BuoyancyController water;
	private LiquidPool pool;
	/**
	 * Set in createLevel when LevelList has a next level, and selects the flow without [W].
	 */
	private boolean checkpointReached;
	private Drawbridge leftHinge;
	private Drawbridge rightHinge;
	/**
	 * Adds up frame time while motorsRunning and is compared with 0.25 in update.
	 */
	private float motorTimer;
	/**
	 * Set when the sphere touches the turret; update clears it once the 0.25 drive window has
	 * passed.
	 */
	private boolean motorsRunning;
	private PushButton turret;
	
	/**
	 * Get the par time allocated for a level.
	 * @return Par time.
	 */
	public static int getParTime() {
		return 47;
	}
}
