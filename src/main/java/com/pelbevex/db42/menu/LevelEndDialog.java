/*
 * Builds an end-of-level panel of four text rows, three stars and a row of icon buttons in its own
 * 800x480 stage, and runs it as a modal input processor. show() saves the current input processor,
 * takes over input and clears the result, and hide() gives input back. Clicks, by touch or by
 * ENTER on the focused button, reach LevelEndClickListener, which writes result. The caller polls
 * isFinished and getSelectedOption. Arrow keys move a red focus ring to the nearest button on the
 * left or right, and update keeps that ring in step with touch mode.
 */
package com.pelbevex.db42.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Scaling;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.EffectManager;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.game.BaseGame;

public final class LevelEndDialog implements InputProcessor {
    /**
     * Package-private so LevelEndClickListener can reach game.config for the dashboard.
     */
    BaseGame game;

    /**
     * Written only by LevelEndClickListener and cleared by show(); 0 means no choice yet. The
     * codes are listed on getSelectedOption.
     */
    int result;
    /**
     * show() must run before hide(), or hide() installs null or the processor saved by an earlier
     * show().
     */
    private InputProcessor previousInputProcessor;

    private Stage stage;

    /**
     * Holds every part of the dialog; arrow-key navigation scans only its direct children, so only
     * buttons placed on it can take focus.
     */
    private Group panel;
    private Button background;

    private Label firstLabel, secondLabel, thirdLabel, fourthLabel;
    private Image leftStar, rightStar, centerStar;

    private Button restartButton, nextLevelButton;

    /**
     * Ring named "focus" that is added as a child of the focused button; findActor("focus")
     * returning null means no button has focus.
     */
    private Button focusButton;

