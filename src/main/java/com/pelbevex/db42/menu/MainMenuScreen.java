/*
 * Runs the animated main menu: a column of buttons slides in from the right edge, a physics-driven
 * spinner turns at random behind the title, and a small state number in nextState chooses between
 * idling, showing a PageDialog and handing over to another screen. The screen is its own input
 * processor; touches go to the Stage, while keys move a red focus indicator between the menu
 * buttons or activate the one it sits on. MainMenuClickListener writes nextState, dialog and
 * secretCounter, and update reads them each frame to switch screens, finish dialogs or time out
 * the secret tap sequence. Button positions are animated by implementing Tweenable, with tween ids
 * mapping to the individual buttons.
 */
package com.pelbevex.db42.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Scaling;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.EffectManager;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.entity.PlayerController;
import com.pelbevex.game.BaseGame;
import com.pelbevex.game.BaseScreen;

public final class MainMenuScreen extends BaseScreen implements tween.engine.Tweenable, InputProcessor {
	/**
	 * Static, so it outlives this screen and tells later instances that the menu has been shown
	 * before.
	 */
	private static boolean warmedUp;
	/**
	 * Gate checked by MainMenuClickListener before it opens the developer menu.
	 */
	static boolean easterEggEnabled = true;
	private OrthographicCamera worldCamera;
	private World physicsWorld;
	private PlayerController spinner;
	private tween.engine.ActionRunner tweens;
	private OrthographicCamera uiCamera;
	private Vector3 uiCenter;
	EffectManager soundManager;
	SpriteBatch batch;
	private Stage stage;
	private MainMenuClickListener clickHandler;
	private Button playButton;
	private Button optionsButton;
	private Button storyButton;
	private Button creditsButton;
	private Button exitButton;
	private Button dashboardButton;
	private Button focusIndicator;
	/**
	 * 0 is set on construction and becomes 2 on the first update; 2 is the normal running state
	 * that renders and drives dialogs; 1, 4 and 5 switch to stage select, exit confirm and
	 * options; 3 is set by pause and leaves render drawing nothing.
	 */
	int nextState;
	PageDialog dialog;
	/**
	 * 0 while the spinner is idle and 1 while its motor is turning for spinTimer seconds.
	 */
	private int spinState;
	private float spinTimer;
	/**
	 * Written by MainMenuClickListener: 0 unarmed, 1 armed by the 2 button, higher values count D
	 * taps.
	 */
	int secretCounter;
	/**
	 * Seconds since the counter was last nonzero; update resets the counter once this passes 5.
	 */
	private float elapsed;

