/*
 * Builds and runs a training stage in which pressure plates drive piston gates, two elevators and
 * a water pool move bodies, and touching an upgrade pickup turns on control button 3. createLevel
 * places every entity and keeps references that update, the contact callbacks and getDialogs read
 * afterwards. Contact begin and end events move bodies into and out of the buoyancy controller,
 * while onBodiesCollide only raises a flag that update consumes. The state field links update and
 * getDialogs: state 1 yields the training help pages, state 2 the upgrade announcement, and any
 * other value no dialogs.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.AchievementManager;
import com.pelbevex.db42.AnimationFrame;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.BuoyancyController;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.LevelList;
import com.pelbevex.db42.entity.AchievementSensor;
import com.pelbevex.db42.entity.BoxEntity;
import com.pelbevex.db42.entity.DeathBox;
import com.pelbevex.db42.entity.ElevatorPlatform;
import com.pelbevex.db42.entity.ExitDoor;
import com.pelbevex.db42.entity.LiquidPool;
import com.pelbevex.db42.entity.PistonSlider;
import com.pelbevex.db42.entity.PlayerController;
import com.pelbevex.db42.entity.PushButton;
import com.pelbevex.db42.entity.UpgradeEntity;
import com.pelbevex.db42.levels.BaseLevel;
import com.pelbevex.db42.menu.HelpPages;
import com.pelbevex.db42.menu.LevelMessage;

public class TrainingLevel14 extends BaseLevel
{
	private PushButton plateA;
	private PistonSlider gateA1;
	private PistonSlider gateA2;
	private PushButton plateB;
	private PistonSlider gateB;
	private ElevatorPlatform elevatorA;
	private ElevatorPlatform elevatorB;
	private BuoyancyController water;
	private LiquidPool pool;
	private UpgradeEntity lever;
	boolean switchHit;
	private boolean skipEnabled;
	private AchievementSensor sensorA;
	private AchievementSensor sensorB;
	private BoxEntity box;
	
	public TrainingLevel14()
	{
		super("data/TrainingLevel14.tmx");
		// Clears the three colour toggles in the shared static GameSettings before the level is
		// built; this class never sets them back.
		GameSettings.redButtonEnabled = false;
		GameSettings.greenButtonEnabled = false;
		GameSettings.cyanButtonEnabled = false;
	}
	
	@Override
	public void createLevel(World world)
	{
		// skipEnabled decides in update whether picking up the upgrade switches to the dialog
		// state (false) or just turns button 3 on (true).
		if(LevelList.hasNextLevel()) skipEnabled = true;
		createWalls(world);
		// locked until the upgrade has been picked up
		controls.disableButton(3);
		controls.setButtonOff(3);
		// Both bodies are the first entries of the wall lists filled by createWalls, so that call
		// must come first; the non-portal wall anchors plateB and the elevators, the physics wall
		// plateA and the pistons.
		Body wall = noPortalWalls.get(0).body;
		Body pwall = physicsWalls.get(0).body;
		// Fires one shot straight up (angle PI/2 radians) from (30, 12.5) as soon as the level is
		// built.
		arm.gun.fireBullet(new Vector2(30.0f, 12.5f), (float) (Math.PI / 2.0f), 0, false);
		plateA = new PushButton(world, new Vector2(13.0f, 3.0f), pwall, new Vector2(
			0, -1));
		gateA1 = new PistonSlider(world, new Vector2(12.25f, 3.0f), pwall, new Vector2(0,
			-1), 0.5f, 2.0f, 2.0f);
		gateA2 = new PistonSlider(world, new Vector2(14.25f, 4.0f), pwall, new Vector2(0, 1),
			0.5f, 2.0f, 2.0f);
		plateB = new PushButton(world, new Vector2(32.5f, 5.0f), wall, new Vector2(0, -1));
		// update only ever extends gateB and never retracts it, so once plateB reports pressed the
		// gate stays out.
		plateB.setLatching();
		gateB = new PistonSlider(world, new Vector2(27.25f, 2.0f), pwall, new Vector2(0, 1),
			0.5f, 3.0f, 3.0f);
		// Each elevator gets the same two animation frames and setSections(1, 2) and is registered
		// with addActor.
		elevatorA = new ElevatorPlatform(world, wall, new Vector2(0.0f, 1.0f), new Vector2(24.5f, 1.0f), 2.0f, 0.5f, 1.5f, 1.5f, 3.5f);
		elevatorA.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame, 1));
		elevatorA.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameAlt, 1));
		elevatorA.getSprite().setSections(1, 2);
		addActor(elevatorA);
		elevatorB = new ElevatorPlatform(world, wall, new Vector2(0.0f, 1.0f), new Vector2(45.5f, 4.0f), 2.0f, 0.5f, 1.5f, 1.5f, 5.5f);
		elevatorB.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame, 1));
		elevatorB.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameAlt, 1));
		elevatorB.getSprite().setSections(1, 2);
		addActor(elevatorB);
		// The controller only acts on bodies that onContactBegin hands to it; its water level is
		// set here, before init runs water.update().
		water = new BuoyancyController();
		water.setWorld(world);
		water.waterLevel = 3.75f;
		pool = new LiquidPool(world, new Vector2(30.0f, 1.0f), 19.0f, 3.0f);
		// The DeathBox shares the pool's position and width but is 2.5 high instead of 3, and no
		// field keeps it.
		new DeathBox(world, new Vector2(30.0f, 1.0f), 19.0f, 2.5f);
		lever = new UpgradeEntity(world, new Vector2(39.0f, 5.0f));
		addActor(lever);
		// This box is the body sensorA looks for in onContactBegin.
		box = new BoxEntity(3, world, new Vector2(1.25f, 2.0f), 0.5f, 0.5f);
		addActor(box);
		addActor(new ExitDoor(world, new Vector2(17.0f, 10.0f)));
		sensorA = new AchievementSensor(world, new Vector2(20.0f, 10.0f), 0.5f, 4.0f);
		sensorB = new AchievementSensor(world, new Vector2(29.0f, 11.0f), 0.5f, 3.0f);
	}
	
	@Override
	public void init()
	{
		// Runs the buoyancy controller once after creation; update in this class does not call it
		// again.
		water.update();
	}
	
	@Override
	public void update(float delta)
	{
		super.update(delta);
		// Plates are updated before their isPressed results are read, so gate moves follow this
		// frame's plate state.
		plateA.update();
		plateB.update();
		// Both A gates follow plateA every frame: extended while it is pressed, retracted
		// otherwise.
		if(plateA.isPressed())
		{
			gateA1.extend();
			gateA2.extend();
		}
		else
		{
			gateA1.retract();
			gateA2.retract();
		}
		if(plateB.isPressed())
		{
			gateB.extend();
		}
		// Set by onBodiesCollide and cleared here, so lever.destroy runs once per collision report,
		// inside the level update.
		if(switchHit)
		{
			lever.destroy();
			switchHit = false;
			// Without a next level the state becomes 2, and getDialogs turns button 3 on when it
			// builds the upgrade dialog; with one, the button is turned on here at once.
			if(!skipEnabled) state = 2;
			else
			{
				controls.setButtonOn(3);
				controls.enableButton(3);
			}
		}
	}
	
	@Override
	public Vector2 getSpawnPoint()
	{
		return new Vector2(3.0f, 1.0f);
	}
	
	@Override
	public void onContactBegin(Contact contact)
	{
		// Fixture order in a contact is not fixed, so each test checks both bodies.
		Body A = contact.getFixtureA().getBody();
		Body B = contact.getFixtureB().getBody();
		// The else-if chain handles one case per contact: a contact involving the pool never
		// reaches the sensor checks.
		if(A==pool.getBody())
		{
			// The other body in a pool contact is handled by the buoyancy controller until
			// onContactEnd removes it.
			water.addBody(B);
		}
		else if(B==pool.getBody())
		{
			water.addBody(A);
		}
		else if(A==sensorA.getBody()||B==sensorA.getBody())
		{
			// Achievement 180 needs the box itself in sensorA; the player touching the sensor does
			// nothing.
			if(A==box.getBody()||B==box.getBody())
			{
				AchievementManager.unlock(180);
			}
		}
		else if(A==sensorB.getBody()||B==sensorB.getBody())
		{
			// Sensor B rewards only the player's body.
			Body player = PlayerController.getInstance().getBody();
			if(A==player||B==player)
			{
				AchievementManager.unlock(197);
			}
		}
	}
	
	@Override
	public void onContactEnd(Contact contact)
	{
		Body A = contact.getFixtureA().getBody();
		Body B = contact.getFixtureB().getBody();
		// Removes exactly what onContactBegin added for the same pool contact; sensor contacts
		// need no end handling.
		if(A==pool.getBody())
		{
			water.removeBody(B);
		}
		else if(B==pool.getBody())
		{
			water.removeBody(A);
		}
	}
	
	@Override
	public void onBodiesCollide(Body A,Body B)
	{
		if(A==lever.getBody()||B==lever.getBody())
		{
			switchHit = true;
		}
	}
	
	@Override
	public Array<LevelMessage> getDialogs()
	{
		Array<LevelMessage> result = null;
		// If the lever already reports state 1 while the help pages are still due, the help pages
		// are skipped and the upgrade dialogs shown instead.
		if(lever.getState()==1&&state==1) state = 2;
		switch(state)
		{
		case 1:
		{
			result = new Array<LevelMessage>();
			HelpPages.addTraining14Dialogs(result);
			break;
		}
		case 2:
		{
			// On the path where update only set state 2, building these dialogs is what turns
			// button 3 on.
			controls.setButtonOn(3);
			controls.enableButton(3);
			// Builds seven messages in display order; each has left, center and right image slots,
			// any of which may be null.
			result = new Array<LevelMessage>();
			LevelMessage dialog;
			dialog = new LevelMessage();
			dialog.leftRegion = null;
			// The gadget icon is used only when buttons are not forced and gadgetControls is set;
			// the same test picks the icons further down.
			if(!Assets.useOnScreenButtons &&GameSettings.gadgetControls)
			{
				dialog.centerRegion = Assets.greenGadgetIcon;
				dialog.body = new String("You have obtained the GREEN I.R.I.S. upgrade!!! Check out the AFFABLE green gadget!");
			}
			else
			{
				dialog.centerRegion = Assets.greenButtonIcon;
				dialog.body = new String("You have obtained the GREEN I.R.I.S. upgrade!!! Check out the AFFABLE green button!");
			}
			dialog.rightRegion = null;
			dialog.title = new String("-= GREEN I.R.I.S. OBTAINED =-");
			result.add(dialog);
			dialog = new LevelMessage();
			dialog.leftRegion = null;
			if(!Assets.useOnScreenButtons &&GameSettings.gadgetControls)
			{
				dialog.centerRegion = Assets.greenGadgetIcon;
			}
			else
			{
				dialog.centerRegion = Assets.greenButtonIcon;
			}
			dialog.rightRegion = null;
			dialog.title = new String("-= GREEN I.R.I.S. AND YOU =-");
			dialog.body = new String("I.R.I.S. stands for Infinite Reality Interstitial Surface.  Like a certain Improbability Drive, I.R.I.S.es allow you to pass through all points in the known universe simultaneously...");
			result.add(dialog);
			dialog = new LevelMessage();
			dialog.leftRegion = Assets.irisPairImage;
			dialog.centerRegion = null;
			dialog.rightRegion = Assets.irisSurfaceImage;
			dialog.title = new String("-= GREEN/RED I.R.I.S. INFO =-");
			dialog.body = new String("...as long as 'all' is defined as 'two'.  To differentiate between all I.R.I.S.es, Cynobotic scientists have opted for a pleasing shade of red and an affable shade of green....");
			result.add(dialog);
			dialog = new LevelMessage();
			dialog.leftRegion = Assets.irisPairImage;
			dialog.centerRegion = null;
			dialog.rightRegion = Assets.irisSurfaceImage;
			dialog.title = new String("-= JUST LOVELY =-");
			dialog.body = new String("...The kind of green you wouldn't have a second thought about bringing home to meet the parents....");
			result.add(dialog);
			dialog = new LevelMessage();
			if(!Assets.useOnScreenButtons &&GameSettings.gadgetControls)
			{
				dialog.leftRegion = Assets.greenGadgetIcon;
			}
			else
			{
				dialog.leftRegion = Assets.greenButtonIcon;
			}
			dialog.centerRegion = Assets.greenTracerImage;
			dialog.rightRegion = Assets.irisSurfaceImage;
			dialog.title = new String("-= GREEN I.R.I.S. HOWTO =-");
			dialog.body = new String(
				"Just shoot at a surface that allows I.R.I.Ses (HINT: these report a GREEN tracer) and watch a GREEN I.R.I.S. open up!");
			result.add(dialog);
			dialog = new LevelMessage();
			dialog.leftRegion = Assets.greenIrisImage;
			dialog.centerRegion = null;
			dialog.rightRegion = Assets.redIrisImage;
			dialog.title = new String("-= GREEN I.R.I.S. WARPITUDE =-");
			dialog.body = new String("If all I.R.I.S.es have been created (recollecting that 'all' is defined as 'two'), then entering a GREEN I.R.I.S. will teleport you to the RED I.R.I.S.");
			result.add(dialog);
			dialog = new LevelMessage();
			dialog.leftRegion = Assets.greenIrisImage;
			dialog.centerRegion = null;
			dialog.rightRegion = Assets.redIrisImage;
			dialog.title = new String("-= RED I.R.I.S. MYSTERY =-");
			dialog.body = new String("What happens when you enter a RED I.R.I.S. is left as an intriguing exercise for the adventurous!");
			result.add(dialog);
			break;
		}
		}
		// Any state other than 1 or 2 returns null.
		return result;
	}
	
	/**
	 * Fixed par time for this level, read statically without an instance.
	 */
	public static int getParTime()
	{
		return 38;
	}
}
