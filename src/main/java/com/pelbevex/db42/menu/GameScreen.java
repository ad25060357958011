/*
 * Runs one level of the game as a screen, driven by a state machine held in the `state` int. On
 * the first update, LEVEL_INIT builds a Box2D world, the player and the collision outcome. INTRO
 * then hands over to PLAY_GAME, which steps physics at a fixed rate and watches the outcome. When
 * the outcome fires, GAMEOVER lets the player finish moving, and LEVEL_COMPLETE shows the
 * scoreboard and moves on, restarts or exits. render() draws the world and the HUD, and it also
 * carries out RESTART_LEVEL by tearing the level down back to LEVEL_INIT. The same object is the
 * input processor, forwarding touches only while playing.
 */
package com.pelbevex.db42.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.AchievementManager;
import com.pelbevex.db42.BoardState;
import com.pelbevex.db42.CameraController;
import com.pelbevex.db42.CollisionListener;
import com.pelbevex.db42.EffectManager;
import com.pelbevex.db42.GameRenderer;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.LevelList;
import com.pelbevex.db42.controls.TouchControls;
import com.pelbevex.db42.entity.PlayerController;
import com.pelbevex.db42.levels.BaseLevel;
import com.pelbevex.game.BaseGame;
import com.pelbevex.game.BaseScreen;

public final class GameScreen extends BaseScreen implements InputProcessor {

	/**
	 * Plain int constants for `state` and `previousState`. PAUSED is only entered through pause(),
	 * and neither update nor render has a case for it, so a paused screen does nothing until
	 * resume() restores the earlier state.
	 */
	static final class MenuState {

		static final int INTRO = 0;
		static final int PLAY_GAME = 1;
		static final int PAUSED = 2;
		static final int LEVEL_COMPLETE = 3;
		static final int LEVEL_EXIT = 4;
		static final int LEVEL_INIT = 5;
		static final int RESTART_LEVEL = 6;
		static final int PAUSE_MENU_OPTION = 7;
		static final int MESSAGE_BOX = 8;
		static final int GAMEOVER = 9;
	}
	private World physics;
	public PlayerController player;
	private BaseLevel level;
	private Box2DDebugRenderer debugRenderer;
	private OrthographicCamera worldCamera, hudCamera;
	private SpriteBatch batch;
	private GameRenderer renderer;
	private EffectManager audio;
	private PauseMenu pauseMenu;
	private PageDialog messageBox;
	private TouchControls controls;
	private LevelEndDialog scoreboard;
	private CameraController cameraController;
	private CollisionListener outcome;
	private int previousState, state;
	private Array<LevelMessage> messages;
	private boolean messagePending;
	/**
	 * Static, so getElapsedTime() reads the current run from anywhere. It is zeroed by the
	 * constructor and by RESTART_LEVEL, and render() advances it only during PLAY_GAME.
	 */
	private static float elapsedTime;
	private int bestTime;
	/**
	 * Counts frames that advanced the game, in both PLAY_GAME and GAMEOVER, not physics substeps.
	 * It is reset to 0 on every LEVEL_INIT.
	 */
	static int stepCount;

	/**
	 * Builds only cameras, renderer, audio, menus and controls here. Physics and the player are
	 * deferred to the first update(), because the state starts at LEVEL_INIT.
	 */
	public GameScreen(BaseGame game, BaseLevel level) {
		super(game);
		game.config.setAdVisible(false);
		elapsedTime = 0f;

		this.level = level;
		if (debugDraw) {
			debugRenderer = new Box2DDebugRenderer(true, false, false);
		}

		// The world view is 25 by 15 units, centred so that it spans x 0..25 and y 0..15.
		worldCamera = new OrthographicCamera(25f, 15f);
		worldCamera.position.set(new Vector3(12.5f, 7.5f, 0));
		worldCamera.update();
		// The HUD camera works in screen pixels with its origin at the bottom-left, which is why
		// HUD text is drawn at y = screen height.
		hudCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		hudCamera.position.set(new Vector3(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 0));
		hudCamera.update();

		batch = game.batch;

		renderer = new GameRenderer(worldCamera, hudCamera, batch, this.level);
		audio = EffectManager.getInstance();
		audio.reset();
		pauseMenu = new PauseMenu(game, batch);

		controls = new TouchControls(hudCamera, batch);
		TouchControls.setInstance(controls);
		this.level.setController(controls);
		cameraController = new CameraController(worldCamera, controls);

		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
		state = MenuState.LEVEL_INIT;
		LevelList.selectedIndex = 0;
	}

