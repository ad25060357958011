/*
 * Builds a level from data/TrainingLevel01.tmx and runs its upgrade pickup. createLevel anchors
 * four persistent elevators to the no-portal wall and adds the pickup, three boxes and an exit
 * door, then fires two portal shots through the arm's gun. onBodiesCollide only sets a flag when
 * the pickup is hit. The next update destroys the pickup, switches on buttons 0 and 1 and the gun
 * joint motor, and may move state to 2. getDialogs reads that state to choose its messages.
 * setController and setArm must be called before createLevel, because it uses both controls and
 * arm.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.LevelList;
import com.pelbevex.db42.AnimationFrame;
import com.pelbevex.db42.entity.BoxEntity;
import com.pelbevex.db42.entity.ElevatorPlatform;
import com.pelbevex.db42.entity.ExitDoor;
import com.pelbevex.db42.entity.PlayerController;
import com.pelbevex.db42.entity.UpgradeEntity;
import com.pelbevex.db42.levels.BaseLevel;
import com.pelbevex.db42.menu.LevelMessage;

public class TrainingLevel01 extends BaseLevel
{
  // Properties:
  // ---------------------------------------------------------------------------------------------
  private boolean triggered;
  /**
   * Set when LevelList reports a next level; update then leaves state alone, though it still
   * switches the controls and the motor on.
   */
  private boolean alreadyUpgraded;
  /**
   * The pickup; onBodiesCollide matches its body, and getDialogs reads its getState() to leave
   * state 1.
   */
  private UpgradeEntity trigger;


  // Constructors:
  // ---------------------------------------------------------------------------------------------
  /**
   * Constructor.
   */
  public TrainingLevel01()
  {
    // The base constructor resets every button flag to its default, and the lines below then turn
    // all of them off.
    super("data/TrainingLevel01.tmx");

    // Clear the flags for this level.
    GameSettings.redButtonEnabled = false;
    GameSettings.greenButtonEnabled = false;
    GameSettings.yellowButtonEnabled = false;
    GameSettings.orangeButtonEnabled = false;
    GameSettings.cyanButtonEnabled = false;
    GameSettings.aimLineEnabled = false;
  }


  // General methods:
  // ---------------------------------------------------------------------------------------------

  /**
   * Define and create the specified level.
   */
  @Override
  public final void createLevel(final World world)
  {
    // Check if the next level exists.
    if (LevelList.hasNextLevel())
    {
      alreadyUpgraded = true;
    }

    // Disable motor.
    PlayerController.getInstance().gunJoint.enableMotor(false);

    // Set the initial button states.
    controls.disableButton(0);
    // Buttons 0 and 1 stay disabled, and the gun joint motor stays off, until the pickup is
    // collected.
    controls.disableButton(1);

    // Add walls.
    createWalls(world);

    // Add level platform
    final Body wall = noPortalWalls.get(0).body;

    // noPortalWalls is built from the map's physicalgeo_noportals property, so that property must
    // exist for get(0) to return the wall that every elevator here is anchored to.
    ElevatorPlatform elevator =
        new ElevatorPlatform(world, wall, new Vector2(0.0f, -1.0f), new Vector2(16.5f, 3.5f), 4.0f,
            0.5f, 5.0f, 0.5f, 2.5f);
    elevator.entityData.persistent = true;
    elevator.getSprite().addFrame(new AnimationFrame(Assets.gearFrameOne, 1));
    elevator.getSprite().addFrame(new AnimationFrame(Assets.gearFrameThree, 2));
    elevator.getSprite().addFrame(new AnimationFrame(Assets.gearFrameTwo, 1));
    // The second setSections argument matches the summed frame durations: 1 + 2 + 1 = 4 here, and
    // 1 + 1 = 2 for the two-frame gears below.
    elevator.getSprite().setSections(1, 4);
    addActor(elevator);

    elevator =
        new ElevatorPlatform(world, wall, new Vector2(0.0f, -1.0f), new Vector2(24.5f, 3.0f), 2.0f,
            1.0f, 1.25f, 1.0f, 2.0f);
    elevator.entityData.persistent = true;
    elevator.getSprite().addFrame(new AnimationFrame(Assets.gearFrameOne, 1));
    elevator.getSprite().addFrame(new AnimationFrame(Assets.gearFrameTwo, 1));
    elevator.getSprite().setSections(1, 2);
    addActor(elevator);

    elevator =
        new ElevatorPlatform(world, wall, new Vector2(0.0f, -1.0f), new Vector2(37.5f, 7.0f), 2.0f,
            1.0f, 1.25f, 0.75f, 6.0f);
    elevator.entityData.persistent = true;
    elevator.getSprite().addFrame(new AnimationFrame(Assets.gearFrameOne, 1));
    elevator.getSprite().addFrame(new AnimationFrame(Assets.gearFrameTwo, 1));
    elevator.getSprite().setSections(1, 2);
    addActor(elevator);

    // Its direction is (0, 1), the reverse of the (0, -1) used by the other three elevators.
    elevator =
        new ElevatorPlatform(world, wall, new Vector2(0.0f, 1.0f), new Vector2(40.5f, 1.0f), 2.0f,
            1.0f, 1.25f, 0.75f, 6.0f);
    elevator.entityData.persistent = true;
    elevator.getSprite().addFrame(new AnimationFrame(Assets.gearFrameOne, 1));
    elevator.getSprite().addFrame(new AnimationFrame(Assets.gearFrameTwo, 1));
    elevator.getSprite().setSections(1, 2);
    addActor(elevator);

    // Add trigger.
    trigger = new UpgradeEntity(world, new Vector2(5.0f, 2.0f));
    addActor(trigger);

    // Add boxes.
    addActor(new BoxEntity(3, world, new Vector2(30.0f, 9.0f),
        0.5f, 0.5f));
    // The first two boxes sit 0.75 apart at y = 9, and the third rests 0.5 higher, between them.
    addActor(new BoxEntity(3, world, new Vector2(30.75f, 9.0f),
        0.5f, 0.5f));
    addActor(new BoxEntity(3, world, new Vector2(30.25f, 9.5f),
        0.5f, 0.5f));

    // Exit door.
    addActor(new ExitDoor(world, new Vector2(45.0f, 8.0f)));

    // Fire the pre-placed portal shots.
    arm.gun.fireBullet(new Vector2(31.0f, 12.0f), -1.5707964f, 0, false);
    // arm must already be set. -1.5707964f is -π/2 as a float; the second shot fires at angle 0.
    arm.gun.fireBullet(new Vector2(44.0f, 2.0f), 0.0f, 1, false);
  }


  /**
   * @return An array of level-based dialog messages.
   */
  @Override
  public final Array<LevelMessage> getDialogs()
  {
    Array<LevelMessage> dialogs = null;

    // getDialogs itself advances the state. When the pickup reports 1, the value that makes
    // BaseLevel.update drop an actor, state 1 becomes 2 before any messages are chosen.
    if (trigger.getState() == 1 && state == 1)
    {
      state = 2;
    }

    // Allow default dialogs to be extended by the sub-class.
    switch (state)
    {
    case 1:
      // BaseLevel answers state 1 with the default help dialogs; any state other than 1 or 2
      // returns null.
      dialogs = super.getDialogs();
      break;
    case 2:
    {
      dialogs = new Array<LevelMessage>();

      // Add congratulatory message.
      LevelMessage congrats = new LevelMessage();
      // Only the center region is drawn for this title message, so both side regions are cleared.
      congrats.leftRegion = null;
      congrats.centerRegion = Assets.titleBackground;
      congrats.rightRegion = null;
      congrats.title = new String("-= GEAR UPGRADE =-");
      congrats.body =
          new String(
              "Congratulations on repairing your A.R.M. with an Authentic Rotational Multiplexing Universal Pivot! A.R.M.U.P. YO!!!");
      dialogs.add(congrats);

      // Controls hint.
      LevelMessage leftHintControls = new LevelMessage();
      leftHintControls.leftRegion = Assets.controlsIcon;
      // Shoulder graphics are used only when on-screen buttons are off and gadgetControls is
      // set. The follow-up hint below tests the same condition, so both hints match.
      if (Assets.useOnScreenButtons || !GameSettings.gadgetControls)
      {
        leftHintControls.centerRegion = Assets.greenControlsHint;
        leftHintControls.body =
            new String(
                "Use the GREEN controls to rotate your newly operational A.R.M. clockwise and anti-clockwise!");
      }
      else
      {
        leftHintControls.centerRegion = Assets.shoulderControlsHint;
        leftHintControls.body =
            new String(
                "Use the SHOULDER controls to rotate your newly operational A.R.M. clockwise and anti-clockwise!");
      }
      leftHintControls.rightRegion = Assets.hintBackground;
      leftHintControls.title = new String("-= A.R.M.U.P. CONTROLS =-");
      dialogs.add(leftHintControls);

      // Follow-up hint.
      LevelMessage rightHintControls = new LevelMessage();
      rightHintControls.leftRegion = Assets.controlsIcon;
      if (Assets.useOnScreenButtons || !GameSettings.gadgetControls)
      {
        rightHintControls.centerRegion = Assets.greenControlsHint;
      }
      else
      {
        rightHintControls.centerRegion = Assets.shoulderControlsHint;
      }
      rightHintControls.rightRegion = Assets.hintBackground;
      rightHintControls.title = new String("GEAR UPGRADE!");
      rightHintControls.body =
          new String(
              "Hmmmm.  Seems kinda pointless now that you mention it -- still CAN'T PICK UP OBJECTS!  Wonder if there are more upgrades in store?  (...and more redundant HELP graphics!?)");
      dialogs.add(rightHintControls);
      break;
    }

    }
    return dialogs;
  }


  /**
   * @return The level's player start position.
   */
  @Override
  public final Vector2 getSpawnPoint()
  {
    // Returns a new vector on each call. This level never sets startPosition, so getStartPosition
    // still gives (0, 0).
    return new Vector2(2.0f, 1.0f);
  }


  /**
   * Update the level state.
   */
  @Override
  public final void update(final float deltaTime)
  {
    // Actors are updated and pruned first; only then is the flag from onBodiesCollide acted on,
    // outside the collision call.
    super.update(deltaTime);

    // Upgrade triggered. Start sequence.
    if (triggered)
    {
      trigger.destroy();
      triggered = false;
      if (!alreadyUpgraded)
      {
        state = 2;
      }

      // Enable buttons.
      controls.enableButton(0);
      // Each button is enabled and also turned on, and the motor is re-enabled, undoing what
      // createLevel disabled.
      controls.setButtonOn(0);
      controls.enableButton(1);
      controls.setButtonOn(1);

      // Enable motor
      PlayerController.getInstance().gunJoint.enableMotor(true);
    }
  }


  /**
   * Flags the upgrade as triggered when its body is part of the collision.
   */
  @Override
  public final void onBodiesCollide(final Body bodyA, final Body bodyB)
  {
    // Either body of the pair may be the pickup, so both sides are compared.
    if (bodyA == trigger.getBody() || bodyB == trigger.getBody())
    {
      triggered = true;
    }
  }


  /**
   * @return The par completion time for this level.
   */
  public static int getParTime()
  {
    // Static, so it hides BaseLevel.getParTime() rather than overriding it. A call through
    // TrainingLevel01 gives 16, while a call through BaseLevel still gives 999.
    return 16;
  }
}
