package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.LevelList;
import com.pelbevex.db42.AnimationFrame;
import com.pelbevex.db42.entity.BallEntity;
import com.pelbevex.db42.entity.ElevatorPlatform;
import com.pelbevex.db42.entity.ExitDoor;
import com.pelbevex.db42.entity.PlayerController;
import com.pelbevex.db42.entity.UpgradeEntity;
import com.pelbevex.db42.levels.BaseLevel;
import com.pelbevex.db42.menu.HelpPages;
import com.pelbevex.db42.menu.LevelMessage;

/**
 * The level is marked complete as soon as it is created. Its two upgrade triggers only steer which
 * hints are shown.
 */
public class TrainingLevel00 extends BaseLevel
{
  // Properties:
  // ---------------------------------------------------------------------------------------------
  private UpgradeEntity leftTrigger;
  private UpgradeEntity rightTrigger;
  private boolean leftTriggered;
  private boolean rightTriggered;
  private boolean bypass;


  // Constructors:
  // ---------------------------------------------------------------------------------------------
  /**
   * Constructor.
   */
  public TrainingLevel00()
  {
    // BaseLevel's constructor runs first, so the false values set below replace its defaults.
    super("data/TrainingLevel00.tmx");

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
      // Only ever set to true here; a new instance starts as false.
      bypass = true;
    }

    // Disable motor.
    PlayerController.getInstance().gunJoint.enableMotor(false);

    // Disable controls.
    controls.disableButton(0);
    // controls must already be set. The map must also define physicalgeo_noportals, since
    // noPortalWalls is indexed below.
    controls.disableButton(1);

    // Add walls.
    createWalls(world);

    // Add level platform
    final Body wall = noPortalWalls.get(0).body;

    // Level is automatically complete.
    complete = true;

    // Update player start position.
    startPosition.set(5.25f, 12.0f);

    // Create platform.
    final ElevatorPlatform elevator =
        new ElevatorPlatform(world, wall, new Vector2(0.0f, -1.0f), new Vector2(16.5f, 9.5f),
            2.0f, 0.5f, 0.5f, 1.0f, 4.5f);
    elevator.getSprite().addFrame(new AnimationFrame(Assets.gearFrameOne, 1));
    elevator.getSprite().addFrame(new AnimationFrame(Assets.gearFrameTwo, 1));
    elevator.getSprite().setSections(1, 2);
    addActor(elevator);

    // Available only if this is a new game. Otherwise, bypass.
    if (!bypass)
    {
      // Left trigger.
      addActor(leftTrigger =
          new UpgradeEntity(world, new Vector2(4.0f, 10.0f)));
      // When bypass is set, neither trigger is created and both fields stay null.
      leftTrigger.getSprite().region = Assets.upgradeRegion;

      // Right trigger.
      addActor(rightTrigger =
          new UpgradeEntity(world, new Vector2(20.0f, 10.0f)));
      rightTrigger.getSprite().region = Assets.upgradeRegion;
    }

    // Add balls.
    addActor(new BallEntity(world, new Vector2(14.0f, 2.0f), 0.4f));
    addActor(new BallEntity(world, new Vector2(10.0f, 2.0f), 0.4f));
    addActor(new BallEntity(world, new Vector2(6.0f, 2.0f), 0.4f));

    // Exit door on the left side.
    addActor(new ExitDoor(world, new Vector2(2.0f, 1.0f)));
  }


  /**
   * Update the level state.
   */
  @Override
  public final void update(final float deltaTime)
  {
    // Actors update first. The flags raised by onBodiesCollide are handled afterwards, and each
    // block runs once because its flag is cleared.
    super.update(deltaTime);

    // Upgrade triggered. Start sequence.
    if (leftTriggered)
    {
      leftTrigger.destroy();
      leftTriggered = false;
      // State 2 shows only the grab hints. If both triggers fire in one frame, the right block
      // runs last and state ends at 3.
      state = 2;
    }

    // Upgrade triggered. Start sequence.
    if (rightTriggered)
    {
      rightTrigger.destroy();
      rightTriggered = false;
      state = 3;
    }
  }


  /**
   * Flags an upgrade as triggered when its body is part of the collision.
   */
  @Override
  public final void onBodiesCollide(final Body bodyA, final Body bodyB)
  {
    // Left collision.
    if (bodyA == leftTrigger.getBody() || bodyB == leftTrigger.getBody())
    {
      // Only raises a flag; the entity is destroyed later in update.
      leftTriggered = true;
    }

    // Right collision.
    if (bodyA == rightTrigger.getBody() || bodyB == rightTrigger.getBody())
    {
      rightTriggered = true;
    }
  }


  /**
   * @return An array of level-based dialog messages.
   */
  @Override
  public final Array<LevelMessage> getDialogs()
  {
    Array<LevelMessage> dialogs = null;

    // Allow default dialogs to be extended by the sub-class.
    switch (state)
    {
    // Replaces the base dialogs. State 1 shows grab and push hints, 2 shows grab only, 3 shows
    // push only, and any other state gives null.
    case 1:
      dialogs = new Array<LevelMessage>();
      HelpPages.addGrabHints(dialogs);
      HelpPages.addPushHints(dialogs);
      break;
    case 2:
      dialogs = new Array<LevelMessage>();
      HelpPages.addGrabHints(dialogs);
      break;
    case 3:
      dialogs = new Array<LevelMessage>();
      HelpPages.addPushHints(dialogs);
      break;
    }

    return dialogs;
  }


  /**
   * @return The level's player start position.
   */
  @Override
  public final Vector2 getSpawnPoint()
  {
    // Returns a new vector on each call, and it differs from the startPosition set in createLevel.
    return new Vector2(2.0f, 10.0f);
  }


  /**
   * @return The par completion time for this level.
   */
  public static int getParTime()
  {
    // Hides BaseLevel.getParTime, so callers must name this class to get 12.
    return 12;
  }
}
