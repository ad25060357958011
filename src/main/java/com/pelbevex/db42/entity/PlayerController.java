/*
 * Builds a Box2D player from a fixed-rotation body with several fixtures and a motorized gun body
 * hinged at its head, with a beam that can grab, draw or push other bodies. The constructor
 * creates the bodies, joint and particle effects; update then runs once per step to advance an
 * integer phase machine (teleport in, player control, teleport out, death fade, idle). During
 * control, update reads TouchControls for movement, gun tilt, shooting, jumping and the grab beam
 * state machine. render reads the same phase, grab joint and aim fade to draw sprites, the
 * teleport overlay, the aim line and beam particles, and it starts or stops the beam sounds.
 * beginContact and endContact must be forwarded for the foot sensor, because the ground checks in
 * update depend on their count. One controller is shared through the static getInstance and
 * setInstance.
 */
package com.pelbevex.db42.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.CollisionListener;
import com.pelbevex.db42.EffectManager;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.Haptics;
import com.pelbevex.db42.ObjectInfo;
import com.pelbevex.db42.RenderSprite;
import com.pelbevex.db42.controls.TouchControls;
import com.pelbevex.db42.menu.GameScreen;

public final class PlayerController {

    /**
     * Shared controller slot; it stays null until setInstance is called, so getInstance returns
     * null before then.
     */
    private static PlayerController instance = null;

    /**
     * Instance for static access.
     */
    public static PlayerController getInstance() {
        return PlayerController.instance;
    }

    /**
     * Static instance access for initialization.
     */
    public static void setInstance(final PlayerController pc) {
        PlayerController.instance = pc;
    }

    /**
     * Density of the player's circle fixtures, taken from the frictionless material; the three
     * impulse constants below scale linearly with it.
     */
    private final static float BODY_DENSITY = Material.frictionless.getDensity();
    /**
     * The gun box is four times as dense as the body circles.
     */
    private final static float GUN_DENSITY = Material.frictionless.getDensity() * 4.0f;
    /**
     * Horizontal push per second of held input while airborne; update multiplies it by deltaTime
     * each step, so it acts like a steady force. The factors 1.12 and 1.76 are the same numbers
     * used as the player sprite size.
     */
    private final static float AIR_IMPULSE = 1.0f * PlayerController.BODY_DENSITY * 9.8f * 1.12f * 1.76f;
    /**
     * Ground push is twice the air push and is scaled by deltaTime the same way.
     */
    private final static float GROUND_IMPULSE = 2.0f * PlayerController.BODY_DENSITY * 9.8f * 1.12f * 1.76f;
    /**
     * Applied once per jump press and not scaled by deltaTime, unlike the two move impulses.
     */
    private final static float JUMP_IMPULSE = 0.64f * PlayerController.BODY_DENSITY * 9.8f * 1.12f * 1.76f;
    //States of the grab beam
    private static final int STATE_IDLE = 0;
    private static final int STATE_FIRING_PULSE = 1;
    private static final int STATE_GRABBING_PULSE = 2;
    private static final int STATE_BREAKING_GRAB = 3;
    private static final int STATE_RELEASED_GRAB = 4;
    /**
     * Length in seconds of each timed teleport phase (3, 4, 2 and 5).
     */
    private static final float PHASE_TIME = 0.5f;
    /**
     * Current grab beam state, one of the STATE_ constants; the switch in update sends any other
     * value back to STATE_IDLE.
     */
    private int grabState;
    /**
     * Gun motor speed in radians per second: positive while tilt-up is held, negative while
     * tilt-down is held, zero once both are released.
     */
    private float gunSpeed;
    /**
     * Opacity of the aim line; input and resetFlash set it to 1, and update fades it by 0.5 per
     * second, so it vanishes after 2 seconds.
     */
    private float aimAlpha;
    /**
     * Fire and pull button state from the previous step, used only to vibrate on the press edge.
     */
    private boolean firePressed;
    private boolean pullPressed;
    /**
     * Whether a tilt or move key was already held on the previous control step; a change from
     * false to true vibrates and restarts that loop sound at volume 0.
     */
    private boolean tiltingUp;
    private boolean tiltingDown;
    private boolean movingLeft;
    private boolean movingRight;
    /**
     * Loop volumes for the move and tilt sounds, ramped up while a key is held and down after it
     * is released.
     */
    private float moveVolume;
    private float tiltVolume;
    /**
     * Seconds summed over every update call; each phaseEndTime is compared against it.
     */
    public float time;
    public CollisionListener owner;
    /**
     * Peak raw reaction length during the current grab; reset to 0 whenever no joint exists.
     */
    public float maxReaction;
    /**
     * Exponential moving average of the grab joint's reaction length; update compares it with the
     * release limits.
     */
    public float smoothedReaction;
    public float maxSmoothedReaction;
    /**
     * Time at which the current timed phase ends; render also uses the remaining time for fades.
     */
    private float phaseEndTime;
    /**
     * Lifecycle phase: 0 starts teleport in, 3 and 4 fade it in, 1 is player control, 7 starts
     * teleport out, 2 and 5 fade it out, 8 starts death, 9 is the death fade, 6 is finished. It
     * begins at 0 because the constructor never sets it.
     */
    private int phase;
    /**
     * Set when a move key opposes the recent transit velocity; it is cleared only on a step with
     * no move key, so the block lasts until the key is let go.
     */
    private boolean moveBlocked;
    /**
     * Body held by grabJoint; grabOrPull sets both together and releaseJoint clears both together.
     */
    private Body grabbedBody;
    private RevoluteJoint grabJoint;
    /**
     * Number of contacts touching the foot sensor. A counter is used instead of a flag so that
     * leaving one of two overlapping surfaces still counts as grounded.
     */
    private int footContacts;
    private World world;
    /**
     * Scratch vectors reused in place of new allocations; tmp, rayStart and rayEnd are overwritten
     * by both grabOrPull and render, so neither may keep values in them across calls.
     */
    private Vector2 liftImpulse;
    private Vector2 pushImpulse;
    private Vector2 grabOffset;
    /**
     * Receives ray cast hits; it is cleared before each world.rayCast in grabOrPull and render.
     */
    private RayHitCallback rayCallback;
    private ParticleEffect pullEffect;
    private ParticleEffect grabEffect;
    private ParticleEffect holdEffect;
    private ParticleEffect deathEffect;
    private ParticleEffect footEffect;
    private Body body;
    /**
     * Grab joint reaction force for this step, zeroed when its length is under 1 or when no joint
     * exists.
     */
    public Vector2 reactionForce;
    private Vector2 tmp;
    private Vector2 rayStart;
    private Vector2 rayEnd;
    Fixture fixture_body;
    Fixture fixture_feet;
    public ObjectInfo playerInfo;
    public RenderSprite playerSprite;
    /**
     * Sensor circle below the feet; beginContact and endContact compare contact fixtures against
     * it.
     */
    private Fixture foot;
    private Body gunBody;
    private Fixture gunFixture;
    public ObjectInfo gunInfo;
    public RenderSprite gunSprite;
    /**
     * Hinge between the player's head and the gun's top end; its motor holds the gun still at
     * torque 10000 and turns it at torque 200 while a tilt key is held.
     */
    public RevoluteJoint gunJoint;

