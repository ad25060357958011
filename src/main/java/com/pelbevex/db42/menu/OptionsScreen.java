/*
 * Builds and runs the settings menu: a column of toggle and action buttons with two volume sliders
 * beside it, all on one scene2d stage drawn through a fixed 800x480 camera. The screen is its own
 * input processor, passing touches to the stage and handling keys itself to move a red focus
 * marker between buttons, step slider values and trigger the focused button through the shared
 * ButtonListener. Clicks and keys only set the state field or open a dialog; update then saves
 * dirty settings and switches to the main menu, or to a fresh copy of this screen after a
 * confirmed reset.
 */
package com.pelbevex.db42.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Slider.SliderStyle;
import com.badlogic.gdx.utils.Scaling;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.EffectManager;
import com.pelbevex.game.BaseGame;
import com.pelbevex.game.BaseScreen;

public final class OptionsScreen extends BaseScreen implements InputProcessor {
	
	private OrthographicCamera camera = new OrthographicCamera(800, 480);
	/**
	 * Centering the camera on half the viewport makes world coordinates run from 0,0 at the bottom
	 * left to 800,480, the space every x and y below is given in.
	 */
	private Vector3 cameraPosition = new Vector3(this.camera.viewportWidth / 2, this.camera.viewportHeight / 2, 0);
	
	/**
	 * 0 just after construction, 2 while idle, 1 to save and return to the main menu, 3 to save
	 * and rebuild this screen after a confirmed reset; ButtonListener and keyDown set 1.
	 */
	int state;
	
	SpriteBatch batch;
	
	EffectManager soundManager;
	
	private Stage stage;
	/**
	 * Touch callbacks go through this reference, which points at the same stage that is drawn.
	 */
	private Stage inputStage;
	
	private ButtonListener clickHandler;
	
	Button vibrateButton, soundButton, musicButton;
	
	/**
	 * Found by its actor name "focus"; whichever button is its parent is the focused one.
	 */
	private Button focusMarker;
	
	Image soundIcon, musicIcon, vibrateIcon;
	
	private Slider soundSlider, musicSlider;
	
	/**
	 * Non-null while a confirmation dialog is open; update polls it and render draws it above the
	 * stage.
	 */
	PageDialog activeDialog;
	
