/*
 * A static box-shaped hazard whose particle effect is made to stream across the longer of its two
 * extents, `left` or `right`. The constructor fits every emitter to the box, sets collision
 * filtering, and hides the sprite. `update` advances the effect by frame time. `render` draws the
 * base sprite and then the effect, except on its first call, which pre-runs the effect instead of
 * drawing it.
 */
package com.pelbevex.db42.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.Assets;

public final class ParticleHazard extends BoxEntity {

	ParticleEffect effect;
	private boolean warmedUp;

	public ParticleHazard(World world, Vector2 position, float left, float right, float line, ParticleEffect effect2) {
		super(5, world, position, left, right);
		body.setType(BodyType.StaticBody);
		effect = effect2;
		effect.setPosition(position.x, position.y);

		for (int c=0; c<effect.getEmitters().size; c++) {
			ParticleEmitter emitter = effect.getEmitters().get(c);
			// Every emitter fires along the same `line` angle, so all particles share one
			// direction.
			emitter.getAngle().setHigh(line);
			// The fastest possible speed is used, so even the quickest particle dies at the far
			// edge rather than overshooting it.
			float vel = emitter.getVelocity().getHighMax();
			if (left > right) {
				// Life is in milliseconds and velocity per second, so life = distance / speed. For
				// example, left=3 and vel=6 give 500 ms, and 6 × 0.5 = 3 units travelled.
				emitter.getLife().setHigh(left*1000f/vel);
				// Spawning spreads only across the short side, giving a narrow sheet of particles.
				emitter.getSpawnWidth().setHigh(0);
				emitter.getSpawnHeight().setHigh(0.5f);
			} else {
				emitter.getLife().setHigh(right*1000f/vel);
				emitter.getSpawnWidth().setHigh(0.5f);
				emitter.getSpawnHeight().setHigh(0);
			}
		}

		for(int c=0; c<getBody().getFixtureList().size(); c++) {
			Fixture f = getBody().getFixtureList().get(c);
			Filter data = f.getFilterData();
			// collision category and mask
			data.categoryBits = 32;
			data.maskBits = 65;
			f.setFilterData(data);
		}
		// Only the effect is meant to be seen; the box sprite is kept hidden.
		entityData.visible = false;
		entityData.persistent = false;
		entityData.typeId = 11;
		sprite.region = Assets.hazardRegion;
		sprite.tint = Color.toFloatBits(0,1,1,0.5f);
	}

	@Override
	public final void update(float deltaTime) {
		effect.update(deltaTime);
	}

	@Override
	public final void render(SpriteBatch batch, float alpha_) {
		super.render(batch, alpha_);
		if (warmedUp) {
			effect.draw(batch);
		} else {
			// pre-run the effect so it is already in full flow when first drawn
			warmedUp = true;
			// The effect advances in steps of `alpha_` until 5 seconds are simulated, so 0.1 gives
			// 50 updates. Nothing is drawn on this frame.
			float time = 0;
			while (time < 5) {
				effect.update(alpha_);
				time += alpha_;
			}
		}
	}

}
