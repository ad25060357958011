/*
 * Draws each frame in three passes with the main camera: background tile layers, then sprites
 * bucketed by layer through one SpriteBatch, then foreground tile layers. Tile layer ids come from
 * the map properties backgroundlayers and foregroundlayers, parsed by
 * TileMapCollisions.parseIntList. The constructor publishes the instance and the cameras in static
 * fields for other code to reach. Sprites are added to and removed from layers between frames, and
 * a PlayerController overlay is drawn partway through the sprite pass. Each sprite is placed from
 * its Box2D body or from its fixed position, and is drawn either as a single region or as a grid
 * of repeated frames.
 */
package com.pelbevex.db42;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.tiled.TileMapRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.pelbevex.db42.entity.PlayerController;
import com.pelbevex.db42.levels.BaseLevel;

public final class GameRenderer{
	static GameRenderer instance = null;
	public static GameRenderer getInstance() {return instance;}
	
	/**
	 * Eight sprite buckets indexed by layer number; render draws only layers 1 through 6.
	 */
	Array<Array<RenderSprite>> layers;
	
	SpriteBatch batch;
	
	private TileMapRenderer tileMapRenderer;
	private static OrthographicCamera mainCamera;
	private static OrthographicCamera uiCamera;
	
	/**
	 * Null when the map lacks the property, which skips that tile pass in render.
	 */
	private int[] foregroundLayerIds;
	private int[] backgroundLayerIds;
	
	Vector3 drawPosition;
	Vector3 tmpOrigin;
	public GameRenderer(OrthographicCamera cam, OrthographicCamera cam2, SpriteBatch b, BaseLevel level){
		batch = b;
		mainCamera = cam;
		uiCamera = cam2;
		
		drawPosition = new Vector3();
		tmpOrigin = new Vector3();
		
		layers = new Array<Array<RenderSprite>>();
		for (int i = 0; i < 8; i++)
			layers.add(new Array<RenderSprite>());
		
		// Set before the map check, so the static instance exists even for levels without a map.
		instance = this;
		
		// With no map the tile renderer stays null, and render draws sprites only.
		if (level.getMap() == null)
			return;
		
		tileMapRenderer = new TileMapRenderer(level.getMap(), level.getTileAtlas(), 5, 5, 1, 1);
		
		String bl = level.getMap().properties.get("backgroundlayers");
		if (bl != null) {
			IntArray ia = TileMapCollisions.parseIntList(bl);
			backgroundLayerIds = new int[ia.size];
			for (int i = 0; i < ia.size; i++)
				backgroundLayerIds[i] = ia.get(i);
		}
		
		bl = level.getMap().properties.get("foregroundlayers");
		if (bl != null) {
			IntArray fl = TileMapCollisions.parseIntList(bl);
			foregroundLayerIds = new int[fl.size];
			for (int i = 0; i < fl.size; i++)
				foregroundLayerIds[i] = fl.get(i);
		}
		
	}
	