	public MainMenuScreen(BaseGame game) {
		super(game);
		game.config.setAdVisible(true);
		this.worldCamera = new OrthographicCamera(25.0f, 15.0f);
		this.worldCamera.position.set(new Vector3(12.5f, 7.5f, 0.0f));
		// Zoom 0.25 shrinks the 25x15 view to 6.25x3.75 units around 12.5,7.5, so it spans x 9.375
		// to 15.625 and y 5.625 to 9.375, framing the spinner at 11.71875,7.03125.
		this.worldCamera.zoom = 0.25f;
		this.worldCamera.update();
		// Zero gravity, so the spinner only moves through its motor and the transform that update
		// pins each frame.
		this.physicsWorld = new World(new Vector2(0.0f, 0.0f), true);
		this.spinner = new PlayerController(this.physicsWorld, new Vector2(11.71875f, 6.5625f));
		// On repeat visits the spinner is activated and pre-stepped before the first frame
		if (MainMenuScreen.warmedUp) {
			this.spinner.activate();
			for (int i1 = 0; i1 < 10; i1 = i1 + 1) {
				this.physicsWorld.step(0.016666668f, 10, 10);
				this.spinner.getBody().setTransform(11.71875f, 7.03125f, 0.0f);
				this.spinner.update(null, 0.1f);
			}
		} else {
			MainMenuScreen.warmedUp = true;
		}
		this.tweens = new tween.engine.ActionRunner();
		this.uiCamera = new OrthographicCamera(800.0f, 480.0f);
		// Centering the 800x480 UI camera on 400,240 puts stage coordinates from 0,0 at the bottom
		// left to 800,480 at the top right.
		this.uiCenter = new Vector3(this.uiCamera.viewportWidth / 2.0f, this.uiCamera.viewportHeight / 2.0f, 0.0f);
		this.uiCamera.position.set(this.uiCenter);
		this.uiCamera.update();
		this.soundManager = EffectManager.getInstance();
		this.soundManager.reset();
		this.batch = game.batch;
		this.stage = new Stage(800.0f, 480.0f, true, this.batch);
		// Catching back and menu keys makes them arrive at keyDown.
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		this.clickHandler = new MainMenuClickListener(this);

		Button button = new Button("PLAY", Assets.skin.getStyle("default-menu-rivet-grey", ButtonStyle.class), "play");
		button.width = 300;
		button.height = 70;
		button.setClickListener(this.clickHandler);
		// Every menu button starts at x 800, just past the right edge, and its tween slides it to
		// x 477; y values 405, 330, 255, 180 and 105 step by 75, leaving 5 pixels between 70-high
		// buttons.
		button.x = 800.0f;
		button.y = 405.0f;
		this.stage.addActor(button);
		this.playButton = button;
		tween.engine.Tween.to(this, 1, 250, ease.Interpolations.linearInOut).target(477.0f, this.playButton.y).start(this.tweens);
		Button button1 = new Button("OPTIONS", Assets.skin.getStyle("default-menu-rivet-grey", ButtonStyle.class), "options");
		button1.width = 300;
		button1.height = 70;
		button1.setClickListener(this.clickHandler);
		button1.x = 800.0f;
		button1.y = 330.0f;
		this.stage.addActor(button1);
		this.optionsButton = button1;
		// Delays of 0, 125, 250, 375 and 500 stagger the buttons so they arrive one after another
		// from the top.
		tween.engine.Tween.to(this, 2, 250, ease.Interpolations.linearInOut).target(477.0f, this.optionsButton.y).delay(125).start(this.tweens);
		Button button2 = new Button("STORY", Assets.skin.getStyle("default-menu-rivet-grey", ButtonStyle.class), "help");
		button2.width = 300;
		button2.height = 70;
		button2.setClickListener(this.clickHandler);
		button2.x = 800.0f;
		button2.y = 255.0f;
		this.stage.addActor(button2);
		this.storyButton = button2;
		tween.engine.Tween.to(this, 3, 250, ease.Interpolations.linearInOut).target(477.0f, this.storyButton.y).delay(250).start(this.tweens);
		Button button3 = new Button(Assets.skin.getStyle("default-menu-rivet-grey", ButtonStyle.class), "info");
		button3.width = 300;
		button3.height = 70;
		button3.setText("CREDITS");
		button3.setClickListener(this.clickHandler);
		button3.x = 800.0f;
		button3.y = 180.0f;
		this.stage.addActor(button3);
		this.creditsButton = button3;
		tween.engine.Tween.to(this, 4, 250, ease.Interpolations.linearInOut).target(477.0f, this.creditsButton.y).delay(375).start(this.tweens);
		Button button4 = new Button("EXIT", Assets.skin.getStyle("default-menu-rivet-grey", ButtonStyle.class), "exit");
		button4.width = 300;
		button4.height = 70;
		button4.setClickListener(this.clickHandler);
		button4.x = 800.0f;
		button4.y = 105.0f;
		this.stage.addActor(button4);
		this.exitButton = button4;
		tween.engine.Tween.to(this, 5, 250, ease.Interpolations.linearInOut).target(477.0f, this.exitButton.y).delay(500).start(this.tweens);
		Button dButton = new Button(Assets.skin.getStyle("default-transparent", ButtonStyle.class), "dbutton");
		Image im = new Image(Assets.dButtonRegion);
		im.width = Assets.dButtonRegion.getRegionWidth();
		im.height = Assets.dButtonRegion.getRegionHeight();
		dButton.width = im.width;
		dButton.height = im.height;
		// The image is not touchable, so taps fall through to the transparent button that holds
		// it.
		im.touchable = false;
		dButton.addActor(im);
		dButton.setClickListener(this.clickHandler);
		dButton.x = 40.0f;
		dButton.y = 280.0f;
		this.stage.addActor(dButton);
		Image im1 = new Image(Assets.titleRightRegion);
		im1.width = Assets.titleRightRegion.getRegionWidth();
		im1.height = Assets.titleRightRegion.getRegionHeight();
		im1.x = 220.0f;
		im1.y = 280.0f;
		this.stage.addActor(im1);
		Image im2 = new Image(Assets.titleLowerRegion);
		im2.width = Assets.titleLowerRegion.getRegionWidth();
		im2.height = Assets.titleLowerRegion.getRegionHeight();
		im2.x = 40.0f;
		im2.y = 200.0f;
		this.stage.addActor(im2);
		Button twoButton = new Button(Assets.skin.getStyle("default-transparent", ButtonStyle.class), "2button");
		im = new Image(Assets.twoButtonRegion);
		im.width = Assets.twoButtonRegion.getRegionWidth();
		im.height = Assets.twoButtonRegion.getRegionHeight();
		twoButton.width = im.width;
		twoButton.height = im.height;
		im.touchable = false;
		twoButton.addActor(im);
		twoButton.setClickListener(this.clickHandler);
		twoButton.x = 115.0f;
		twoButton.y = 200.0f;
		this.stage.addActor(twoButton);

		Image im3 = new Image(Assets.menuBarRegion, Scaling.stretch);
		im3.width = 800.0f;
		im3.height = 96.0f;
		im3.x = -110.0f;
		im3.y = 0;
		this.stage.addActor(im3);

		Label label = new Label("LITE!", Assets.skin.getStyle("menu", LabelStyle.class));
		label.x = 40.0f;
		label.y = 175.0f;
		label.setColor(1.0f, 0, 0, 1.0f);
		this.stage.addActor(label);
		Label rLabel = new Label("Rev: " + GameSettings.gameTag, Assets.skin.getStyle("default", LabelStyle.class));
		rLabel.x = 10;
		rLabel.y = 115;
		this.stage.addActor(rLabel);
		Button dashboard = new Button(Assets.skin.getStyle("default-transparent", ButtonStyle.class), "dashboard");
		Image logo = new Image(Assets.dashboardRegion, Scaling.stretch);
		logo.width = Assets.dashboardRegion.getRegionWidth();
		logo.height = Assets.dashboardRegion.getRegionHeight();
		dashboard.width = logo.width;
		dashboard.height = logo.height;
		logo.touchable = false;
		dashboard.addActor(logo);
		dashboard.setClickListener(this.clickHandler);
		// Right-aligned with a 20-pixel margin, and its y centers the logo on 48, half the height
		// of the 96-high menu bar.
		dashboard.x = ((800.0f - logo.width) - 20.0f);
		dashboard.y = 48.0f - (logo.height / 2.0f);
		this.stage.addActor(dashboard);
		this.dashboardButton = dashboard;
		// The tween target is captured from the computed resting position before y is moved to
		// 480, so the dashboard drops from the top edge to its place over 1000.
		tween.engine.Tween.to(this, 6, 1000, ease.Interpolations.linearInOut).target(this.dashboardButton.x, this.dashboardButton.y).delay(0).start(this.tweens);
		this.dashboardButton.y = 480.0f;
		this.focusIndicator = new Button(Assets.skin.getStyle("default-round-red", ButtonStyle.class), "focus");
		// Not touchable, so the indicator never swallows a click meant for the button it covers.
		this.focusIndicator.touchable = false;
		this.nextState = 0;
	}

