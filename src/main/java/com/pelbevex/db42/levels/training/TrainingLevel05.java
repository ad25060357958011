/*
 * Builds a training stage from a map file and then runs it frame by frame. The stage holds three
 * elevator platforms, four button-and-gate pairs, loose balls and a box, an exit door and an
 * upgrade pickup. Collisions only raise the touched flag. The next update acts on that flag: it
 * destroys the pickup and either moves the level to state 2 or turns control 4 on straight away.
 * getDialogs reads that state to choose between the base dialogs and a five-page upgrade tutorial,
 * and every update moves each gate to match its own button.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.AchievementManager;
import com.pelbevex.db42.AnimationFrame;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.LevelList;
import com.pelbevex.db42.entity.BallEntity;
import com.pelbevex.db42.entity.BoxEntity;
import com.pelbevex.db42.entity.ElevatorPlatform;
import com.pelbevex.db42.entity.ExitDoor;
import com.pelbevex.db42.entity.Platform;
import com.pelbevex.db42.entity.PistonSlider;
import com.pelbevex.db42.entity.PlayerController;
import com.pelbevex.db42.entity.PushButton;
import com.pelbevex.db42.entity.UpgradeEntity;
import com.pelbevex.db42.levels.BaseLevel;
import com.pelbevex.db42.menu.LevelMessage;

/**
 * Level state lives in fields set by createLevel, and update and getDialogs both dereference buddy
 * and the buttons, so they assume createLevel has already run.
 */
public class TrainingLevel05 extends BaseLevel {
    private ElevatorPlatform platforma;
    private ElevatorPlatform platformb;
    /**
     * The three elevators are built and registered as actors in createLevel, and nothing in this
     * class drives them afterwards.
     */
    private ElevatorPlatform platformc;

    /**
     * Gates and buttons pair by letter: in update, button A, B, C or D moves only the gate of the
     * same letter.
     */
    private PistonSlider gateA;
    private PushButton pistonA;

    private PushButton pistonB;
    private PistonSlider gateB;

    private PushButton pistonC;
    private PistonSlider gateC;

    private PushButton pistonD;
    private PistonSlider gateD;

    /**
     * The upgrade pickup: its collisions set touched, and its getState value can move the dialog
     * state from 1 to 2.
     */
    private UpgradeEntity buddy;
    /**
     * Set in onBodiesCollide and consumed by the next update, which does the destroy and the state
     * change there rather than in the callback.
     */
    private boolean touched;
    private boolean devSkip;
    /**
     * True only if achievement 191 was still locked when the level was constructed; update clears
     * it on unlock, so it asks the manager to unlock at most once.
     */
    private boolean trophyAvailable;

    /**
     * The five colored-button flags and the aim line live in static GameSettings fields, so
     * turning them off here holds past this level until something else sets them.
     */
    public TrainingLevel05(){
        super("data/TrainingLevel05.tmx");
        GameSettings.redButtonEnabled = false;
        GameSettings.greenButtonEnabled = false;
        GameSettings.yellowButtonEnabled = false;
        GameSettings.orangeButtonEnabled = false;
        GameSettings.cyanButtonEnabled = false;
        GameSettings.aimLineEnabled = false;
        trophyAvailable = !AchievementManager.getInstance().isUnlocked(191);
    }