	public static int getStepCount() {
		return stepCount;
	}

	public static float getElapsedTime() {
		return elapsedTime;
	}

	/**
	 * Returns to whatever state pause() saved, and clears touch state so a press held before the
	 * pause is not replayed.
	 */
	@Override
	public final void resume() {
		state = previousState;
		audio.resume();
		if (controls != null) {
			controls.resetControls(false);
		}
	}
	Vector3 tmpVector = new Vector3();
	static final StringBuilder textBuffer = new StringBuilder(80);
	/**
	 * These builders are reused every frame, so the HUD text is rebuilt without creating new
	 * strings each time.
	 */
	static final StringBuilder timeText = new StringBuilder(80);
	static final StringBuilder bestText = new StringBuilder(80);
	/**
	 * Floored second last written into timeText. render() compares against it so the time text is
	 * rebuilt only when the second changes.
	 */
	static int lastSecond;
	private static boolean debugDraw = false;

	/**
	 * Advances the state machine once per frame. Each case either does its work or switches
	 * `state`, and most transitions take effect on the next frame.
	 */
	@Override
	public final void update(float delta) {
		switch (state) {
			// INTRO lasts one frame and goes straight to PLAY_GAME. The exception is world 0,
			// level 10, when the rating message has not been shown yet: a one-page dialog is
			// opened and the flag is stored so it appears only once.
			case MenuState.INTRO:
				state = MenuState.PLAY_GAME;
				if ((LevelList.worldIndex == 0) && (LevelList.levelIndex == 10)
					&& (!GameSettings.wasRatingNagShown())) {
					Array<LevelMessage> array = new Array<LevelMessage>();
					LevelMessage message = new LevelMessage();
					message.body =
						new String(
							"CONGRATULATIONS!!!\n"+
							" \n"+
							"You are already half-way through the training levels of DB42Lite "+
							"and are doing awesome!!!\n"+
							" \n"+
							"There's MORE FUN ahead... A.R.M. UPGRADES are coming that will "+
							"WARP your puzzle solving skills!\n"+
							" \n"+
							"If you are enjoying DB42, please help spread the word by RATING "+
							"the game in the market!  Thank you very much!!!");
					array.add(message);
					messageBox = new PageDialog(batch, array);
					state = MenuState.MESSAGE_BOX;
					GameSettings.markRatingNagShown();
				}
				break;
			case MenuState.PLAY_GAME:
				// A non-null result means the level has dialogs to show. resetState() is called
				// right away, before the world is stepped.
				messages = level.getDialogs();
				if (messages != null) {
					messagePending = true;
					level.resetState();
				}
				stepWorld(delta);
				// On a frame that opened dialogs, the outcome check is skipped, so a contact
				// result is acted on at the earliest on the next PLAY_GAME frame.
				if (messagePending) {
					if ((messageBox == null) && (messages != null)) {
						messageBox = new PageDialog(batch, messages);
						messageBox.update();
						state = MenuState.MESSAGE_BOX;
						audio.pause();
					}
					messagePending = false;
				} else {
					// Result 1 stops the player and sets phase 1. Result 2 sets phase 0 and is
					// later shown as "YOU DIED!!!". Either result moves to GAMEOVER and unlocks an
					// achievement by level.
					if (outcome.getContactResult() == 1) {
						state = MenuState.GAMEOVER;
						player.stopMoving();
						player.setPhase(1);
						// Each timed check compares whole seconds. For example, finishing world 0,
						// level 7 at 62.9s floors to 62, which passes the `<= 62` test. `break`
						// leaves the switch, so at most one achievement is unlocked per outcome.
						if ((LevelList.worldIndex == 0) && (LevelList.levelIndex == 19)) {
							AchievementManager.getInstance().unlock(196);
							break;
						}
						if ((LevelList.worldIndex == 0) && (LevelList.levelIndex == 7)) {
                            if (MathUtils.floor(elapsedTime) <= 62)
							{
								AchievementManager.getInstance().unlock(184);
								break;
							}
						}
						if ((LevelList.worldIndex == 0) && (LevelList.levelIndex == 8)) {
							if (MathUtils.floor(elapsedTime) <= 74)
							{
								AchievementManager.getInstance().unlock(183);
								break;
							}
						}
						if ((LevelList.worldIndex == 0) && (LevelList.levelIndex == 9)) {
							if (MathUtils.floor(elapsedTime) <= 40)
							{
								AchievementManager.getInstance().unlock(182);
								break;
							}
						}
						if ((LevelList.worldIndex == 0) && (LevelList.levelIndex == 11)) {
							if (MathUtils.floor(elapsedTime) <= 35)
							{
								AchievementManager.getInstance().unlock(188);
								break;
							}
						}
						if ((LevelList.worldIndex == 0) && (LevelList.levelIndex == 4)) {
							if (MathUtils.floor(elapsedTime) <= 40)
							{
								AchievementManager.getInstance().unlock(189);
								break;
							}

						}
					} else if (outcome.getContactResult() == 2) {
						state = MenuState.GAMEOVER;
						player.setPhase(0);
						AchievementManager.getInstance().unlock(175);
					}
				}
				break;
			case MenuState.LEVEL_COMPLETE:
				scoreboard.update();
				if (scoreboard.isFinished()) {
					scoreboard.hide();
					// Option 2 restarts, option 1 exits to level select and option 3 goes to the
					// next level. Any other value only hides the dialog.
					if (scoreboard.getSelectedOption() == 2) {
						state = MenuState.RESTART_LEVEL;
					} else if (scoreboard.getSelectedOption() == 1) {
						state = MenuState.LEVEL_EXIT;
					} else if (scoreboard.getSelectedOption() == 3) {
						try {
							// Advances within the current world only. The next level's class is
							// created by reflection from its name.
							if (LevelList.levelIndex + 1 < LevelList.levelNames[LevelList.worldIndex].length) {
								LevelList.levelIndex++;
								// The input processor and back-key capture are released before the
								// new screen's constructor registers its own.
								Gdx.input.setInputProcessor(null);
								Gdx.input.setCatchBackKey(false);
								// level classes are loaded by the names stored in the level list
								game.setNextScreen(new GameScreen(game,
									(BaseLevel) Class.forName(LevelList.levelNames[LevelList.worldIndex][LevelList.levelIndex])
										.newInstance()));
								break;
							}
							// After the last level of the world, the indices are reset to the
							// first level and a NoticeScreen is shown instead.
							LevelList.worldIndex = 0;
							LevelList.levelIndex = 0;
							Gdx.input.setInputProcessor(null);
							Gdx.input.setCatchBackKey(false);
							game.setNextScreen(new NoticeScreen(game));
						} catch (ArrayIndexOutOfBoundsException e) {
							state = MenuState.LEVEL_EXIT;
						} catch (InstantiationException e) {
							System.err.println(e + " InstantiationException");
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							System.err.println(e + " IllegalAccessException");
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							System.err.println(e + " ClassNotFoundException");
							e.printStackTrace();
						}
					}
				}
				break;
			case MenuState.LEVEL_EXIT:
				Gdx.input.setInputProcessor(null);
				Gdx.input.setCatchBackKey(false);
				audio.clearEffects();
				game.setNextScreen(new LevelSelectScreen(game));
				break;
			// Rebuilds everything tied to one attempt. It runs at start-up and after
			// RESTART_LEVEL, which nulls physics, player and outcome first.
			case MenuState.LEVEL_INIT:

				// Gravity is -9.8 on y. The player and CollisionListener must be created on this
				// world before createLevel() fills it.
				physics = new World(new Vector2(0, -9.8f), true);
				BaseLevel.setCurrent(level);
				player = new PlayerController(physics, level.getSpawnPoint());
				PlayerController.setInstance(player);
				renderer.setOverlay(player);
				cameraController.setTarget(player);
				outcome = new CollisionListener(physics, player);
				level.setArm(outcome);
				level.createLevel(physics);

				stepCount = 0;
				state = MenuState.INTRO;
				controls.reset();
				audio.reset();
				// Without preferences the best time is 0, which hides the BEST text in render().
				if (GameSettings.hasPreferences()) {
					bestTime = LevelList.getBestScore(LevelList.levelNames[LevelList.worldIndex][LevelList.levelIndex]);
				} else {
					bestTime = 0;
				}
				bestText.setLength(0);
				bestText.append("BEST:");
				bestText.append(bestTime);
				bestText.append("s");
				break;
			case MenuState.PAUSE_MENU_OPTION:
				// The selection is acted on only once the menu reports it has closed. Options are 1
				// exit, 2 restart, 3 advanceState then resume, 4 main menu, and anything else
				// resumes.
				pauseMenu.animate(delta);
				if (pauseMenu.isClosed()) {
					if (pauseMenu.getSelectedOption() == 2) {
						state = MenuState.RESTART_LEVEL;
					} else if (pauseMenu.getSelectedOption() == 1) {
						state = MenuState.LEVEL_EXIT;
					} else if (pauseMenu.getSelectedOption() == 3) {
						level.advanceState();
						state = MenuState.PLAY_GAME;
						audio.resume();
					} else if (pauseMenu.getSelectedOption() == 4) {
						state = MenuState.LEVEL_EXIT;
						Gdx.input.setInputProcessor(null);
						Gdx.input.setCatchBackKey(false);
						game.setNextScreen(new MainMenuScreen(game));
					} else {
						state = MenuState.PLAY_GAME;
						audio.resume();
					}
				}
				break;
			case MenuState.MESSAGE_BOX:
				messageBox.update();
				if (messageBox.isFinished()) {
					if ((LevelList.worldIndex == 0)
						&& (LevelList.levelIndex == 10)
						&& (messageBox.getChoice() == 1)) {
						Object config = game.config;
					}
					controls.resetControls(false);
					messageBox.restoreInputProcessor();
					messageBox.dispose();
					messageBox = null;
					state = MenuState.PLAY_GAME;
					audio.resume();
				}
				break;
			// The player and level keep updating after the outcome until the player reports idle.
			// Only then is the scoreboard filled in and shown.
			case MenuState.GAMEOVER:
				player.update(controls, delta);
				level.update(delta);
				stepCount++;
				if (player.isIdle()) {
					state = MenuState.LEVEL_COMPLETE;
					if (scoreboard == null) {
						scoreboard = new LevelEndDialog(game, batch);
					}
					if (GameSettings.hasPreferences()) {
						// This local copy shadows the `bestTime` field, so the HUD's best text is
						// not changed here.
						int bestTime = LevelList.getBestScore(LevelList.levelNames[LevelList.worldIndex][LevelList.levelIndex]);
						scoreboard.setFirstText("SCOREBOARD");
						if (bestTime > 0) {
							scoreboard.setSecondText("BEST TIME: " + bestTime + "s");
						} else {
							scoreboard.setSecondText("KEEP TRYING!");
						}
						scoreboard.setThirdText("GAME SCORE: " + LevelList.getTotalScore());
						int stars;
						boolean newBest;
						if (outcome.getContactResult() == 2) {
							scoreboard.setFirstText("YOU DIED!!!");
							stars = LevelList.getWorldOneScore();
							newBest = false;
						} else if ((bestTime > MathUtils.floor(elapsedTime)) || (bestTime <= 0)) {
							audio.applyEffect(Assets.completionEffect);
							int before = LevelList.getTotalScore();
							bestTime = MathUtils.floor(elapsedTime);
							int starsBefore = LevelList.getWorldOneScore();
							LevelList.setBestScore(LevelList.levelNames[
								LevelList.worldIndex][LevelList.levelIndex], bestTime);
							stars = LevelList.getWorldOneScore();
							// Stars are recorded on the board only when the world-one score
							// actually rose. Reaching 60 of 60 unlocks an achievement.
							if (stars > starsBefore)
							{
								BoardState.getInstance().recordStars( stars );
							}
							if (stars == 60) {
								AchievementManager.getInstance().unlock(203);
							}
							int totalStars = LevelList.getTotalScore();
							BoardState.getInstance().recordScore( totalStars );
							// Shows the difference in total score. A positive change gets an
							// explicit "+", while zero or negative prints as is.
							int change = totalStars - before;
							if (change > 0) {
								scoreboard.setSecondText("GAME SCORE CHANGE +" + change);
							} else {
								scoreboard.setSecondText("GAME SCORE CHANGE " + change);
							}
							scoreboard.setThirdText("GAME SCORE: " + totalStars);
							newBest = true;
						} else {
							stars = LevelList.getWorldOneScore();
							newBest = false;
						}
						scoreboard.setFourthText(stars + " / 60");
						int medal = LevelList.getMedal(LevelList.levelNames[LevelList.worldIndex][LevelList.levelIndex]);
						scoreboard.setStars(medal);
						// The medal picks the heading: 2 and 3 have their own text, and any other
						// value gets "NOT BAD!".
						if (newBest) {
							switch (medal) {
								case 2:
									scoreboard.setFirstText("GOOD JOB!! NEW BEST: " + bestTime + "s");
									break;
								case 3:
									scoreboard.setFirstText("OUTSTANDING!!! NEW BEST: " + bestTime + "s");
									break;
								default:
									scoreboard.setFirstText("NOT BAD! NEW BEST: " + bestTime + "s");
									break;
							}
						}
					}
					// The next level is the following one in this world, or else the first of the
					// next world, or null after the very last level.
					String nextLevel;
					if (LevelList.levelIndex + 1 < LevelList.levelNames[LevelList.worldIndex].length) {
						nextLevel = LevelList.levelNames[LevelList.worldIndex][LevelList.levelIndex + 1];
					} else if (LevelList.worldIndex + 1 < LevelList.levelNames.length) {
						nextLevel = LevelList.levelNames[LevelList.worldIndex + 1][0];
					} else {
						nextLevel = null;
					}
					scoreboard.setStars(LevelList.getMedal(LevelList.levelNames[LevelList.worldIndex][LevelList.levelIndex]));
					// Only result 1 unlocks the next level. show(true) is passed whenever that
					// level is unlocked, even after a death.
					if (nextLevel != null) {
						if (outcome.getContactResult() == 1) {
							LevelList.unlock(nextLevel);
						}
						if (!LevelList.isLocked(nextLevel)) {
							scoreboard.show(true);
						} else {
							scoreboard.show(false);
						}
					} else {
						scoreboard.show(false);
					}
					audio.clearEffects();
					// Settings are written once per finished attempt, after scores and unlocks
					// have changed.
					GameSettings.saveIfDirty();
				}
				break;
		}
	}
	/**
	 * Carries unspent frame time between frames so physics advances in whole fixed steps.
	 */
	private float accumulator;

