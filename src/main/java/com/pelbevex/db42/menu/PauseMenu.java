/*
 * Builds the whole overlay once in the constructor, then runs it through a cycle of show(),
 * per-frame animate() and render(), and a polled isClosed(). show() resets state, refreshes the
 * score text and installs the menu as the input processor. hide(), called from MenuClickListener,
 * restores the earlier processor, saves dirty settings and hides the ad. While the menu is
 * installed, pointer events go to the stage, whose buttons report to MenuClickListener. Arrow keys
 * move a red focus button between menu buttons, and Enter clicks whichever button holds it.
 * animate() moves mainGroup between x = -400 and x = 0 and attaches or detaches the focus
 * indicator for touch or non-touch play.
 */
package com.pelbevex.db42.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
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

/**
 * Pause overlay laid out in an 800x480 virtual stage. It slides in from the left and takes over
 * input while shown. The caller reads getSelectedOption() once isClosed() reports that the slide-out
 * has finished.
 */
public final class PauseMenu implements InputProcessor {
    /**
     * Processor active when show() ran, put back by hide(). If hide() runs before any show(), this
     * is still null and null is what gets installed.
     */
    private InputProcessor previousProcessor;
    int menuState; // 0 = sliding in, 1 = sliding out
    BaseGame game;
    int selectedOption; // 0=dismiss, 1=stage, 2=restart, 3=help, 4=home
    /**
     * Holds the 800x480 virtual size; only x and y are read, for layout and for the slide limits.
     */
    private Vector3 screenSize;
    private Stage stage;
    /**
     * Holds every menu button and is itself a child of mainGroup, so it slides with the panel;
     * keyDown() searches its children for navigation targets.
     */
    private Group buttonGroup;
    /**
     * Root of everything drawn; only its x is animated, and isClosed() compares that x against
     * -400.
     */
    private Group mainGroup;
    private Button panel;
    private Label scoreLabel;
    private Button restartButton;
    private Button stageButton;
    Button soundButton;
    Image soundOffIcon;
    Button musicButton;
    Image musicOffIcon;
    Button bgButton;
    Image bgOffIcon;
    /**
     * Built once and not in the stage until it becomes a child of some button; animate() and
     * keyDown() find it by the name "focus".
     */
    private Button focusIndicator;

