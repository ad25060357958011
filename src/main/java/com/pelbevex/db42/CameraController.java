package com.pelbevex.db42;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.pelbevex.db42.entity.PlayerController;
import com.pelbevex.db42.controls.TouchControls;
import com.pelbevex.db42.levels.BaseLevel;
import tween.engine.ActionRunner;
import tween.engine.Tweenable;
import tween.engine.Tween;
import ease.Interpolations;

/**
 * Controller responsible for tracking the camera position.  The owner should
 * call setTarget to set the entity that the camera should track.
 */
public final class CameraController implements Tweenable {
	/**
	 * OrthographicCamera we're controlling
	 */
	private OrthographicCamera camera;

	/**
	 * TouchControls reference
	 */
	private TouchControls inputHandler;

	/**
	 * Current controller state
	 */
	private int state;

	/**
	 * Player entity who we are tracking
	 */
	private PlayerController target;

	/**
	 * X coordinate last set by the position tween
	 */
	private float savedX;

	/**
	 * Y coordinate last set by the position tween
	 */
	private float savedY;

	float pinchStartZoom;
	private Vector2 pinchOffset;
	private Vector2 targetPos;
	private Vector3 lowerCorner, upperCorner;
	private float offsetX, offsetY;
	private float minX, maxX, minY, maxY;
	boolean enabled = false;
	private boolean modeFlag;
	private Tween tween;
	private float timer;
	private ActionRunner ticker;

	public CameraController(final OrthographicCamera camera, final TouchControls inputHandler) {
		super();

		this.camera = camera;
		this.inputHandler = inputHandler;
		// Starts in the keep-level-in-view state, so the first update fits the level and sets the
		// bounds that computeOffset reads.
		this.state = 5;
		this.pinchOffset = new Vector2();
		this.targetPos = new Vector2();
		this.lowerCorner = new Vector3();
		this.upperCorner = new Vector3();
		this.offsetX = 0f;
		this.offsetY = 0f;
		this.ticker = new ActionRunner();
	}

