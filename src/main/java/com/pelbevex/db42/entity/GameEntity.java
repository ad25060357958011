/*
 * Provides the shared base for physics-backed entities. Each holds a Box2D body, a RenderSprite
 * registered on a render layer, and an integer state that update and render switch on. In state 0
 * the sprite is drawn from the body's live position and angle, and destroy removes body and sprite
 * and sets state 1. Setting state 2 makes the next update spawn a ScorePopup and move to state 3.
 * There the sprite fades in red at a fixed position for one second, then is removed.
 */
package com.pelbevex.db42.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.GameRenderer;
import com.pelbevex.db42.ObjectInfo;
import com.pelbevex.db42.RenderSprite;
import com.pelbevex.db42.levels.BaseLevel;

public abstract class GameEntity {
	protected float timer;
    protected Body body;
    protected RenderSprite sprite;
    /**
     * Values acted on are 0 (draw from body), 1 (finished), 2 (spawn a score popup) and 3 (fade
     * out).
     */
    protected int state;
    public ObjectInfo entityData;
    /**
     * Copied into the ScorePopup spawned in state 2.
     */
    protected int points;
    protected World world;
    protected int layer;

    public GameEntity(World world, int layer) {
        this.world = world;
        this.layer = layer;
    }

    public final void destroy() {
        // Body cleanup depends only on world being set, so a body must have been assigned before
        // destroy runs; any behavior is detached from the body before it is destroyed.
        if (world != null) {
            ObjectInfo oi = (ObjectInfo) body.getUserData();
            if(oi != null && oi.behavior != null) {
                oi.behavior.removeBody(body);
            }
            body.setUserData(null);
            world.destroyBody(body);
            body = null;
        }

        if (sprite != null) {
            GameRenderer.getInstance().removeObject(layer, sprite);
            sprite = null;
        }

        state = 1;
    }

	public void update(float delta) {
        switch (state) {
            case 2:	timer = 0f; state = 3; ScorePopup sp = new ScorePopup(world);
                // Projects the sprite's world position to screen coordinates with the main camera
                // and places the popup 30 units above it.
                Vector3 pos = new Vector3(sprite.position.x, sprite.position.y, 0);
                GameRenderer.getMainCamera().project(pos);
                sp.sprite.position.set(pos.x, pos.y + 30f);
                sp.sprite.fixedAngle = sprite.fixedAngle;
                sp.points = points;
                BaseLevel.getCurrent().addActor(sp);
            break;
            case 3:
                timer+=delta;
                // After one second the sprite is unregistered and state 1 stops further update and
                // render work.
                if(timer >= 1f) {
                    GameRenderer.getInstance().removeObject(layer,sprite);
                    sprite = null;
                    state = 1;
                }
                break;
			default:
				break;
		}
	}

    public void render(SpriteBatch batch, float delta) {
        switch (state) {
            case 0:
            case 3:
                Vector2 pos=null;
                float angle = 0;
                RenderSprite sprite;
                if(state == 0) {
                    sprite = this.sprite;
                    pos = body.getPosition();
                    angle = body.getAngle() * MathUtils.radiansToDegrees;
                    batch.setColor(sprite.tint);
                } else {
                    sprite = this.sprite;
                    pos = sprite.position;
                    angle = sprite.fixedAngle;
                    // Fades the red tint linearly from 1 to 0 over the second; for example, a
                    // timer of 0.25 gives colour and alpha 0.75.
                    float intensity = 1f - timer / 1f;
                    batch.setColor(Color.toFloatBits(1 * intensity, 0, 0, 1 * intensity));
                }
                batch.draw(sprite.region, pos.x - sprite.origin.x, pos.y
                        - sprite.origin.y, sprite.origin.x, sprite.origin.y, sprite.size.x, sprite.size.y,
                        sprite.scale.x, sprite.scale.y, angle);
                break;
        }
    }

	
	public final int getState() {
		return state;
	}

	
	public final void setBody(Body b) {
		this.body = b;
	}
	
	public final Body getBody() {
		return body;
	}

	
	public final void setSprite(RenderSprite sprite) {
		this.sprite = sprite;
	}
	
	public final RenderSprite getSprite() {
		return sprite;
	}
}
