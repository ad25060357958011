/*
 * Holds the drawing data that GameRenderer.render reads for one sprite. A sprite either follows a
 * Box2D body or sits at a fixed position, depending on which constructor built it. addFrame
 * switches it to sectioned drawing, and setSections divides its size into the grid cells those
 * frames fill.
 */
package com.pelbevex.db42;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.pelbevex.db42.entity.GameEntity;

public final class RenderSprite {

	public Vector2 position;
	public Body body;
	public TextureRegion region;
	public Vector2 size;
	public Vector2 scale;
	public Vector2 origin;
	public float tint;
	public GameEntity effect;
	public boolean customDraw;
	public boolean rotated;
	public float fixedAngle;
	
	/**
	 * Non-null only after addFrame, which also sets hasSections.
	 */
	public Array<AnimationFrame> frames;
	public boolean hasSections;
	public Vector2 sectionSize;
	public int sectionRows;
	public int sectionCols;
	
	/**
	 * Body-bound form: position stays null and scale is 1 by 1, so the renderer reads the body's
	 * transform instead.
	 */
	public RenderSprite(Body b, TextureRegion r, Vector2 org, Vector2 s, float t){
		body = b;
		region = r;
		tint = t;
		position = null;
                
		origin = org;
		
		size = s;
                scale = new Vector2(1f, 1f);
                fixedAngle = 0f;
                
                frames = null;
	}
	
	public RenderSprite(TextureRegion r, Vector2 p, Vector2 org, Vector2 s, Vector2 sc, float t){		
		this(r, p, org, s, sc, t, (byte) 0);
	}
	
	/**
	 * Fixed-position form with no body; the renderer uses position and fixedAngle.
	 */
	public RenderSprite(TextureRegion r, Vector2 p, Vector2 org, Vector2 s, Vector2 sc, float t, byte flags){
		body = null;
		region = r;
		position = p;
		origin = org;
		size = s;
		scale = sc;
		tint = t;
		fixedAngle = 0f;
		frames = null;
	}
	
	public final void addFrame(AnimationFrame frame) {
		if (frames == null) {
			frames = new Array<AnimationFrame>();
			hasSections = true;
		}
		
		frames.add(frame);
	}

	/**
	 * Size must be set before this call, and a sectioned sprite needs it before drawing. A 4 by 2
	 * size with rows 2 and cols 4 gives 1 by 1 cells.
	 */
	public final void setSections (int rows, int cols) {
		if (rows <= 0 || cols <= 0)
			throw new GdxRuntimeException("Invalid setSectionDims setting.  Rows: " + rows + " Cols: " + cols);

		sectionRows = rows;
		sectionCols = cols;
		if (sectionSize == null)
			sectionSize = new Vector2(size);
		sectionSize.x = size.x / cols;
		sectionSize.y = size.y / rows;
	}
	
}