	/**
	 * Physics runs in fixed steps, but controls, outcome, player and level are updated once per
	 * call with the clamped frame delta.
	 */
	private void stepWorld(float delta) {
		stepCount++;
		// Capping delta at 0.25s limits one frame to about fifteen physics steps after a stall.
		if (delta > 0.25f) {
			delta = 0.25f;
		}
		// For example, a delta of 0.04 runs two steps and keeps about 0.0067 for the next frame.
		accumulator += delta;
		// fixed 60 Hz physics steps
		while (accumulator >= 0.016666668f) {
			physics.step(0.016666668f, 10, 10);
			level.init();
			accumulator -= 0.016666668f;
		}
		controls.update();
		outcome.update();
		player.update(controls, delta);
		level.update(delta);
	}

	/**
	 * Draws every frame regardless of state. Some states are acted on only here: the timer
	 * advances in PLAY_GAME, and RESTART_LEVEL tears the level down.
	 */
	@Override
	public final void render(float delta) {
		audio.updateTimer(delta);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		cameraController.update(delta);
		worldCamera.update();
		// Physics is null between a restart's teardown and the next LEVEL_INIT, so nothing is
		// drawn for the world in that gap.
		if (physics != null) {
			renderer.render(delta);
			if (debugDraw) {
				debugRenderer.render(physics, worldCamera.combined);
			}
		}
		switch (state) {
			case MenuState.PLAY_GAME:
				// The timer counts only real play time and stops at 9999 seconds.
				elapsedTime += delta;
				if (elapsedTime >= 9999f) {
					elapsedTime = 9999f;
				}
				controls.draw();
				break;
			case MenuState.GAMEOVER:
				controls.draw();
				break;
			// Disposes the world and clears every reference to the old player and outcome. It then
			// hands back to LEVEL_INIT, which update() rebuilds on the next frame.
			case MenuState.RESTART_LEVEL:
				elapsedTime = 0f;
				LevelList.selectedIndex = 0;
				physics.dispose();
				physics = null;
				player = null;
				PlayerController.setInstance(player);
				renderer.setOverlay(player);
				controls.reset();
				audio.reset();
				cameraController.setTarget(player);
				cameraController.reset();
				renderer.clearLayers();
				outcome = null;
				level.clearActors();
				level.setArm(outcome);
				System.gc();
				state = MenuState.LEVEL_INIT;
				break;
			case MenuState.PAUSE_MENU_OPTION:
				pauseMenu.render(delta);
				break;
			case MenuState.MESSAGE_BOX:
				messageBox.render(delta);
				break;
			case MenuState.LEVEL_EXIT:
				audio.reset();
				break;
			case MenuState.LEVEL_COMPLETE:
				if (scoreboard != null) {
					scoreboard.render(delta);
				}
				break;
		}
		// The HUD is hidden while the pause menu is open.
		if (state != MenuState.PAUSE_MENU_OPTION) {
			batch.setProjectionMatrix(hudCamera.combined);
			batch.begin();
			batch.enableBlending();
			int seconds = MathUtils.floor(elapsedTime);
			// The time text is rebuilt when the floored second changes, and on every frame during
			// second 0, so it stays right after a restart.
			if ((seconds != lastSecond) || (seconds == 0)) {
				lastSecond = seconds;

				timeText.setLength(0);
				timeText.append("TIME:");
				timeText.append(seconds);
				timeText.append("s");
			}
			Assets.font.draw(batch, timeText, 0, Gdx.graphics.getHeight());
			// The BEST text is right-aligned across the full screen width on the same line as the
			// time.
			if (bestTime > 0) {
				Assets.font.drawMultiLine(batch, bestText, 0, Gdx.graphics.getHeight(),
					Gdx.graphics.getWidth(), HAlignment.RIGHT);
			}
			batch.end();
		}
	}