    public PauseMenu(BaseGame game, SpriteBatch batch) {
        this.game = game;
        screenSize = new Vector3();
        screenSize.set(800, 480, 0);
        this.stage = new Stage(screenSize.x, screenSize.y, true, batch);
        buttonGroup = new Group("MenuButtonGroup");
        MenuClickListener clickListener = new MenuClickListener(this);
        mainGroup = new Group("MainGroup");
        // Starts at -800 / 2 = -400, the same value animate() clamps to when sliding out. The
        // panel is 450 units wide, so at this offset it still reaches x = 50.
        mainGroup.x = -screenSize.x / 2.0f;

        panel = new Button(Assets.skin.getStyle("default-rivet-grey", ButtonStyle.class));
        panel.height = 480;
        // 9 * 800 / 16 = 450 units wide, covering the full 480-unit height.
        panel.width = 9 * screenSize.x / 16.0f;
        panel.touchable = false;
        mainGroup.addActor(panel);
        // The two labels cover the same panel-sized area and differ only in their alignment value,
        // so the level text and the score text sit apart.
        Label label = new Label(null, Assets.skin.getStyle("default", LabelStyle.class));
        label.width = panel.width;
        label.height = panel.height;
        label.x = 0;
        label.y = 0;
        label.touchable = false;
        label.setAlignment(3);
        label.setWrap(true);
        // The indices are zero-based, hence the +1. For example, worldIndex 0 and levelIndex 2
        // read "Level: 1 - 3".
        label.setText("Level: " + (LevelList.worldIndex + 1) + " - " + (LevelList.levelIndex + 1));
        mainGroup.addActor(label);

        label = new Label(null, Assets.skin.getStyle("default", LabelStyle.class));
        label.width = panel.width;
        label.height = panel.height;
        label.x = 0;
        label.y = 0;
        label.touchable = false;
        label.setAlignment(5);
        label.setWrap(true);
        // show() builds the same text again so the score is current each time the menu opens; keep
        // the two formats in step.
        label.setText(LevelList.getWorldOneScore() + " / 60\nGAME SCORE: " + LevelList.getTotalScore());
        scoreLabel = label;
        mainGroup.addActor(label);

        Image image = new Image(Assets.panelRegion);
        image.width = Assets.panelRegion.getRegionWidth();
        image.height = Assets.panelRegion.getRegionHeight();
        image.y = 60;
        // Centers the image horizontally on the panel: x = 450 / 2 - width / 2.
        image.x = panel.width / 2.0f - image.width / 2.0f;

        mainGroup.addActor(image);


        // The name "Dismiss" is what MenuClickListener matches as "dismiss" and what keyDown()
        // looks up for key code 255.
        Button button = new Button(Assets.skin.getStyle("default-transparent", ButtonStyle.class), "Dismiss");
        image = new Image(Assets.buttonRegion, Scaling.stretch);
        button.addActor(image);
        button.setClickListener(clickListener);
        // Unlike the other buttons, this one uses half-size background and icon images. It is
        // placed with x = 450 - width / 2, which centers it on the panel's right edge, and y = 0,
        // which puts it at the bottom.
        image.width = 0.5f * Assets.buttonRegion.getRegionWidth();
        image.height = 0.5f * Assets.buttonRegion.getRegionHeight();

        button.width = image.width;
        button.height = image.height;
        button.x = 9 * screenSize.x / 16.0f - button.width / 2.0f;
        button.y = 0;

        Image buttonIcon = new Image(Assets.dismissIconRegion, Scaling.stretch);
        buttonIcon.width = 0.5f * Assets.dismissIconRegion.getRegionWidth();
        buttonIcon.height = 0.5f * Assets.dismissIconRegion.getRegionHeight();
        buttonIcon.x = (button.width - buttonIcon.width) / 2;
        buttonIcon.y = (button.height - buttonIcon.height) / 2;
        buttonIcon.touchable = false;
        button.addActor(buttonIcon);
        buttonGroup.addActor(button);


        button = new Button(Assets.skin.getStyle("default-transparent", ButtonStyle.class), "Restart");
        image = new Image(Assets.buttonRegion, Scaling.stretch);
        image.width = Assets.buttonRegion.getRegionWidth();
        image.height = Assets.buttonRegion.getRegionHeight();
        button.addActor(image);
        button.setClickListener(clickListener);
        button.width = image.width;
        button.height = image.height;
        // Button centers sit on a grid in the 800x480 space: columns at 2/16 * 800 = 100, 9/32 *
        // 800 = 225 and 7/16 * 800 = 350, and rows at 13/16 * 480 = 390, 240 and 3/16 * 480 = 90.
        // Restart's center is (100, 390).
        button.x = 2 * screenSize.x / 16.0f - button.width / 2.0f;
        button.y = 13 * screenSize.y / 16.0f - button.height / 2.0f;

        buttonIcon = new Image(Assets.restartIconRegion, Scaling.stretch);
        buttonIcon.width = Assets.restartIconRegion.getRegionWidth();
        buttonIcon.height = Assets.restartIconRegion.getRegionHeight();
        buttonIcon.x = (button.width - buttonIcon.width) / 2;
        buttonIcon.y = (button.height - buttonIcon.height) / 2;
        buttonIcon.touchable = false;
        button.addActor(buttonIcon);
        buttonGroup.addActor(button);
        // Kept as the default holder of the focus indicator and for keyDown()'s direct left/right
        // pairing with stageButton.
        restartButton = button;

        button = new Button(Assets.skin.getStyle("default-transparent", ButtonStyle.class), "Stage");
        image = new Image(Assets.buttonRegion, Scaling.stretch);
        button.addActor(image);
        button.setClickListener(clickListener);
        image.width = Assets.buttonRegion.getRegionWidth();
        image.height = Assets.buttonRegion.getRegionHeight();
        button.width = image.width;
        button.height = image.height;
        // Center is (350, 390), the same row as Restart.
        button.x = 7 * screenSize.x / 16.0f - button.width / 2.0f;
        button.y = 13 * screenSize.y / 16.0f - button.height / 2.0f;

        buttonIcon = new Image(Assets.stageIconRegion, Scaling.stretch);
        buttonIcon.width = Assets.stageIconRegion.getRegionWidth() + 1;
        buttonIcon.height = Assets.stageIconRegion.getRegionHeight();
        buttonIcon.x = (button.width - buttonIcon.width) / 2;
        buttonIcon.y = (button.height - buttonIcon.height) / 2;
        buttonIcon.touchable = false;
        button.addActor(buttonIcon);
        buttonGroup.addActor(button);
        stageButton = button;


        button = new Button(Assets.skin.getStyle("default-transparent", ButtonStyle.class), "Home");
        image = new Image(Assets.buttonRegion, Scaling.stretch);
        image.width = Assets.buttonRegion.getRegionWidth();
        image.height = Assets.buttonRegion.getRegionHeight();
        button.width = image.width;
        button.height = image.height;
        button.addActor(image);
        button.setClickListener(clickListener);
        button.x = 2 * screenSize.x / 16.0f - button.width / 2.0f;
        // Center is (100, 4/8 * 480 = 240), in the middle row.
        button.y = 4 * screenSize.y / 8.0f - button.height / 2.0f;

        buttonIcon = new Image(Assets.homeIconRegion, Scaling.stretch);
        buttonIcon.width = 1.25f * Assets.homeIconRegion.getRegionWidth();
        buttonIcon.height = Assets.homeIconRegion.getRegionHeight();
        buttonIcon.x = (button.width - buttonIcon.width) / 2;
        buttonIcon.y = (button.height - buttonIcon.height) / 2;
        buttonIcon.touchable = false;
        button.addActor(buttonIcon);
        buttonGroup.addActor(button);


        button = new Button(Assets.skin.getStyle("default-transparent", ButtonStyle.class), "Help");
        image = new Image(Assets.buttonRegion, Scaling.stretch);

        image.width = Assets.buttonRegion.getRegionWidth();
        image.height = Assets.buttonRegion.getRegionHeight();
        button.width = image.width;
        button.height = image.height;

        button.addActor(image);
        button.setClickListener(clickListener);

        // Center is (350, 240), in the middle row.
        button.x = 7 * screenSize.x / 16.0f - button.width / 2.0f;
        button.y = 4 * screenSize.y / 8.0f - button.height / 2.0f;

        buttonIcon = new Image(Assets.helpIconRegion, Scaling.stretch);
        buttonIcon.width = Assets.helpIconRegion.getRegionWidth();
        buttonIcon.height = Assets.helpIconRegion.getRegionHeight();
        buttonIcon.x = (button.width - buttonIcon.width) / 2;
        buttonIcon.y = (button.height - buttonIcon.height) / 2;
        buttonIcon.touchable = false;
        button.addActor(buttonIcon);
        buttonGroup.addActor(button);


        button = new Button(Assets.skin.getStyle("default-transparent", ButtonStyle.class), "dashboard");
        image = new Image(Assets.buttonRegion, Scaling.stretch);
        image.width = Assets.buttonRegion.getRegionWidth();
        image.height = Assets.buttonRegion.getRegionHeight();
        button.width = image.width;
        button.height = image.height;
        button.addActor(image);
        button.setClickListener(clickListener);
        button.x = 9 * screenSize.x / 32.0f - button.width / 2.0f;
        button.y = 13 * screenSize.y / 16.0f - button.height / 2.0f;

        buttonIcon = new Image(Assets.dashboardIconRegion, Scaling.stretch);
        buttonIcon.width = Assets.dashboardIconRegion.getRegionWidth();
        buttonIcon.height = Assets.dashboardIconRegion.getRegionHeight();
        buttonIcon.x = (button.width - buttonIcon.width) / 2;
        buttonIcon.y = (button.height - buttonIcon.height) / 2;
        buttonIcon.touchable = false;
        button.addActor(buttonIcon);
        // The button is always built but is only added to the group when cloud sync is on.
        // keyDown() checks the same flag, so with sync off, left/right between Restart and Stage
        // skips the empty (225, 390) slot.
        if (GameSettings.cloudSyncEnabled) buttonGroup.addActor(button);


        button = soundButton = new Button(Assets.skin.getStyle("default-transparent", ButtonStyle.class), "Sound");
        image = new Image(Assets.buttonRegion, Scaling.stretch);
        image.width = Assets.buttonRegion.getRegionWidth();
        image.height = Assets.buttonRegion.getRegionHeight();
        button.width = image.width;
        button.height = image.height;
        button.addActor(image);
        button.setClickListener(clickListener);
        button.x = 2 * screenSize.x / 16.0f - button.width / 2.0f;
        // Center is (100, 90), in the bottom row.
        button.y = 3 * screenSize.y / 16.0f - button.height / 2.0f;

        buttonIcon = new Image(Assets.soundIconRegion, Scaling.stretch);
        buttonIcon.width = Assets.soundIconRegion.getRegionWidth();
        buttonIcon.height = Assets.soundIconRegion.getRegionHeight();
        buttonIcon.x = (button.width - buttonIcon.width) / 2;
        buttonIcon.y = (button.height - buttonIcon.height) / 2;
        buttonIcon.touchable = false;
        button.addActor(buttonIcon);

        // This icon has no stretch scaling and is centered on top of the sound icon. It is
        // attached only while sound is off, and MenuClickListener adds or removes it later.
        buttonIcon = new Image(Assets.offIconRegion);
        buttonIcon.width = Assets.offIconRegion.getRegionWidth();
        buttonIcon.height = Assets.offIconRegion.getRegionHeight();
        buttonIcon.x = (button.width - buttonIcon.width) / 2;
        buttonIcon.y = (button.height - buttonIcon.height) / 2;
        buttonIcon.touchable = false;
        soundOffIcon = buttonIcon;
        if (!GameSettings.soundOn) button.addActor(soundOffIcon);
        buttonGroup.addActor(button);


        button = musicButton = new Button(Assets.skin.getStyle("default-transparent", ButtonStyle.class), "ToggleMusic");
        image = new Image(Assets.buttonRegion, Scaling.stretch);
        image.width = Assets.buttonRegion.getRegionWidth();
        image.height = Assets.buttonRegion.getRegionHeight();
        button.width = image.width;
        button.height = image.height;
        button.addActor(image);
        button.setClickListener(clickListener);

        button.x = 7 * screenSize.x / 16.0f - button.width / 2.0f;
        // Using soundButton.height still lines this button up with Sound, because both take their
        // height from buttonRegion.
        button.y = 3 * screenSize.y / 16.0f - soundButton.height / 2.0f;

        buttonIcon = new Image(Assets.musicIconRegion, Scaling.stretch);
        buttonIcon.width = Assets.musicIconRegion.getRegionWidth();
        buttonIcon.height = Assets.musicIconRegion.getRegionHeight();
        buttonIcon.x = (button.width - buttonIcon.width) / 2;
        buttonIcon.y = (button.height - buttonIcon.height) / 2;
        buttonIcon.touchable = false;
        button.addActor(buttonIcon);

        buttonIcon = new Image(Assets.offIconRegion);
        buttonIcon.width = Assets.offIconRegion.getRegionWidth();
        buttonIcon.height = Assets.offIconRegion.getRegionHeight();
        buttonIcon.x = (button.width - buttonIcon.width) / 2;
        buttonIcon.y = (button.height - buttonIcon.height) / 2;
        buttonIcon.touchable = false;
        musicOffIcon = buttonIcon;
        if (!GameSettings.musicEnabled) musicButton.addActor(musicOffIcon);
        buttonGroup.addActor(button);

        button = bgButton = new Button(Assets.skin.getStyle("default-transparent", ButtonStyle.class), "ToggleBG");
        image = new Image(Assets.buttonRegion, Scaling.stretch);
        image.width = Assets.buttonRegion.getRegionWidth();
        image.height = Assets.buttonRegion.getRegionHeight();
        button.width = image.width;
        button.height = image.height;
        button.addActor(image);
        button.setClickListener(clickListener);

        // Centers this button at (225, 240), between Home and Help.
        button.x = 9 * screenSize.x / 32.0f - musicButton.width / 2.0f;
        button.y = 1 * screenSize.y / 2.0f - soundButton.height / 2.0f;

        buttonIcon = new Image(Assets.bgIconRegion, Scaling.stretch);
        buttonIcon.width = Assets.bgIconRegion.getRegionWidth();
        buttonIcon.height = Assets.bgIconRegion.getRegionHeight();
        buttonIcon.x = (button.width - buttonIcon.width) / 2;
        buttonIcon.y = (button.height - buttonIcon.height) / 2;
        buttonIcon.touchable = false;
        button.addActor(buttonIcon);

        buttonIcon = new Image(Assets.offIconRegion);
        buttonIcon.width = Assets.offIconRegion.getRegionWidth();
        buttonIcon.height = Assets.offIconRegion.getRegionHeight();
        buttonIcon.x = (button.width - buttonIcon.width) / 2;
        buttonIcon.y = (button.height - buttonIcon.height) / 2;
        buttonIcon.touchable = false;
        bgOffIcon = buttonIcon;
        // The flag has the opposite sense to soundOn, so the off icon shows when backgroundOff is
        // true.
        if (GameSettings.backgroundOff) button.addActor(bgOffIcon);
        buttonGroup.addActor(button);

        this.stage.addActor(mainGroup);
        // buttonGroup is added after the panel, labels and image, so the buttons draw on top of
        // them.
        mainGroup.addActor(buttonGroup);
        // Starts detached from the stage; animate() in non-touch mode, or the first arrow key,
        // attaches it to restartButton.
        button = new Button("", Assets.skin.getStyle("default-round-red", ButtonStyle.class), "focus");
        button.touchable = false;
        focusIndicator = button;
    }