	/**
	 * Update a the camera controller's state
	 *
	 * @param deltaTime               Time elapsed since last frame
	 */
	public final void update(final float deltaTime) {
		ticker.update();

		// An orientation change resets the controller, so the bounds and zoom are recomputed for
		// the new layout.
		if (modeFlag != Assets.landscape) {
			modeFlag = Assets.landscape;
			reset();
		}

		if (inputHandler.getActiveViewport().isResetRequested() || inputHandler.consumeButtonEdge(10)) {
			// reset controller
			this.state = 6;

			//achievement tracking
			if (LevelList.worldIndex == 0 && LevelList.levelIndex == 0) {
				// unlock is static, so this call does not depend on getInstance() returning an
				// object.
				AchievementManager.getInstance().unlock(173);
			}
		}

		//handle panning events
		switch (state) {
			//LOCKED
			case 0:
				if (inputHandler.getActiveViewport().isTouched()) {
					//prepare to start touch-panning if screen is touched
					state = 1;
				}
				else if (target != null) {
					//we are in locked state, adjust camera position to follow player
					if (camera.zoom > 0.4f) {
						//allow the player to move offscreen sometimes if they are very close to the camera
						computeOffset();
						// offsetX is positive when the target box crosses minX. The camera then
						// moves left by offsetX * zoom, bringing the box back inside the bounds.
						camera.position.add(-offsetX * camera.zoom, -offsetY * camera.zoom, 0);
					}
					else {
						//super zoomed in, just lock the camera
						targetPos.set(target.getBody().getPosition());
						camera.position.set(targetPos.x, targetPos.y, 0);
					}
				}
				break;
			//PANNING
			case 1:
				if (inputHandler.getActiveViewport().isPanning()) {
					Vector2 delta = inputHandler.getActiveViewport().getPanDelta();
					//scale up the delta amount for zoomed views so that we smoothly blend into the new panning speed
					float deltaX = delta.x * camera.viewportWidth / Gdx.graphics.getWidth();
					float deltaY = delta.y * camera.viewportHeight / Gdx.graphics.getHeight();
					//pan the camera
					camera.position.add(deltaX * camera.zoom, deltaY * camera.zoom, 0);
				}
				else if (inputHandler.getActiveViewport().isPinching()) {
					//pinch-zoom started
					state = 2;
					// Pinch scale is applied to the zoom captured here, not compounded frame by
					// frame.
					pinchStartZoom = camera.zoom;
				}
				else {
					//lock touchpad or trigger auto-center hold
					state = 3;
					// The camera waits 2 seconds without touch before returning to the target.
					timer = 2f;
				}
				break;
			//PINCH-ZOOMING
			case 2:
				if (inputHandler.getActiveViewport().isPinching()) {
					//pinch-zoom adjustment
					camera.zoom = pinchStartZoom * inputHandler.getActiveViewport().getPinchScale();
					camera.zoom = Math.max(camera.zoom, 0.2f);
					camera.zoom = Math.min(camera.zoom, 4f);

					//achievement tracking
					//if the user manages to get the fully zoomed out view, trigger achievement
					if (camera.zoom == 4f && LevelList.worldIndex == 0 && LevelList.levelIndex == 1) {
						AchievementManager.getInstance().unlock(186);
					}
				}
				else if (inputHandler.getActiveViewport().isPanning()) {
					//pinch-zoom ended, back to panning
					state = 1;
					//end of pinch-zooming event, take any accumulated delta to prevent weird jumps
					inputHandler.getActiveViewport().getPanDelta();
				}
				else {
					//lock touchpad or trigger auto-center hold
					state = 3;
					timer = 2f;
				}
				break;
			//HOLD
			case 3:
				timer -= deltaTime;
				if (timer <= 0f) {
					//locked
					state = 4;

					//need to smoothly transition to locked camera position
					if (target != null) {
						//we want to tween the camera position here so that it doesn't snap back
						computeOffset();
						// The end point is computed once when the tween starts, so the tween does
						// not follow target movement during the return. Values go to savedX/savedY
						// through setValues, not straight to the camera.
						tween = Tween.to(this, TYPE_POSITION, 1000, Interpolations.linearInOut)
								.target(camera.position.x - offsetX * camera.zoom, camera.position.y - offsetY * camera.zoom)
								.start(ticker);
					}
				}
				else if (inputHandler.getActiveViewport().isTouched()) {
					//go back to panning state
					state = 1;
				}
				break;
			//RETURN
			case 4:
				if (inputHandler.getActiveViewport().isTouched()) {
					//stop tweening out if players starts panning again
					state = 1;
					if (tween != null) {
						tween.stop();
						tween = null;
					}
					//switch back to panning
				}
				else if (tween != null && tween.isComplete()) {
					//returning to locked on posiion event has finished
					state = 0;
					tween = null;
				}
				else if (tween != null) {
					//not done yet, manually sync position to local register
					camera.position.set(savedX, savedY, 0);
				}
				else {
					//edge case
					//tween was null but hold timer already expired
					state = 0;
				}
				break;
			//KEEP LEVEL IN VIEW
			case 5:
				// Stays in this state until a level exists and the screen is untouched.
				if (BaseLevel.getCurrent() != null && !inputHandler.getActiveViewport().isTouched()) {
					Vector2 corner1 = inputHandler.getActiveViewport().getMinCorner();
					Vector2 corner2 = inputHandler.getActiveViewport().getMaxCorner();

					//pan minimum coordinates slightly so that the player doesn't interact with the border
					if (Assets.landscape) {
						// Bounds are in screen pixels and are compared with projected corners. The
						// landscape bound leaves room for the scene region plus a 16 pixel margin.
						minX = Assets.sceneRegion.getRegionWidth() + 16f + corner1.x;
						minY = corner1.y;
						maxX = corner2.x;
						maxY = corner2.y;
					}
					else {
						//adjust level X position to account for the mobile game's wide touchpads
						minX = corner1.x + 50f;
						minY = corner1.y + 25f;
						maxX = corner2.x - 50f;
						maxY = corner2.y;
					}

					//toggle between the two default zoom levels
					if (camera.zoom == 0.8f) {
						camera.zoom = 1.5f;
					}
					else {
						camera.zoom = 0.8f;
					}

					//account for the sidebar width when fitting level
					float offsetPixelsX = Gdx.graphics.getWidth() / 2 - (corner2.x - corner1.x) / 2f;
					float offsetPixelsY = Gdx.graphics.getHeight() / 2 - (corner2.y - corner1.y) / 2f;

					Vector2 levelSize = new Vector2();
					BaseLevel.getCurrent().getSize(levelSize);

					if (BaseLevel.getCurrent().isComplete()) {
						Vector2 startPos = new Vector2();
						BaseLevel.getCurrent().getStartPosition(startPos);
						camera.position.set(startPos.x, startPos.y, 0);
					}
					else {
						//check extremes for large levels
						levelSize.x = Math.min(levelSize.x, 25f);
						levelSize.y = Math.min(levelSize.y, 15f);

						//adjust by corner pixel coordinates converted to world offset values
						pinchOffset.set(offsetPixelsX * camera.zoom * levelSize.x / Gdx.graphics.getWidth(),
								offsetPixelsY * camera.zoom * levelSize.y / Gdx.graphics.getHeight());
						camera.position.set(levelSize.x / 2f + pinchOffset.x, levelSize.y / 2f - pinchOffset.y, 0);
					}

					//we're really locked on the player so adjust for their position
					if (target != null) {
						// Refreshes the camera matrices so computeOffset projects with the
						// position and zoom just set, not last frame's.
						camera.update();
						computeOffset();
						camera.position.add(-offsetX * camera.zoom, -offsetY * camera.zoom, 0);
					}

					//and we're back to LOCKED!
					state = 0;
				}
				break;
			//RESET
			case 6:
				// Stopping the tween keeps it from writing savedX/savedY into a later return.
				if (tween != null) {
					tween.stop();
					tween = null;
				}
				//reset controller now that state is cleared
				state = 5;
				break;
		}
	}

