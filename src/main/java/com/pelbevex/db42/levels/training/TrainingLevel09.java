/*
 * Sets up a training level where control button 5 starts hidden and comes back once the upgrade is
 * picked up. createLevel records whether a next level exists and builds buttons, pistons,
 * elevators and the upgrade, while onBodiesCollide only raises a flag when anything touches the
 * upgrade. Each frame, update maps the two buttons to pistons and consumes that flag: it destroys
 * the upgrade and either moves to state 2, whose dialog pages restore button 5, or restores it
 * directly. getDialogs can also move state 1 to state 2 when the upgrade reports state 1.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.AnimationFrame;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.LevelList;
import com.pelbevex.db42.entity.BallEntity;
import com.pelbevex.db42.entity.BoxEntity;
import com.pelbevex.db42.entity.ElevatorPlatform;
import com.pelbevex.db42.entity.ExitDoor;
import com.pelbevex.db42.entity.PistonSlider;
import com.pelbevex.db42.entity.PushButton;
import com.pelbevex.db42.entity.UpgradeEntity;
import com.pelbevex.db42.levels.BaseLevel;
import com.pelbevex.db42.menu.HelpPages;
import com.pelbevex.db42.menu.LevelMessage;

/**
 * Training level where collecting the upgrade turns button 5 back on and, when there is no next
 * level, shows a four-page dialog.
 */
public class TrainingLevel09 extends BaseLevel {
	private PushButton topButton;
	private PistonSlider topPiston;
	private PushButton floorButton;
	private PistonSlider floorPistonUp;
	private PistonSlider floorPistonDown;
	private ElevatorPlatform rightElevator;
	private ElevatorPlatform leftElevator;
	private UpgradeEntity upgrade;
	private boolean upgradeUnlocked;
	
	public TrainingLevel09(){
		super("data/TrainingLevel09.tmx");
		complete = true;
		
		startPosition.set(17,10);
		
		// Static flags, so they stay false after this level until other code sets them.
		GameSettings.redButtonEnabled = false;
		GameSettings.greenButtonEnabled = false;
		GameSettings.orangeButtonEnabled = false;
		GameSettings.cyanButtonEnabled = false;
	}
	