    /**
     * Creates the player and gun bodies at the given position.
     *
     * @param world
     * @param spawnPoint
     */
    public PlayerController(final World world, final Vector2 spawnPoint) {

        this.world = world;
        liftImpulse = new Vector2();
        pushImpulse = new Vector2();
        grabOffset = new Vector2();
        rayCallback = new RayHitCallback(this);

        // These are the shared objects from Assets, not copies, so the resets and updates below
        // act on whatever uses the same Assets fields.
        pullEffect = Assets.pullBeamEffect;
        grabEffect = Assets.grabBeamEffect;
        holdEffect = Assets.holdBeamEffect;
        deathEffect = Assets.deathEffect;
        footEffect = Assets.footEffect;
        // Resetting each emitter restarts the foot and death effects from an empty state.
        for (int i = 0; i < footEffect.getEmitters().size; ++i) {
            ParticleEmitter pe = footEffect.getEmitters().get(i);
            pe.reset();
        }
        for (int i = 0; i < deathEffect.getEmitters().size; ++i) {
            ParticleEmitter pe = deathEffect.getEmitters().get(i);
            pe.reset();
        }
        //Pre-run the beam effects so they start fully developed
        float f = 0.0f;
        final float step = 0.1f;
        // About 50 updates of 0.1 seconds (roughly 5 seconds) run before the loop ends; the float
        // sum may add one more step.
        while (f < 5.0f) {
            f += step;
            pullEffect.update(step);
            grabEffect.update(step);
            holdEffect.update(step);
        }

        final BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // Bullet mode turns on continuous collision for this fast-moving body, so it is less
        // likely to pass through thin geometry.
        bodyDef.bullet = true;
        this.body = this.world.createBody(bodyDef);
        reactionForce = new Vector2();
        tmp = new Vector2();
        rayStart = new Vector2();
        rayEnd = new Vector2();
        CircleShape circle = new CircleShape();
        circle.setRadius(0.56f);
        // Torso circle of radius 0.56 centred on the body origin, with no friction.
        fixture_body = body.createFixture(circle, PlayerController.BODY_DENSITY);
        fixture_body.setFriction(0.0f);
        fixture_body.setRestitution(0.0f);
        Filter filter = fixture_body.getFilterData();
        // Every player and gun fixture gets this same category and mask, so they all collide with
        // the same set of categories.
        filter.categoryBits = 16;
        filter.maskBits = -34;
        fixture_body.setFilterData(filter);

        // The same shape is moved up 0.68 to make the head circle with the same radius; each
        // fixture keeps its own copy of the shape, so later edits do not change earlier fixtures.
        circle.setPosition(new Vector2(0.0f, 0.68f));
        Fixture fixture_head = body.createFixture(circle, PlayerController.BODY_DENSITY);
        fixture_head.setFriction(0.0f);
        Filter filter2 = fixture_head.getFilterData();
        filter2.categoryBits = 16;
        filter2.maskBits = -34;
        fixture_head.setFilterData(filter2);

        //Foot fixture
        circle.setPosition(new Vector2(0.0f, -0.3f));
        // The feet circle is 0.3 below centre. With friction 0.3 it is the only solid player
        // fixture with grip, while the torso, head and shell slide.
        circle.setRadius(0.28f);
        fixture_feet = body.createFixture(circle, PlayerController.BODY_DENSITY);
        fixture_feet.setFriction(0.3f);
        // filter2 is the head's filter object, reused with unchanged values.
        filter2.categoryBits = 16;
        filter2.maskBits = -34;
        fixture_feet.setFilterData(filter2);

        // The shape can be disposed once the fixtures exist because they hold their own copies.
        circle.dispose();

        this.playerInfo = new ObjectInfo(false, true, false, "Player", 3);
        this.playerSprite = new RenderSprite(body, Assets.playerTexture, new Vector2(0.56f, 0.54f), new Vector2(1.12f, 1.76f), Color.toFloatBits(1f, 1f, 1f, 1f));
        // User data marks this body as the player for code that reads ObjectInfo from bodies, as
        // grabOrPull and render do for other bodies.
        body.setUserData(playerInfo);

        //Foot sensor fixture
        CircleShape foot_shape = new CircleShape();
        // The zero-density sensor reaches 0.81 below centre (0.56 + 0.25), past the feet circle's
        // bottom at 0.58, so it overlaps the ground while the player stands.
        foot_shape.setRadius(0.25f);
        foot_shape.setPosition(new Vector2(0f, -0.56f));
        foot = body.createFixture(foot_shape, 0.0f);
        foot.setSensor(true);
        foot.setRestitution(0.0f);
        Filter filtere = foot.getFilterData();
        filtere.categoryBits = 16;
        filtere.maskBits = -34;
        foot.setFilterData(filtere);
        foot_shape.dispose();

        //Body shell
        float f3 = MathUtils.sinDeg(45.0f);
        Vector2[] verts = new Vector2[8];
        verts[0] = new Vector2(-0.52f * f3, -0.52f * f3);
        verts[1] = new Vector2(0.52f * f3, -0.52f * f3);
        verts[2] = new Vector2(0.52f, 0.0f);
        verts[3] = new Vector2(0.52f, 0.52f);
        verts[4] = new Vector2(0.52f * f3, 0.68f + 0.52f * f3);
        verts[5] = new Vector2(-0.52f * f3, 0.68f + f3 * 0.52f);
        verts[6] = new Vector2(-0.52f, 0.68f);
        verts[7] = new Vector2(-0.52f, 0.0f);
        PolygonShape shell = new PolygonShape();
        shell.set(verts);
        Fixture fixture_shell = body.createFixture(shell, 0.05f);
        fixture_shell.setFriction(0.0f);
        shell.dispose();
        Filter shellFilter = fixture_shell.getFilterData();
        shellFilter.categoryBits = 16;
        shellFilter.maskBits = -34;
        fixture_shell.setFilterData(shellFilter);

        // Fixed rotation keeps the player upright; only the gun turns, through its joint.
        body.setFixedRotation(true);

        //Constructing gun object
        BodyDef gun = new BodyDef();
        gun.type = BodyDef.BodyType.DynamicBody;
        // The gun starts 0.35 above the origin, where the player body also sits until both are
        // moved to the spawn point.
        gun.position.set(new Vector2(0.0f, 0.35f));
        this.gunBody = this.world.createBody(gun);

        PolygonShape rel = new PolygonShape();
        // Half-extents of 0.1 by 0.33 make the gun 0.66 long, with ends at local (0, 0.33) and (0,
        // -0.33).
        rel.setAsBox(0.1f, 0.33f);
        this.gunFixture = gunBody.createFixture(rel, PlayerController.GUN_DENSITY);
        gunFixture.setFriction(0.0f);
        Filter ff = gunFixture.getFilterData();
        ff.categoryBits = 16;
        ff.maskBits = -34;
        gunFixture.setFilterData(ff);
        rel.dispose();
        this.gunInfo = new ObjectInfo(false, true, "Gun");
        this.gunInfo.typeId = 3;
        this.gunSprite = new RenderSprite(gunBody, Assets.gunTexture, new Vector2(0.335f, 0.22f), new Vector2(0.88f, 0.44f), Color.toFloatBits(1f, 1f, 1f, 1f));
        gunBody.setUserData(gunInfo);
        RevoluteJointDef jointDef = new RevoluteJointDef();
        // initialize takes a world anchor. With the player at the origin and the gun centred at
        // (0, 0.35), the point (0, 0.68) is the head centre for the player and the top end (0,
        // 0.33) for the gun, so the gun hangs from the head with its muzzle at local (0, -0.33).
        jointDef.initialize(body, gunBody, new Vector2(0.0f, 0.68f));
        jointDef.motorSpeed = 0.0f;
        // A motor at speed 0 with high torque acts as a brake that holds the gun angle; update
        // lowers the torque while tilting.
        jointDef.maxMotorTorque = 10000.0f;
        jointDef.enableMotor = true;
        // No angle limit, so the gun can turn all the way round.
        jointDef.enableLimit = false;
        this.gunJoint = (RevoluteJoint) this.world.createJoint(jointDef);
        // Both bodies move by the same offset after the joint exists. Anchors are stored in local
        // frames, so the hinge stays aligned; for example, spawn (3, 2) puts the body at (3, 2.5)
        // and the gun at (3, 2.85).
        body.setTransform(spawnPoint.x, spawnPoint.y + 0.5f, 0.0f);
        gunBody.setTransform(spawnPoint.x, spawnPoint.y + 0.5f + 0.35f, 0.0f);

        //Reset the death effect emitters
        for (int i = 0; i < deathEffect.getEmitters().size; ++i) {
            ParticleEmitter pe = deathEffect.getEmitters().get(i);
            pe.reset();
        }

        // The foot effect starts 0.2 below the body centre; render moves it there again each frame
        // in phase 1.
        this.footEffect.start();
        Vector2 posY = body.getPosition();
        this.footEffect.setPosition(posY.x, posY.y - 0.2f);
    }

