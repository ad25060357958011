/*
 * Places the level exit: a small static circular sensor, an animated door sprite on layer 5 and a
 * particle effect drawn over it. The public constructor runs through two private ones, told apart
 * only by their unused byte and char parameters. The innermost builds the body and sprite, the
 * middle one loads and positions a particle effect, and the public one swaps in the shared effect.
 * update advances the animation and particles; render draws the door and, after a one-time
 * warm-up, the particles.
 */
package com.pelbevex.db42.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.GameRenderer;
import com.pelbevex.db42.ObjectInfo;
import com.pelbevex.db42.RenderSprite;

public final class ExitDoor extends GameEntity {
	ParticleEffect particles;
	public ExitDoor(World world, Vector2 pt) {
	    this(world, pt, (byte) 0);
	    // the shared effect replaces the one loaded below
	    particles = Assets.exitDoorParticles;
	    particles.setPosition(pt.x + 0.5f, pt.y);
	}

	private ExitDoor(World world, Vector2 pt, byte unused) {
	    // Moves the point by (1, 1.25) to the sprite's centre before the body and sprite are
	    // built; the particle position below still uses the unshifted point.
	    this(world, new Vector2(pt.x + 1f, pt.y + 1.25f), '\0');

        particles = new ParticleEffect();
        particles.load(Gdx.files.internal("data/p_exitdoor.p"), Assets.particleImages);
        particles.setPosition(pt.x, pt.y);
	}

	private ExitDoor(World world, Vector2 pt, char unused) {
        super(world, 5);
        CircleShape cs = new CircleShape();
        cs.setRadius(0.125f);
        BodyDef def = new BodyDef();
        // The sensor sits 1.5 below the sprite centre, so for a public point (x, y) it ends up at
        // (x + 1, y - 0.25).
        def.position.set(pt.x, pt.y - 1.5f);

        body = world.createBody(def);

        entityData = new ObjectInfo(false, false, false, "ExitDoor",
                4);
        entityData.entity = this;
        sprite = new RenderSprite(Assets.exitDoorRegion, pt, new Vector2(1, 1.25f), new Vector2(2, 2.5f), new Vector2(1, 1), Color.toFloatBits(1, 1, 1, 1f));
        GameRenderer.getInstance().addObject(5, sprite);
        sprite.customDraw = true;
        sprite.effect = this;
        body.setUserData(entityData);

        Fixture fix = body.createFixture(cs, 0);
        fix.setSensor(true);

        Filter filterData = fix.getFilterData();
        filterData.categoryBits = 128;
        // Category 128 with mask 16 means the sensor reports contacts only with category 16
        // fixtures.
        filterData.maskBits = 16;
        fix.setFilterData(filterData);
        cs.dispose();
    }

	private float stateTime = 0;
	
	@Override
	public final void update(float delta) {
		stateTime += delta;
		// Loops the animation by elapsed time, replacing the sprite region on every update.
		sprite.region = Assets.exitDoorAnimation.getKeyFrame(stateTime, true);

		particles.update(delta);
	}
	
	private boolean introPlayed = false;
	
	@Override
	public final void render(SpriteBatch batch, float delta) {
		batch.setColor(sprite.tint);
		batch.draw(sprite.region, sprite.position.x - sprite.origin.x, sprite.position.y
				- sprite.origin.y, sprite.origin.x, sprite.origin.y, sprite.size.x, sprite.size.y,
				sprite.scale.x, sprite.scale.y, 0);

        // On the first render the particles are not drawn. Instead the effect is stepped by delta
        // until five seconds have been simulated, for example 300 steps at 1/60 s, so it appears
        // already running from the next frame.
        if (introPlayed) {
            particles.draw(batch);
        } else {
            introPlayed = true;
            float introTime = 0;

            while (introTime < 5) {
                particles.update(delta);
                introTime += delta;
            }
        }
	}
}