	@Override
	public final void resume() {
		this.nextState = 2;
	}

	@Override
	public final void update(float delta) {
		// Caps delta at 1/30 s so a long frame cannot jump timers or the spinner far ahead.
		delta = Math.min(delta, 0.033333335f);
		if (!Assets.touchMode) {
			// Outside touch mode the indicator is put back on PLAY whenever it is in no group; in
			// touch mode it is taken off each frame.
			if (this.stage.findActor("focus") == null) {
				this.focusIndicator.width = this.playButton.width;
				this.focusIndicator.height = this.playButton.height;
				this.playButton.addActor(this.focusIndicator);
			}
		} else {
			Actor ac = this.stage.findActor("focus");
			if (ac != null) {
				ac.parent.removeActor(ac);
			}
		}
		this.tweens.update();
		// The physics step is a fixed 1/60 s no matter what delta is.
		this.physicsWorld.step(0.016666668f, 10, 10);
		// The spinner occasionally turns in a random direction for a random time
		if (this.spinState == 1) {
			if (this.spinTimer > 0) {
				this.spinTimer -= delta;
			} else {
				this.spinTimer = 0;
				this.spinner.gunJoint.setMotorSpeed(0);
				this.spinState = 0;
			}
		} else if (MathUtils.random() <= 0.01f) {
			this.spinState = 1;
			this.spinTimer = MathUtils.random();
			if (this.spinTimer < 0.25f) {
				this.spinTimer = 0.25f;
			}
			if (MathUtils.random() < 0.5f) {
				this.spinner.gunJoint.setMotorSpeed(MathUtils.PI);
			} else {
				this.spinner.gunJoint.setMotorSpeed(-MathUtils.PI);
			}
		}
		// The body is pinned at the same point every frame, so only the gun joint's motion shows.
		this.spinner.getBody().setTransform(11.71875f, 7.03125f, 0.0f);
		this.spinner.update(null, delta);
		if (this.secretCounter > 0) {
			this.elapsed += delta;
			// Example: armed by 2, then no D tap for over 5 seconds resets the counter to 0.
			if (this.elapsed > 5.0f) {
				this.elapsed = 0;
				this.secretCounter = 0;
			}
		} else {
			this.elapsed = 0;
		}
		switch (this.nextState) {
		case 0:
			this.nextState = 2;
			return;
		case 1:
			// Detaching this screen from input before switching keeps it from handling events once
			// the next screen is set.
			Gdx.input.setInputProcessor(null);
			Gdx.input.setCatchBackKey(false);
			this.game.setNextScreen(new StageSelectScreen(this.game));
			return;
		case 2:
			if (this.dialog != null) {
				this.dialog.update();
				// The ad comes back when the dialog closes, and choice 1, the YES of the dashboard
				// prompt, records the launch and opens the dashboard.
				if (this.dialog.isFinished()) {
					this.dialog.restoreInputProcessor();
					this.game.config.setAdVisible(true);
					if (this.dialog.getChoice() == 1) {
						GameSettings.markSwarmLaunched();
						this.game.config.showDashboard();
					}
					this.dialog = null;
					return;
				}
				return;
			}
			return;
		case 4:
			Gdx.input.setInputProcessor(null);
			Gdx.input.setCatchBackKey(false);
			this.game.setNextScreen(new ExitConfirmScreen(this.game));
			return;
		case 5:
			Gdx.input.setInputProcessor(null);
			Gdx.input.setCatchBackKey(false);
			this.game.setNextScreen(new OptionsScreen(this.game));
			return;
		default:
			return;
		}
	}