    public LevelEndDialog(BaseGame game, SpriteBatch batch) {
        this.game = game;

        Vector2 viewport = new Vector2(800, 480);
        stage = new Stage(viewport.x, viewport.y, true, batch);

        // anchored at center
        panel = new Group();
        // The panel is 600x300, centred at (400, 240), so x = 100 and y = 90.
        panel.width = 6 * viewport.x / 8;
        panel.height = 5 * viewport.y / 8;
        panel.x = viewport.x / 2 - panel.width / 2;
        panel.y = viewport.y / 2 - panel.height / 2;

        float buttonSpacing, buttonPadding;
        // The row has four buttons with cloud sync (the dashboard is added) and three without.
        // Spacing splits the leftover width equally, half on each side of every button. If the
        // frame were 100 wide: without sync (600 - 300)/3 = 100; with sync (600 - 40 - 400)/4 =
        // 40.
        if (GameSettings.cloudSyncEnabled) {
            buttonPadding = 20;
            buttonSpacing = (panel.width - 2 * buttonPadding - Assets.buttonFrame.getRegionWidth() * 4) /
                            4;
        } else {
            buttonSpacing = (panel.width - Assets.buttonFrame.getRegionWidth() * 3) /
                            3;
            buttonPadding = 0;
        }

        // background sheet
        background = new Button(Assets.skin.getStyle("default-rivet-grey", Button.ButtonStyle.class));
        background.width = panel.width;
        background.height = panel.height;
        // This also keeps the sheet out of arrow-key navigation, which skips buttons that are not
        // touchable.
        background.touchable = false;
        panel.addActor(background);

        Button.ButtonStyle buttonStyle;
        ClickListener clickListener = new LevelEndClickListener(this);

        Label label;
        label = new Label(null, Assets.skin.getStyle("default", Label.LabelStyle.class));
        // The rows sit at 15/16, 13/16, 11/16 and 8/16 of the 300 height, so y = 281.25, 243.75,
        // 206.25 and 150. Each spans the full panel width, so wrapped text stays inside the panel.
        label.width = panel.width;
        label.y = panel.height * 15 / 16;
        label.setAlignment(1);
        panel.addActor(label);
        firstLabel = label;

        label = new Label(null, Assets.skin.getStyle("default", Label.LabelStyle.class));
        label.width = panel.width;
        label.y = panel.height * 13 / 16;
        label.setAlignment(1);
        panel.addActor(label);
        secondLabel = label;

        label = new Label(null, Assets.skin.getStyle("default", Label.LabelStyle.class));
        label.width = panel.width;
        label.y = panel.height * 11 / 16;
        label.setAlignment(1);
        panel.addActor(label);
        thirdLabel = label;

        label = new Label(null, Assets.skin.getStyle("default", Label.LabelStyle.class));
        label.width = panel.width;
        label.y = panel.height * 8 / 16;
        label.setAlignment(1);
        panel.addActor(label);
        fourthLabel = label;

        // left star
        Image starImage = new Image(Assets.starEmpty);
        // With star width w, the stars are w apart edge to edge: left at mid - w/2 - 2w, centre at
        // mid - w/2, right at mid - w/2 + 2w. All sit at y = 168.75, between the third and fourth
        // text rows.
        starImage.y = panel.height * 9 / 16;
        starImage.x = panel.width / 2 - Assets.starEmpty.getRegionWidth() / 2 - Assets.starEmpty.getRegionWidth() * 2;
        panel.addActor(starImage);
        leftStar = starImage;

        // center star
        starImage = new Image(Assets.starEmpty);
        starImage.y = panel.height * 9 / 16;
        starImage.x = panel.width / 2 - Assets.starEmpty.getRegionWidth() / 2;
        panel.addActor(starImage);
        centerStar = starImage;

        // right star
        starImage = new Image(Assets.starEmpty);
        starImage.y = panel.height * 9 / 16;
        starImage.x = panel.width / 2 - Assets.starEmpty.getRegionWidth() / 2 + Assets.starEmpty.getRegionWidth() * 2;
        panel.addActor(starImage);
        rightStar = starImage;

        // restart
        buttonStyle = Assets.skin.getStyle("default-transparent", Button.ButtonStyle.class);
        final Button restart = new Button(buttonStyle, "restart");
        starImage = new Image(Assets.buttonFrame, Scaling.stretch);
        starImage.width = Assets.buttonFrame.getRegionWidth();
        starImage.height = Assets.buttonFrame.getRegionHeight();
        restart.addActor(starImage);
        restart.setClickListener(clickListener);
        restart.width = starImage.width;
        restart.height = starImage.height;
        // First slot: in the 100-wide example, x = 0 + 50 = 50 without sync and 20 + 20 = 40 with
        // it.
        restart.x = buttonPadding + buttonSpacing / 2;
        // left edge of the next button slot
        float buttonOffset = buttonPadding + (starImage.width + buttonSpacing);
        // Every row button is centred on y = 75, a quarter of the panel height.
        restart.y = panel.height * 4 / 16 - restart.height / 2;
        Image restartImage;
        restartImage = new Image(Assets.restartIcon, Scaling.stretch);
        restartImage.width = Assets.restartIcon.getRegionWidth();
        restartImage.height = Assets.restartIcon.getRegionHeight();
        restartImage.x = (restart.width - restartImage.width) / 2;
        restartImage.y = (restart.height - restartImage.height) / 2;
        // The icon ignores touches, so taps on it reach the button.
        restartImage.touchable = false;
        restart.addActor(restartImage);
        panel.addActor(restart);
        restartButton = restart;

        // stage
        buttonStyle = Assets.skin.getStyle("default-transparent", Button.ButtonStyle.class);
        // This local hides the stage field, which is why the panel is added through this.stage
        // below.
        final Button stage = new Button(buttonStyle, "stage");
        starImage = new Image(Assets.buttonFrame, Scaling.stretch);
        stage.addActor(starImage);
        stage.setClickListener(clickListener);
        starImage.width = Assets.buttonFrame.getRegionWidth();
        starImage.height = Assets.buttonFrame.getRegionHeight();
        stage.width = starImage.width;
        stage.height = starImage.height;
        // Each button adds half a spacing to buttonOffset, and buttonOffset then steps one frame
        // width plus one spacing. In the 100-wide example without sync, stage lands at 250 and
        // buttonOffset becomes 400.
        stage.x = buttonSpacing / 2 + buttonOffset;
        buttonOffset = buttonOffset + (starImage.width + buttonSpacing);
        stage.y = panel.height * 4 / 16 - stage.height / 2;
        starImage = new Image(Assets.stageIcon, Scaling.stretch);
        starImage.width = Assets.stageIcon.getRegionWidth();
        starImage.height = Assets.stageIcon.getRegionHeight();
        starImage.x = (stage.width - starImage.width) / 2;
        starImage.y = (stage.height - starImage.height) / 2;
        starImage.touchable = false;
        stage.addActor(starImage);
        panel.addActor(stage);

        // dashboard
        if (GameSettings.cloudSyncEnabled) {
            buttonStyle = Assets.skin.getStyle("default-transparent", Button.ButtonStyle.class);
            final Button dashboard = new Button(buttonStyle, "dashboard");
            starImage = new Image(Assets.buttonFrame, Scaling.stretch);
            dashboard.addActor(starImage);
            dashboard.setClickListener(clickListener);
            starImage.width = Assets.buttonFrame.getRegionWidth();
            starImage.height = Assets.buttonFrame.getRegionHeight();
            dashboard.width = starImage.width;
            dashboard.height = starImage.height;
            // With sync in the 100-wide example, stage is at 180, dashboard at 320 and nextLevel
            // at 460. The row ends 40 short of the panel edge: 20 padding plus half a spacing.
            dashboard.x = buttonSpacing / 2 + buttonOffset;
            buttonOffset = starImage.width + buttonSpacing + buttonOffset;
            dashboard.y = panel.height * 4 / 16 - dashboard.height / 2;
            starImage = new Image(Assets.dashboardIcon, Scaling.stretch);
            starImage.width = Assets.dashboardIcon.getRegionWidth();
            starImage.height = Assets.dashboardIcon.getRegionHeight();
            starImage.x = (dashboard.width - starImage.width) / 2;
            starImage.y = (dashboard.height - starImage.height) / 2;
            starImage.touchable = false;
            dashboard.addActor(starImage);
            panel.addActor(dashboard);
        }

        // next level
        buttonStyle = Assets.skin.getStyle("default-transparent", Button.ButtonStyle.class);
        final Button nextLevel = new Button(buttonStyle, "nextlevel");
        starImage = new Image(Assets.buttonFrame, Scaling.stretch);
        nextLevel.addActor(starImage);
        nextLevel.setClickListener(clickListener);
        starImage.width = Assets.buttonFrame.getRegionWidth();
        starImage.height = Assets.buttonFrame.getRegionHeight();
        nextLevel.width = starImage.width;
        nextLevel.height = starImage.height;
        // nextLevel always takes the last slot, after the dashboard when there is one; without
        // sync, in the example, x = 400 + 50 = 450.
        nextLevel.x = buttonOffset + buttonSpacing / 2;
        nextLevel.y = panel.height * 4 / 16 - nextLevel.height / 2;
        starImage = new Image(Assets.nextLevelIcon, Scaling.stretch);
        starImage.width = Assets.nextLevelIcon.getRegionWidth();
        starImage.height = Assets.nextLevelIcon.getRegionHeight();
        starImage.x = (nextLevel.width - starImage.width) / 2;
        starImage.y = (nextLevel.height - starImage.height) / 2;
        starImage.touchable = false;
        nextLevel.addActor(starImage);
        panel.addActor(nextLevel);
        nextLevelButton = nextLevel;

        this.stage.addActor(panel);

        focusButton = new Button("", Assets.skin.getStyle("default-round-red", Button.ButtonStyle.class), "focus");
        focusButton.touchable = false;

        // Keyboard mode starts with the ring on restart, sized to that button.
        if (!Assets.touchMode) {
            focusButton.width = restartButton.width;
            focusButton.height = restartButton.height;
            restartButton.addActor(focusButton);
        }
    }