    public final Body getBody() {
        return body;
    }

    public final Body getGunBody() {
        return gunBody;
    }

    /**
     * Called once per step with its length. It advances the phase timers, and input is applied
     * only in phase 1 with non-null controls. Grab force checks and the aim fade still run in
     * phase 1 when touchControls is null.
     */
    public final void update(final TouchControls touchControls, final float deltaTime) {
        this.time += deltaTime;
        switch (this.phase) {
            case 0:
                //Begin teleport in
                this.phaseEndTime = this.time + PlayerController.PHASE_TIME;
                this.phase = 3;
                EffectManager.applyEffectWithIntensity(Assets.teleportInSound, 1.0f);
                break;
            case 1:
                //Player has control
                this.footEffect.update(deltaTime);
                if (touchControls != null) {
                    Vector2 velocity = this.body.getLinearVelocity();
                    // Direction code 1 is left and 2 is right; any other value counts as no move
                    // key.
                    if (touchControls.getMoveDirection() == 1) {
                        //Left
                        if (!this.movingLeft) {
                            Haptics.vibrate();
                            EffectManager em = EffectManager.getInstance();
                            moveVolume = 0.0f;
                            em.addEffect(Assets.moveSound, moveVolume);
                            em.advanceEffect(Assets.moveSound, 0.5f);
                        } else if (moveVolume < 0.4f) {
                            EffectManager em = EffectManager.getInstance();
                            moveVolume += 0.8f * deltaTime;
                            if (moveVolume >= 0.4f) {
                                moveVolume = 0.4f;
                            }
                            em.stepEffect(Assets.moveSound, moveVolume);
                            em.advanceEffect(Assets.moveSound, moveVolume + 0.5f);
                        }
                        movingLeft = true;
                        movingRight = false;
                        // Within 3 steps of the step stored in playerInfo.transitStep, pressing left
                        // is blocked if the body is moving rightward, meaning a velocity angle
                        // within 45 degrees of +x. The right branch does the mirror check.
                        if (GameScreen.getStepCount() - playerInfo.transitStep < 3) {
                            float ang = velocity.angle();
                            if (ang < 45.0f || ang > 315.0f) {
                                moveBlocked = true;
                            }
                        }
                        // An impulse is added only while the speed in the pressed direction is
                        // below the cap (4 on the ground, 2 in the air); speed gained in other
                        // ways is not reduced here.
                        if (!moveBlocked) {
                            if (this.hasFootContact()) {
                                if (velocity.x > -4.0f) {
                                    Vector2 position = this.body.getPosition();
                                    this.body.applyLinearImpulse(-PlayerController.GROUND_IMPULSE * deltaTime, 0.0f, position.x, position.y);
                                }
                            } else {
                                if (velocity.x > -2.0f) {
                                    Vector2 position = this.body.getPosition();
                                    this.body.applyLinearImpulse(-PlayerController.AIR_IMPULSE * deltaTime, 0.0f, position.x, position.y);
                                }
                            }
                        }
                    } else if (touchControls.getMoveDirection() == 2) {
                        //Right
                        if (!this.movingRight) {
                            Haptics.vibrate();
                            EffectManager effectManager = EffectManager.getInstance();
                            moveVolume = 0.0f;
                            effectManager.addEffect(Assets.moveSound, moveVolume);
                            effectManager.advanceEffect(Assets.moveSound, 0.5f);
                        } else if (moveVolume < 0.4f) {
                            EffectManager effectManager = EffectManager.getInstance();
                            moveVolume += 0.8f * deltaTime;
                            if (moveVolume >= 0.4f) {
                                moveVolume = 0.4f;
                            }
                            effectManager.applyEffectRange(Assets.moveSound, moveVolume, moveVolume + 0.5f);
                        }
                        movingRight = true;
                        movingLeft = false;
                        // Mirror of the left check: the key is blocked when the velocity points
                        // within 45 degrees of -x.
                        if (GameScreen.getStepCount() - playerInfo.transitStep < 3) {
                            float ang = velocity.angle();
                            if (ang > 135.0f && ang < 225.0f) {
                                moveBlocked = true;
                            }
                        }
                        if (!moveBlocked) {
                            if (this.hasFootContact()) {
                                if (velocity.x < 4.0f) {
                                    Vector2 position = this.body.getPosition();
                                    this.body.applyLinearImpulse(PlayerController.GROUND_IMPULSE * deltaTime, 0.0f, position.x, position.y);
                                }
                            } else {
                                if (velocity.x < 2.0f) {
                                    Vector2 position = this.body.getPosition();
                                    this.body.applyLinearImpulse(PlayerController.AIR_IMPULSE * deltaTime, 0.0f, position.x, position.y);
                                }
                            }
                        }
                    } else {
                        //No horizontal move key held
                        if (moveVolume > 0.0f) {
                            EffectManager em = EffectManager.getInstance();
                            moveVolume -= 0.8f * deltaTime;
                            if (moveVolume <= 0.0f) {
                                moveVolume = 0.0f;
                                em.removeEffect(Assets.moveSound);
                            } else {
                                em.applyEffectRange(Assets.moveSound, moveVolume, moveVolume + 0.5f);
                            }
                        }
                        movingRight = false;
                        movingLeft = false;
                        moveBlocked = false;
                    }
                    // Button 0 tilts up with a positive motor speed and button 1 tilts down; up
                    // wins when both are held.
                    if (touchControls.isButtonHeld(0)) {
                        //Rotate gun upwards
                        if (!this.tiltingUp) {
                            Haptics.vibrate();
                            EffectManager em = EffectManager.getInstance();
                            tiltVolume = 0.0f;
                            em.addEffect(Assets.tiltSound, tiltVolume);
                            em.advanceEffect(Assets.tiltSound, 0.5f);
                            // gunSpeed restarts at 0 on each new press, so the turn eases in.
                            gunSpeed = 0.0f;
                        } else if (tiltVolume < 0.3f) {
                            EffectManager em = EffectManager.getInstance();
                            tiltVolume += 0.6f * deltaTime;
                            if (tiltVolume >= 0.3f) {
                                tiltVolume = 0.3f;
                            }
                            em.applyEffectRange(Assets.tiltSound, tiltVolume, tiltVolume + 0.5f);
                        }
                        tiltingUp = true;
                        tiltingDown = false;
                        aimAlpha = 1.0f;
                        // Ramp of 2 per second² up to 0.5, then 10 per second² up to the cap of
                        // 3.926991. At 60 steps per second that is about 15 steps to reach 0.5 and
                        // about 21 more to reach the cap.
                        if (gunSpeed < 0.5f && gunSpeed >= 0.0f) {
                            gunSpeed += 2.0f * deltaTime;
                        } else if (gunSpeed < 3.926991f && gunSpeed >= 0.0f) {
                            gunSpeed += 10.0f * deltaTime;
                        } else {
                            gunSpeed = 3.926991f;
                        }
                        this.gunJoint.setMotorSpeed(gunSpeed);
                        // Torque drops to 200 while turning, so a load torque above 200 stalls the
                        // gun.
                        this.gunJoint.setMaxMotorTorque(200.0f);
                    } else if (touchControls.isButtonHeld(1)) {
                        //Rotate gun downwards
                        if (!this.tiltingDown) {
                            Haptics.vibrate();
                            EffectManager effectManager = EffectManager.getInstance();
                            tiltVolume = 0.0f;
                            effectManager.addEffect(Assets.tiltSound, tiltVolume);
                            effectManager.advanceEffect(Assets.tiltSound, 0.5f);
                            gunSpeed = 0.0f;
                        } else if (tiltVolume < 0.3f) {
                            EffectManager em = EffectManager.getInstance();
                            tiltVolume += 0.6f * deltaTime;
                            if (tiltVolume >= 0.3f) {
                                tiltVolume = 0.3f;
                            }
                            em.applyEffectRange(Assets.tiltSound, tiltVolume, tiltVolume + 0.5f);
                        }
                        tiltingDown = true;
                        tiltingUp = false;
                        aimAlpha = 1.0f;
                        // Mirror of the tilt-up ramp, with negative speeds and the same cap
                        // magnitude.
                        if (gunSpeed > -0.5f && gunSpeed <= 0.0f) {
                            gunSpeed -= 2.0f * deltaTime;
                        } else if (gunSpeed > -3.926991f && gunSpeed <= 0.0f) {
                            gunSpeed -= 10.0f * deltaTime;
                        } else {
                            gunSpeed = -3.926991f;
                        }
                        this.gunJoint.setMotorSpeed(gunSpeed);
                        this.gunJoint.setMaxMotorTorque(200.0f);
                    } else {
                        //Release both gun tilt keys
                        if (tiltVolume > 0.0f) {
                            EffectManager em = EffectManager.getInstance();
                            // The tilt sound fades by 2.4 per second, so from the 0.3 cap it is
                            // gone in 0.125 seconds.
                            tiltVolume -= 4.0f * deltaTime * 0.6f;
                            if (tiltVolume <= 0.0f) {
                                tiltVolume = 0.0f;
                                em.removeEffect(Assets.tiltSound);
                            } else {
                                em.applyEffectRange(Assets.tiltSound, tiltVolume, tiltVolume + 0.5f);
                            }
                        }
                        if (tiltingDown || tiltingUp) {
                            //Keys were held before (reset needed)
                            tiltingDown = false;
                            tiltingUp = false;
                            gunSpeed = 0.0f;
                            // Restoring torque 10000 at speed 0 locks the gun at its new angle.
                            gunJoint.setMotorSpeed(0.0f);
                            gunJoint.setMaxMotorTorque(10000.0f);
                        }
                    }

                    // The edge checks are chained with else-if, so at most one of shot 0, shot 1
                    // and jump is handled per step, and a later edge is queried only when the
                    // earlier ones returned false.
                    if (touchControls.consumeButtonEdge(2)) {
                        // With debug enabled, shooting is refused while a move key is held. A shot
                        // needs no active grab joint, but the vibration happens either way.
                        if (!GameSettings.debugEnabled || (!this.movingRight && !this.movingLeft)) {
                            Haptics.vibrate();
                            if (!this.isGrabbing()) {
                                EffectManager.getInstance().applyEffect(Assets.shootSound);
                                // owner is dereferenced here, so it must be set before a shoot
                                // edge reaches control.
                                this.owner.gun.fireFromBody(gunBody, 0);
                            }
                        }
                    } else if (touchControls.consumeButtonEdge(3)) {
                        if (!GameSettings.debugEnabled || (!this.movingRight && !this.movingLeft)) {
                            Haptics.vibrate();
                            if (!this.isGrabbing()) {
                                EffectManager.getInstance().applyEffect(Assets.shootSound);
                                this.owner.gun.fireFromBody(gunBody, 1);
                            }
                        }
                    } else if (touchControls.consumeButtonEdge(9)) {
                        Vector2 posY = body.getPosition();
                        Haptics.vibrate();
                        // A jump needs foot contact and more than 5 steps since transitStep, a
                        // longer wait than the 3-step window used for move blocking.
                        if (this.hasFootContact() && GameScreen.getStepCount() - playerInfo.transitStep > 5) {
                            EffectManager.getInstance().applyEffect(Assets.jumpSound);
                            body.applyLinearImpulse(0.0f, PlayerController.JUMP_IMPULSE, posY.x, posY.y);
                        }
                    }
                    // Button 4 is the grab beam and button 5 the pull beam.
                    final boolean fire = touchControls.isButtonHeld(4);
                    final boolean beam2 = touchControls.isButtonHeld(5);
                    if (!firePressed && fire) {
                        Haptics.vibrate();
                    }
                    firePressed = fire;
                    // IDLE goes to FIRING_PULSE when fire is held. FIRING_PULSE goes to
                    // GRABBING_PULSE once grabOrPull has made a joint, or back to IDLE if fire is
                    // let go first. GRABBING_PULSE goes to BREAKING_GRAB when fire is released.
                    // BREAKING_GRAB returns to IDLE if the grab ended by itself, or goes to
                    // RELEASED_GRAB when fire is pressed again. RELEASED_GRAB waits for release.
                    // At most one transition happens per step.
                    switch (this.grabState) {
                        case STATE_IDLE:
                            if (fire) {
                                //Start next state
                                this.grabState = STATE_FIRING_PULSE;
                                //While grab is activating, ignore start and
                                //select buttons
                                touchControls.setButtonOff(2);
                                touchControls.setButtonOff(3);
                            }
                            break;
                        case STATE_FIRING_PULSE:
                            if (this.isGrabbing()) {
                                //Start next state
                                this.grabState = STATE_GRABBING_PULSE;
                                // The grab sound plays once, on the step the joint is first seen.
                                EffectManager.getInstance().applyEffect(Assets.grabSound);
                            } else if (!fire) {
                                //Return to 0
                                this.grabState = STATE_IDLE;
                                touchControls.setButtonOn(2);
                                touchControls.setButtonOn(3);
                            }
                            break;
                        case STATE_GRABBING_PULSE:
                            if (!fire) {
                                //Fire released but grab still active
                                this.grabState = STATE_BREAKING_GRAB;
                            }
                            break;
                        case STATE_BREAKING_GRAB:
                            // The grab can end without the fire button, through the force limit
                            // below or the pull beam; then no release press is needed.
                            if (!isGrabbing()) {
                                //Return to 0
                                this.grabState = STATE_IDLE;
                                touchControls.setButtonOn(2);
                                touchControls.setButtonOn(3);
                                touchControls.setButtonOff(6);
                            } else if (fire) {
                                //Enter release down state
                                this.grabState = STATE_RELEASED_GRAB;
                                touchControls.setButtonOn(2);
                                touchControls.setButtonOn(3);
                                touchControls.setButtonOff(6);
                            }
                            break;
                        case STATE_RELEASED_GRAB:
                            if (!fire) {
                                //Return to 0 after release
                                this.grabState = STATE_IDLE;
                            }
                            break;
                        default:
                            this.grabState = STATE_IDLE;
                    }
                    //Execute action based on grab/release state
                    if (this.grabState == STATE_FIRING_PULSE) {
                        aimAlpha = 1.0f;
                        grabOrPull(deltaTime, false);
                    } else if (this.grabState == STATE_RELEASED_GRAB) {
                        this.releaseJoint();
                    }
                    //Pull beam only while fire is not held
                    if (beam2 && !fire) {
                        if (!pullPressed && beam2) {
                            Haptics.vibrate();
                        }
                        pullPressed = beam2;
                        aimAlpha = 1.0f;
                        if (isGrabbing()) {
                            releaseJoint();
                        }
                        grabOrPull(deltaTime, true);
                    } else {
                        pullPressed = false;
                    }
                }

                // This runs with or without controls. The reaction force at 1/deltaTime gives the
                // joint force for this step; its length is smoothed, and the grab breaks when the
                // average passes a limit.
                if (isGrabbing()) {
                    this.reactionForce.set(this.grabJoint.getReactionForce(1.0f / deltaTime));
                    float reactLen = this.reactionForce.len();
                    // Only the stored vector is zeroed below length 1; the raw length still feeds
                    // the average and the peaks.
                    if (reactLen < 1.0f) {
                        reactionForce.set(0.0f, 0.0f);
                    }
                    // Smoothing factor 0.05. Example: a steady length of 20 from an average of 0
                    // gives 1.0 after one step and passes 15 after about 28 steps, since 1 -
                    // 0.95^n must exceed 0.75.
                    this.smoothedReaction += (reactLen - this.smoothedReaction) * 0.05f;
                    if (reactLen > this.maxReaction) {
                        this.maxReaction = reactLen;
                    }
                    if (this.smoothedReaction > this.maxSmoothedReaction) {
                        this.maxSmoothedReaction = this.smoothedReaction;
                    }
                    //Release the grab when the smoothed reaction force gets too large
                    ObjectInfo info = (ObjectInfo) this.grabbedBody.getUserData();
                    // Zero-mass bodies (static or kinematic in Box2D) and typeId 7 break at 100;
                    // all other bodies break at 15. The user data is read before releaseJoint
                    // clears grabbedBody.
                    if (this.grabbedBody.getMass() == 0 || (info != null && info.typeId == 7)) {
                        if (this.smoothedReaction > 100.0f) {
                            releaseJoint();
                        }
                    } else if (this.smoothedReaction > 15.0f) {
                        releaseJoint();
                    }
                } else {
                    this.reactionForce.set(0.0f, 0.0f);
                    this.maxReaction = 0.0f;
                    this.smoothedReaction = 0.0f;
                    this.maxSmoothedReaction = 0.0f;
                }

                // Aim fade of 0.5 per second, clamped at 0.
                if (aimAlpha > 0.0f) {
                    aimAlpha -= deltaTime * 0.5f;
                    if (aimAlpha < 0.0f) {
                        aimAlpha = 0.0f;
                    }
                }

                break;
            case 2:
                // Teleport out: phase 2 lasts 0.5 seconds, then phase 5 lasts 0.5 seconds before
                // idle phase 6.
                if (this.time >= this.phaseEndTime) {
                    this.phaseEndTime = this.time + PlayerController.PHASE_TIME;
                    this.phase = 5;
                }
                break;
            case 3:
                if (this.time >= this.phaseEndTime) {
                    this.phaseEndTime = this.time + PlayerController.PHASE_TIME;
                    this.phase = 4;
                }
                this.footEffect.update(deltaTime);
                break;
            case 4:
                if (this.time >= this.phaseEndTime) {
                    this.phase = 1;
                }
                break;
            case 5:
                if (this.time >= this.phaseEndTime) {
                    this.phase = 6;
                }
                break;
            case 7:
                //Begin teleport out
                this.phaseEndTime = this.time + PlayerController.PHASE_TIME;
                this.phase = 2;
                EffectManager.applyEffectWithIntensity(Assets.teleportOutSound, 1.0f);
                break;
            case 8:
                //Begin death fade
                this.phaseEndTime = this.time + 2.0f;
                this.phase = 9;
                EffectManager.getInstance().removeEffect(Assets.tiltSound);
                EffectManager.getInstance().removeEffect(Assets.moveSound);
                break;
            case 9:
                if (this.time >= this.phaseEndTime) {
                    this.phase = 6;
                }
                break;
            // Phase 6 and unknown values do nothing, so an idle controller stays idle until
            // activate or setPhase changes the phase.
            default:
                break;
        }
    }

