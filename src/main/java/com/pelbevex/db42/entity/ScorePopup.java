/*
 * Shows a rising, fading "+points" label for two seconds on render layer 7. Its empty sprite only
 * carries the screen position and the draw callback; the spawning entity sets position and points.
 */
package com.pelbevex.db42.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.GameRenderer;
import com.pelbevex.db42.RenderSprite;

public final class ScorePopup extends GameEntity {
	private float age;
	public ScorePopup(World world) {
		super(world, 7);
		setSprite(new RenderSprite(null, null, null, null, null, 0, (byte)0));
		getSprite().position = new Vector2();
		getSprite().effect = this;
		GameRenderer.getInstance().addObject(7, getSprite());
		age = 0;
	}
	@Override
	public final void update(float delta) {
		age += delta;
		// After two seconds the popup marks itself finished and unregisters its sprite.
		if(age > 2f) {
			state = 1;
			GameRenderer.getInstance().removeObject(layer, getSprite());
		}
	}
	
	
	@Override
	public final void render(SpriteBatch batch, float delta) {
		// At age 1 the alpha is 0.5 and the text has risen 30 units.
		float fade = 1f - age / 2f;
		fade *= 1f;
		Assets.scoreFont.setColor(1,1,1, fade);
		Assets.scoreFont.draw(batch, String.format("+%d", points), getSprite().position.x, getSprite().position.y + 30f * age);
	}
}