    @Override
    public final void createLevel(World world) {
        // When the next level is already open, collecting the buddy skips the tutorial dialogs
        // and enables control 4 directly.
        if(LevelList.hasNextLevel())
            devSkip = true;
        // One scratch vector is reset with pos.set before each constructor call that takes it; the
        // elevators, wedges, box and door get their own new vectors instead.
        Vector2 pos = new Vector2();

        createWalls(world);
        // Control 4 starts off and disabled and is only enabled after the pickup is collected,
        // either by update under devSkip or by getDialogs in state 2.
        controls.setButtonOff(4);
        controls.disableButton(4);
        // Elevators attach to the first no-portal wall body, and gates and buttons attach to the
        // first physics wall body, so both lists must be non-empty after createWalls or get(0)
        // fails.
        Body anchor = noPortalWalls.get(0).body;
        Body parent = physicsWalls.get(0).body;

        // Each elevator gets the same two animation frames and setSections(1, 2) before addActor.
        platforma = new ElevatorPlatform(world, anchor, new Vector2(0,1),
                new Vector2(6.5f,1), 3f, 0.5f, 1.5f, 1.5f, 9.5f);
        platforma.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame1, 1));
        platforma.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame2, 1));
        platforma.getSprite().setSections(1, 2);
        addActor(platforma);

        // gateA uses direction (0,1) where gates B, C and D use (0,-1), and its last two arguments
        // are 4 rather than 3.
        gateA = new PistonSlider(world, pos.set(10.25f, 10), parent,
                new Vector2(0,1), 0.5f, 4f, 4f);
        pistonA = new PushButton(world, pos.set(2,11), parent, new Vector2(0,-1));
        addActor(new BallEntity(world, pos.set(1,12), 0.4f));

        addActor(new BallEntity(world, pos.set(14,11), 0.5f));
        addActor(new BallEntity(world, pos.set(16,11), 0.5f));

        platformb = new ElevatorPlatform(world, anchor, new Vector2(0,1),
                new Vector2(20.5f,7), 3f, 0.5f, 1f, 1f, 8.5f);
        platformb.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame1, 1));
        platformb.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame2, 1));
        platformb.getSprite().setSections(1, 2);
        addActor(platformb);

        gateB = new PistonSlider(world, pos.set(27,7), parent,
                new Vector2(0,-1), 0.5f, 3, 3);
        pistonB = new PushButton(world, pos.set(28,15), parent, new Vector2(0,-1));
        // Gates B and D sit 2.5 apart on the same row at y 7, and their buttons share x 28 at
        // heights 15 and 11.
        gateD = new PistonSlider(world, pos.set(29.5f,7), parent,
                new Vector2(0,-1), 0.5f, 3, 3);
        pistonD = new PushButton(world, pos.set(28,11), parent, new Vector2(0,-1));

        gateC = new PistonSlider(world, pos.set(43.5f,13), parent,
                new Vector2(0,-1), 0.5f, 3, 3);
        pistonC = new PushButton(world, pos.set(39,12), parent, new Vector2(0,-1));

        platformc = new ElevatorPlatform(world, anchor, new Vector2(0,1),
                new Vector2(35.5f,7), 1f, 0.5f, 1f, 1f, 3.5f);
        platformc.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame1, 1));
        platformc.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame2, 1));
        platformc.getSprite().setSections(1, 2);
        addActor(platformc);

        // buddy is assigned in the same expression that adds it, so it is non-null for the
        // collision and dialog code once createLevel returns.
        addActor(buddy = new UpgradeEntity(world, pos.set(2.5f, 1)));

        Platform wedges = new Platform(world);
        // Wedge pairs at x 27 and 29 flank buttons B and D at heights 15 and 11, with angles 0 and
        // 90.
        wedges.addWedge(new Vector2(27, 15), 1, 1, 0);
        wedges.addWedge(new Vector2(29, 15), 1, 1, 90);
        wedges.addWedge(new Vector2(27, 11), 1, 1, 0);
        wedges.addWedge(new Vector2(29, 11), 1, 1, 90);
        wedges.addWedge(new Vector2(31, 16), 1, 1, 90);
        wedges.addWedge(new Vector2(31, 12), 1, 1, 90);

        wedges.addWedge(new Vector2(3, 11), 1, 1, 90);

        addActor(new BoxEntity(3, world, new Vector2(37, 11), 0.5f, 0.5f));
        addActor(new ExitDoor(world, new Vector2(46, 13)));
    }

    @Override
    public final void onBodiesCollide(Body a, Body b){
        // Either side of the contact may be the pickup, so both bodies are compared; a repeated
        // contact just sets the flag again.
        if(a == buddy.getBody() || b == buddy.getBody()){
            touched = true;
        }
    }

    @Override
    public final Vector2 getSpawnPoint() {
        // Returns a new vector on each call, so changing the returned value does not move the
        // spawn point.
        return new Vector2(2, 16);
    }

    @Override
    public final Array<LevelMessage> getDialogs() {
        // Stays null, and is returned as null, for any state other than 1 and 2.
        Array<LevelMessage> dialogs = null;
        // If the pickup reports state 1 while the level is still in state 1, state jumps to 2
        // before the switch. Example: buddy state 1 with level state 1 gives state 2, and the five
        // tutorial pages come back instead of the base dialogs.
        if(buddy.getState() == 1)
            if(state == 1)
                state = 2;
        switch(state){
            case 1:
                dialogs = super.getDialogs();
                break;
            case 2:
                // Each request for the state-2 dialogs also enables control 4 and turns it on.
                controls.enableButton(4);
                controls.setButtonOn(4);
                // The pages run in order: exposition, use, lock, unfriend, structures. On the use,
                // lock and unfriend pages, each right image is the left image of the page that
                // follows.
                dialogs = new Array<LevelMessage>();
                LevelMessage message = new LevelMessage();

                //STANDARD EXPOSITION
                message.leftRegion = null;
                // The gadget button image and wording are used only when on-screen buttons are off
                // and gadgetControls is set. Every other combination uses the yellow button. The
                // same test repeats for each message below.
                if(!Assets.useOnScreenButtons && GameSettings.gadgetControls){
                    message.centerRegion = Assets.gadgetButtonImage;
                    message.body = new String("You picked up the CYNOBOTIC JUNK BUDDY" +
                            " A.R.M. upgrade! You now have a new gadget for " +
                            "FRIENDING objects!  This harkens back to your refuse " +
                            "sorting days on the ship U.G.S. Offal, Pan-Galactic Garbage Scow. " +
                            "Ahh.  Memories.");
                }
                else{
                    message.centerRegion = Assets.yellowButtonImage;
                    message.body = new String("You picked up the CYNOBOTIC JUNK BUDDY" +
                            " A.R.M. upgrade! You now have a new YELLOW button for " +
                            "FRIENDING objects!  This harkens back to your refuse " +
                            "sorting days on the ship U.G.S. Offal, Pan-Galactic Garbage Scow. " +
                            "Ahh.  Memories.");
                }

                message.rightRegion = null;
                message.title = new String("-= JUNK BUDDY UPGRADE =-");

                dialogs.add(message);

                //EXPLAIN BUDDY USE
                message = new LevelMessage();
                message.leftRegion = Assets.buddyAimImage;

                if(!Assets.useOnScreenButtons && GameSettings.gadgetControls){
                    message.centerRegion = Assets.gadgetButtonImage;
                    message.body = new String("Aim at an object and hold the JUNK BUDDY gadget button.  If it is within range, it will instantly want to be your FRIEND, seeking the SHORTEST ROUTE to get close to you!");
                }
                else{
                    message.centerRegion = Assets.yellowButtonImage;
                    message.body = new String("Aim at an object and hold the YELLOW button.  If it is within range, it will instantly want to be your FRIEND, seeking the SHORTEST ROUTE to get close to you!");
                }

                message.rightRegion = Assets.buddyLockImage;
                message.title = new String("-= JUNK BUDDY USE =-");

                dialogs.add(message);

                //EXPLAIN LOCK
                message = new LevelMessage();
                message.leftRegion = Assets.buddyLockImage;
                if(!Assets.useOnScreenButtons && GameSettings.gadgetControls){
                    message.centerRegion = Assets.gadgetButtonImage;
                }
                else{
                    message.centerRegion = Assets.yellowButtonImage;
                }
                message.rightRegion = Assets.buddyCarryImage;
                message.title = new String("-= JUNK BUDDY LOCK =-");
                message.body = new String("If your A.R.M. is out from your body, " +
                        "the object will LOCK ON with a weak force (indicated by a blue beam). " +
                        "You can then carry the object around!  " +
                        "With POWER like this, you could... could go.... SHOPPING!");
                dialogs.add(message);

                //UNFRIEND
                message = new LevelMessage();
                message.leftRegion = Assets.buddyCarryImage;

                if(!Assets.useOnScreenButtons && GameSettings.gadgetControls){
                    message.centerRegion = Assets.gadgetButtonImage;
                    message.body = new String("Drop a carried object by pressing" +
                            " the JUNK BUDDY gadget button!  This is considered" +
                            " as an UNFRIENDING operation and should only be done on" +
                            " objects that have a high self-esteem.  Please consult a" +
                            " Psych-bot before UNFRIENDING!");

                }
                else{
                    message.centerRegion = Assets.yellowButtonImage;
                    message.body = new String("Drop a carried object by pressing" +
                            " the YELLOW JUNK BUDDY button!  This is considered" +
                            " as an UNFRIENDING operation and should only be done on" +
                            " objects that have a high self-esteem.  Please consult a" +
                            " Psych-bot before UNFRIENDING!");
                }

                message.rightRegion = Assets.buddyDropImage;
                message.title = new String("-= JUNK BUDDY UNFRIEND =-");
                dialogs.add(message);

                //STRUCTURES
                message = new LevelMessage();
                // The structures page uses fixed images and text, with no button-setting test.
                message.leftRegion = Assets.structureImage1;
                message.centerRegion = Assets.structureImage2;
                message.rightRegion = Assets.structureImage3;
                message.title = new String("-= JUNK BUDDY AND STRUCTURES =-");
                message.body = new String("Finally, be on the lookout for not only" +
                            " OBJECTS, but STRUCTURES that can be FRIENDED!  You" +
                            " might be able to latch on and get carried around if you" +
                            " achieve a LOCK!  WAHOO!");
                dialogs.add(message);
                break;
        }
        return dialogs;
    }

    @Override
    public final void update(float dt) {
        // The base update runs before the trophy, pickup and gate logic below.
        super.update(dt);
        // Unlocks 191 on the first frame the player is grabbing; the flag is cleared first, so
        // later frames skip both the grab check and the unlock.
        if(trophyAvailable && PlayerController.getInstance().isGrabbing()) {
            trophyAvailable = false;
            AchievementManager.getInstance().unlock(191);
        }
        // Consumes the flag from onBodiesCollide. Without devSkip, state 2 makes getDialogs enable
        // control 4; with devSkip, control 4 is enabled right here.
        if(touched) {
            buddy.destroy();
            touched = false;
            if(!devSkip)
                state = 2;
            else{
                controls.enableButton(4);
                controls.setButtonOn(4);
            }
        }
        // Buttons update before their gates are read, so each gate reacts to this frame's button
        // state; the order is A, B, D, C.
        pistonA.update();
        pistonB.update();
        pistonD.update();
        pistonC.update();

        // A gate stays extended only while its button is pressed, and releasing the button
        // retracts it on the next update.
        if(pistonA.isPressed())
            gateA.extend();
        else
            gateA.retract();

        if(pistonB.isPressed())
            gateB.extend();
        else
            gateB.retract();
        if(pistonD.isPressed())
            gateD.extend();
        else
            gateD.retract();
        if(pistonC.isPressed())
            gateC.extend();
        else
            gateC.retract();
    }

    /**
     * A constant par value for this level, read statically without an instance.
     */
    public static int getParTime(){
        return 52;
    }
}