    /**
     * Casts a ray from the gun; grabs the hit body when it is close enough, otherwise pushes or pulls it.
     *
     * @param timeStep
     */
    private void grabOrPull(float timeStep, boolean isPull) {
        // The ray runs 4 units from the gun centre along the gun's local -y axis, through the
        // muzzle and beyond.
        rayStart.set(0.0f, 0.0f);
        rayEnd.set(0.0f, -4.0f);
        rayStart.add(gunBody.getPosition());
        rayEnd.rotate(this.gunBody.getAngle() * MathUtils.radiansToDegrees);
        rayEnd.add(gunBody.getPosition());
        rayCallback.clearHit();
        world.rayCast(rayCallback, rayStart, rayEnd);

        Body rayBody;
        if (rayCallback.hasHit()) {
            rayBody = rayCallback.getHitFixture().getBody();
            tmp.set(rayCallback.hitPoint);

            ObjectInfo info = (ObjectInfo) rayBody.getUserData();
            // Only bodies whose ObjectInfo is persistent react; a body with no user data or a
            // non-persistent one is ignored.
            if (info != null && info.persistent) {

                //Offset from the gun muzzle to the hit point
                grabOffset.set(0.0f, -0.33f);
                grabOffset.rotate(this.gunBody.getAngle() * MathUtils.radiansToDegrees);
                // The result is the muzzle minus the hit point, so it points from the hit toward
                // the muzzle: its length is the gap and its angle steers the impulse.
                grabOffset.add(gunBody.getPosition()).sub(tmp);

                //Check if close enough to grab
                if (grabOffset.len() <= 0.15f && !isPull) {
                    RevoluteJointDef def = new RevoluteJointDef();
                    //Dynamic bodies are held by their center, others at the hit point
                    if (rayBody.getMass() != 0.0f && info.typeId != 7) {
                        def.initialize(rayBody, gunBody, rayBody.getPosition());
                    } else {
                        def.initialize(rayBody, gunBody, tmp);
                    }
                    // initialize converts the world anchor into both bodies' local frames, so the
                    // body is held at its current offset from the gun.
                    this.grabJoint = (RevoluteJoint) world.createJoint(def);
                    this.grabbedBody = rayBody;
                } else {
                    //Push or pull the body along the beam, lifting it against gravity
                    float mass = rayBody.getMass();
                    // Bodies with an active behavior in mode 2 get no lift. All others get an
                    // upward impulse of min(mass, 1) * 9.8 * timeStep; for example, mass 2 at
                    // timeStep 1/60 gets 0.163, the same as mass 1.
                    if (info.behavior != null
                            && info.behavior.mode == 2
                            && info.behavior.isActive()) {
                        liftImpulse.set(0.0f, 0.0f);
                    } else {
                        float boostForce = Math.min(mass, 1.0f);
                        liftImpulse.set(0.0f, boostForce * 9.8f * (1.0f * timeStep));
                    }

                    // The magnitude is mass * 10 * timeStep, so every mass gains speed at 10 per
                    // second². Without isPull the impulse points from the hit toward the muzzle
                    // and draws the body in; with isPull it drives the body away. Example: mass 2
                    // at 1/60 gives 0.333.
                    if (isPull) {
                        this.pushImpulse.set(mass * -10.0f * timeStep, 0.0f);
                    } else {
                        this.pushImpulse.set(mass * 10.0f * timeStep, 0.0f);
                    }

                    //Rotate pull vector to match grab direction
                    this.pushImpulse.rotate(this.grabOffset.angle());
                    this.pushImpulse.add(liftImpulse);
                    // Applied at the body centre, so it adds no spin.
                    rayBody.applyLinearImpulse(this.pushImpulse, rayBody.getPosition());
                }
            }
        }
    }

