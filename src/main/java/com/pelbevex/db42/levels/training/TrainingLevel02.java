/*
 * Builds a switch puzzle from data/TrainingLevel02.tmx in which two drawbridge arms are pinned
 * together by an extra revolute joint. createLevel keeps the World so that update can later
 * destroy that joint. Each frame, update polls the rotor and both push buttons. It starts the
 * stopped ramp once the rotor reaches its lower position, frees the arms when the left gate is
 * pressed, and extends the piston while the right gate is pressed. A pickup is added only when no
 * next level exists; touching it leads update to set state 2, which getDialogs answers with
 * upgrade hints.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.LevelList;
import com.pelbevex.db42.AnimationFrame;
import com.pelbevex.db42.entity.BoxEntity;
import com.pelbevex.db42.entity.Drawbridge;
import com.pelbevex.db42.entity.ElevatorPlatform;
import com.pelbevex.db42.entity.ExitDoor;
import com.pelbevex.db42.entity.PistonSlider;
import com.pelbevex.db42.entity.PushButton;
import com.pelbevex.db42.entity.ThrowSwitch;
import com.pelbevex.db42.entity.UpgradeEntity;
import com.pelbevex.db42.levels.BaseLevel;
import com.pelbevex.db42.menu.HelpPages;
import com.pelbevex.db42.menu.LevelMessage;

public class TrainingLevel02 extends BaseLevel
{
  // Properties:
  // ---------------------------------------------------------------------------------------------
  private Drawbridge armLeft;
  private Drawbridge armRight;
  /**
   * The extra joint that pins the two arms together; update destroys it once and then sets it to
   * null so it is not destroyed twice.
   */
  private RevoluteJoint hinge;
  private PushButton leftGate;
  private PushButton rightGate;
  private ThrowSwitch rotor;
  private ElevatorPlatform ramp;
  private PistonSlider piston;
  private boolean triggered;
  private boolean upgraded;
  /**
   * Kept from createLevel because update needs the World to destroy the hinge.
   */
  private World world;
  private UpgradeEntity trigger;

  // Constructors:
  // ---------------------------------------------------------------------------------------------
  /**
   * Constructor.
   */
  public TrainingLevel02()
  {
    super("data/TrainingLevel02.tmx");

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
      // When a next level exists, no pickup is built and trigger stays null.
      upgraded = true;
    }

    Vector2 vector = new Vector2();
    this.world = world;

    // Add walls.
    createWalls(world);

    // Add level platform
    final Body wall = noPortalWalls.get(0).body;

    // Level is automatically complete.
    complete = true;

    // Update player start position.
    startPosition.set(13.0f, 19.0f);

    // Create drawbridge hinges.
    armLeft =
        new Drawbridge(world, new Vector2(10.0f, 16.0f), noPortalWalls.get(0).body, new Vector2(
            10.0f, 16.0f), 1.9f, 0.5f, 90.0f);
    // With the motor off and the limit on, the arm swings only under physics and within its joint
    // limits; the right arm mirrors this with -90 in place of 90.
    armLeft.motorDirection = 0.0f;
    armLeft.hinge.enableMotor(false);
    armLeft.hinge.enableLimit(true);
    Fixture arm = armLeft.body.getFixtureList().get(0);
    Filter filter = arm.getFilterData();
    filter.categoryBits = 4;
    // Category 4 with a mask of -1 (all bits set) lets this fixture accept every category; Box2D
    // also checks the other fixture's mask before two fixtures collide.
    filter.maskBits = -1;
    arm.setFilterData(filter);

    armRight =
        new Drawbridge(world, new Vector2(12.1f, 16.0f), noPortalWalls.get(0).body, new Vector2(
            14.0f, 16.0f), 1.9f, 0.5f, -90.0f);
    armRight.motorDirection = 0.0f;
    armRight.hinge.enableMotor(false);
    armRight.hinge.enableLimit(true);
    arm = armRight.body.getFixtureList().get(0);
    filter = arm.getFilterData();
    filter.categoryBits = 4;
    filter.maskBits = -1;
    arm.setFilterData(filter);

    RevoluteJointDef hingeDef = new RevoluteJointDef();
    // initialize turns the world point (12, 17), between the arm anchors at x = 10 and x = 14,
    // into a local anchor on each body, so the arms turn as one until the joint is removed.
    hingeDef.initialize(armLeft.body, armRight.body, new Vector2(12.0f, 17.0f));
    hinge = (RevoluteJoint) world.createJoint(hingeDef);

    // Left gate.
    leftGate =
        new PushButton(world, new Vector2(6.0f, 17.0f), physicsWalls.get(0).body, new Vector2(0.0f,
            -1.0f));
    // The gates, the rotor and the piston are never added as actors, so BaseLevel.update skips
    // them; update polls the gates and the rotor directly.
    leftGate.highlight();

    // Right gate.
    rightGate =
        new PushButton(world, new Vector2(8.5f, 3.0f), physicsWalls.get(0).body, new Vector2(0.0f,
            -1.0f));
    rightGate.highlight();

    // Rotor.
    rotor =
        new ThrowSwitch(world, new Vector2(19.25f, 5.75f), physicsWalls.get(0).body, 120.0f, true);

    // Create platform.
    ElevatorPlatform elevator =
        new ElevatorPlatform(world, wall, new Vector2(0.0f, -1.0f), new Vector2(12.5f, 6.5f), 2.0f,
            0.5f, 1.0f, 1.0f, 4.5f);
    elevator.getSprite().addFrame(new AnimationFrame(Assets.gearFrameOne, 1));
    elevator.getSprite().addFrame(new AnimationFrame(Assets.gearFrameTwo, 1));
    elevator.getSprite().setSections(1, 2);
    addActor(elevator);

    // Second platform.
    ramp =
        new ElevatorPlatform(world, wall, new Vector2(0.0f, 1.0f), new Vector2(16.5f, 5.0f), 2.0f,
            0.5f, 1.0f, 1.0f, 5.5f);
    ramp.getSprite().addFrame(new AnimationFrame(Assets.gearFrameOne, 1));
    ramp.getSprite().addFrame(new AnimationFrame(Assets.gearFrameTwo, 1));
    ramp.getSprite().setSections(1, 2);
    // The ramp starts out stopped; update starts it once the rotor reports its lower position.
    ramp.stop();
    addActor(ramp);

    // Piston.
    piston =
        new PistonSlider(world, new Vector2(15.25f, 6.0f), noPortalWalls.get(0).body, new Vector2(
            0.0f, 1.0f), 0.5f, 4.0f, 4.0f);
    piston.setExtendSpeed(1.0f);
    // The piston is stopped after its speed is set; update calls extend() on every frame that the
    // right gate is pressed.
    piston.stop();

    // Add a few boxes.
    addActor(new BoxEntity(3, world, vector.set(8.0f, 12.0f),
        0.5f, 0.5f));
    // One Vector2 is reset with set() for each box. Each stack has two boxes side by side with a
    // 0.75-wide box on top, first at x = 8 to 9 and then at x = 11 to 12 near the arm joint.
    addActor(new BoxEntity(3, world, vector.set(9.0f, 12.0f),
        0.5f, 0.5f));
    addActor(new BoxEntity(3, world, vector.set(8.5f, 12.75f),
        0.75f, 0.5f));
    addActor(new BoxEntity(3, world, vector.set(11.0f, 16.5f),
        0.5f, 0.5f));
    addActor(new BoxEntity(3, world, vector.set(12.0f, 16.5f),
        0.5f, 0.5f));
    addActor(new BoxEntity(3, world, vector.set(11.5f, 17.0f),
        0.75f, 0.5f));

    // Exit door.
    addActor(new ExitDoor(world, new Vector2(20.0f, 11.0f)));

    // Add upgrade.
    if (!upgraded)
    {
      trigger = new UpgradeEntity(world, new Vector2(14.0f, 17.0f));
      addActor(trigger);
      trigger.getSprite().region = Assets.upgradeRegion;
    }
  }


  /**
   * Flags the upgrade as triggered when its body is part of the collision.
   */
  @Override
  public final void onBodiesCollide(final Body bodyA, final Body bodyB)
  {
    if (bodyA == trigger.getBody() || bodyB == trigger.getBody())
    {
      triggered = true;
    }
  }


  /**
   * @return An array of level-based dialog messages.
   */
  @Override
  public final Array<LevelMessage> getDialogs()
  {
    Array<LevelMessage> dialogs = null;
    switch (state)
    {
    // States 1 and 2 share the upgrade hints. This override never calls BaseLevel's version, so
    // other states return null.
    case 1:
    case 2:
      dialogs = new Array<LevelMessage>();
      HelpPages.addUpgradeHints(dialogs);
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
    // Returns a new vector on each call, at a different point from the (13, 19) that createLevel
    // stores in startPosition.
    return new Vector2(19.0f, 17.0f);
  }

  /**
   * Update the level state and its switches.
   */
  @Override
  public final void update(final float deltaTime)
  {
    super.update(deltaTime);

    // Upgrade triggered. Start sequence.
    if (triggered)
    {
      trigger.destroy();
      triggered = false;
      state = 2;
    }

    // Update rotor.
    rotor.updateState();

    // Update left gate.
    leftGate.update();

    // Update right gate.
    rightGate.update();

    // Check if rotor is at lower position, start ramp.
    if (rotor.isAtLower() && ramp.isStopped())
    {
      // The isStopped check means start() is called only while the ramp is stopped.
      ramp.start();
    }

    // IF: Left Gate Is pressed, destroy hinge between the two arms.
    if (leftGate.isPressed() && hinge != null)
    {
      world.destroyJoint(hinge);
      hinge = null;
    }

    // IF: Right Gate is pressed, extend the piston.
    if (rightGate.isPressed())
    {
      piston.extend();
    }
  }


  /**
   * @return The par completion time for this level.
   */
  public static int getParTime()
  {
    // Static like the base version, so 25 is returned only when the method is called on
    // TrainingLevel02 directly.
    return 25;
  }
}