    /**
     * Resets menuState to 0 so animate() slides the menu in, and selectedOption to 0 so a close
     * without a choice reads as dismiss. The old processor must be captured before
     * setInputProcessor(this), or hide() would restore the menu itself.
     */
    public final void show() {
        menuState = 0;
        selectedOption = 0;
        previousProcessor = Gdx.input.getInputProcessor();
        scoreLabel.setText(LevelList.getWorldOneScore() + " / 60\nGAME SCORE: " + LevelList.getTotalScore());
        Gdx.input.setInputProcessor(this);
    }

    /**
     * Does not change menuState; MenuClickListener sets it to 1 right after calling this method,
     * which starts the slide-out.
     */
    public final void hide() {
        Gdx.input.setInputProcessor(previousProcessor);
        GameSettings.saveIfDirty();
        game.config.setAdVisible(false);
    }

    /**
     * Runs every frame, so switching between touch and non-touch mode adds or removes the focus
     * indicator on the next frame. At deltaTime 0.016 the group moves 2 * 0.016 * 800 = 25.6 units
     * per frame, so the 400-unit slide takes 16 frames, the last one clamped.
     */
    public final void animate(float deltaTime) {
        if (!Assets.touchMode) {
            Actor focus = stage.findActor("focus");
            if (focus == null) {
                // Attaching only when no "focus" actor exists keeps the indicator on whichever
                // button keyDown() last moved it to.
                focusIndicator.width = restartButton.width;
                focusIndicator.height = restartButton.height;
                restartButton.addActor(focusIndicator);
            }

        } else {
            Actor focus = stage.findActor("focus");
            if (focus != null) {
                // Detaching through the parent leaves the indicator unattached, so the next
                // non-touch frame puts it back on restartButton rather than on the last focused
                // button.
                focus.parent.removeActor(focus);
            }
        }
        // At 2 * 800 = 1600 units/s, the 400-unit slide takes 0.25 s. Each direction is clamped to
        // its end value, so isClosed()'s exact comparison can match.
        if (menuState == 0) {
            if (mainGroup.x < 0) {
                mainGroup.x += 2 * deltaTime * screenSize.x;
                if (mainGroup.x > 0) mainGroup.x = 0;
            }
        } else if (menuState == 1) {
            if (mainGroup.x > -screenSize.x / 2.0f) {
                mainGroup.x -= 2 * deltaTime * screenSize.x;
                if (mainGroup.x < -screenSize.x / 2.0f) mainGroup.x = -screenSize.x / 2.0f;
            }
        }
    }