    /**
     * Does nothing when no joint exists, so update can call it on every RELEASED_GRAB step.
     */
    public final void releaseJoint() {
        if (grabJoint != null) {
            world.destroyJoint(grabJoint);
            grabJoint = null;
            grabbedBody = null;
        }
    }

    /**
     * True from the step grabOrPull creates the joint until releaseJoint destroys it.
     */
    public final boolean isGrabbing() {
        return grabJoint != null;
    }

    public final Body getGrabbedBody() {
        return grabbedBody;
    }

    /**
     * Only the player body's velocity is zeroed.
     */
    public final void stopMoving() {
        this.body.setLinearVelocity(0.0f, 0.0f);
    }

    /**
     * Returns a constant, as does isInvulnerable below.
     */
    public static boolean isCrouching() {
        return false;
    }

    public static boolean isInvulnerable() {
        return false;
    }

    /**
     * Counts contacts that involve the foot sensor; contacts must be forwarded here from the
     * world's listener for hasFootContact to be right.
     */
    public final void beginContact(final Contact contact) {
        Fixture fa = contact.getFixtureA();
        Fixture fb = contact.getFixtureB();
        if (fa == foot || fb == foot) {
            ++footContacts;
        }
    }

    /**
     * Mirrors beginContact; an end without a matching begin would push the count below zero, and
     * the player would read as airborne.
     */
    public final void endContact(final Contact contact) {
        Fixture fa = contact.getFixtureA();
        Fixture fb = contact.getFixtureB();
        if (fa == foot || fb == foot) {
            --footContacts;
        }
    }

