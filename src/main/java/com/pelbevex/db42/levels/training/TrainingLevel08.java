/*
 * Sets up a training level of a low-friction plank and a post, three elevators, a lever with two
 * hanging platforms, a floor button, a ceiling piston and an exit. createLevel builds everything
 * once; update refreshes the button and uses it only to extend the piston, and getDialogs supplies
 * a single button tip in state 1.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.AnimationFrame;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.entity.BoxEntity;
import com.pelbevex.db42.entity.ElevatorPlatform;
import com.pelbevex.db42.entity.ExitDoor;
import com.pelbevex.db42.entity.PistonSlider;
import com.pelbevex.db42.entity.HangingPlatform;
import com.pelbevex.db42.entity.PushButton;
import com.pelbevex.db42.entity.SimpleLever;
import com.pelbevex.db42.levels.BaseLevel;
import com.pelbevex.db42.menu.LevelMessage;

public class TrainingLevel08 extends BaseLevel {
	public TrainingLevel08(){
		super("data/TrainingLevel08.tmx");
		// Static flags, so they remain false past this level unless other code resets them.
		GameSettings.redButtonEnabled = false;
		GameSettings.greenButtonEnabled = false;
		GameSettings.orangeButtonEnabled = false;
		GameSettings.cyanButtonEnabled = false;
	}
	
	@Override
	public final void createLevel(World physicsWorld){
		createWalls(physicsWorld);
		
		Body groundBody = noPortalWalls.get(0).body;
		Body wallBody = physicsWalls.get(0).body;
		
		// The plank is tinted and drawn rotated; its first fixture's friction drops to 0.025, so
		// objects slide along it easily.
		BoxEntity box1 = new BoxEntity(3, physicsWorld, new Vector2(13,3), 3f, 0.75f);
		box1.getSprite().region = Assets.plankTexture;
		box1.getSprite().rotated = true;
		box1.getSprite().tint = Color.toFloatBits(0.7f, 0.2f, 0.05f, 1f);
		box1.getBody().getFixtureList().get(0).setFriction(0.025f);
		
		BoxEntity box2 = new BoxEntity(3, physicsWorld, new Vector2(14,4.0f), 0.9f,5f);
		box2.getSprite().region = Assets.postTexture;
		box2.getSprite().tint = Color.toFloatBits(0.75f, 0.3f, 0.1f, 1f);
		
		lowerElevator = new ElevatorPlatform(physicsWorld, groundBody, new Vector2(0,1), new Vector2(7.5f,1), 2,1, 1.5f, 1.5f, 3);
		lowerElevator.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameFirst,1));
		lowerElevator.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameLast,1));
		lowerElevator.getSprite().setSections(1, 2);
		addActor(lowerElevator);
		// The diagonal elevators use 3*sqrt(2), about 4.24, the length of a diagonal spanning 3
		// units on each axis, matching the 3 of the straight lower elevator.
		midElevator = new ElevatorPlatform(physicsWorld, groundBody, new Vector2(1,1), new Vector2(38,8), 2,1, 1.5f, 1.5f, 3*(float)Math.sqrt(2));
		midElevator.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameFirst,1));
		midElevator.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameLast,1));
		midElevator.getSprite().setSections(1, 2);
		addActor(midElevator);
		// Same length as the middle one, but its direction (1,-1) runs down to the right.
		upperElevator = new ElevatorPlatform(physicsWorld, groundBody, new Vector2(1,-1), new Vector2(34,14.5f), 2,1, 1.5f, 1.5f, 3*(float)Math.sqrt(2));
		upperElevator.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameFirst,1));
		upperElevator.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameLast,1));
		upperElevator.getSprite().setSections(1, 2);
		addActor(upperElevator);
		
		floorButton = new PushButton(physicsWorld,new Vector2(30,10.75f),wallBody,new Vector2(0,1));
		floorButton.highlight();
		
		ceilingPiston = new PistonSlider(physicsWorld,new Vector2(20.25f,16),wallBody,new Vector2(0,-1),0.5f,3,3);
		
		// Category and mask both 0 make the lever's first fixture collide with nothing, since
		// Box2D requires each fixture's mask to share a bit with the other's category; other
		// bodies interact with it only through what is joined to it, like the platforms below.
		SimpleLever trampoline = new SimpleLever(physicsWorld,new Vector2(23.25f,7.8f),6.5f,0.375f,wallBody,new Vector2(26.5f,8));
		Fixture fixt = trampoline.body.getFixtureList().get(0);
		Filter fl = fixt.getFilterData();
		fl.categoryBits = 0;
		fl.maskBits = 0;
		fixt.setFilterData(fl);
		
		// The platforms hang from the lever body at x 23.5 and 29.5, on either side of the point
		// (26.5,8) given to the lever.
		HangingPlatform platformLeft = new HangingPlatform(physicsWorld,trampoline.body,new Vector2(23.5f,8),new Vector2(21,7.75f));
		platformLeft.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameFirst,1));
		platformLeft.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameLast,1));
		platformLeft.getSprite().setSections(1, 2);
		HangingPlatform platformRight = new HangingPlatform(physicsWorld,trampoline.body,new Vector2(29.5f,8),new Vector2(29.5f,7.75f));
		platformRight.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameFirst,1));
		platformRight.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameLast,1));
		platformRight.getSprite().setSections(1, 2);
		
		
		addActor(new BoxEntity(3,physicsWorld,new Vector2(27,16),0.75f,0.75f));
		
		addActor(new ExitDoor(physicsWorld,new Vector2(5,15)));
	}

	@Override
	public final void update(float deltaTime){
		super.update(deltaTime);
		floorButton.update();
		
		// There is no else branch, so once the button is pressed the piston is told to extend and
		// nothing in this class retracts it.
		if(floorButton.isPressed()){
			ceilingPiston.extend();
		}
	}
	
	private PistonSlider ceilingPiston;
	private ElevatorPlatform lowerElevator;
	private ElevatorPlatform midElevator;
	private ElevatorPlatform upperElevator;
	private PushButton floorButton;
	@Override
	public final Array<LevelMessage> getDialogs(){
		Array<LevelMessage> dialog = null;
		switch(state){
			case 1:{
				dialog = new Array<LevelMessage>();
				// The only page, a tip about ceiling buttons, is shown in state 1; other states
				// return null.
				LevelMessage msg = new LevelMessage();
				msg.leftRegion = Assets.buttonTipLeftIcon;
				msg.centerRegion = Assets.buttonTipCenterIcon;
				msg.rightRegion = Assets.buttonTipRightIcon;
				msg.title = new String("-= DEPRESS DEBUTTON =-");
				msg.body = new String("Buttons abound on the levels.  Some buttons may even appear on the CEILING!!!  Is it possible to reach them?  Ingenuity is the KEY!!!");
				dialog.add(msg);
				break;
			}
		}
		return dialog;
	}
	@Override
	public final Vector2 getSpawnPoint() {
		// A new vector on each call, so changes a caller makes to it do not carry over.
		return new Vector2(2,1);
	}
	
	/**
	 * Get the par time for this level in seconds.
	 * @return the par time in seconds
	 */
	public static int getParTime(){
		return 74;
	}
}