    public final void render(float delta) {
        // Caps stage actions at 1/30 s per call, so a 0.5 s stall advances them by only about
        // 0.033 s. animate() receives its own delta and has no such cap.
        stage.act(Math.min(delta, 1 / 30f));
        stage.draw();
    }

    // true once the menu has finished sliding out
    public final boolean isClosed() {
        // menuState 1 alone is not enough: it is set at click time while x is still near 0, so the
        // x test waits for the slide to finish.
        return menuState == 1 && mainGroup.x == -screenSize.x / 2.0f;
    }

    public final int getSelectedOption() {
        // Read this after isClosed() turns true; the codes come from MenuClickListener.
        return selectedOption;
    }

    public final void dispose() {
        // Releases the stage built in the constructor; after this the menu should not be shown or
        // rendered.
        stage.dispose();

    }

    /**
     * Returns true for every key, handled or not. With no indicator attached, the first arrow
     * press only attaches it to restartButton without moving it.
     */
    public final boolean keyDown(int keycode) {
        switch (keycode) {
            case Input.Keys.UP:
            case Input.Keys.DOWN:
            case Input.Keys.RIGHT:
            case Input.Keys.LEFT:
                Actor focus = buttonGroup.findActor("focus");
                if (focus != null) {
                    Actor targetActor = null;
                    Actor parent = focus.parent;
                    // These fixed pairs take priority over the distance search. With sync on,
                    // Restart + RIGHT goes to Dashboard at distance 125. With sync off, the search
                    // would pick ToggleBG at (225, 240), at distance sqrt(125² + 150²) ≈ 195, over
                    // Stage at 250, so the pair sends it to Stage instead.
                    if (parent == soundButton && keycode == Input.Keys.RIGHT) targetActor = musicButton;
                    else if (parent == musicButton && keycode == Input.Keys.LEFT) targetActor = soundButton;
                    else if (parent == restartButton && !GameSettings.cloudSyncEnabled && keycode == Input.Keys.RIGHT)
                        targetActor = stageButton;
                    else if (parent == stageButton && !GameSettings.cloudSyncEnabled && keycode == Input.Keys.LEFT)
                        targetActor = restartButton;
                    else {
                        // pick the nearest touchable button in the pressed direction
                        for (int i = 0; i < buttonGroup.getActors().size(); i++) {
                            Actor candidate = buttonGroup.getActors().get(i);
                            // This is an exact class check, so Button subclasses would be skipped
                            // as well.
                            if (candidate.getClass() != Button.class) continue;
                            if (!candidate.touchable) continue;
                            // The comparisons are strict, so buttons on the same row are never
                            // UP/DOWN candidates. For example, Home (100, 240) + UP considers only
                            // the y = 390 row and picks Restart at distance 150.
                            if (
                                    (keycode == Input.Keys.UP && candidate.y > parent.y) ||
                                            (keycode == Input.Keys.DOWN && candidate.y < parent.y) ||
                                            (keycode == Input.Keys.RIGHT && candidate.x > parent.x) ||
                                            (keycode == Input.Keys.LEFT && candidate.x < parent.x)
                                    ) {
                                if (targetActor == null) targetActor = candidate;
                                else {
                                    // Distances use lower-left corners. For same-sized buttons
                                    // that gives the same result as measuring between centers, and
                                    // on a tie the earlier child in the group keeps the focus.
                                    float candidate_distance = (float) Math.sqrt((candidate.x - parent.x) * (candidate.x - parent.x) + (candidate.y - parent.y) * (candidate.y - parent.y));
                                    float best_distance = (float) Math.sqrt((targetActor.x - parent.x) * (targetActor.x - parent.x) + (targetActor.y - parent.y) * (targetActor.y - parent.y));
                                    if (candidate_distance < best_distance) targetActor = candidate;
                                }
                            }
                        }
                    }
                    // When no candidate exists, the focus stays where it is and no sound plays.
                    if (targetActor != null) {
                        EffectManager.getInstance().applyEffect(Assets.clickSound);
                        Button button = (Button) targetActor;
                        focus.parent.removeActor(focus);
                        // The indicator is resized to each new holder, which matters for the
                        // half-size Dismiss button.
                        focus.width = button.width;
                        focus.height = button.height;
                        button.addActor(focus);
                    }
                } else {
                    focusIndicator.width = restartButton.width;
                    focusIndicator.height = restartButton.height;
                    restartButton.addActor(focusIndicator);
                }
                break;
            case Input.Keys.DPAD_CENTER:
            case Input.Keys.ENTER:
                // The indicator's parent is the selected button, so Enter or the D-pad center
                // clicks whichever button holds the focus.
                focus = stage.findActor("focus");
                if (focus != null) {
                    Actor parent = focus.parent;
                    if (parent.getClass() == Button.class) {
                        ((Button) parent).click();
                    }
                }

                break;
            case 255: // dismiss key
                // Clicks Dismiss by name, without needing focus, so this key works even while the
                // indicator is detached.
                focus = stage.findActor("Dismiss");
                if (focus != null) {
                    if (focus.getClass() == Button.class) {
                        ((Button) focus).click();
                    }
                }

                break;
        }

        return true;
    }

    public final boolean keyUp(int keycode) {
        // Key releases are not consumed.
        return false;
    }

    public final boolean keyTyped(char character) {
        // Typed characters are not consumed.
        return false;
    }

    public final boolean touchDown(int x, int y, int pointer, int button) {
        // Pointer events go straight to the stage, whose buttons report clicks to
        // MenuClickListener; the stage's result is returned unchanged.
        return stage.touchDown(x, y, pointer, button);
    }

    public final boolean touchUp(int x, int y, int pointer, int button) {
        return stage.touchUp(x, y, pointer, button);
    }

    public final boolean touchDragged(int x, int y, int pointer) {
        return stage.touchDragged(x, y, pointer);
    }

    public final boolean touchMoved(int x, int y) {
        // Mouse movement without a press goes to the stage in the same way.
        return stage.touchMoved(x, y);
    }

    public final boolean scrolled(int amount) {
        // Scroll events go to the stage in the same way.
        return stage.scrolled(amount);
    }

}
