/*
 * Sets up a training level of two water pools, button-driven pistons, a drawbridge, a throw switch
 * and two elevators, and links them each frame. createLevel builds every body and keeps the world,
 * so it must run before init, update or the contact callbacks, which all read fields it sets.
 * update refreshes the buttons and the switch first, then turns each pressed state into a piston
 * move, frees the drawbridge once and starts the right elevator. The contact callbacks keep each
 * buoyancy controller's set of bodies equal to the bodies touching its pool.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.AnimationFrame;
import com.pelbevex.db42.BuoyancyController;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.entity.BallEntity;
import com.pelbevex.db42.entity.BoxEntity;
import com.pelbevex.db42.entity.DeathBox;
import com.pelbevex.db42.entity.Drawbridge;
import com.pelbevex.db42.entity.ElevatorPlatform;
import com.pelbevex.db42.entity.ExitDoor;
import com.pelbevex.db42.entity.LiquidPool;
import com.pelbevex.db42.entity.PistonSlider;
import com.pelbevex.db42.entity.PushButton;
import com.pelbevex.db42.entity.Seesaw;
import com.pelbevex.db42.entity.ThrowSwitch;
import com.pelbevex.db42.levels.BaseLevel;
import com.pelbevex.db42.menu.HelpPages;
import com.pelbevex.db42.menu.LevelMessage;

public class TrainingLevel07 extends BaseLevel {
	private PistonSlider rightPiston;
	private ElevatorPlatform rightElevator;
	private PushButton rightButton;
	private PistonSlider ceilingPiston;
	World physicsWorld;
	public TrainingLevel07(){
		super("data/TrainingLevel07.tmx");
		// These four flags are static settings, so they stay false after this level until other
		// code sets them again.
		GameSettings.redButtonEnabled = false;
		GameSettings.greenButtonEnabled = false;
		GameSettings.orangeButtonEnabled = false;
		GameSettings.cyanButtonEnabled = false;
	}
	@Override
	public final void createLevel(World physicsWorld){
		createWalls(physicsWorld);
		complete = true;
		
		startPosition.set(35,14);
		
		// Kept so update can destroy the bridge joint later, since createLevel only receives the
		// world as an argument.
		this.physicsWorld = physicsWorld;

		leftWater = new BuoyancyController();
		leftWater.setWorld(physicsWorld);
		leftWater.waterLevel = 8.75f;
		leftPool = new LiquidPool(physicsWorld,new Vector2(1,6),5f,3f);
		// The kill box shares the pool's position and first size but is shorter, 2.5 against the
		// pool's 3.
		new DeathBox(physicsWorld,new Vector2(1,6),5,2.5f);

		rightWater = new BuoyancyController();
		rightWater.setWorld(physicsWorld);
		rightWater.waterLevel = 7.75f;
		rightPool = new LiquidPool(physicsWorld,new Vector2(15,4),14f,4f);
		new DeathBox(physicsWorld,new Vector2(15,4),14,3.5f);
		
		// The first entry of each wall list is the anchor body for the buttons, pistons and
		// elevators, so createWalls must leave at least one entry in both lists or get(0) throws.
		Body groundBody = noPortalWalls.get(0).body;
		Body wallBody = physicsWalls.get(0).body;
		
		ceilingButton = new PushButton(physicsWorld,new Vector2(33,15),wallBody,new Vector2(0,-1));
		
		ceilingPiston = new PistonSlider(physicsWorld,new Vector2(29.25f,15),wallBody,new Vector2(0,-1),0.5f,3f,3f);
		ceilingPiston.setExtendSpeed(1);
		
		leftElevator = new ElevatorPlatform(physicsWorld,wallBody,new Vector2(1,0),new Vector2(16,13),3,1,1.5f,1.5f,10);
		leftElevator.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameFirst,1));
		leftElevator.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameMiddle,1));
		leftElevator.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameLast,1));
		leftElevator.getSprite().setSections(1, 3);
		addActor(leftElevator);
		
		new Seesaw(Seesaw.defaultLayer,physicsWorld,leftElevator.getBody());
		
		midButton = new PushButton(physicsWorld,new Vector2(11,9),wallBody,new Vector2(0,-1));
		
		midPistonLeft = new PistonSlider(physicsWorld,new Vector2(12,8.25f),wallBody,new Vector2(1,0),3f,0.5f,3);
		midPistonRight = new PistonSlider(physicsWorld,new Vector2(29,8.25f),wallBody,new Vector2(-1,0),3f,0.5f,3);
		
		drawbridge = new Drawbridge(physicsWorld,new Vector2(1,14),groundBody,new Vector2(1,14),3.9f,0.5f,90);
		// With the motor off and the limit on, the hinge lets the bridge swing only within its
		// limits.
		drawbridge.motorDirection = 0;
		drawbridge.hinge.enableMotor(false);
		drawbridge.hinge.enableLimit(true);
		Fixture fixt = drawbridge.body.getFixtureList().get(0);
		Filter fl = fixt.getFilterData();
		// Category 4 with every mask bit set means this side accepts any category; a contact still
		// needs the other fixture's mask to include bit 4.
		fl.categoryBits = 4;
		fl.maskBits = -1;
		fixt.setFilterData(fl);
		
		bridgeButton = new PushButton(physicsWorld,new Vector2(6.25f,10),wallBody,new Vector2(0,-1));
		bridgeButton.highlight();
		
		// A second revolute joint pins the bridge body to the wall at (4,20); with the hinge at
		// (1,14) the two pivots hold it still until update destroys this joint.
		RevoluteJointDef jdef = new RevoluteJointDef();
		jdef.initialize(drawbridge.body, wallBody, new Vector2(4,20));
		
		bridgeJoint = (RevoluteJoint) physicsWorld.createJoint(jdef);
		
		throwSwitch = new ThrowSwitch(physicsWorld,new Vector2(54,1.75f),wallBody,60,false);
		
		rightPiston = new PistonSlider(physicsWorld,new Vector2(46,8.25f),wallBody,new Vector2(1,0),4f,0.5f,4);
		
		rightElevator = new ElevatorPlatform(physicsWorld,groundBody,new Vector2(0,-1),new Vector2(46.5f,14),3,1,1.5f,1.5f,7.5f);
		rightElevator.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameFirst,1));
		rightElevator.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameMiddle,1));
		rightElevator.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameLast,1));
		rightElevator.getSprite().setSections(1, 3);
		// Stays still until update sees the throw switch at its upper position.
		rightElevator.stop();
		addActor(rightElevator);
		
		// This button faces up, (0,1), where the other three face down.
		rightButton = new PushButton(physicsWorld,new Vector2(47.5f,14.75f),wallBody,new Vector2(0,1));
		
		new Seesaw(Seesaw.defaultLayer,physicsWorld,rightElevator.getBody());
		
		addActor(new BoxEntity(3,physicsWorld,new Vector2(1,14.5f),0.5f,0.5f));
		addActor(new BoxEntity(3,physicsWorld,new Vector2(2,14.5f),0.5f,0.5f));
		addActor(new BoxEntity(3,physicsWorld,new Vector2(3,14.5f),0.5f,0.5f));
		
		addActor(new BallEntity(physicsWorld,new Vector2(1.5f,15),0.5f));
		addActor(new BallEntity(physicsWorld,new Vector2(3.5f,15),0.5f));
		
		addActor(new BoxEntity(3,physicsWorld,new Vector2(28.75f,15),0.5f,0.5f));
		
		addActor(new ExitDoor(physicsWorld, new Vector2(56,9)));
	}
	@Override
	public final void init(){
		leftWater.update();
		rightWater.update();
	}
	@Override
	public final void update(float deltaTime){
		super.update(deltaTime);
		
		// The switch and all buttons are refreshed before any isPressed or isAtUpper read, so each
		// decision below uses this frame's state.
		throwSwitch.updateState();
		
		ceilingButton.update();
		midButton.update();
		bridgeButton.update();
		rightButton.update();
		
		if(ceilingButton.isPressed()){
			ceilingPiston.extend();
		}
		else{
			ceilingPiston.retract();
		}
		
		if(midButton.isPressed()){
			midPistonLeft.extend();
			midPistonRight.extend();
		}
		else{
			midPistonLeft.retract();
			midPistonRight.retract();
		}
		
		// One-way release: the joint is destroyed on the first frame the button is pressed and set
		// to null, so later presses skip the destroy and letting go never rebuilds it.
		if(bridgeButton.isPressed()){
			if(bridgeJoint!=null){
				physicsWorld.destroyJoint(bridgeJoint);
				bridgeJoint = null;
			}
		}
		
		// Inverted from the other buttons: pressing retracts the right piston and releasing
		// extends it again.
		if(rightButton.isPressed()){
			rightPiston.retract();
		}
		else{
			rightPiston.extend();
		}
		
		// The elevator is only started here and never stopped in this class, so nothing here halts
		// it again once the switch has reached its upper position.
		if(throwSwitch.isAtUpper()){
			if(rightElevator.isStopped()){
				rightElevator.start();
			}
		}
	}
	@Override
	public final void onContactBegin(final Contact contact) {
		Fixture fixtA = contact.getFixtureA();
		Fixture fixtB = contact.getFixtureB();
		Body bodyA = fixtA.getBody();
		Body bodyB = fixtB.getBody();

		//left pool
		if(bodyA==leftPool.getBody()){
			leftWater.addBody(bodyB);
		}
		else if(bodyB==leftPool.getBody()){
			leftWater.addBody(bodyA);
		}
		
		//right pool
		else if(bodyA==rightPool.getBody()){
			rightWater.addBody(bodyB);
		}
		else if(bodyB==rightPool.getBody()){
			rightWater.addBody(bodyA);
		}
	}

	@Override
	public final void onContactEnd(final Contact contact) {
		Fixture fixtA = contact.getFixtureA();
		Fixture fixtB = contact.getFixtureB();
		Body bodyA = fixtA.getBody();
		Body bodyB = fixtB.getBody();
		
		//left pool
		if(bodyA==leftPool.getBody()){
			leftWater.removeBody(bodyB);
		}
		else if(bodyB==leftPool.getBody()){
			leftWater.removeBody(bodyA);
		}
		
		//right pool
		else if(bodyA==rightPool.getBody()){
			rightWater.removeBody(bodyB);
		}
		else if(bodyB==rightPool.getBody()){
			rightWater.removeBody(bodyA);
		}
	}
	@Override
	public final Array<LevelMessage> getDialogs(){
		Array<LevelMessage> dialog = null;
		// Only state 1 yields pages, the shared help pages; any other state returns null.
		switch(state){
			case 1:{
				dialog = new Array<LevelMessage>();
				HelpPages.addMessages(dialog);
				break;
			}
		}
		return dialog;
	}
	private PushButton ceilingButton;
	private PushButton midButton;
	private PushButton bridgeButton;
	private PistonSlider midPistonLeft;
	private PistonSlider midPistonRight;
	private Drawbridge drawbridge;
	/**
	 * Null once the drawbridge has been released.
	 */
	private RevoluteJoint bridgeJoint;
	private BuoyancyController leftWater;
	private LiquidPool leftPool;
	private BuoyancyController rightWater;
	private LiquidPool rightPool;
	private ThrowSwitch throwSwitch;
	
	private ElevatorPlatform leftElevator;
	@Override
	public final Vector2 getSpawnPoint() {
		// A new vector on each call, independent of the startPosition (35,14) set in createLevel.
		return new Vector2(46,18);
	}
	
	/**
	 * Get the par time for this level in seconds.
	 * @return the par time in seconds
	 */
	public static int getParTime(){
		return 62;
	}
}