	RenderSprite currentObject;
	PlayerController overlay;
	public final void render(float delta) {
		
		// Only the background pass honours backgroundOff; foreground tiles are always drawn.
		if (!GameSettings.backgroundOff) {
			if (tileMapRenderer != null && backgroundLayerIds != null)
				tileMapRenderer.render(mainCamera, backgroundLayerIds);
		}
		
		batch.setProjectionMatrix(mainCamera.combined);
		batch.begin();
		// Layer 1 is drawn with blending off; blending turns on at layer 2 and stays on for the
		// rest of the pass.
		batch.disableBlending();

		for (int x = 1; x <= 6; x++){
			Array<RenderSprite> layer = layers.get(x);
			
			if (x == 0)
				batch.disableBlending();
			else if (x == 2)
				batch.enableBlending();
			else if (x == 5) {
				// The overlay is drawn when layer 5 starts, so it sits above layers 1 to 4 and
				// below layer 5's own sprites.
				if (overlay != null)
					overlay.render(batch, delta);
			}
			
			for (int y = 0; y < layer.size; y++){
				currentObject = layer.get(y);
				
				// Custom-draw sprites hand drawing to their entity; a null effect draws nothing.
				if (currentObject.customDraw){
					if (currentObject.effect != null)
						currentObject.effect.render(batch, delta);
				}
				else {					
					
					float angle = 0f;
					// Body sprites follow the body's position and angle, converted from radians to
					// degrees; other sprites use position and fixedAngle. rotated adds 90 degrees
					// in both cases.
					if (currentObject.body != null) {
						Vector2 v = currentObject.body.getPosition();
						drawPosition.set(v.x, v.y, 0);
						if (!currentObject.rotated)
							angle = currentObject.body.getAngle()*MathUtils.radiansToDegrees;
						else
							angle = currentObject.body.getAngle()*MathUtils.radiansToDegrees + 90f;
					} else {
						drawPosition.set(currentObject.position.x, currentObject.position.y, 0);
						if (!currentObject.rotated)
							angle = currentObject.fixedAngle;
						else
							angle = currentObject.fixedAngle + 90f;
					}
					
					if (!currentObject.hasSections) { // 'regular' draw
						TextureRegion region = null;
						if (currentObject.region != null)
							region = currentObject.region;
												
						if (region != null) {
							
							batch.setColor(currentObject.tint);
							if (!currentObject.rotated) {
								batch.draw(currentObject.region, 
										   drawPosition.x - (currentObject.origin.x), 
										   drawPosition.y - (currentObject.origin.y), 
										   (currentObject.origin.x), 
										   (currentObject.origin.y), 
										   currentObject.size.x, 
										   currentObject.size.y, 
										   currentObject.scale.x, 
										   currentObject.scale.y, 
										   angle);
							} else {
								// For rotated sprites the x and y of origin, size and scale are
								// swapped, so the region is laid out along the turned axes.
								batch.draw(currentObject.region, 
										   drawPosition.x - (currentObject.origin.y), 
										   drawPosition.y - (currentObject.origin.x), 
										   (currentObject.origin.y), 
										   (currentObject.origin.x), 
										   currentObject.size.y, 
										   currentObject.size.x, 
										   currentObject.scale.y, 
										   currentObject.scale.x, 
										   angle);
							}
						}
					}
					else { // draw a section (sprite sheet)
						
						AnimationFrame frame;
						int rowId = 0, colId = 0;
						batch.setColor(currentObject.tint);
						// The origin is subtracted once, so the cell offsets below are measured
						// from the sprite's lower-left corner.
						drawPosition.sub(currentObject.origin.x, currentObject.origin.y, 0f);
						// Frames fill the grid cell by cell, each repeated count times, left to
						// right and then up a row. With sectionCols 3 and counts 2 and 2, the
						// first region takes cells (0,0) and (1,0), and the second takes (2,0) and
						// (0,1).
						for (int i = 0; i < currentObject.frames.size; i++) {
							frame = currentObject.frames.get(i);
							
							for (int cycle = 0; cycle < frame.count; cycle++) {
								// Each cell rotates about its own centre, not about the sprite
								// origin.
								batch.draw(frame.region, 
										   drawPosition.x + (currentObject.sectionSize.x * colId), 
										   drawPosition.y + (currentObject.sectionSize.y * rowId), 
										   (currentObject.sectionSize.x * 0.5f), 
										   (currentObject.sectionSize.y * 0.5f), 							
										   currentObject.sectionSize.x, 
										   currentObject.sectionSize.y, 
										   currentObject.scale.x, 
										   currentObject.scale.y, 
										angle);
								colId++;
								if (colId >= currentObject.sectionCols) {
									colId = 0;
									rowId++;
								}

							}
						}
					}					
					
				}
			}
		}		
		
		batch.end();
		
		// Foreground tiles are drawn after batch.end, so they cover every sprite layer.
		if (tileMapRenderer != null && foregroundLayerIds != null)
			tileMapRenderer.render(mainCamera, foregroundLayerIds);
		
		
	}
	
	public final void setOverlay(PlayerController pc) {
		overlay = pc;
	}
	
	public static OrthographicCamera getMainCamera(){
		return mainCamera;
	}
	
	/**
	 * Layers outside 0..7 are ignored without error.
	 */
	public final void addObject(int layer, RenderSprite obj){
		if (layer >= 0 && layer < layers.size)
			layers.get(layer).add(obj);
	}
	
	/**
	 * Compares by identity and removes the first match only.
	 */
	public final void removeObject(int layer, RenderSprite obj){
		if (layer >= 0 && layer < layers.size)
			layers.get(layer).removeValue(obj, true);
	}
	
	public final void clearLayers(){
		for (int i = 0; i < layers.size; i++)
			layers.get(i).clear();
	}
	
	/**
	 * Clears the sprite lists and disposes the tile renderer; the SpriteBatch is not disposed
	 * here.
	 */
	public final void dispose(){
		clearLayers();
		if (tileMapRenderer != null)
			tileMapRenderer.dispose();
	}
	
}
