/*
 * Builds and runs the level picker for the current world. The constructor lays out one button per
 * level class name from LevelList, plus a back button, on an 800x480 stage and installs this
 * screen as the input processor. Touch events go to the stage, while arrow and enter keys move or
 * click a single "focus" overlay that update adds or removes depending on touch mode. Clicks go
 * through one shared LevelClickListener, which reads levelClassNames and prevButton from here.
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
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Scaling;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.EffectManager;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.LevelList;
import com.pelbevex.game.BaseGame;
import com.pelbevex.game.BaseScreen;

public final class LevelSelectScreen extends BaseScreen implements InputProcessor {
	EffectManager soundManager;
	/**
	 * Null when worldIndex has no entry, in which case the constructor builds only the empty
	 * stage.
	 */
	String[] levelClassNames;
	private OrthographicCamera camera;
	private Vector3 screenSize;
	private SpriteBatch batch;
	private Stage stage;
	/**
	 * LevelClickListener compares against this by identity to tell the back button from level
	 * buttons.
	 */
	Button prevButton;
	/**
	 * One overlay named "focus" marks the keyboard selection; it is moved between buttons rather
	 * than recreated.
	 */
	private Button focusButton;
	
	public LevelSelectScreen(BaseGame g) {
		super(g);
		g.config.setAdVisible(true);
		soundManager = EffectManager.getInstance();
		soundManager.reset();
		try	{ levelClassNames = LevelList.levelNames[LevelList.worldIndex]; }
		catch (ArrayIndexOutOfBoundsException e) { levelClassNames = null; }
		
		camera = new OrthographicCamera(800, 480);
		// Centring the camera at half the viewport puts world (0,0) at the bottom-left corner.
		camera.position.set(new Vector3(camera.viewportWidth / 2, camera.viewportHeight / 2, 0));
		screenSize = new Vector3(camera.viewportWidth, camera.viewportHeight, 0);
		camera.update();
		batch = game.batch;
		stage = new Stage(screenSize.x, screenSize.y, true, batch);
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
		LevelClickListener c = new LevelClickListener(this);
		
		if(levelClassNames == null) return;
		
		// Button centres start at (70,410), step 110 across and 135 down every 7 buttons; i=7
		// restarts at (70,275) and i=14 at (70,140).
		int x = 70, y = 410;

		for(int i = 0; i < levelClassNames.length; i++) {
			if (i > 0 && i % 7 == 0) {
				x = 70;
				y -= 135;
			} else if (i == 17) x += 110;
			int medal = 0;
			
			Button b;
			Image img;
			LevelClickListener levelSelectListener;
			
			// Locked levels get the disabled style, a lock image and a null listener, so pressing
			// them does nothing.
			if(LevelList.isLocked(levelClassNames[i])){
				levelSelectListener = null;
				// The name String.valueOf(i) is what LevelClickListener parses back into the level
				// index.
				b = new Button("", Assets.skin.getStyle("default-disabled", ButtonStyle.class), String.valueOf(i));
				img = new Image(Assets.lockedLevelRegion);
				img.width = Assets.lockedLevelRegion.getRegionWidth();
				img.height = Assets.lockedLevelRegion.getRegionHeight();
			}
			else {
				levelSelectListener = c;
				b = new Button("", Assets.skin.getStyle("default", ButtonStyle.class), String.valueOf(i));
				img = new Image(Assets.levelRegion);
				img.width = Assets.levelRegion.getRegionWidth();
				img.height = Assets.levelRegion.getRegionHeight();
				if(LevelList.worldIndex == 0) medal = LevelList.getMedal(levelClassNames[i]);		
			}
			
			b.width = 80; b.height = 120;
			// x and y are centres, so an 80x120 button at x=70 spans 30 to 110.
			b.x = x - b.width / 2;
			b.y = y - b.height / 2;
			
			// Child coordinates are relative to the button, so this centres the image inside it.
			img.x = (b.width - img.width) / 2;
			img.y = (b.height - img.height) / 2;
			img.touchable = false;
	
			Label lbl;
			// Only world 0 is playable; other worlds show a red notice and their buttons ignore
			// touches and get no listener.
			if(LevelList.worldIndex == 0) {
				lbl = new Label(null, Assets.skin.getStyle("score", LabelStyle.class));
				lbl.width = b.width;
				lbl.height = b.height;
				lbl.x = 0;
				lbl.y = 30;
				lbl.touchable = false;
				lbl.setText(String.valueOf(i + 1));
			}
			else {
				lbl = new Label(null, Assets.skin.getStyle("default", LabelStyle.class));
				lbl.setColor(1, 0, 0, 1);
				lbl.width = b.width;
				lbl.height = b.height;
				lbl.x = 0;
				lbl.y = 30;
				lbl.touchable = false;
				lbl.setText("Full Version Only");
				b.touchable = false;
			}
			lbl.setWrap(true);
			lbl.setAlignment(5);
			
			b.addActor(img);
			b.addActor(lbl);

			// medal is a count from 0 to 3; stars sit left to right, one star width plus 6 apart,
			// with the first j<medal lit.
			if (medal > 0) for(int j = 0; j < 3; j++) {
				Image star;
				if (j < medal) star = new Image(Assets.starOnRegion);
				else star = new Image(Assets.starOffRegion);
				star.x = (Assets.starOnRegion.getRegionWidth() + 6) * j + 3;
				star.y = 3;
				star.touchable = false;
				b.addActor(star);
			}
			
			if(LevelList.worldIndex == 0) b.setClickListener(levelSelectListener);
			stage.addActor(b);
			x += 110;
		}
		
		Button b = new Button(Assets.skin.getStyle("default-transparent", ButtonStyle.class), "prev");
		Image bimg = new Image(Assets.prevRegion, Scaling.stretch);
		b.addActor(bimg);
		b.setClickListener(c);
		bimg.width = Assets.prevRegion.getRegionWidth();
		bimg.height = Assets.prevRegion.getRegionHeight();
		b.width = bimg.width;
		b.height = bimg.height;
		// Centred horizontally on the 800-wide stage, in the gap left in the third row.
		b.x = 400 - b.width / 2;
		b.y = 80;
		
		bimg = new Image(Assets.prevIconRegion, Scaling.stretch);
		bimg.width = Assets.prevIconRegion.getRegionWidth();
		bimg.height = Assets.prevIconRegion.getRegionHeight();
		bimg.x = (b.width - bimg.width) / 2;
		bimg.y = (b.height - bimg.height) / 2;
		bimg.touchable = false;
		
		b.addActor(bimg);
		stage.addActor(b);
		prevButton = b;
		
		focusButton = new Button("", Assets.skin.getStyle("default-round-red", ButtonStyle.class), "focus");
		focusButton.touchable = false;
		
		GameSettings.saveIfDirty();
	}

	@Override
	public void resume() {}
	
	@Override
	public void update(float deltaTime) {
		if(!Assets.touchMode) {
			if (stage.findActor("focus") == null) {
				// Group 0 is the first button added, which is level 0 when the world has any
				// levels.
				focusButton.width = stage.getGroups().get(0).width;
				focusButton.height = stage.getGroups().get(0).height;
				stage.getGroups().get(0).addActor(focusButton);
			}
		} else {
			Actor a = stage.findActor("focus");
			if (a != null) a.parent.removeActor(a);
		}
	}
	
	@Override
	public void render(float deltaTime) {
		soundManager.updateTimer(deltaTime);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		// Capping the step at 1/30 s keeps a long frame from jumping actions forward.
		stage.act(Math.min(deltaTime, 1 / 30f));
		// The background is drawn before the stage so the buttons appear on top.
		if(Assets.backgroundTexture != null) {
			batch.begin();
			batch.draw(Assets.backgroundTexture, 0, 0, 800, 480);
			batch.end();
		}
		stage.draw();
	}

	@Override
	public void pause() { }

	@Override
	public void dispose() { stage.dispose(); }
	
	@Override
	public boolean keyDown(int keyCode) {
		switch(keyCode){
		case Keys.DPAD_CENTER:
		case Keys.ENTER: {
			Actor a = stage.findActor("focus");
			if(a == null) break;
			Group g = a.parent;
			// Only a Button parent is clicked, which runs its click listener as a touch would.
			if(g.getClass() == Button.class) ((Button)g).click();
			break;
		}
		case Keys.DPAD_UP:
		case Keys.DPAD_DOWN:
		case Keys.DPAD_LEFT:
		case Keys.DPAD_RIGHT: {
			Actor a = stage.findActor("focus");
			// The first arrow press only shows the focus on the first button, without moving it.
			if(a == null) {
				focusButton.width = stage.getGroups().get(0).width;
				focusButton.height = stage.getGroups().get(0).height;
				stage.getGroups().get(0).addActor(focusButton);
				break;
			}
			// move the focus to the nearest button in the pressed direction
			Group f = a.parent;
			Group t = null;
			// Picks the nearest Button strictly in the pressed direction, measured between
			// lower-left corners, so a closer button in a neighbouring row can win.
			for(int i = 0; i < stage.getGroups().size(); i++) {
				Group a2 = stage.getGroups().get(i);
				if(a2.getClass() != Button.class || a2 == f) continue;
				
				if((keyCode == Keys.DPAD_DOWN && a2.y < f.y || keyCode == Keys.DPAD_UP && a2.y > f.y || keyCode == Keys.DPAD_LEFT && a2.x < f.x || keyCode == Keys.DPAD_RIGHT && a2.x > f.x)
						&& (t == null || (float)Math.sqrt((a2.y-f.y)*(a2.y-f.y)+(a2.x-f.x)*(a2.x-f.x)) < (float)Math.sqrt((t.y-f.y)*(t.y-f.y)+(t.x-f.x)*(t.x-f.x)))) t = a2;
			}
			if(t != null) {
				soundManager.applyEffect(Assets.clickSound);
				// The overlay is moved to the target and resized to cover it.
				f.removeActor(a);
				a.width = t.width; a.height = t.height;
				t.addActor(a);
			}
			break;
		}
		case Keys.BACK:
		case Keys.X:
		// Back keys return to stage select, detaching input first just as the back button's
		// listener does.
		case 255: {
			soundManager.applyEffect(Assets.clickSound);
			Gdx.input.setInputProcessor(null);
			Gdx.input.setCatchBackKey(false);
			game.setNextScreen(new StageSelectScreen(game));
			break;
		}
		}
		// Every key reports handled, including ones matched by no case.
		return true;
	}
	
	@Override public boolean keyUp(int keycode) { return false; }
	@Override public boolean keyTyped(char character) { return false; }

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// The stage does the hit testing and fires the button listeners.
		return stage.touchDown(x, y, pointer, button);
	}
	
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return stage.touchUp(x, y, pointer, button);
	}

	@Override
	public boolean touchMoved(int x, int y) {
		return stage.touchMoved(x, y);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return stage.touchDragged(x, y, pointer);
	}
	
	@Override public boolean scrolled(int amount) { return false; }
}
