/*
 * A fixed 800×480 notice screen showing a block of promotional text and one "prev" button. The
 * screen is its own input processor: touch and scroll events go straight to the stage, while arrow
 * and enter keys drive a "focus" frame. That frame is attached to the prev button whenever touch
 * mode is off or an arrow key is pressed, and enter clicks whatever button holds it. `render`
 * ticks the shared `EffectManager` timer, then acts and draws the stage.
 */
package com.pelbevex.db42.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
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
import com.pelbevex.game.BaseGame;
import com.pelbevex.game.BaseScreen;

public final class NoticeScreen extends BaseScreen implements InputProcessor {
	OrthographicCamera camera;
	Vector3 cameraCenter;
	EffectManager soundManager;
	private Stage stage;
	Button prevButton;
	private Button focusButton;
	private SpriteBatch batch;

	public NoticeScreen(final BaseGame game_) {
		super(game_);

		game_.config.setAdVisible(true);

		camera = new OrthographicCamera(800,480);
		// Centring the camera on (400, 240) maps the view onto coordinates 0..800 by 0..480, the
		// same space as the stage and actor positions.
		cameraCenter = new Vector3(camera.viewportWidth/2f, camera.viewportHeight/2f, 0);
		camera.position.set(cameraCenter);
		camera.update();

		soundManager = new EffectManager();
		// The new manager becomes the shared instance; `render` advances its timer every frame.
		EffectManager.setInstance(soundManager);

		batch = new SpriteBatch();
		// The stage borrows this batch, so `dispose` must release the stage and the batch
		// separately.
		stage = new Stage(800,480,true,batch);

		Gdx.input.setInputProcessor(this);
		// The back key is caught here, but `keyDown` does not handle it, so it returns false.
		Gdx.input.setCatchBackKey(true);


		final NoticeClickListener listener = new NoticeClickListener(this);

		// BACKGROUND
		final Button background = new Button(Assets.skin.getStyle("default-rivet-grey", ButtonStyle.class), "");
		background.width = 800;
		background.height = 480;

		// TEXT
		final Label text = new Label(null, Assets.skin.getStyle("default", LabelStyle.class));
		text.width = background.width - 60;
		text.height = background.height;
		text.x = 30f;
		text.setAlignment(10);
		text.touchable = false;
		text.setWrap(true);
		text.setText("We hope you have enjoyed playing the lite version of DB42!!!  Please consider purchasing the full version of DB42 (NOW AVAILABLE!)  The full version will gain you: \n \n"
				+"- access to all ONE HUNDRED mind-bending levels, including twists and surprises NOT SEEN in the training levels!\n \n"
				+"- a warm KARMIC feeling for helping support the developer!\n \n"
				+"- AD REMOVAL!\n \n"
				+ "Thank you!");
		background.addActor(text);

		stage.addActor(background);

		// PREV BUTTON
		final Button prevButton_ = new Button(Assets.skin.getStyle("default-transparent", ButtonStyle.class),"prev");
		final Image prevImage = new Image(Assets.buttonRegion, Scaling.stretch);
		prevButton_.addActor(prevImage);
		prevButton_.setClickListener(listener);
		prevImage.width = Assets.buttonRegion.getRegionWidth();
		prevImage.height = Assets.buttonRegion.getRegionHeight();
		prevButton_.width = prevImage.width;
		prevButton_.height = prevImage.height;
		// The button sits 30 px in from the right edge and 10 px up; a 100 px wide button gives x
		// = 670.
		prevButton_.x = 800 - prevButton_.width - 30;
		prevButton_.y = 10;

		final Image icon = new Image(Assets.prevIconRegion,Scaling.stretch);
		icon.width = Assets.prevIconRegion.getRegionWidth();
		icon.height = Assets.prevIconRegion.getRegionHeight();
		// This centres the icon within the button, whatever the two region sizes are.
		icon.x = (prevButton_.width - icon.width)/2;
		icon.y = (prevButton_.height - icon.height)/2;
		icon.touchable = false;
		prevButton_.addActor(icon);

		stage.addActor(prevButton_);
		prevButton = prevButton_;

		// focus
		final Button focusButton_ = new Button("",Assets.skin.getStyle("default-round-red", ButtonStyle.class), "focus");
		focusButton_.touchable = false;
		focusButton = focusButton_;
	}

	@Override
	public void show() {

	}

	@Override
	public void update(final float deltaTime) {
		// Outside touch mode the focus frame is shown on the prev button, sized to match it. In
		// touch mode it is detached from whichever parent holds it.
		if (Assets.touchMode == false) {
			final Actor actor = stage.findActor("focus"); //show current option as the button to hit
			if (actor == null) {
				focusButton.width = prevButton.width;
				focusButton.height = prevButton.height;
				prevButton.addActor(focusButton);
			}
		} else {
			final Actor actor = stage.findActor("focus"); // hide all focus
			if (actor != null) {
				actor.parent.removeActor(actor);
			}
		}
	}

	@Override
	public void render(final float deltaTime) {
		this.soundManager.updateTimer(deltaTime);

		Gdx.gl.glClearColor(0,0,0,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The step is capped at 1/30 s, so a long stall such as 0.5 s advances the actions by only
		// about 0.033 s.
		stage.act(Math.min(deltaTime, 1/30f));
		stage.draw();
	}

	@Override
	public void hide() {

	}

	@Override
	public void dispose() {
		stage.dispose();
		batch.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		boolean keyPress = false;
		switch (keycode) {
		// With a single button there is nothing to move between, so any arrow key only makes the
		// focus frame appear.
		case Keys.UP: case Keys.DOWN: case Keys.LEFT: case Keys.RIGHT:
			if (stage.findActor("focus") == null) {
				focusButton.width = prevButton.width;
				focusButton.height = prevButton.height;
				prevButton.addActor(focusButton);
			}
			keyPress = true;
			break;
		case Keys.CENTER: case Keys.ENTER: case 255:
			final Actor actor = stage.findActor("focus");
			if (actor != null) {
				final Group group = actor.parent;
				// The exact-class check means only a plain `Button` parent is clicked; a subclass
				// would be ignored.
				if (group.getClass() == Button.class) {
					((Button)group).click();
				}
			}
			keyPress = true;
			break;
		}
		// True marks the key as consumed; every other key returns false.
		return keyPress;
	}

	@Override
	public boolean keyUp(int keycode) { return false; }

	@Override
	public boolean keyTyped(char character) { return false; }

	// various touch actions
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// The stage hit-tests the touch, so taps on the prev button reach its click listener.
		return stage.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return stage.touchUp(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return stage.touchDragged(screenX, screenY, pointer);
	}

	@Override
	public boolean touchMoved(int screenX, int screenY) {
		return stage.touchMoved(screenX, screenY);
	}

	@Override
	public boolean scrolled(int amount) {
		return stage.scrolled(amount);
	}
}
