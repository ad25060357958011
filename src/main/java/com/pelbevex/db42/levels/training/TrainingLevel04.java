/*
 * Builds a training level with a locked two-arm gate, two elevator platforms, a switch-driven
 * wheel that carries a platform around it, and two button-held doors near the exit. createLevel
 * creates everything and keeps the world and the controllable joints and parts in fields. update
 * polls every control first, then releases the gate once, drives or frees the wheel, and extends
 * or retracts each door from its button's state.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.AnimationFrame;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.ObjectInfo;
import com.pelbevex.db42.menu.HelpPages;
import com.pelbevex.db42.menu.LevelMessage;
import com.pelbevex.db42.entity.PushButton;
import com.pelbevex.db42.entity.SimpleLever;
import com.pelbevex.db42.entity.PistonSlider;
import com.pelbevex.db42.entity.ThrowSwitch;
import com.pelbevex.db42.entity.BallEntity;
import com.pelbevex.db42.entity.Drawbridge;
import com.pelbevex.db42.entity.ExitDoor;
import com.pelbevex.db42.entity.Terrain;
import com.pelbevex.db42.entity.ElevatorPlatform;
import com.pelbevex.db42.levels.BaseLevel;

public class TrainingLevel04 extends BaseLevel {
    private ThrowSwitch rotator;
    private RevoluteJoint gateJoint;
    private Drawbridge leftArm, rightArm;
    private PushButton elevator;

    private RevoluteJoint wheelJoint;
    /**
     * Kept so update can destroy the gate joint after createLevel has returned.
     */
    private World world;

    private PistonSlider leftDoor, rightDoor;
    private PushButton leftSlider, rightSlider;

    public TrainingLevel04() {
        super("data/TrainingLevel04.tmx");

        GameSettings.redButtonEnabled = false;
        GameSettings.greenButtonEnabled = false;
        GameSettings.yellowButtonEnabled = false;
        GameSettings.orangeButtonEnabled = false;
        GameSettings.cyanButtonEnabled = false;
        GameSettings.aimLineEnabled = false;
    }

    @Override
    public final void createLevel(World world) {
        createWalls(world);

        complete = true;

        startPosition.set(15, 15);

        Body ground = physicsWalls.get(0).body;

        this.world = world;

        SimpleLever lever = new SimpleLever(world, new Vector2(10, 12.5f), 12, 0.5f,
                ground, new Vector2(16, 12.75f));
        // Limits the lever to 0.46251225 rad (about 26.5 degrees) either side of its pivot.
        lever.joint.setLimits(-0.46251225f, 0.46251225f);
        lever.joint.enableLimit(true);

        leftArm = new Drawbridge(world,
                new Vector2(12, 18.5f), noPortalWalls.get(0).body, new Vector2(12, 19), 1.4f, 0.5f, 90);
        leftArm.hinge.enableMotor(false);
        leftArm.hinge.enableLimit(true);

        Fixture f = leftArm.body.getFixtureList().get(0);
        Filter filter = f.getFilterData();
        filter.categoryBits = 0x04;
        // -0x01 is every bit except 0x01, so the arms collide with all categories but that one.
        filter.maskBits = -0x01;
        f.setFilterData(filter);

        rightArm = new Drawbridge(world,
                new Vector2(13.6f, 18.5f), noPortalWalls.get(0).body, new Vector2(15, 19), 1.4f, 0.5f, -90);
        rightArm.hinge.enableMotor(false);
        rightArm.hinge.enableLimit(true);

        f = rightArm.body.getFixtureList().get(0);
        filter = f.getFilterData();
        filter.categoryBits = 0x04;
        filter.maskBits = -0x01;
        f.setFilterData(filter);

        RevoluteJointDef def = new RevoluteJointDef();
        // Pins the two arms to each other at (13.5, 20), so they can only move together until
        // update destroys this joint.
        def.initialize(leftArm.body, rightArm.body, new Vector2(13.5f, 20));
        gateJoint = (RevoluteJoint)world.createJoint(def);

        elevator = new PushButton(world, new Vector2(9, 16), physicsWalls.get(0).body, new Vector2(0, -1));
        elevator.highlight();

        ElevatorPlatform plat = new ElevatorPlatform(world, noPortalWalls.get(0).body, new Vector2(0, -1),
                new Vector2(1.5f, 20.5f), 2.0f, 0.5f, 1, 1, 3.5f);
        plat.getSprite().addFrame(new AnimationFrame(Assets.platformFrame1, 1));
        plat.getSprite().addFrame(new AnimationFrame(Assets.platformFrame2, 1));
        plat.getSprite().setSections(1, 2);

        addActor(plat);
        addActor(new BallEntity(world, new Vector2(6, 21), 1.45f));

        // counterweight
        BallEntity ball1 = new BallEntity(world, 2.5f, new Vector2(30, 19));
        ball1.getSprite().region = Assets.wheelRegion;
        ball1.getSprite().tint = Color.toFloatBits(1, 1, 1, 1);

        f = ball1.getBody().getFixtureList().get(0);
        filter = f.getFilterData();
        // Category and mask of 0 mean the counterweight collides with nothing; it only turns on
        // its pivot and carries the platform.
        filter.categoryBits = 0;
        filter.maskBits = 0;
        f.setFilterData(filter);

        rotator = new ThrowSwitch(world, new Vector2(25.5f, 15.75f), ground, 60, false);

        // Pinned to the ground at its centre, so the wheel can only rotate; the motor stays off
        // until the switch reaches its upper position.
        def.initialize(ball1.getBody(), ground, new Vector2(30, 19));
        wheelJoint = (RevoluteJoint)world.createJoint(def);
        wheelJoint.enableMotor(false);

        plat = new ElevatorPlatform(world, ground, new Vector2(0, -1),
                new Vector2(29, 16.5f), 2.0f, 0.5f, 1, 1, 0);
        // Without its slide joint, the platform hangs only from the wheel pin created below.
        world.destroyJoint(plat.getSlideJoint());
        plat.getSprite().addFrame(new AnimationFrame(Assets.platformFrame1, 1));
        plat.getSprite().addFrame(new AnimationFrame(Assets.platformFrame2, 1));
        plat.getSprite().setSections(1, 2);
        // Fixed rotation keeps the platform level while the pin carries it around the wheel.
        plat.getBody().setFixedRotation(true);

        // The pin is 2.25 below the wheel centre at (30, 19), so a turning wheel moves the
        // platform around a circle of radius 2.25.
        def.initialize(plat.getBody(), ball1.getBody(), new Vector2(30, 16.75f));
        world.createJoint(def);

        // platform mass matches the counterweight
        MassData data = plat.getBody().getMassData();
        // Only the mass is replaced; the platform keeps the rest of its own mass data.
        data.mass = ball1.getBody().getMassData().mass;
        plat.getBody().setMassData(data);

        Vector2[] vertices = new Vector2[3];
        ObjectInfo info = new ObjectInfo(true, false, false, "Platform");
        info.typeId = 7;

        Terrain block = new Terrain(world, info);

        // The triangles come in pairs with a gap of one unit between them, and the buttons created
        // below sit in the gaps at x 25 and x 30.
        vertices[0] = new Vector2(24, 15);
        vertices[1] = new Vector2(25, 15);
        vertices[2] = new Vector2(24, 16);
        block.addPolygon(vertices);

        vertices[0].set(26, 15);
        vertices[1].set(27, 15);
        vertices[2].set(27, 16);
        block.addPolygon(vertices);

        vertices[0].set(31, 3);
        vertices[1].set(32, 3);
        vertices[2].set(32, 4);
        block.addPolygon(vertices);

        vertices[0].set(29, 3);
        vertices[1].set(30, 3);
        vertices[2].set(29, 4);
        block.addPolygon(vertices);

        vertices[0].set(26, 3);
        vertices[1].set(27, 3);
        vertices[2].set(27, 4);
        block.addPolygon(vertices);

        vertices[0].set(24, 3);
        vertices[1].set(25, 3);
        vertices[2].set(24, 4);
        block.addPolygon(vertices);

        addActor(new BallEntity(world, new Vector2(36, 4), 0.5f));
        addActor(new BallEntity(world, new Vector2(34, 4), 0.5f));

        // Each door is driven only by its own button in update.
        leftDoor = new PistonSlider(world, new Vector2(17.5f, 4), ground, new Vector2(0, -1), 0.5f, 3, 3);
        rightDoor = new PistonSlider(world, new Vector2(19.5f, 4), ground, new Vector2(0, -1), 0.5f, 3, 3);

        leftSlider = new PushButton(world, new Vector2(25, 3), ground, new Vector2(0, -1));
        rightSlider = new PushButton(world, new Vector2(30, 3), ground, new Vector2(0, -1));

        addActor(new ExitDoor(world, new Vector2(2, 3)));

        // Fires two shots during setup: one along angle PI from (2, 23) and one along -PI/2 from
        // (8, 12).
        arm.gun.fireBullet(new Vector2(2, 23), MathUtils.PI, 0, false);
        arm.gun.fireBullet(new Vector2(8, 12), -MathUtils.PI * 0.5f, 1, false);
    }

    @Override
    public final void update(float dt) {
        super.update(dt);

        rotator.updateState();
        elevator.update();
        leftSlider.update();
        rightSlider.update();

        // The null check makes sure the joint is destroyed only once; without it the next press
        // would destroy it again.
        if (elevator.isPressed() && gateJoint != null) {
            world.destroyJoint(gateJoint);
            gateJoint = null;
        }

        // At the upper position the wheel turns at 1 with torque up to 300; otherwise the motor is
        // off and the wheel turns freely.
        if (rotator.isAtUpper()) {
            wheelJoint.enableMotor(true);
            wheelJoint.setMotorSpeed(1);
            wheelJoint.setMaxMotorTorque(300);
        } else {
            wheelJoint.enableMotor(false);
        }

        // The doors follow their buttons continuously: each stays extended only while its button
        // is pressed.
        if (leftSlider.isPressed())
            leftDoor.extend();
        else
            leftDoor.retract();

        if (rightSlider.isPressed())
            rightDoor.extend();
        else
            rightDoor.retract();

    }

    @Override
    public final Array<LevelMessage> getDialogs() {
        // Only state 1 produces help pages; every other state returns null.
        Array<LevelMessage> list = null;
        switch(state) {
            case 1 :
                list = new Array<LevelMessage>();
                HelpPages.populate(list);
                break;

            default :
                break;
        }

        return list;
    }

    @Override
    public final Vector2 getSpawnPoint() {
        return new Vector2(5, 17);
    }

    /**
     * The par time is static, so it can be read without building the level.
     */
    public static int getParTime() { return 40; }
}