	@Override
	public final void render(float delta) {
		delta = Math.min(delta, 0.033333335f);
		// Sound timers advance every frame, even in states that draw nothing.
		this.soundManager.updateTimer(delta);
		switch (this.nextState) {
		case 2:
			Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			this.stage.act(delta);
			this.batch.setProjectionMatrix(this.uiCamera.combined);
			if (Assets.background != null) {
				this.batch.begin();
				// The background fills the whole 800x480 view, so blending is off for it and
				// turned back on before the stage draws.
				this.batch.disableBlending();
				this.batch.draw(Assets.background, 0.0f, 0.0f, 800.0f, 480.0f);
				this.batch.end();
			}
			this.batch.enableBlending();
			this.stage.draw();
			// The spinner is drawn in world units over the stage, and any dialog is drawn last, on
			// top.
			this.batch.setProjectionMatrix(this.worldCamera.combined);
			this.batch.begin();
			this.spinner.render(this.batch, delta);
			this.batch.end();
			if (this.dialog != null) {
				this.dialog.render(delta);
				return;
			}
			return;
		default:
			return;
		}
	}

	@Override
	public final void pause() {
		this.nextState = 3;
	}

	@Override
	public final void dispose() {
		this.stage.dispose();
		// The batch is shared from game and is not disposed here.
		this.physicsWorld.dispose();
	}

