/*
 * Builds a training level around a motor-driven crank: a steel wheel pinned to the ground drives a
 * connecting rod that pushes a bar up and down along a vertical slide, with a ball resting on the
 * bar. createLevel builds the walls, controls, static triangles, crank bodies, joints, ball, exit
 * and two sensors, and stores the pieces that later calls need in fields. On each update the push
 * button and the throw switch are polled first, and their states then set the wheel motor's speed.
 * onContactBegin unlocks an achievement when the player touches one sensor or the ball touches the
 * other.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.AchievementManager;
import com.pelbevex.db42.GameRenderer;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.AnimationFrame;
import com.pelbevex.db42.RenderSprite;
import com.pelbevex.db42.ObjectInfo;
import com.pelbevex.db42.menu.HelpPages;
import com.pelbevex.db42.menu.LevelMessage;
import com.pelbevex.db42.entity.AchievementSensor;
import com.pelbevex.db42.entity.PushButton;
import com.pelbevex.db42.entity.ThrowSwitch;
import com.pelbevex.db42.entity.BallEntity;
import com.pelbevex.db42.entity.ExitDoor;
import com.pelbevex.db42.entity.Terrain;
import com.pelbevex.db42.entity.Material;
import com.pelbevex.db42.entity.PlayerController;
import com.pelbevex.db42.levels.BaseLevel;

public class TrainingLevel03 extends BaseLevel {
    private PushButton slider;
    private ThrowSwitch rotator;
    /**
     * Motor on the wheel's ground pivot; update rewrites its speed every frame, so the value set
     * in createLevel only holds until the first update.
     */
    private RevoluteJoint motorJoint;

    /**
     * Only read in onContactBegin, to tell which sensor a contact involves.
     */
    private AchievementSensor leftSensor, rightSensor;
    private BallEntity ball;

    public TrainingLevel03() {
        super("data/TrainingLevel03.tmx");

        // Set at construction, before createLevel runs; nothing in this class sets them back.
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

        // Index 0 of each wall list serves as the static anchor for the controls and for every
        // joint below.
        Body ground = physicsWalls.get(0).body;
        Body groundNP = noPortalWalls.get(0).body;

        slider = new PushButton(world, new Vector2(2, 5), ground, new Vector2(0, -1));
        rotator = new ThrowSwitch(world, new Vector2(17, 13.75f), groundNP, 120, true);

        // draw platforms
        {
            Vector2[] vertices = new Vector2[3];
            ObjectInfo info = new ObjectInfo(true, false, false, "Platform");
            info.typeId = 7;

            Terrain block = new Terrain(world, info);

            vertices[0] = new Vector2(1, 5);
            vertices[1] = new Vector2(2, 5);
            vertices[2] = new Vector2(1, 6);
            block.addPolygon(vertices);

            vertices[0].set(3, 5);
            vertices[1].set(4, 5);
            vertices[2].set(4, 6);
            block.addPolygon(vertices);

            vertices[0].set(5, 6);
            vertices[1].set(10, 6);
            vertices[2].set(10, 11);
            block.addPolygon(vertices);

            vertices[0].set(14, 11);
            vertices[1].set(15, 11);
            vertices[2].set(15, 12);
            block.addPolygon(vertices);
        }

        // bar
        PolygonShape shape = new PolygonShape();
        // Half-extents, so the bar is 2.75 wide and 1 tall; centred at y 10.5, its top edge is at
        // y 11.
        shape.setAsBox(1.375f, 0.5f);

        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(12.5f, 10.5f);
        bodyDef.type = BodyType.DynamicBody;
        // The same BodyDef is reused for the rod and the wheel, so all three crank bodies are
        // dynamic bullets; only the position changes between them.
        bodyDef.bullet = true;

        Body barBody = world.createBody(bodyDef);

        ObjectInfo info = new ObjectInfo(false, false, false, "piston");
        info.typeId = 7;
        barBody.setUserData(info);

        Fixture fixture = barBody.createFixture(shape, Material.steel.getDensity());
        fixture.setFriction(1f);
        fixture.setRestitution(0);

        Filter filter = fixture.getFilterData();
        filter.categoryBits = 0x04;
        // -0x0b in two's complement is every bit except 0x02 and 0x08, so these fixtures skip only
        // categories using those two bits.
        filter.maskBits = -0x0b;
        fixture.setFilterData(filter);

        RenderSprite sprite = new RenderSprite(barBody, Assets.barRegion, new Vector2(1.375f, 0.5f),
                new Vector2(1.375f * 2, 1 * 1), Color.toFloatBits(0.5f, 0.5f, 0.5f, 1));

        sprite.addFrame(new AnimationFrame(Assets.pistonFrame1, 1));
        sprite.addFrame(new AnimationFrame(Assets.pistonFrame2, 1));

        sprite.setSections(1, 2);

        GameRenderer.getInstance().addObject(4, sprite);

        // connecting rod
        shape.setAsBox(0.25f, 3);
        // The rod is 6 tall and centred 3 below the bar, so its top end sits at the bar's centre,
        // where the bar-rod pivot goes.
        bodyDef.position.set(12.5f, barBody.getPosition().y - 3);
        Body bar1 = world.createBody(bodyDef);
        bar1.setUserData(info);

        fixture = bar1.createFixture(shape, Material.steel.getDensity());
        fixture.setFriction(1f);
        fixture.setRestitution(0);

        filter = fixture.getFilterData();
        filter.categoryBits = 0x04;
        filter.maskBits = -0x0b;
        fixture.setFilterData(filter);

        // Disposed only after the rod's fixture, the last one that uses this box.
        shape.dispose();

        sprite = new RenderSprite(bar1, Assets.barRegion, new Vector2(0.25f, 3f),
                new Vector2(0.5f, 3f * 2), Color.toFloatBits(0.45f, 0.45f, 0.45f, 1));

        GameRenderer.getInstance().addObject(3, sprite);

        // weight
        CircleShape shape1 = new CircleShape();
        shape1.setRadius(2);
        // With the rod centred at y 7.5, this gives 7.5 - 3 + 0.5 - 2 = 3, so the wheel of radius
        // 2 spans y 1 to 5 and overlaps the rod's lower end.
        bodyDef.position.set(12.5f, bar1.getPosition().y - 3 + 0.5f - 2);
        Body weight = world.createBody(bodyDef);
        weight.setUserData(info);

        fixture = weight.createFixture(shape1, Material.steel.getDensity());
        fixture.setFriction(1f);
        fixture.setRestitution(0);

        filter = fixture.getFilterData();
        filter.categoryBits = 0x04;
        filter.maskBits = -0x0b;
        fixture.setFilterData(filter);

        sprite = new RenderSprite(weight, Assets.wheelRegion, new Vector2(2, 2),
                new Vector2(4, 4), Color.toFloatBits(0.75f, 0.75f, 0.75f, 1));

        GameRenderer.getInstance().addObject(2, sprite);

        shape1.dispose();

        PrismaticJointDef prismaticDef = new PrismaticJointDef();
        // Lets the bar move only along the vertical axis through its starting centre; the rod and
        // wheel set how far it actually travels.
        prismaticDef.initialize(barBody, ground, barBody.getPosition(), new Vector2(0, 1));
        world.createJoint(prismaticDef);

        RevoluteJointDef revoluteDef = new RevoluteJointDef();
        revoluteDef.initialize(barBody, bar1, barBody.getPosition());
        world.createJoint(revoluteDef);

        // The crank pin is 1.75 above the wheel centre, at (12.5, 4.75), 0.25 inside the rod's
        // bottom end; as the wheel turns the pin circles at radius 1.75, so the bar travels 3.5
        // from bottom to top.
        revoluteDef.initialize(bar1, weight, new Vector2(weight.getPosition().x, weight.getPosition().y + 1.75f));
        world.createJoint(revoluteDef);

        // Pinning the wheel at its own centre leaves it free only to rotate; motor speed 0 with a
        // large torque keeps it still until update changes the speed.
        revoluteDef.initialize(weight, ground, weight.getPosition());
        revoluteDef.enableMotor = true;
        revoluteDef.motorSpeed = 0;
        revoluteDef.maxMotorTorque = 10000;
        motorJoint = (RevoluteJoint)world.createJoint(revoluteDef);

        ball = new BallEntity(world, new Vector2(13, 11), 0.5f);
        addActor(ball);
        addActor(new ExitDoor(world, new Vector2(19, 7)));

        // A wide, flat sensor (8 by 0.5) high in the level, checked against the player.
        leftSensor = new AchievementSensor(world, new Vector2(10, 29.9f), 8, 0.5f);
        // A tall, thin sensor (0.5 by 4), checked against the ball.
        rightSensor = new AchievementSensor(world, new Vector2(19, 21), 0.5f, 4);
    }

    @Override
    public final void onContactBegin(Contact contact) {
        // Box2D gives no fixed order for A and B, so every test below checks both bodies.
        Body b1 = contact.getFixtureA().getBody();
        Body b2 = contact.getFixtureB().getBody();

        // Because of the else-if, a contact that touches the left sensor is never tested against
        // the right one.
        if (b1 == leftSensor.getBody() || b2 == leftSensor.getBody()) {
            if (b1 == PlayerController.getInstance().getBody() ||
                    b2 == PlayerController.getInstance().getBody()) {
                AchievementManager.getInstance().unlock(187);
            }
        } else if (b1 == rightSensor.getBody() || b2 == rightSensor.getBody()) {
            if (b1 == ball.getBody() || b2 == ball.getBody())
                AchievementManager.getInstance().unlock(193);
        }
    }

    @Override
    public final void update(float dt) {
        super.update(dt);

        // Both controls are refreshed before their states are read below, so the motor reacts to
        // this frame's input.
        slider.update();
        rotator.updateState();

        // While the button is held the wheel turns at 8 if the switch is at its lower position and
        // at 4 otherwise.
        if (slider.isPressed()) {
            motorJoint.enableMotor(true);

            if (rotator.isAtLower())
                motorJoint.setMotorSpeed(8);
            else
                motorJoint.setMotorSpeed(4);
        } else {
            // The motor stays on at speed 0, so the joint brakes the wheel with up to 10000 torque
            // and the bar stops where it is instead of falling freely.
            motorJoint.enableMotor(true);
            motorJoint.setMotorSpeed(0);
        }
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
        // A fresh vector on every call, so callers may change it.
        return new Vector2(3, 13);
    }

    public static int getParTime() { return 23; }
}
