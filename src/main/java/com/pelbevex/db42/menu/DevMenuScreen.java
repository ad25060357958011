/*
 * Builds a fixed 800x480 developer menu: a camera centred on that area, a stage that shares the
 * game's sprite batch, and a column of five buttons that all report to one DevMenuListener. The
 * listener reads devButton and devImage back from this screen to swap the dev-mode icon. Each
 * frame, render clears the screen, advances the stage, draws an optional background and then draws
 * the buttons.
 */
package com.pelbevex.db42.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.game.BaseGame;
import com.pelbevex.game.BaseScreen;

public final class DevMenuScreen extends BaseScreen {
	
	private OrthographicCamera camera;
	private SpriteBatch batch; 
	private Stage stage;
	private Vector3 cameraCenter;
	private Vector3 screenSize;
	
	
	Button         devButton;
	Image devImage;
	
	
	public DevMenuScreen(BaseGame origin) {
			super(origin);
			this.camera = new OrthographicCamera(800,480);
			// Centring the camera at (400, 240) puts world (0, 0) at the bottom-left corner, so
			// the button coordinates below are measured from there.
			this.cameraCenter = new Vector3(camera.viewportWidth/2f, camera.viewportHeight/2f, 0f);
			this.camera.position.set(this.cameraCenter);
			this.camera.update();
			
			this.screenSize = new Vector3();
			this.screenSize.set(800f, 480f, 0f);
			
			this.batch = game.batch;
			this.stage = new Stage(camera.viewportWidth,camera.viewportHeight,true,batch);
			// The stage takes input at once, and the back key is caught so the system does not act
			// on it while this menu is shown.
			Gdx.input.setInputProcessor(this.stage);
			Gdx.input.setCatchBackKey(true);
			
			DevMenuListener listener = new DevMenuListener(this);
			
			//DEV MODE
			String mybuttonText = "DEV";
			Button optionButton = new Button(mybuttonText, Assets.skin.getStyle("default-menu-rivet-grey", ButtonStyle.class),"devmode");
			optionButton.width = 300f;
			optionButton.height = 70f;
			optionButton.setClickListener(listener);
			optionButton.x = 500f;
			// Buttons are 70 tall and stacked 80 apart from y 380 down to 60, which leaves a
			// 10-unit gap between them.
			optionButton.y = 380f;
			this.stage.addActor(optionButton);
			
			this.devButton = optionButton;
			
			// Icon shown on the dev button while dev mode is off
			Image onIcon = new Image(Assets.toggleIcon,Scaling.stretch);
			onIcon.width = Assets.toggleIcon.getRegionWidth()/2;
			onIcon.height = Assets.toggleIcon.getRegionHeight()/2;
			// Centres the icon on the 300x70 button in the button's own coordinates: x = 150 -
			// width/2 and y = 35 - height/2.
			onIcon.x = (this.devButton.width)/2f - onIcon.width/2f;
			onIcon.y = (this.devButton.height)/2f - onIcon.height/2f;
			// Not touchable, so touches on the icon hit the dev button instead of the image.
			onIcon.touchable = false;
			this.devImage = onIcon;
			// The icon starts attached only when dev mode is off, which matches how the listener
			// toggles it.
			if(!GameSettings.devMode) {
				this.devButton.addActor(this.devImage);
			}
			
			//RESET
			mybuttonText = "RESET";
			optionButton = new Button(mybuttonText, Assets.skin.getStyle("default-menu-rivet-grey", ButtonStyle.class),"resetprefs");
			optionButton.width = 300f;
			optionButton.height = 70f;
			optionButton.setClickListener(listener);
			optionButton.x = 500f;
			optionButton.y = 300f;
			this.stage.addActor(optionButton);
			
			//EXCEPTION
			mybuttonText = "EXCPT";
			optionButton = new Button(mybuttonText, Assets.skin.getStyle("default-menu-rivet-grey", ButtonStyle.class),"exception");
			optionButton.width = 300f;
			optionButton.height = 70f;
			optionButton.setClickListener(listener);
			optionButton.x = 500f;
			optionButton.y = 220f;
			this.stage.addActor(optionButton);
			
			//EXIT
			mybuttonText = "EXIT";
			optionButton = new Button(mybuttonText, Assets.skin.getStyle("default-menu-rivet-grey", ButtonStyle.class),"exit");
			optionButton.width = 300f;
			optionButton.height = 70f;
			optionButton.setClickListener(listener);
			optionButton.x = 500f;
			optionButton.y = 140f;
			this.stage.addActor(optionButton);
			
			mybuttonText = "ENDSCRN";
			optionButton = new Button(mybuttonText, Assets.skin.getStyle("default-menu-rivet-grey", ButtonStyle.class),"endscreen");
			optionButton.width = 300f;
			optionButton.height = 70f;
			optionButton.setClickListener(listener);
			optionButton.x = 500f;
			optionButton.y = 60f;
			this.stage.addActor(optionButton);

	}

	@Override
	public final void show() {
		
	}

	@Override
	public final void update(float delta) {
		
	}

	@Override
	public final void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        // Caps the step at 1/30 s, so a 0.1 s frame hitch advances actions by only about 0.033 s.
        this.stage.act(Math.min(delta, 1 / 30f));
        
        batch.setProjectionMatrix(camera.combined);
        
        // The background is optional. It is drawn with blending off as an opaque fill, and
        // blending is turned back on before the stage draws so its widgets still blend.
        if(Assets.backgroundTexture != null) {
            batch.begin();
            batch.disableBlending();
            batch.draw(Assets.backgroundTexture,0,0,800f,480f);
            batch.end();
        }
        batch.enableBlending();
        
        this.stage.draw();
	}

	@Override
	public final void hide() {
		
	}

	@Override
	public final void dispose() {
		
	}

}