    private boolean hasFootContact() {
        return footContacts > 0;
    }

    /**
     * Draws by phase: the player and gun sprites in phases 1, 2, 4, 8 and 9; the teleport overlay
     * in 2, 3, 4 and 5; beam visuals only in phase 1. Nothing is drawn in 0, 6 or 7.
     */
    public final void render(SpriteBatch spriteBatch, float timeStep) {
        // drawGun covers both the player and gun sprites, and injure switches them to a red tint.
        boolean drawGun = false;
        boolean injure = false;
        boolean drawOverlay = false;
        switch (this.phase) {
            case 1:
                drawGun = true;
                break;
            case 2:
            case 4:
                drawGun = true;
                drawOverlay = true;
                break;
            case 3:
            case 5:
                drawOverlay = true;
                break;
            case 8:
            case 9:
                injure = true;
                drawGun = true;
                break;
            default:
                break;
        }

        if (drawGun) {
            if (this.playerSprite.region != null) {
                Vector2 position = this.body.getPosition();
                if (!injure) {
                    spriteBatch.setColor(this.playerSprite.tint);
                } else {
                    // Red alpha of 0.5 * remaining time: 1.0 at the start of the 2-second death
                    // fade, 0.5 with 1 second left, 0 at the end.
                    spriteBatch.setColor(1f, 0f, 0f, 0.5f * (phaseEndTime - time));
                }
                this.tmp.set(position.x, position.y);
                // The player is drawn from Assets.playerTexture and the gun from its sprite
                // region; the player angle stays 0 under fixed rotation.
                spriteBatch.draw(Assets.playerTexture,
                        this.tmp.x - this.playerSprite.origin.x, this.tmp.y - this.playerSprite.origin.y,
                        this.playerSprite.origin.x, this.playerSprite.origin.y,
                        this.playerSprite.size.x, this.playerSprite.size.y,
                        this.playerSprite.scale.x, this.playerSprite.scale.y,
                        this.body.getAngle() * MathUtils.radiansToDegrees
                );
                // Foot dust is drawn only in phase 1.
                if (!injure && !drawOverlay) {
                    Vector2 vY = this.body.getPosition();
                    this.footEffect.setPosition(vY.x, vY.y - 0.2f);
                    this.footEffect.draw(spriteBatch);
                }
            }
            if (this.gunSprite.region != null) {
                Vector2 position = this.gunBody.getPosition();
                if (!injure) {
                    spriteBatch.setColor(this.gunSprite.tint);
                } else {
                    spriteBatch.setColor(1f, 0f, 0f, 0.5f * (phaseEndTime - time));
                }
                this.tmp.set(position.x, position.y);
                // The gun sprite is wider than tall (0.88 by 0.44) while the gun box is long along
                // y, so 90 degrees are added to its angle.
                spriteBatch.draw(this.gunSprite.region,
                        this.tmp.x - this.gunSprite.origin.x, this.tmp.y - this.gunSprite.origin.y,
                        this.gunSprite.origin.x, this.gunSprite.origin.y,
                        this.gunSprite.size.x, this.gunSprite.size.y,
                        this.gunSprite.scale.x, this.gunSprite.scale.y,
                        90.0f + this.gunBody.getAngle() * MathUtils.radiansToDegrees
                );
            }
        }
        if (drawOverlay) {
            float trns;
            // Phases 3 and 2 fade the overlay in as 1 - remaining/0.5; for example, 0.25 seconds
            // left gives 0.5. Phases 4 and 5 fade it out as remaining/0.5. The value is clamped to
            // 0..1 and also scales the sprite.
            if (phase == 3 || phase == 2) {
                trns = 1.0f - (phaseEndTime - time) / PHASE_TIME;
                if (trns > 1.0f) {
                    trns = 1.0f;
                } else if (trns < 0.0f) {
                    trns = 0.0f;
                }
            } else {
                trns = (phaseEndTime - time) / PHASE_TIME;
                if (trns > 1.0f) {
                    trns = 1.0f;
                } else if (trns < 0.0f) {
                    trns = 0.0f;
                }
            }
            spriteBatch.setColor(1.0f, 1.0f, 1.0f, trns);
            tmp.set(body.getPosition().x, body.getPosition().y);
            spriteBatch.draw(Assets.teleportTexture,
                    tmp.x - playerSprite.origin.x, tmp.y - playerSprite.origin.y,
                    playerSprite.origin.x, playerSprite.origin.y,
                    playerSprite.size.x, playerSprite.size.y,
                    trns, trns,
                    0.0f
            );
        } else if (drawGun && !injure) {
            if (!isGrabbing()) {
                // Beam codes: -1 none, 0 aim line, 1 grab beam, 2 pull beam.
                int beamType = -1;
                TouchControls touchControls = TouchControls.getInstance();
                EffectManager elmFx = EffectManager.getInstance();

                //Hold beam only plays while grabbing
                elmFx.removeEffect(Assets.holdBeamSound);

                if (touchControls != null) {
                    if (touchControls.isButtonHeld(4)) {
                        // The grab beam shows only in FIRING_PULSE; in other states with button 4
                        // held nothing is drawn, and the pull and grab sounds are left as they
                        // are.
                        if (grabState == STATE_FIRING_PULSE) {
                            //Grab beam
                            elmFx.removeEffect(Assets.pullBeamSound);
                            // queueEffect runs on every frame the beam shows; the other branches
                            // remove it.
                            elmFx.queueEffect(Assets.grabBeamSound);
                            beamType = 1;
                        }
                    } else if (touchControls.isButtonHeld(5)) {
                        //Pull beam
                        elmFx.queueEffect(Assets.pullBeamSound);
                        elmFx.removeEffect(Assets.grabBeamSound);
                        beamType = 2;
                    } else {
                        //End both beams, and possibly show the aiming line
                        elmFx.removeEffect(Assets.pullBeamSound);
                        elmFx.removeEffect(Assets.grabBeamSound);
                        // The aim line only shows when GameSettings.aimLineEnabled is set and
                        // aimAlpha has not yet faded to 0.
                        if (GameSettings.aimLineEnabled && aimAlpha > 0.0f) {
                            beamType = 0;
                        }
                    }
                }

                if (beamType != -1) {
                    //Find beam end point
                    float angle = this.gunBody.getAngle() * MathUtils.radiansToDegrees;
                    rayStart.set(0.0f, -0.33f);
                    rayStart.rotate(angle);
                    rayStart.add(gunBody.getPosition());
                    rayEnd.set(0.0f, -100.0f);
                    rayEnd.rotate(angle);
                    rayEnd.add(gunBody.getPosition());
                    rayCallback.clearHit();
                    world.rayCast(rayCallback, rayStart, rayEnd);
                    ObjectInfo colInfo = null;
                    // tmp holds the full ray unless there is a hit, in which case it is shortened
                    // to the hit point; its length sets the drawn length.
                    tmp.set(rayEnd).sub(rayStart);
                    if (rayCallback.hasHit()) {
                        Body hitBody = rayCallback.getHitFixture().getBody();
                        tmp.set(rayCallback.hitPoint).sub(rayStart);
                        colInfo = (ObjectInfo) hitBody.getUserData();
                    }

                    if (beamType == 0) {
                        //Aiming line, colored by what it points at
                        if (colInfo != null) {
                            if (colInfo.collidable && colInfo.persistent) {
                                spriteBatch.setColor(0f, 1f, 1f, aimAlpha);
                            } else if (colInfo.persistent) {
                                spriteBatch.setColor(1f, 1f, 0f, aimAlpha);
                            } else if (colInfo.collidable) {
                                spriteBatch.setColor(0f, 1f, 0f, aimAlpha);
                            } else {
                                spriteBatch.setColor(1f, 0f, 0f, aimAlpha);
                            }
                        } else {
                            spriteBatch.setColor(1f, 0f, 0f, aimAlpha);
                        }
                        // The 0.04-thick line texture is stretched to the ray length and rotated
                        // so its x axis runs along the gun's -y direction.
                        spriteBatch.draw(Assets.aimLineTexture,
                                rayStart.x, rayStart.y,
                                0f, 0f,
                                tmp.len(), 0.04f,
                                1f, 1f,
                                angle - 90.0f
                        );
                    } else if (beamType == 2) {
                        pullEffect.setPosition(rayStart.x, rayStart.y);
                        ParticleEmitter pe = pullEffect.getEmitters().get(0);
                        pe.getAngle().setLow(angle - 90.0f);
                        // Particle reach is the ray length, capped at 3.34.
                        pe.maxDistance = Math.min(tmp.len(), 3.34f);
                        pullEffect.draw(spriteBatch, timeStep);
                    } else if (beamType == 1) {
                        grabEffect.setPosition(rayStart.x, rayStart.y);
                        ParticleEmitter pe = grabEffect.getEmitters().get(0);
                        pe.getAngle().setLow(angle - 90.0f);
                        pe.maxDistance = Math.min(tmp.len(), 3.34f);
                        grabEffect.draw(spriteBatch, timeStep);
                    }
                }
            } else {
                // While grabbing, only the hold effect is drawn at the muzzle, and its sound
                // replaces the other two beam sounds.
                float bodyAngle = this.gunBody.getAngle() * MathUtils.radiansToDegrees;
                tmp.set(0.0f, -0.33f);
                tmp.rotate(bodyAngle);
                tmp.add(gunBody.getPosition());
                holdEffect.setPosition(tmp.x, tmp.y);
                ParticleEmitter pe = holdEffect.getEmitters().get(0);
                pe.getAngle().setLow(bodyAngle - 90.0f);
                holdEffect.draw(spriteBatch, timeStep);
                EffectManager elmFx = EffectManager.getInstance();
                elmFx.removeEffect(Assets.pullBeamSound);
                elmFx.removeEffect(Assets.grabBeamSound);
                elmFx.queueEffect(Assets.holdBeamSound);
            }
        } else {
            // In every phase without beam visuals, all three beam sounds stop.
            EffectManager elmFx = EffectManager.getInstance();
            elmFx.removeEffect(Assets.pullBeamSound);
            elmFx.removeEffect(Assets.grabBeamSound);
            elmFx.removeEffect(Assets.holdBeamSound);
        }
        if (injure) {
            Vector2 posY = body.getPosition();
            // Death particles sit 0.34 above the body centre.
            deathEffect.setPosition(posY.x, posY.y + 0.34f);
            deathEffect.draw(spriteBatch, timeStep);
        }
    }

    /**
     * Starts the exit sequence: 1 teleports out, 0 plays the death fade, anything else ends at once.
     *
     * @param isCutscene
     */
    public final void setPhase(final int isCutscene) {
        // Only the phase changes here. The next update turns 7 into 2 or 8 into 9 and starts that
        // timer.
        if (isCutscene == 1) {
            this.phase = 7;
        } else if (isCutscene == 0) {
            this.phase = 8;
        } else {
            this.phase = 6;
        }
    }

    /**
     * True once a teleport out or death fade has finished, or right after setPhase with a code
     * other than 0 or 1.
     */
    public final boolean isIdle() {
        return this.phase == 6;
    }

    public final void resetFlash() {
        // Shows the aim line again for its 2-second fade.
        aimAlpha = 1.0f;
    }

    public final void activate() {
        // Goes straight to player control, skipping the teleport-in phases 0, 3 and 4.
        this.phase = 1;
    }

}
