/*
 * A texture region and how many consecutive sprite cells repeat it.
 */
package com.pelbevex.db42;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class AnimationFrame{
	public TextureRegion region;
	public int count;

	public AnimationFrame(TextureRegion r, int c){
		region = r;
		count = c;
	}
}