	/**
	 * The guard keeps a second pause() from overwriting `previousState` with PAUSED, which would
	 * otherwise leave resume() stuck.
	 */
	@Override
	public final void pause() {
		if (state != MenuState.PAUSED) {
			previousState = state;
			state = MenuState.PAUSED;
			audio.pause();
		}
	}

	@Override
	public final void dispose() {
		// Physics may be null if disposal happens right after a restart teardown.
		if (physics != null) {
			physics.dispose();
		}
		controls.clearBatch();
		renderer.dispose();
		if (pauseMenu != null) {
			pauseMenu.dispose();
		}
		if (scoreboard != null) {
			scoreboard.dispose();
		}
		level.disposeTileAtlas();
	}

	/**
	 * Returns true for every key it handles, and false for all others.
	 */
	@Override
	public final boolean keyDown(int keycode) {
		boolean result = true;
		switch (state) {
			case MenuState.PLAY_GAME:
				player.isCrouching();
				break;
		}
		switch (keycode) {
			case Keys.C:
				// Raising the zoom widens the view (zooms out) by 0.4, while Z narrows it.
				worldCamera.zoom += 0.4f;
				worldCamera.update();
				break;
			case Keys.Z:
				worldCamera.zoom -= 0.4f;
				worldCamera.update();
				break;
			case Keys.M:
			case Keys.MENU:
			case Keys.BUTTON_START:
				if (state == MenuState.PLAY_GAME) {
					// With debug enabled, the MENU key does not open the pause menu, while M and
					// START still do.
					if (GameSettings.debugEnabled && (keycode == Keys.MENU)) {
						break;
					}
					pauseMenu.show();
					controls.resetControls(false);
					state = MenuState.PAUSE_MENU_OPTION;
					audio.pause();
				}
				break;
			case Keys.T:
				// The debug renderer is created the first time it is needed, because it only
				// exists up front when debugDraw started true.
				debugDraw = debugDraw ? false : true;
				if (debugRenderer == null) debugRenderer = new Box2DDebugRenderer(true, false, false);
				break;
			default:
				result = false;
				break;
		}
		return result;
	}

	@Override
	public final boolean keyUp(int keycode) {
		switch (state) {
			case MenuState.PLAY_GAME:
				player.isInvulnerable();
				break;
		}
		return false;
	}

	@Override
	public final boolean keyTyped(char character) {
		return false;
	}

	/**
	 * Touches reach the controls only in PLAY_GAME. In every other state false is returned and the
	 * event is not consumed.
	 */
	@Override
	public final boolean touchDown(int x, int y, int pointer, int button) {
		boolean result = false;
		switch (state) {
			case MenuState.PLAY_GAME:
				result = true;
				controls.onTouchDown(x, y, pointer);
				break;
		}
		return (result);
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		boolean result = false;
		switch (state) {
			case MenuState.PLAY_GAME:
				result = true;
				controls.onTouchUp(x, y, pointer);
				break;
		}
		return (result);
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		boolean result = false;
		switch (state) {
			case MenuState.PLAY_GAME:
				result = true;
				controls.onTouchDragged(x, y, pointer);
				break;
		}
		return (result);
	}

	@Override
	public final boolean touchMoved(int x, int y) {
		return (false);
	}

	@Override
	public final boolean scrolled(int amount) {
		return (false);
	}
}