	public OptionsScreen(BaseGame game) {
		super(game);
		
		this.camera.position.set(this.cameraPosition);
		this.camera.update();
		
		this.state = 0;
		
		this.batch = this.game.batch;
		this.soundManager = this.game.effectManager;
		
		this.stage = new Stage(this.camera.viewportWidth, this.camera.viewportHeight, true, this.batch);
		
		this.inputStage = this.stage;
		
		// Taking input and catching Back here is undone in states 1 and 3 before another screen
		// takes over.
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
		
		this.clickHandler = new ButtonListener(this);
		
		this.vibrateButton = new Button("VIBRATION", Assets.skin.getStyle("default-menu-rivet-grey",
				ButtonStyle.class), "vibe");
		this.vibrateButton.width = 350;
		this.vibrateButton.height = 70;
		this.vibrateButton.setClickListener(this.clickHandler);
		// With width 350, x = 200 - 175 = 25, so every button spans x 25 to 375, and the buttons
		// step down by 75 from y 405 to 105.
		this.vibrateButton.x = 200 - (this.vibrateButton.width / 2);
		this.vibrateButton.y = 405;
		this.stage.addActor(this.vibrateButton);
		
		this.soundButton = new Button("SOUND", Assets.skin.getStyle("default-menu-rivet-grey", ButtonStyle.class),
				"sound");
		this.soundButton.width = 350;
		this.soundButton.height = 70;
		this.soundButton.setClickListener(this.clickHandler);
		this.soundButton.x = 200 - (this.soundButton.width / 2);
		this.soundButton.y = 330;
		this.stage.addActor(this.soundButton);
		
		this.musicButton = new Button("MUSIC", Assets.skin.getStyle("default-menu-rivet-grey", ButtonStyle.class),
				"music");
		this.musicButton.width = 350;
		this.musicButton.height = 70;
		this.musicButton.setClickListener(this.clickHandler);
		this.musicButton.x = 200 - (this.musicButton.width / 2);
		this.musicButton.y = 255;
		this.stage.addActor(this.musicButton);
		
		Button resetButton = new Button("RESET", Assets.skin.getStyle("default-menu-rivet-grey", ButtonStyle.class),
				"reset");
		resetButton.width = 350;
		resetButton.height = 70;
		resetButton.setClickListener(this.clickHandler);
		resetButton.x = 200 - (resetButton.width / 2);
		resetButton.y = 180;
		this.stage.addActor(resetButton);
		
		Button backButton = new Button("BACK", Assets.skin.getStyle("default-menu-rivet-grey", ButtonStyle.class),
				"back");
		backButton.width = 350;
		backButton.height = 70;
		backButton.setClickListener(this.clickHandler);
		backButton.x = 200 - (backButton.width / 2);
		backButton.y = 105;
		this.stage.addActor(backButton);
		
		// Not on the stage yet; update or keyDown attaches it to a button, and touchable false
		// keeps it from taking clicks meant for that button.
		Button focusButton = new Button(Assets.skin.getStyle("default-round-red", ButtonStyle.class), "focus");
		focusButton.touchable = false;
		
		this.focusMarker = focusButton;
		
		// The icon is shown on a toggle button while its setting is off.
		Image soundIcon = new Image(Assets.disabledIcon, Scaling.stretch);
		soundIcon.width = Assets.disabledIcon.getRegionWidth() / 2;
		soundIcon.height = Assets.disabledIcon.getRegionHeight() / 2;
		// Coordinates are local to the button, so this centers the half-size icon on it wherever
		// the button sits.
		soundIcon.x = (this.soundButton.width / 2) - (soundIcon.width / 2);
		soundIcon.y = (this.soundButton.height / 2) - (soundIcon.height / 2);
		soundIcon.touchable = false;
		
		this.soundIcon = soundIcon;
		
		// Follows the rule in ButtonListener: the icon is attached only while the setting is off.
		if (!GameSettings.soundOn) {
			this.soundButton.addActor(this.soundIcon);
		}
		
		Image musicIcon = new Image(Assets.disabledIcon, Scaling.stretch);
		musicIcon.width = Assets.disabledIcon.getRegionWidth() / 2;
		musicIcon.height = Assets.disabledIcon.getRegionHeight() / 2;
		musicIcon.x = (this.musicButton.width / 2) - (musicIcon.width / 2);
		musicIcon.y = (this.musicButton.height / 2) - (musicIcon.height / 2);
		musicIcon.touchable = false;
		
		this.musicIcon = musicIcon;
		
		if (!GameSettings.musicEnabled) {
			this.musicButton.addActor(this.musicIcon);
		}
		
		Image vibrateIcon = new Image(Assets.disabledIcon, Scaling.stretch);
		vibrateIcon.width = Assets.disabledIcon.getRegionWidth() / 2;
		vibrateIcon.height = Assets.disabledIcon.getRegionHeight() / 2;
		vibrateIcon.x = (this.vibrateButton.width / 2) - (vibrateIcon.width / 2);
		vibrateIcon.y = (this.vibrateButton.height / 2) - (vibrateIcon.height / 2);
		vibrateIcon.touchable = false;
		
		this.vibrateIcon = vibrateIcon;
		
		if (!GameSettings.vibrationEnabled) {
			this.vibrateButton.addActor(this.vibrateIcon);
		}
		
		SliderListener sliderHandler = new SliderListener(this);
		
		// Sliders run 0 to 10 in steps of 1 and hold volume times ten, so a stored volume of 1.0
		// starts the slider at 10.
		Slider soundSlider = new Slider(0, 10, 1, Assets.skin.getStyle("default", SliderStyle.class), "soundslider");
		soundSlider.width = 350;
		soundSlider.height = 70;
		soundSlider.x = 400;
		soundSlider.y = 342;
		soundSlider.setValue(GameSettings.soundVolume * 10.0f);
		soundSlider.setValueChangedListener(sliderHandler);
		this.stage.addActor(soundSlider);
		
		this.soundSlider = soundSlider;
		
		Slider musicSlider = new Slider(0, 10, 1, Assets.skin.getStyle("default", SliderStyle.class), "musicslider");
		musicSlider.width = 350;
		musicSlider.height = 70;
		musicSlider.x = 400;
		musicSlider.y = 267;
		musicSlider.setValue(GameSettings.musicVolume * 10.0f);
		musicSlider.setValueChangedListener(sliderHandler);
		this.stage.addActor(musicSlider);
		
		this.musicSlider = musicSlider;
	}
	
