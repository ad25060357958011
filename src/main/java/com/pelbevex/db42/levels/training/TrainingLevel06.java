/*
 * Builds a training stage with a liquid pool, a sideways lift bridge started by a button, a
 * vertical ramp elevator run by a throw switch, a button-held exit gate and an upgrade pickup.
 * Contact callbacks hand bodies touching the pool to a buoyancy controller and remove them when
 * that contact ends. Touching the pickup turns the aim line on at once. The next update destroys
 * the pickup and moves dialog state to 2 unless devSkip is set. getDialogs maps states 1, 2 and 3
 * to intro pages, tip pages or both.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.AchievementManager;
import com.pelbevex.db42.AnimationFrame;
import com.pelbevex.db42.BuoyancyController;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.LevelList;
import com.pelbevex.db42.entity.BallEntity;
import com.pelbevex.db42.entity.BoxEntity;
import com.pelbevex.db42.entity.ElevatorPlatform;
import com.pelbevex.db42.entity.ExitDoor;
import com.pelbevex.db42.entity.LiquidPool;
import com.pelbevex.db42.entity.PistonSlider;
import com.pelbevex.db42.entity.PlayerController;
import com.pelbevex.db42.entity.PushButton;
import com.pelbevex.db42.entity.StaticPlatform;
import com.pelbevex.db42.entity.ThrowSwitch;
import com.pelbevex.db42.entity.UpgradeEntity;
import com.pelbevex.db42.levels.BaseLevel;
import com.pelbevex.db42.menu.HelpPages;
import com.pelbevex.db42.menu.LevelMessage;

public class TrainingLevel06 extends BaseLevel {
    private UpgradeEntity buddy;
	private BuoyancyController water;
	private LiquidPool pool;
    private PushButton entrancePiston;
    private ThrowSwitch turntable;
    private PushButton exitPiston;
    private PistonSlider exitGate;
    private boolean devSkip;

    boolean buddyContacted;
    private ElevatorPlatform rampBridge;
    private ElevatorPlatform liftBridge;

	/**
	 * Disables four colored buttons and the aim line; the yellow button setting is left as it was.
	 */
	public TrainingLevel06(){
		super("data/TrainingLevel06.tmx");
		GameSettings.redButtonEnabled = false;
		GameSettings.greenButtonEnabled = false;
		GameSettings.orangeButtonEnabled = false;
		GameSettings.cyanButtonEnabled = false;
		GameSettings.aimLineEnabled = false;
	}

	@Override
	public final void createLevel(World world) {
        if(LevelList.hasNextLevel())
            devSkip = true;
		Vector2 pos = new Vector2();

		// The aim line is cleared here as well as in the constructor; onBodiesCollide is the only
		// place in this class that turns it back on.
		GameSettings.aimLineEnabled = false;
		// Bodies that touch the pool are handed to this controller. See onContactBegin and
		// onContactEnd.
		water = new BuoyancyController();
		water.setWorld(world);
		water.waterLevel = 2.75f;
		pool = new LiquidPool(world, new Vector2(26, 1), 11, 2);

		createWalls(world);
		Body anchor = physicsWalls.get(0).body;
        entrancePiston = new PushButton(world, new Vector2(2,11.75f), anchor, new Vector2(0,1));
		entrancePiston.highlight();
        // liftBridge moves along (1,0), is tinted opaque white and starts stopped; update starts
        // it when the entrance button is pressed.
        liftBridge = new ElevatorPlatform(world, anchor, new Vector2(1,0),
                new Vector2(5,8), 1, 3f, 0.75f, 3f, 3f);
        liftBridge.getSprite().addFrame(new AnimationFrame(Assets.bridgeFrame1, 1));
        liftBridge.getSprite().addFrame(new AnimationFrame(Assets.bridgeFrame2, 1));
        liftBridge.getSprite().addFrame(new AnimationFrame(Assets.bridgeFrame3, 1));
        liftBridge.getSprite().setSections(3, 1);
        liftBridge.getSprite().tint = Color.toFloatBits(1f,1f,1f,1f);
        liftBridge.stop();
        addActor(liftBridge);

        turntable = new ThrowSwitch(world, new Vector2(30.75f, 5.75f), anchor, 60, false);
        // rampBridge runs only while the turntable is at its upper position, as update enforces.
        rampBridge = new ElevatorPlatform(world, anchor, new Vector2(0,1),
                new Vector2(26.5f,4f), 3f, 1f, 1.5f, 1.5f, 8f);
        rampBridge.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame1, 1));
        rampBridge.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame3, 1));
        rampBridge.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame2, 1));
        rampBridge.getSprite().setSections(1, 3);
        addActor(rampBridge);

        exitPiston = new PushButton(world, new Vector2(23,14), anchor, new Vector2(0,-1));
        exitGate = new PistonSlider(world, new Vector2(17.25f,14), anchor,
                new Vector2(0,1), 0.5f, 3f, 3f);
        exitGate.setExtendSpeed(1.0f);

        // Invisible, non-colliding sensor floor over the liquid pool
        StaticPlatform trigger = new StaticPlatform(world, new Vector2(26,1), (byte) 0);
        trigger.getBody().getFixtureList().get(0).setSensor(true);
        trigger.platformEntity.visible = false;
        trigger.platformEntity.collidable = false;

		addActor(new BoxEntity(3, world, new Vector2(1, 8), 1.25f, 1.25f));

        addActor(new BoxEntity(3, world, new Vector2(37, 15), 0.5f, 0.5f));
        addActor(new BoxEntity(3, world, new Vector2(37, 15.5f), 0.5f, 0.5f));
        addActor(new BoxEntity(3, world, new Vector2(38, 15f), 1f, 0.5f));
        addActor(new BoxEntity(3, world, new Vector2(39, 15f), 0.5f, 1f));

		addActor(buddy = new UpgradeEntity(world, pos.set(14.5f, 4)));
        addActor(new BallEntity(world, new Vector2(15,18), 0.5f));
        addActor(new ExitDoor(world, new Vector2(7,18)));
	}

    @Override
    public final void onBodiesCollide(Body a, Body b) {
        // The aim line is enabled immediately inside the callback, while destroying the pickup
        // waits for update.
        if(a == buddy.getBody() || b == buddy.getBody()) {
            buddyContacted = true;
            GameSettings.aimLineEnabled = true;
        }
    }
	
	@Override
	public final void onContactBegin(Contact contact){
		// Whichever side is the pool, the other body joins the controller, and a contact with no
		// pool body is ignored.
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
		if(bodyA == pool.getBody())
			water.addBody(bodyB);
		else if(bodyB == pool.getBody())
			water.addBody(bodyA);
	}
	
	@Override
	public final void onContactEnd(Contact contact){
		// Mirrors onContactBegin, so a body leaves the controller when its contact with the pool
		// ends.
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
		if(bodyA == pool.getBody())
			water.removeBody(bodyB);
		else if(bodyB == pool.getBody())
			water.removeBody(bodyA);
	}

	@Override
	public final Vector2 getSpawnPoint() {
		return new Vector2(2.5f, 8);
	}

    @Override
    public final Array<LevelMessage> getDialogs() {
        Array<LevelMessage> dialogs = null;
        // A pickup in state 1 while the level is in state 1 moves the level to state 3. Example:
        // level state 1 with buddy state 1 gives state 3 and returns intro plus tips, while level
        // state 1 alone gives only the intro.
        if(buddy.getState() == 1)
            if(state == 1)
                state = 3;
        switch(state){
            case 1:
                dialogs = new Array<LevelMessage>();
                HelpPages.addIntro(dialogs);
                break;
            case 2:
                dialogs = new Array<LevelMessage>();
                HelpPages.addTips(dialogs);
                break;

            case 3:
                dialogs = new Array<LevelMessage>();
                HelpPages.addIntro(dialogs);
                HelpPages.addTips(dialogs);
                break;
        }
        // Returns null for any state other than 1, 2 and 3.
        return dialogs;
    }

	@Override
	public final void init() {
		// water is created in createLevel, so this depends on createLevel having run
		// first.
		water.update();
	}

	@Override
	public final void update(float dt){
        super.update(dt);
        // The switch and both buttons update before their values are read below.
        turntable.updateState();
        entrancePiston.update();
        exitPiston.update();

        if(buddyContacted){
            buddy.destroy();
            buddyContacted = false;
            if(!devSkip)
                state = 2;
            // The flash reset runs whether or not devSkip is set.
            PlayerController.getInstance().resetFlash();
        }

        // The start and unlock of 185 run only while liftBridge is stopped, and nothing in this
        // class stops it again after it starts.
        if(entrancePiston.isPressed() && liftBridge.isStopped()) {
            liftBridge.start();
            AchievementManager.getInstance().unlock(185);
        }

        // The ramp follows the switch: it starts when the switch reaches the upper position and
        // stops as soon as it leaves. The stopped checks avoid repeating a start or stop call on
        // every frame.
        if(turntable.isAtUpper()) {
            if(rampBridge.isStopped())
                rampBridge.start();
        }
        else if(!rampBridge.isStopped())
            rampBridge.stop();

        // The exit gate extends only while its button is pressed, at the extend speed of 1.0 set
        // in createLevel.
        if(exitPiston.isPressed())
            exitGate.extend();
        else
            exitGate.retract();
	}

    /**
     * A constant par value for this level, read statically without an instance.
     */
    public static int getParTime(){
        return 41;
    }
}