    /**
     * Shows the focus ring on the restart button, or removes it when focus is hidden.
     */
    public void update() {
        if (!Assets.touchMode) {
            // The ring is added back only if no button holds it, so a ring moved by the arrow keys
            // keeps its place.
            if (stage.findActor("focus") == null) {
                focusButton.width = restartButton.width;
                focusButton.height = restartButton.height;
                restartButton.addActor(focusButton);
            }
        } else {
            Actor focus = stage.findActor("focus");
            if (focus != null) {
                focus.parent.removeActor(focus);
            }
        }
    }

    public void render(float deltaTime) {
        // Caps the step at 1/30 s, so a long frame advances panel actions by no more than that.
        stage.act(Math.min(deltaTime, 1 / 30f));
        stage.draw();
    }

    /**
     * <p>Returns a result code that indicates what the user selected.</p>
     *
     * @return 0 for none yet, 1 for stage, 2 for restart, 3 for next level.
     */
    public int getSelectedOption() {
        return this.result;
    }

    /**
     * True from the first stage, restart or next-level click until show() runs again; dashboard
     * clicks leave it false.
     */
    public boolean isFinished() {
        return result != 0;
    }

    public void dispose() {
        stage.dispose();
    }

    public void show(boolean hasNext) {
        // setAdVisible is called with true here and with false in hide().
        game.config.setAdVisible(true);
        // Clears any earlier choice so isFinished() stays false until a new click.
        result = 0;
        // Saved before taking over, so hide() can give input back.
        previousInputProcessor = Gdx.input.getInputProcessor();

        if (!hasNext) {
            // Without a next level the button is taken off the panel, so it can be neither clicked
            // nor reached by the arrow keys. A focus ring on it goes back to restart.
            panel.removeActor(nextLevelButton);
            if (focusButton.parent == nextLevelButton) {
                nextLevelButton.removeActor(focusButton);
                restartButton.addActor(focusButton);
            }
        } else {
            // Removing first keeps the button from being added twice and leaves it last among the
            // panel's children; this restores a button taken off by an earlier show(false).
            panel.removeActor(nextLevelButton);
            panel.addActor(nextLevelButton);

            // With a next level, a ring already shown moves to that button, so ENTER picks it by
            // default. The ring keeps its old size, which fits because every row button is one
            // frame in size.
            Actor focus = panel.findActor("focus");
            if (focus != null && focus.parent != nextLevelButton) {
                focus.parent.removeActor(focus);
                nextLevelButton.addActor(focus);
            }
        }

        Gdx.input.setInputProcessor(this);
    }