	@Override
	public final void createLevel(World physicsWorld){
		// upgradeUnlocked starts false and is only ever set true, here, when another level
		// follows; nothing in this class resets it.
		if(LevelList.hasNextLevel()){
			upgradeUnlocked = true;
		}
		
		createWalls(physicsWorld);
		
		// Button 5 is disabled and hidden here; setButtonOn and enableButton bring it back after
		// the upgrade is collected.
		controls.disableButton(5);
		controls.setButtonOff(5);
		
		// Both anchor bodies come from the first entry of each wall list, so createWalls must fill
		// both.
		Body groundBody = noPortalWalls.get(0).body;
		Body wallBody = physicsWalls.get(0).body;
		
		topButton = new PushButton(physicsWorld,new Vector2(18,10),wallBody,new Vector2(0,-1));
		topPiston = new PistonSlider(physicsWorld,new Vector2(15,12.25f),wallBody,new Vector2(1,0),2f,0.5f,2);
		
		floorButton = new PushButton(physicsWorld,new Vector2(16,1),wallBody,new Vector2(0,-1));
		// The two floor pistons start 3 apart on the y axis, at 1 and 4, and point toward each
		// other, (0,1) and (0,-1); the floor button drives both at once.
		floorPistonUp = new PistonSlider(physicsWorld,new Vector2(19.25f,1),wallBody,new Vector2(0,1),0.5f,3,3);
		floorPistonDown = new PistonSlider(physicsWorld,new Vector2(22.25f,4),wallBody,new Vector2(0,-1),0.5f,3,3);
		
		rightElevator = new ElevatorPlatform(physicsWorld,groundBody,new Vector2(0,1),new Vector2(24.5f,9),2,0.5f,1.5f,1.5f,3.5f);
		rightElevator.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameFirst,1));
		rightElevator.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameLast,1));
		rightElevator.getSprite().setSections(1, 2);
		addActor(rightElevator);
		
		leftElevator = new ElevatorPlatform(physicsWorld,groundBody,new Vector2(0,1),new Vector2(8.5f,1),2,0.5f,1.5f,1.5f,4.5f);
		leftElevator.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameFirst,1));
		leftElevator.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameLast,1));
		leftElevator.getSprite().setSections(1, 2);
		addActor(leftElevator);
		
		addActor(new BoxEntity(3,physicsWorld,new Vector2(28,15.0f),0.5f,0.5f));
		
		// Kept in a field so onBodiesCollide can match its body and getDialogs can read its state.
		upgrade = new UpgradeEntity(physicsWorld, new Vector2(6,14));
		addActor(upgrade);
		
		addActor(new BallEntity(physicsWorld,new Vector2(4,6),0.75f));
		
		addActor(new ExitDoor(physicsWorld, new Vector2(25,1)));
	}

	@Override
	public final void update(float deltaTime){
		super.update(deltaTime);
		
		topButton.update();
		floorButton.update();
		
		// Each button drives its pistons only while pressed; released, they retract.
		if(topButton.isPressed()){
			topPiston.extend();
		}
		else{
			topPiston.retract();
		}
		
		if(floorButton.isPressed()){
			floorPistonUp.extend();
			floorPistonDown.extend();
		}
		else{
			floorPistonUp.retract();
			floorPistonDown.retract();
		}
		
		// The flag hands the collision over to the frame update, where the upgrade is destroyed;
		// clearing it keeps this block from running again on later frames unless another collision
		// sets the flag.
		if(upgradeCollected){
			upgrade.destroy();
			upgradeCollected = false;
			// Without a next level, state 2 shows the upgrade dialogs, which turn button 5
			// back on themselves; otherwise it comes back directly with no dialog.
			if(!upgradeUnlocked){
				state = 2;
			}
			else {
				controls.setButtonOn(5);
				controls.enableButton(5);
			}
		}
	}
	
	/**
	 * Package-private flag, set by onBodiesCollide and cleared by update.
	 */
	boolean upgradeCollected;
	@Override
	public final Array<LevelMessage> getDialogs(){
		// Catching upgrade state 1 while the level is still in state 1 switches to the upgrade
		// pages before the switch below picks a case.
		if(upgrade.getState()==1&&state==1){
			state = 2;
		}
		Array<LevelMessage> dialog = null;
		switch(state){
			case 1:{
				// Otherwise state 1 shows the shared default pages; any state other than 1 or 2
				// returns null.
				dialog = HelpPages.getDefaultDialogs();
				break;
			}
			case 2:{
				// Button 5 is turned back on every time these pages are built, so it comes back
				// whichever path led to state 2.
				controls.setButtonOn(5);
				controls.enableButton(5);
				dialog = new Array<LevelMessage>();
				LevelMessage msg = new LevelMessage();
				// The first page has only a centre icon; both side regions are null.
				msg.leftRegion = null;
				// Button icons and wording apply when on-screen buttons are used or gadgetControls
				// is false, and gadget variants apply otherwise. Every page repeats this test, so
				// all pages must change together.
				if(Assets.useOnScreenButtons||!GameSettings.gadgetControls){
					msg.centerRegion = Assets.repulseButtonIcon;
					msg.body = new String("You picked up the ANTI-JUNK BUDDY REPUGNICATOR upgrade! Check out the WONDERFUL new ORANGE button!");
				}
				else{
					msg.centerRegion = Assets.repulseGadgetIcon;
					msg.body = new String("You picked up the ANTI-JUNK BUDDY REPUGNICATOR upgrade! Check out the WONDERFUL new ORANGE gadget!");
				}
				msg.rightRegion = null;
				msg.title = new String("-= REPUGNIFICATION ENGAGED =-");
				dialog.add(msg);
				
				// Pages two and three share the repulse tip icons on the sides and differ only in
				// title and body.
				msg = new LevelMessage();
				msg.leftRegion = Assets.repulseTipLeftIcon;
				if(Assets.useOnScreenButtons||!GameSettings.gadgetControls){
					msg.centerRegion = Assets.repulseButtonIcon;
				}
				else{
					msg.centerRegion = Assets.repulseGadgetIcon;
				}
				msg.rightRegion = Assets.repulseTipRightIcon;
				msg.title = new String("-= REPUGNICATOR OPERATION =-");
				msg.body = new String("Use the REPUGNICATOR to REPEL objects away from you!  If the object is in range, it will be repulsed by your very presence and make every effort to vacate the area!");
				dialog.add(msg);
				
				msg = new LevelMessage();
				msg.leftRegion = Assets.repulseTipLeftIcon;
				if(Assets.useOnScreenButtons||!GameSettings.gadgetControls){
					msg.centerRegion = Assets.repulseButtonIcon;
				}
				else{
					msg.centerRegion = Assets.repulseGadgetIcon;
				}
				msg.rightRegion = Assets.repulseTipRightIcon;
				msg.title = new String("-= MAXIMUM REPUGNIFICATION =-");
				msg.body = new String("Press and hold the REPUGNICATOR button.  The longer you hold it, the further the object will be repulsed!");
				dialog.add(msg);
				
				msg = new LevelMessage();
				// The last page leaves the centre empty and pairs the attract icon on the left
				// with the repulse icon on the right.
				if(Assets.useOnScreenButtons||!GameSettings.gadgetControls){
					msg.leftRegion = Assets.attractButtonIcon;
					msg.centerRegion = null;
					msg.rightRegion = Assets.repulseButtonIcon;
					msg.body = new String("Try throwing an object by first ATTRACTING with the YELLOW button, and then REPULSING with the ORANGE button!  Objects will be both EXCITED and REPULSED!  ... Gross!");
				}
				else{
					msg.leftRegion = Assets.attractGadgetIcon;
					msg.centerRegion = null;
					msg.rightRegion = Assets.repulseGadgetIcon;
					msg.body = new String("Try throwing an object by first ATTRACTING with the YELLOW gadget, and then REPULSING with the ORANGE gadget!  Objects will be both EXCITED and REPULSED!  ... Gross!");
				}
				msg.title = new String("-= CATCHING AND PITCHING =-");
				dialog.add(msg);
				break;
			}
		}
		return dialog;
	}
	
	@Override
	public final void onBodiesCollide(Body bodyA, Body bodyB){
		// Either body may be the upgrade; only the flag is set here, and the rest waits for
		// update.
		if(bodyA==upgrade.getBody()||bodyB==upgrade.getBody()){
			upgradeCollected = true;
		}
	}

	@Override
	public final Vector2 getSpawnPoint() {
		// Spawn point (1,13), separate from the startPosition (17,10) set in the constructor.
		return new Vector2(1,13);
	}
	
	/**
	 * Get the par time for this level in seconds.
	 * @return the par time in seconds
	 */
	public static int getParTime(){
		return 40;
	}
}