	// Back-style keys leave the menu, up/down move the focus, center/enter activate the focused button
	@Override
	public final boolean keyDown(int keycode) {
		boolean handled = false;
		switch (keycode) {
		// These keys go to the exit-confirm screen.
		case Keys.BACK:
		case Keys.X:
		// 255 is handled the same as BACK and X.
		case 255:
			this.soundManager.applyEffect(Assets.clickSound);
			this.nextState = 4;
			handled = true;
			break;
		case Keys.DPAD_UP:
		case Keys.DPAD_DOWN:
			handled = true;
			Actor focusActor = this.stage.findActor("focus");
			// With no focus yet, the first up or down press only places the indicator on PLAY.
			if (focusActor == null) {
				this.focusIndicator.width = this.playButton.width;
				this.focusIndicator.height = this.playButton.height;
				this.playButton.addActor(this.focusIndicator);
				break;
			}
			Group parent = focusActor.parent;
			if (parent == null) {
				break;
			}
			Group nextFocus = null;
			// Picks the nearest Button right of x 400 in the pressed direction: for down the
			// highest one below the focused button, for up the lowest one above it. From OPTIONS
			// at y 330, down picks STORY at 255 over CREDITS at 180 and EXIT at 105.
			for (int i = 0; i < this.stage.getGroups().size(); i++) {
				Group g = this.stage.getGroups().get(i);
				if (!(g.getClass() != Button.class || !(((keycode == Keys.DPAD_DOWN && g.y < parent.y) || (keycode == Keys.DPAD_UP && g.y > parent.y)) && g.x > 400.0f) || (nextFocus != null && (keycode == Keys.DPAD_DOWN ? !(nextFocus.y < g.y) : keycode != Keys.DPAD_UP || !(nextFocus.y > g.y))))) {
					nextFocus = g;
				}
			}
			// At the top or bottom no candidate is found and the focus stays put, without a sound.
			if (nextFocus != null) {
				this.soundManager.applyEffect(Assets.clickSound);
				parent.removeActor(focusActor);
				this.focusIndicator.width = nextFocus.width;
				this.focusIndicator.height = nextFocus.height;
				nextFocus.addActor(this.focusIndicator);
				break;
			}
			break;
		case Keys.DPAD_CENTER:
		case Keys.ENTER:
			Actor focusActor1 = this.stage.findActor("focus");
			if (focusActor1 != null) {
				// The indicator's parent is the focused button, and its name is the action string
				// handleAction expects; this path skips the counter reset and vibration that a
				// click gets.
				this.clickHandler.handleAction(focusActor1.parent.name);
			}
			handled = true;
			break;
		}
		return handled;
	}

	@Override
	public final boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public final boolean keyTyped(char charactor) {
		return false;
	}

	@Override
	public final boolean touchDown(int x, int y, int pointer, int button) {
		return this.stage.touchDown(x, y, pointer, button);
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		return this.stage.touchUp(x, y, pointer, button);
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		return this.stage.touchDragged(x, y, pointer);
	}

	@Override
	public final boolean touchMoved(int x, int y) {
		return this.stage.touchMoved(x, y);
	}

	@Override
	public final boolean scrolled(int amount) {
		return this.stage.scrolled(amount);
	}

	// Tween ids 1-6 stand for the play, options, story, credits, exit and dashboard buttons
	@Override
	public final int getValues(int tweenId, float[] returnValues) {
		int numValues = 2;
		switch (tweenId) {
		case 1:
			returnValues[0] = this.playButton.x;
			returnValues[1] = this.playButton.y;
			break;
		case 2:
			returnValues[0] = this.optionsButton.x;
			returnValues[1] = this.optionsButton.y;
			break;
		case 3:
			returnValues[0] = this.storyButton.x;
			returnValues[1] = this.storyButton.y;
			break;
		case 4:
			returnValues[0] = this.creditsButton.x;
			returnValues[1] = this.creditsButton.y;
			break;
		case 5:
			returnValues[0] = this.exitButton.x;
			returnValues[1] = this.exitButton.y;
			break;
		case 6:
			returnValues[0] = this.dashboardButton.x;
			returnValues[1] = this.dashboardButton.y;
			break;
		default:
			numValues = 0;
			break;
		}
		return numValues;
	}

	@Override
	public final void setValues(int tweenId, float[] newValues) {
		switch (tweenId) {
		case 1:
			// The int casts snap animated buttons to whole-pixel positions.
			this.playButton.x = (int) newValues[0];
			this.playButton.y = (int) newValues[1];
			return;
		case 2:
			this.optionsButton.x = (int) newValues[0];
			this.optionsButton.y = (int) newValues[1];
			return;
		case 3:
			this.storyButton.x = (int) newValues[0];
			this.storyButton.y = (int) newValues[1];
			return;
		case 4:
			this.creditsButton.x = (int) newValues[0];
			this.creditsButton.y = (int) newValues[1];
			return;
		case 5:
			this.exitButton.x = (int) newValues[0];
			this.exitButton.y = (int) newValues[1];
			return;
		case 6:
			this.dashboardButton.x = (int) newValues[0];
			this.dashboardButton.y = (int) newValues[1];
			return;
		default:
			return;
		}
	}
}
