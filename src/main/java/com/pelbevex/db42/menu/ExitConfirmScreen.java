/*
 * Shows a two-button exit confirmation over the menu background, in an 800x480 stage. The screen
 * is the input processor. Touches go to the stage, whose buttons call ExitConfirmClickListener.
 * Keys are handled in keyDown, which either moves a red focus ring between the buttons or calls
 * the same handleButton. Both buttons slide into place through tweens that read and write their
 * positions via getValues and setValues, with type 0 for the exit button and 1 for the back
 * button. update advances those tweens and keeps the ring in step with touch mode, and render
 * draws the background and the stage.
 */
package com.pelbevex.db42.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.EffectManager;
import com.pelbevex.game.BaseScreen;
import com.pelbevex.game.BaseGame;

public final class ExitConfirmScreen extends BaseScreen implements tween.engine.Tweenable,
                                                                           InputProcessor {
    /**
     * <p>A button to go back to the main menu.</p>
     */
    private Button noButton;

    /**
     * <p>A button to exit the game.</p>
     */
    private Button yesButton;

    /**
     * Ring named "focus" that is added as a child of whichever button has keyboard focus;
     * stage.findActor("focus") returning null is how the code tells that no button is focused.
     */
    private Button focusButton;

    /**
     * Set only when the label check in update prints a report, which stops that check from running
     * again.
     */
    private boolean badLocationReported;

    private OrthographicCamera camera = new OrthographicCamera(800, 480);
    /**
     * Centre of the 800x480 view, (400, 240), so world coordinates start at the bottom-left
     * corner.
     */
    private Vector3 cameraCenter = new Vector3(
                                              camera.viewportWidth / 2,
                                              camera.viewportHeight / 2,
                                              0
    );

    private SpriteBatch batch;
    /**
     * Package-private so ExitConfirmClickListener can play the click sound through it.
     */
    EffectManager soundManager;

    private ExitConfirmClickListener clickHandler;
    private tween.engine.ActionRunner tweens;
    private Stage stage;



    public ExitConfirmScreen(BaseGame mainGame) {
        super(mainGame);

        camera.position.set(cameraCenter);
        camera.update();

        soundManager = EffectManager.getInstance();
        soundManager.reset();

        tweens = new tween.engine.ActionRunner();

        Vector2 viewport = new Vector2(800, 480);

        // setup the library stage
        batch = game.batch;
        // The batch comes from the game; dispose() here frees only the stage.
        stage = new Stage(viewport.x, viewport.y, true, batch);

        // Both of these are undone before any move to the main menu, in keyDown and in the click
        // listener.
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);

        clickHandler = new ExitConfirmClickListener(this);

        Button b;

        b = new Button(
                "EXIT GAME",
                Assets.skin.getStyle("default-menu-rivet-grey", Button.ButtonStyle.class),
                "yes"
        );

        b.width = 360;
        b.height = 70;
        b.setClickListener(clickHandler);
        // Centres the 360x70 button on (200, 240): x = 4*800/16 - 180 = 20, y = 2*480/4 - 35 =
        // 205.
        b.x = 4 * viewport.x / 16 - b.width / 2;
        b.y = 2 * viewport.y / 4 - b.height / 2;

        stage.addActor(b);
        yesButton = b;

        // Type 0 moves the exit button's x and y toward the spot just computed, over 250 time
        // units.
        tween.engine.Tween.to(
                this,
                0,
                250, // time
                ease.Interpolations.linearInOut
        )
                .target(yesButton.x, yesButton.y)
                .start(tweens);
        // Set after the tween is registered, so the computed spot stays the target; the button
        // starts at x = -360, fully past the left edge.
        yesButton.x = -yesButton.width;


        b = new Button(
                "GO BACK",
                Assets.skin.getStyle("default-menu-rivet-grey", Button.ButtonStyle.class),
                "no"
        );

        b.width = 360;
        b.height = 70;
        b.setClickListener(clickHandler);
        // Centres on x = 600: 12*800/16 - 180 = 420; y is 205, as for the exit button.
        b.x = 12 * viewport.x / 16 - b.width / 2;
        b.y = 2 * viewport.y / 4 - b.height / 2;

        stage.addActor(b);
        noButton = b;

        tween.engine.Tween.to(
                this,
                1,
                250, // time
                ease.Interpolations.linearInOut
        )
                .target(noButton.x, noButton.y)
                .start(tweens);
        // Starts at x = 800, just past the right edge.
        noButton.x = viewport.x;

        b = new Button("", Assets.skin.getStyle("default-round-red", Button.ButtonStyle.class), "focus");
        // Not touchable, so touches over the ring reach the button under it.
        b.touchable = false;
        focusButton = b;
    }

    @Override
    public void pause() {

    }

    @Override
    public void update(float deltaTime) {
        // show the focus ring on the back button unless focus is hidden
        if (!Assets.touchMode) {
            // Adds the ring to the back button only when no button holds it, so a ring already
            // moved to the exit button stays there.
            if (stage.findActor("focus") == null) {
                focusButton.width = noButton.width;
                focusButton.height = noButton.height;
                noButton.addActor(focusButton);
            }
        } else {
            Actor f = stage.findActor("focus");
            if (f != null) f.parent.removeActor(f);
        }

        // advance the tweens; once none are left, check the back button's labels once
        tweens.update();
        // When no label is out of place the flag stays false, so this check runs again every frame
        // after the tweens end.
        if (tweens.size() == 0 && !badLocationReported) {
            for (int i = 0; i < noButton.getActors().size(); ++i) {
                Actor a = noButton.getActors().get(i);
                // a label inside the back button is expected at x = 62
                if (a.getClass() == Label.class && a.x != 62) {
                    System.out.println("Bad location detected: " + a );
                    badLocationReported = true;
                    return;
                }
            }
            return;
        }
    }

    @Override
    public void render(float deltaTime) {
        soundManager.updateTimer(deltaTime);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Caps the step at 1/30 s, so one long frame advances stage actions by no more than that.
        stage.act(Math.min(deltaTime, 1 / 30f));

        batch.setProjectionMatrix(camera.combined);
        // Drawn before stage.draw(), so the buttons appear on top; skipped while the texture is
        // null.
        if (Assets.menuBackground != null) {
            batch.begin();
            batch.draw(Assets.menuBackground, 0, 0, 800, 480);
            batch.end();
        }

        stage.draw();
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        switch (keycode) {
            case Input.Keys.BACK:
            case Input.Keys.X:
            // A raw key code handled the same as BACK and X.
            case 255:
                // Leaves the same way as the "no" button, but with the sound only and no haptics.
                soundManager.applyEffect(Assets.clickSound);

                Gdx.input.setInputProcessor(null);
                Gdx.input.setCatchBackKey(false);

                game.setNextScreen(new MainMenuScreen(game));
                break;
            case Input.Keys.DPAD_LEFT:
                Actor f = stage.findActor("focus");
                if (f != null) {
                    // LEFT moves the ring only from the back button to the exit button; from the
                    // exit button it does nothing. Both buttons are 360x70, so the ring still
                    // fits.
                    if (f.parent == noButton) {
                        soundManager.applyEffect(Assets.clickSound);

                        noButton.removeActor(f);
                        yesButton.addActor(f);
                    }
                } else {
                    // With no ring shown, the back button's children are printed and the ring then
                    // appears on the back button.
                    System.out.println("mGoBackButton before: " + noButton);
                    for (int j = 0; j < noButton.getActors().size(); ++j) {
                        System.out.println("GoBack actor: " + noButton.getActors().get(j));
                    }

                    focusButton.width = noButton.width;
                    focusButton.height = noButton.height;
                    noButton.addActor(focusButton);
                }
                break;
            // UP and DOWN only reveal the ring on the back button and never move it.
            case Input.Keys.DPAD_UP:
            case Input.Keys.DPAD_DOWN:
                if (stage.findActor("focus") == null) {
                    focusButton.width = noButton.width;
                    focusButton.height = noButton.height;
                    noButton.addActor(focusButton);
                }
                break;
            case Input.Keys.DPAD_RIGHT:
                f = stage.findActor("focus");
                if (f != null) {
                    // RIGHT mirrors LEFT and moves the ring only from the exit button back to the
                    // back button.
                    if (f.parent == yesButton) {
                        soundManager.applyEffect(Assets.clickSound);

                        yesButton.removeActor(f);
                        noButton.addActor(f);
                    }
                } else {
                    focusButton.width = noButton.width;
                    focusButton.height = noButton.height;
                    noButton.addActor(focusButton);
                }
                break;
            case Input.Keys.ENTER:
            case Input.Keys.DPAD_CENTER:
                f = stage.findActor("focus");
                if (f != null) {
                    // The ring's parent is the focused button, and its name "yes" or "no" picks
                    // the same action a click on it would.
                    clickHandler.handleButton(f.parent.name);
                }
                break;
        }
        // Every key is reported as unhandled, including the ones acted on above.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Touches go to the stage, which hit-tests the buttons and fires clickHandler.
        return stage.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return stage.touchUp(x, y, pointer, button);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return stage.touchDragged(x, y, pointer);
    }

    @Override
    public boolean touchMoved(int x, int y) {
        return stage.touchMoved(x, y);
    }

    @Override
    public boolean scrolled(int amount) {
        return stage.scrolled(amount);
    }

    // <tweens>

    @Override
    public int getValues(int tweenType, float[] p) {
        // Fills two values, x and y, for the tween engine; an unknown type fills nothing and
        // returns 0.
        int size = 0;
        switch (tweenType) {
            case 0:
                size = 2;
                p[0] = yesButton.x;
                p[1] = yesButton.y;
                break;
            case 1:
                size = 2;
                p[0] = noButton.x;
                p[1] = noButton.y;
                break;
        }
        return size;
    }

    @Override
    public void setValues(int tweenType, float[] p) {
        switch (tweenType) {
            case 0:
                // Positions are truncated to whole units; for example, 19.8 becomes 19.
                yesButton.x = (int) p[0];
                yesButton.y = (int) p[1];
                break;
            case 1:
                noButton.x = (int) p[0];
                noButton.y = (int) p[1];
                break;
        }
    }

    // </tweens>
}