	/**
	 * Requires a non-null target. The box spans 3.36 units either side, 2.24 below and 3.12 above.
	 * Offsets are in world units at zoom 1, and callers multiply by zoom.
	 */
	private void computeOffset() {
		targetPos.set(target.getBody().getPosition());
		lowerCorner.set(targetPos.x - 3.3600001f, targetPos.y - 2.24f, 0f);
		upperCorner.set(targetPos.x + 3.3600001f, targetPos.y + 2.24f + 0.88f, 0f);
		camera.project(lowerCorner);
		camera.project(upperCorner);

		// At zoom 0.4 or below, no offset is applied.
		if (camera.zoom > 0.4f) {
			//allow the player to move offscreen sometimes if they are very close to the camera
			//check if their bottom-left corner is out of bounds
			if (lowerCorner.x < minX) {
				offsetX = (minX - lowerCorner.x) * camera.viewportWidth / Gdx.graphics.getWidth();
			}
			//..or their top-right
			else if (upperCorner.x > maxX) {
				offsetX = (maxX - upperCorner.x) * camera.viewportWidth / Gdx.graphics.getWidth();
			}
			//..or neither
			else {
				offsetX = 0f;
			}

			//Same math for Y coordinates
			if (lowerCorner.y < minY) {
				offsetY = (minY - lowerCorner.y) * camera.viewportHeight / Gdx.graphics.getHeight();
			}
			//..or their top-right
			else if (upperCorner.y > maxY) {
				offsetY = (maxY - upperCorner.y) * camera.viewportHeight / Gdx.graphics.getHeight();
			}
			else {
				offsetY = 0f;
			}

			//suppress any "shakes" when very close to the border
			if (Math.abs(offsetX) < 0.0001f) {
				offsetX = 0f;
			}
			if (Math.abs(offsetY) < 0.0001f) {
				offsetY = 0f;
			}
		}
		else {
			//camera is zoomed in closely, so no offset is applied
			offsetX = 0f;
			offsetY = 0f;
		}
	}

	/**
	 * Set the {@link PlayerController} that the camera should track
	 *
	 * @param target                  valid player controller
	 */
	public final void setTarget(final PlayerController target) {
		this.target = target;
	}

	/**
	 * Forces the camera into the reset state
	 */
	public final void reset() {
		// Zoom 0 never equals 0.8, so the next fit always picks 0.8.
		camera.zoom = 0f;
		state = 6;
	}

	/*
	 * TWEEN STUFF
	 */

	/**
	 * Tween type for the camera position
	 */
	private static final int TYPE_POSITION = 1;

	/* (non-Javadoc)
	 * @see tween.engine.Tweenable#getValues(int, float[])
	 */
	@Override
	public final int getValues(final int type, final float[] returnValues) {
		// Returns how many values were written: 2 for the position, 0 for unknown types.
		int result = 0;

		switch (type) {
			case TYPE_POSITION:
				returnValues[0] = camera.position.x;
				returnValues[1] = camera.position.y;
				result = 2;
				break;
			default:
				break;
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see tween.engine.Tweenable#setValues(int, float[])
	 */
	@Override
	public final void setValues(final int type, final float[] newValues) {
		switch (type) {
			case TYPE_POSITION:
				savedX = newValues[0];
				savedY = newValues[1];
				break;
			default:
				break;
		}
	}
}