	@Override
	public void show() { }
	
	@Override
	public void update(float delta) {
		// The focus marker is only shown outside touch mode.
		if (!Assets.touchMode) {
			// findActor returns null while the marker is attached nowhere, which puts it on the
			// top button the first time keyboard mode is seen.
			Actor actor = this.stage.findActor("focus");
			
			if (actor == null) {
				this.focusMarker.width = this.vibrateButton.width;
				this.focusMarker.height = this.vibrateButton.height;
				this.vibrateButton.addActor(this.focusMarker);
			}
		} else {
			Actor actor = this.stage.findActor("focus");
			
			if (actor != null) {
				// Detaching it here means focus starts again at the top button when keyboard mode
				// returns.
				final Group group = actor.parent;
				
				group.removeActor(actor);
			}
		}
		
		switch (this.state) {
		case 0:
			// The first update only moves to the idle state.
			this.state = 2;
			break;
		
		case 1:
			Gdx.input.setInputProcessor(null);
			Gdx.input.setCatchBackKey(false);
			
			// Writes whatever ButtonListener marked dirty before this screen is replaced.
			GameSettings.saveIfDirty();
			
			this.game.setNextScreen(new MainMenuScreen(this.game));
			break;
			
		case 2:
			if (this.activeDialog != null) {
				this.activeDialog.update();
				
				if (this.activeDialog.isFinished()) {
					// Handled once the dialog reports finished; it hands input back before this
					// screen drops its reference.
					this.activeDialog.restoreInputProcessor();
					
					// Choice 1 is the first button, labelled YES by ButtonListener; any other
					// answer just closes the dialog and stays in state 2.
					if (this.activeDialog.getChoice() == 1) {
						// Reset the settings.
						GameSettings.reset();
						
						// Apply the music volume.
						this.game.musicPlayer.setVolume(GameSettings.musicVolume);
						
						// Rebuilding the screen in state 3 recreates the icons and slider
						// positions from the reset settings.
						this.state = 3;
					}
					
					this.activeDialog = null;
				}
			}
			
			break;
			
		case 3:
			Gdx.input.setInputProcessor(null);
			Gdx.input.setCatchBackKey(false);
			
			GameSettings.saveIfDirty();
			
			this.game.setNextScreen(new OptionsScreen(this.game));
			break;
		}
	}
	
	@Override
	public void render(float delta) {
		// Clamping to 1/30 s means a 0.1 s stall advances stage actions by only about 0.033 s.
		delta = Math.min(delta, (1 / 30f));
		
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		this.stage.act(delta);
		
		this.batch.setProjectionMatrix(this.camera.combined);
		
		if (Assets.background != null) {
			this.batch.begin();
			// The background fills the whole 800x480 view, so blending is off for it and switched
			// back on before the stage draws its widgets.
			this.batch.disableBlending();
			this.batch.draw(Assets.background, 0, 0, 800, 480);
			this.batch.end();
		}
		
		this.batch.enableBlending();
		
		this.stage.draw();
		
		// Drawn after the stage so the dialog appears on top.
		if (this.activeDialog != null) {
			this.activeDialog.render(delta);
		}
	}
	
	@Override
	public void hide() { }
	
	@Override
	public void dispose() {
		this.stage.dispose();
	}
	
