/*
 * Shows one large prompt while the game is paused and resumes it through game.resumeGame when a
 * listed key is pressed, while clicks on the prompt go to PauseClickListener. The screen is its
 * own input processor and forwards touch events to a Stage drawn over the shared background. A red
 * focus indicator marks the prompt only outside touch mode, and update checks Assets.touchMode
 * each frame to attach or remove it.
 */
package com.pelbevex.db42.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.EffectManager;
import com.pelbevex.game.BaseGame;
import com.pelbevex.game.BaseScreen;

public final class PauseScreen extends BaseScreen implements InputProcessor {
	private OrthographicCamera camera = new OrthographicCamera(800.0f, 480.0f);
	/**
	 * Centering the 800x480 camera on 400,240 puts drawing coordinates from 0,0 at the bottom left
	 * to 800,480 at the top right.
	 */
	private Vector3 cameraCenter = new Vector3(this.camera.viewportWidth / 2.0f, this.camera.viewportHeight / 2.0f, 0.0f);
	EffectManager soundManager;
	private SpriteBatch batch;
	private Stage stage;
	private Button okButton;
	private Button focusIndicator;

	public PauseScreen(BaseGame g) {
		super(g);
		this.camera.position.set(this.cameraCenter);
		this.camera.update();
		this.soundManager = EffectManager.getInstance();
		this.soundManager.reset();
		Vector2 WORLD_SIZE = new Vector2(800.0f, 480.0f);
		this.batch = g.batch;
		this.stage = new Stage(WORLD_SIZE.x, WORLD_SIZE.y, true, this.batch);
		Gdx.input.setInputProcessor(this);
		// Catching the back key makes BACK arrive at keyDown.
		Gdx.input.setCatchBackKey(true);
		PauseClickListener clickHandler = new PauseClickListener(this);
		Button button = new Button("GAME PAUSED\nPRESS TO CONTINUE", Assets.skin.getStyle("default-menu-rivet-grey", ButtonStyle.class), "OK");
		button.width = 650.0f;
		button.height = 240.0f;
		// Centers the 650x240 prompt: x is 400 minus 325, giving 75, and y is 240 minus 120,
		// giving 120.
		button.x = 400.0f - (button.width / 2.0f);
		button.y = 240.0f - (button.height / 2.0f);
		button.setClickListener(clickHandler);
		this.stage.addActor(button);
		this.okButton = button;
		Button indicator = new Button("", Assets.skin.getStyle("default-round-red", ButtonStyle.class), "focus");
		// Not touchable, so touches reach the prompt underneath.
		indicator.touchable = false;
		this.focusIndicator = indicator;
		// Attaching here, not only in update, shows the focus from the first frame.
		if (!Assets.touchMode) {
			this.focusIndicator.width = this.okButton.width;
			this.focusIndicator.height = this.okButton.height;
			this.okButton.addActor(this.focusIndicator);
		}
	}

	@Override
	public final void resume() {
	}

	@Override
	public final void update(float timeInSeconds) {
		if (!Assets.touchMode) {
			// findActor searches the whole stage, so null means the indicator is detached; this
			// re-attaches it after touch mode is switched off.
			if (this.stage.findActor("focus") == null) {
				this.focusIndicator.width = this.okButton.width;
				this.focusIndicator.height = this.okButton.height;
				this.okButton.addActor(this.focusIndicator);
			}
		} else {
			Actor ac = this.stage.findActor("focus");
			if (ac != null) {
				ac.parent.removeActor(ac);
			}
		}
	}

	@Override
	public final void render(float timeInSeconds) {
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Stage actions advance by at most 1/30 s per frame.
		this.stage.act(Math.min(timeInSeconds, 0.033333335f));
		this.batch.setProjectionMatrix(this.camera.combined);
		if (Assets.background != null) {
			this.batch.begin();
			this.batch.draw(Assets.background, 0.0f, 0.0f, 800.0f, 480.0f);
			this.batch.end();
		}
		this.stage.draw();
	}

	@Override
	public final void pause() {
	}

	@Override
	public final void dispose() {
		// The batch comes from the game and is left for the game to release.
		this.stage.dispose();
	}

	@Override
	public final boolean keyDown(int keycode) {
		switch (keycode) {
		// Each listed key resumes the game with a click sound, and unlisted keys return false.
		case Keys.BACK:
		case Keys.DPAD_CENTER:
		case Keys.X:
		case 255:
			this.soundManager.applyEffect(Assets.clickSound);
			this.game.resumeGame();
			return true;
		default:
			return false;
		}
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
}