    public void hide() {
        // Gives input back to the processor saved by show().
        Gdx.input.setInputProcessor(previousInputProcessor);
        game.config.setAdVisible(false);
    }

    public void setFirstText(String first) {
        // Wrapping breaks long text at the 600-unit row width set in the constructor.
        firstLabel.setWrap(true);
        firstLabel.setText(first);
        firstLabel.setAlignment(1);
    }

    public void setSecondText(String second) {
        secondLabel.setWrap(true);
        secondLabel.setText(second);
        secondLabel.setAlignment(1);
    }

    public void setThirdText(String third) {
        thirdLabel.setWrap(true);
        thirdLabel.setText(third);
        thirdLabel.setAlignment(1);
    }

    public void setFourthText(String fourth) {
        fourthLabel.setWrap(true);
        fourthLabel.setText(fourth);
        fourthLabel.setAlignment(1);
    }

    /**
     * Fills stars from the left; any count outside 1 to 3, such as 0, -1 or 4, shows all three
     * empty.
     */
    public void setStars(int count) {
        if (count == 1) {
            // left filled
            leftStar.setRegion(Assets.starFull);
            centerStar.setRegion(Assets.starEmpty);
            rightStar.setRegion(Assets.starEmpty);
        } else if (count == 2) {
            // left and center filled
            leftStar.setRegion(Assets.starFull);
            centerStar.setRegion(Assets.starFull);
            rightStar.setRegion(Assets.starEmpty);
        } else if (count == 3) {
            // all filled
            leftStar.setRegion(Assets.starFull);
            centerStar.setRegion(Assets.starFull);
            rightStar.setRegion(Assets.starFull);
        } else {
            leftStar.setRegion(Assets.starEmpty);
            centerStar.setRegion(Assets.starEmpty);
            rightStar.setRegion(Assets.starEmpty);
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        Actor actor;
        switch (keycode) {
            // A raw key code that clicks restart directly, wherever the ring is.
            case 255:
                actor = stage.findActor("restart");
                // The exact class check matches only plain Buttons, not subclasses.
                if (actor != null && actor.getClass() == Button.class) {
                    ((Button) actor).click();
                }
                break;
            case Input.Keys.ENTER:
            case Input.Keys.DPAD_CENTER:
                actor = stage.findActor("focus");
                if (actor != null) {
                    Group p = actor.parent;
                    // Clicking the ring's parent runs the same listener a touch would.
                    if (p.getClass() == Button.class) {
                        ((Button) p).click();
                    }
                }
                break;
            case Input.Keys.DPAD_LEFT:
            case Input.Keys.DPAD_RIGHT:
                actor = panel.findActor("focus");
                if (actor != null) {
                    Group parent = actor.parent;
                    Actor candidate = null;
                    float cd, d;

                    // Scans the panel's direct children for the button nearest to the one holding
                    // the ring, strictly on the pressed side, comparing bottom-left corners by
                    // straight-line distance. Example without sync and a 100-wide frame: from
                    // restart at x = 50, RIGHT finds stage at 250 (distance 200) and nextLevel at
                    // 450 (distance 400) and picks stage; LEFT finds nothing and the ring stays.
                    for (int i = 0; i < panel.getActors().size(); ++i) {
                        Actor a = panel.getActors().get(i);

                        // if e is not a button, skip it
                        if (a.getClass() != Button.class) continue;

                        // if button is not enabled, skip it
                        if (!a.touchable) continue;

                        // The strict comparison leaves out the focused button itself and any
                        // button at the same x.
                        if (keycode == Input.Keys.DPAD_RIGHT && a.x > parent.x ||
                            keycode == Input.Keys.DPAD_LEFT && a.x < parent.x) {
                            // update candidate
                            if (candidate == null) {
                                candidate = a;
                                continue;
                            }

                            cd = (float) Math.sqrt(
                                    (a.x - parent.x) * (a.x - parent.x) +
                                    (a.y - parent.y) * (a.y - parent.y)
                            );
                            d = (float) Math.sqrt(
                                    (candidate.x - parent.x) * (candidate.x - parent.x) +
                                    (candidate.y - parent.y) * (candidate.y - parent.y)
                            );

                            // On equal distance the earlier child is kept.
                            if (cd < d) {
                                candidate = a;
                            }
                        }
                    }

                    if (candidate != null) {
                        EffectManager.getInstance().applyEffect(Assets.clickSound);

                        // The ring is resized to the new button before joining it, so it always
                        // matches its holder.
                        Button button = (Button) candidate;
                        actor.parent.removeActor(actor);
                        actor.width = button.width;
                        actor.height = button.height;
                        button.addActor(actor);
                    }
                } else {
                    // restart it is
                    focusButton.width = restartButton.width;
                    focusButton.height = restartButton.height;
                    restartButton.addActor(focusButton);
                }
                break;
        }

        // Every key is reported as handled, including keys with no case above.
        return true;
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
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Touches are passed to the stage, which hit-tests and fires the buttons' click listener.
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