	@Override
	public boolean keyDown(int keycode) {
		boolean result = false;
		
		switch (keycode) {
		case Keys.BACK:
		case Keys.X:
		// Returning true consumes these keys, and with Back caught this keeps the system from
		// acting on Back.
		case 255:
			this.soundManager.applyEffect(Assets.clickSound);
			this.state = 1;
			result = true;
			break;
		
		case Keys.UP:
		case Keys.DOWN:
			Actor actor = this.stage.findActor("focus");
			
			if (actor != null) {
				final Group focusWrapper = actor.parent;
				
				if (focusWrapper != null) {
					// Find the nearest button above or below the focused one.
					Group group = null;
					
					// Scans stage groups whose exact class is Button, which leaves out the
					// sliders. Down keeps the highest button below the focus, Up the lowest above
					// it. From sound at y 330, Down sees 255, 180 and 105 and picks music at 255;
					// Up from vibration at 405 finds nothing, so focus stays put.
					for (int i = 0; i < this.stage.getGroups().size(); i++) {
						Group child = this.stage.getGroups().get(i);
						
						if (child.getClass() == Button.class) {
							if ((keycode == Keys.DOWN) && (child.y < focusWrapper.y)) {
								if (group == null) {
									group = child;
								} else if (group.y < child.y) {
									group = child;
								}
							} else if ((keycode == Keys.UP) && (child.y > focusWrapper.y)) {
								if (group == null) {
									group = child;
								} else if (group.y > child.y) {
									group = child;
								}
							}
						}
					}
					
					if (group != null) {
						this.soundManager.applyEffect(Assets.clickSound);
						
						focusWrapper.removeActor(actor);
						
						this.focusMarker.width = group.width;
						this.focusMarker.height = group.height;
					
						group.addActor(this.focusMarker);
					}
				}
			} else {
				// With no marker yet, the first Up or Down only places focus on the top button.
				this.focusMarker.width = this.vibrateButton.width;
				this.focusMarker.height = this.vibrateButton.height;
				this.vibrateButton.addActor(this.focusMarker);
			}
			
			result = true;
			break;
		
		case Keys.LEFT:
			actor = this.stage.findActor("focus");
			
			if (actor != null) {
				final Group focusWrapper = actor.parent;
				
				if (focusWrapper != null) {
					if (focusWrapper == this.soundButton) {
						// Steps from the stored volume rather than the slider: 0.5 gives 5 - 1 =
						// 4, and 0 stays at 0. Focus on any button other than sound or music does
						// nothing.
						this.soundSlider.setValue(Math.max(0, (GameSettings.soundVolume * 10.0f) - 1));
					} else if (focusWrapper == this.musicButton) {
						this.musicSlider.setValue(Math.max(0, (GameSettings.musicVolume * 10.0f) - 1));
					}
				}
			}
			// Result stays false, so Left and Right are reported as unhandled even when a slider
			// moved.
			break;
			
		case Keys.RIGHT:
			actor = this.stage.findActor("focus");
			
			if (actor != null) {
				final Group focusWrapper = actor.parent;
				
				if (focusWrapper != null) {
					if (focusWrapper == this.soundButton) {
						// Clamped to the slider maximum: 1.0 gives min(10, 11) = 10.
						this.soundSlider.setValue(Math.min(10, (GameSettings.soundVolume * 10.0f) + 1));
					} else if (focusWrapper == this.musicButton) {
						this.musicSlider.setValue(Math.min(10, (GameSettings.musicVolume * 10.0f) + 1));
					}
				}
			}
			break;
		
		case Keys.DPAD_CENTER:
		case Keys.ENTER:
			actor = this.stage.findActor("focus");
			
			if (actor != null) {
				final Group focusWrapper = actor.parent;
				
				// Runs the same action a click on the focused button would, but without the
				// vibration that click adds.
				this.clickHandler.handleAction(focusWrapper.name);
			}
			
			result = true;
			break;
		}
		
		return result;
	}
	
	@Override public boolean keyUp(int keycode) { return false; }
	
	@Override public boolean keyTyped(char character) { return false; }
	
	/**
	 * Touch and scroll events go straight to the stage so its buttons and sliders respond to the
	 * pointer.
	 */
	@Override public boolean touchDown(int screenX, int screenY, int pointer, int button) { return this.inputStage.touchDown(screenX, screenY, pointer, button); }
	@Override public boolean touchUp(int screenX, int screenY, int pointer, int button) { return this.inputStage.touchUp(screenX, screenY, pointer, button); }
	@Override public boolean touchDragged(int screenX, int screenY, int pointer) { return this.inputStage.touchDragged(screenX, screenY, pointer); }
	@Override public boolean touchMoved(int screenX, int screenY) { return this.inputStage.touchMoved(screenX, screenY); }
	@Override public boolean scrolled(int amount) { return this.inputStage.scrolled(amount); }
	
}
