/*
 * Shows a rotating carousel of stage buttons plus two score buttons, and turns drags, taps and key
 * presses into carousel spins, focus moves and screen changes. The holders ride an arc around a
 * pivot below the screen. Three StageSlot entries each pair one holder with an offset vector, and
 * update positions them with spinDelta added on top until it is folded into the offsets. Drags set
 * spinDelta directly, arrow keys tween savedSpin through getValues and setValues, and when idle
 * the nearest slot eases to the top.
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
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.EffectManager;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.LevelList;
import com.pelbevex.game.BaseGame;
import com.pelbevex.game.BaseScreen;
import tween.engine.Tween;
import tween.engine.ActionRunner;
import tween.engine.Tweenable;
import ease.Interpolations;

public final class StageSelectScreen extends BaseScreen implements Tweenable, InputProcessor {

    private OrthographicCamera camera;
    private Vector3 viewSize;

    private Stage stage;
    private Group carousel;

    /**
     * True between touchDown and touchUp. While it is set, update derives spinDelta from the
     * horizontal drag instead of from the tween or realignment.
     */
    private boolean dragging;

    /**
     * touchStart is the press position in screen pixels, and dragOffset is the current position
     * minus it. Only dragOffset.x and its direction are used.
     */
    private Vector2 touchStart, dragOffset;

    /**
     * Pivot of the arc, below the 800x480 view. With radius 580, a slot at 90 degrees centres its
     * holder at (400, 320).
     */
    private Vector2 carouselCenter;

    private SpriteBatch batch;
    /**
     * Always three entries holding three consecutive carousel holders in order. Slot 0 is furthest
     * counterclockwise (leftmost), and neighbours sit 43.6 degrees apart.
     */
    private Array<StageSlot> slots;
    /**
     * Scratch vector, so positioning can add spinDelta without changing the stored offsets.
     */
    private Vector2 tmpOffset;

    /**
     * One carousel holder per entry. At least three are needed, because the slots take holders 0
     * to 2 at start.
     */
    private static String stageNames[] = {"Stage I Training", "Stage II", "Stage III", "Stage IV", "Stage V"};

    private StageClickListener clickListener;
    private Button focusFrame;
    /**
     * Rotation in degrees drawn this frame on top of the slot offsets but not yet stored in them.
     * Positive values turn the carousel counterclockwise, moving holders leftward.
     */
    private float spinDelta;
    /**
     * Value the arrow-key tween drives from 0 toward plus or minus 43.6 through setValues.
     */
    private float savedSpin;
    /**
     * True during the opening spin, which runs before any drag, tween or realignment is applied.
     */
    private boolean introActive;
    private ActionRunner animator;
    private Button prevButton;
    /**
     * Package-visible so StageClickListener can play the click sound.
     */
    EffectManager audio;

    public StageSelectScreen(BaseGame game) {
        super(game);

        game.config.setAdVisible(true);
        camera = new OrthographicCamera(800, 480);
        camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
        batch = game.batch;
        viewSize = new Vector3(camera.viewportWidth, camera.viewportHeight, 0);
        animator = new ActionRunner();
        audio = EffectManager.getInstance();
        audio.reset();
        // This screen, not the stage, receives all input. The stage only sees taps replayed from
        // touchUp.
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);

        // The stage draws through the shared game batch in the same 800x480 coordinates as the
        // camera.
        stage = new Stage(viewSize.x, viewSize.y, true, batch);
        carousel = new Group("StageMenu");
        touchStart = new Vector2();
        dragOffset = new Vector2();
        carouselCenter = new Vector2(400, -260);
        tmpOffset = new Vector2();

        this.slots = new Array<StageSlot>();
        this.slots.add(new StageSlot(this));
        this.slots.add(new StageSlot(this));
        this.slots.add(new StageSlot(this));

        clickListener = new StageClickListener(this);

        {
            // The two top-bar buttons get the click listener only when cloud sync is enabled.
            // Their names lead to openScores.
            Button leaderboard = new Button(Assets.skin.getStyle("default-rivet-grey", Button.ButtonStyle.class), "leaderboard");
            if (GameSettings.cloudSyncEnabled)
                leaderboard.setClickListener(clickListener);
            leaderboard.width = 320;
            leaderboard.height = 60;
            leaderboard.x = 0;
            leaderboard.y = 420;

            Label title = new Label(null, Assets.skin.getStyle("default", Label.LabelStyle.class));
            title.width = leaderboard.width;
            title.height = leaderboard.height;
            title.setAlignment(1); // centered
            title.setWrap(true);
            title.setText("GAME SCORE: " + LevelList.getTotalScore());
            title.touchable = false;
            leaderboard.addActor(title);

            stage.addActor(leaderboard);

            Button stars = new Button(Assets.skin.getStyle("default-rivet-grey", Button.ButtonStyle.class), "starcount");
            if (GameSettings.cloudSyncEnabled)
                stars.setClickListener(clickListener);
            stars.width = 320;
            stars.height = 60;
            stars.x = 800 - stars.width;
            stars.y = 420;

            // star logo
            {
                Image starlogo = new Image(Assets.starRegion);
                starlogo.width = Assets.starRegion.getRegionWidth();
                starlogo.height = Assets.starRegion.getRegionHeight();
                // Centred horizontally, with its top 10 units below the top edge of the button.
                starlogo.x = stars.width / 2f - starlogo.width / 2;
                starlogo.y = stars.height - 10 - starlogo.height;

                stars.addActor(starlogo);
            }

            Label starcount = new Label(null, Assets.skin.getStyle("default", Label.LabelStyle.class));
            starcount.width = stars.width;
            starcount.height = stars.height;
            starcount.y = 0;
            starcount.setAlignment(5); // centered, at the bottom
            starcount.setWrap(true);
            starcount.setText(LevelList.getWorldOneScore() + " / 60");
            starcount.touchable = false;
            stars.addActor(starcount);

            stage.addActor(stars);
        }

        // Button and holder are both named by the stage index. A tap then yields the button name
        // and ENTER the holder name, and both give the index StageClickListener parses.
        for (int i = 0; i < stageNames.length; i++) {
            Button button = new Button(Assets.skin.getStyle("default", Button.ButtonStyle.class), String.valueOf(i));
            button.setClickListener(clickListener);
            button.width = 160;
            button.height = 160;

            Label title = new Label(null, Assets.skin.getStyle("default", Label.LabelStyle.class));
            title.width = button.width;
            title.height = button.height;
            title.setAlignment(1); // centered
            title.setWrap(true);
            title.setText(stageNames[i]);
            title.touchable = false;

            button.addActor(title);

            Group buttonHolder = new Group(String.valueOf(i));
            buttonHolder.width = 160;
            buttonHolder.height = 160;
            // Parked at (-200, -200), fully outside the view, until a slot positions it. A holder
            // that leaves the slots keeps its last position.
            buttonHolder.x = -160 - 40;
            buttonHolder.y = -160 - 40;
            buttonHolder.addActor(button);
            carousel.addActor(buttonHolder);
        }

        // back button
        {
            Button button = new Button(Assets.skin.getStyle("default-transparent", Button.ButtonStyle.class), "prev");


            Image img = new Image(Assets.prevButtonRegion, Scaling.stretch);
            button.addActor(img);
            button.setClickListener(clickListener);

            img.width = Assets.prevButtonRegion.getRegionWidth();
            img.height = Assets.prevButtonRegion.getRegionHeight();


            button.width = img.width;
            button.height = img.height;
            // Centred horizontally near the bottom. prevButton is kept so the focus logic can tell
            // the back button from the carousel holders.
            button.x = 400 - button.width / 2;
            button.y = 80;

            Image leftArrow = new Image(Assets.leftArrowRegion, Scaling.stretch);
            leftArrow.width = Assets.leftArrowRegion.getRegionWidth();
            leftArrow.height = Assets.leftArrowRegion.getRegionHeight();
            leftArrow.x = (button.width - leftArrow.width) / 2;
            leftArrow.y = (button.height - leftArrow.height) / 2;
            leftArrow.touchable = false;
            button.addActor(leftArrow);

            stage.addActor(button);

            prevButton = button;
        }

        introActive = true;

        // Starting offsets lie at 0, -43.6 and -87.2 degrees on the right side of the arc, so the
        // intro spins them up until slot 0 nears the top.
        slots.get(0).actor = carousel.getActors().get(0);
        slots.get(0).offset.set(580, 0);
        slots.get(1).actor = carousel.getActors().get(1);
        slots.get(1).offset.set(580, 0).rotate(-43.6f);
        slots.get(2).actor = carousel.getActors().get(2);
        slots.get(2).offset.set(580, 0).rotate(-87.2f);

        stage.addActor(carousel);

        {
            // Non-touchable frame named "focus", reparented onto the selected holder or the back
            // button for key navigation. update inserts it when touch mode is off.
            Button button = new Button("", Assets.skin.getStyle("default-round-red", Button.ButtonStyle.class), "focus");
            button.touchable = false;
            focusFrame = button;
        }
    }

    @Override
    public void show() {
    }

    @Override
    public void update(float delta) {

        // Capped at 1/30 second, so a slow frame cannot jump the intro or the easing far past its
        // target.
        float frameDelta = Math.min(delta, 1f / 30.0f);

        // When touch mode is off, the focus frame is shown, starting on the first holder. In touch
        // mode it is removed from wherever it sits.
        if (!Assets.touchMode) {
            if (stage.findActor("focus") == null) {
                Group current = carousel.getGroups().get(0);
                focusFrame.width = current.width;
                focusFrame.height = current.height;
                current.addActor(focusFrame);
            }
        } else {
            Actor focusButton = stage.findActor("focus");
            if (focusButton != null)
                focusButton.parent.removeActor(focusButton);
        }

        // Advances the arrow-key tween, which writes savedSpin through setValues.
        animator.update();

        if (introActive) {
            // Turns at 180 degrees per second, at most 6 degrees per capped frame, so the intro
            // takes about half a second.
            for (int i = 0; i < slots.size; i++) {
                float rotSpeed = 180.0f;
                float frameSpin = Math.min(90.0f, rotSpeed * frameDelta);
                slots.get(i).offset.rotate(frameSpin);
                slots.get(i).actor.x = carouselCenter.x + slots.get(i).offset.x - slots.get(i).actor.width / 2;
                slots.get(i).actor.y = carouselCenter.y + slots.get(i).offset.y - slots.get(i).actor.height / 2;
            }

            // Once slot 0 passes 88 degrees, all three snap to their resting angles of 90, 46.4
            // and 2.8 degrees.
            if (slots.get(0).offset.angle() >= 88.0f) {
                slots.get(0).offset.set(0, 580);
                slots.get(1).offset.set(0, 580);
                slots.get(1).offset.rotate(-43.6f);
                slots.get(2).offset.set(0, 580);
                slots.get(2).offset.rotate(-87.2f);
                introActive = false;
            }
        } else {
            if (dragging) {
                // An offset angle between 90 and 270 means the finger moved left, which maps to a
                // positive spin. Each 800 pixels of horizontal travel gives 90 degrees, capped at
                // 90: a 400 pixel drag spins 45 degrees.
                boolean pos = dragOffset.angle() > 90.0f && dragOffset.angle() < 270.0f;
                if (pos) {
                    spinDelta = Math.min(90.0f, Math.abs(dragOffset.x) * 90.0f / 800.0f);
                } else {
                    spinDelta = Math.max(-90.0f, (-90.0f * Math.abs(dragOffset.x) / 800.0f));
                }
            } else if (animator.size() > 0) {
                spinDelta = savedSpin;
            } else {
                // On the first idle frame after a tween, the last shown spin is folded into the
                // offsets and both spins are cleared.
                if (savedSpin != 0) {
                    for (int i = 0; i < slots.size; i++) {
                        slots.get(i).offset.rotate(spinDelta);
                    }
                    savedSpin = 0;
                    spinDelta = 0;
                }

                // realign to center
                float align90 = 90.0f - slots.get(0).offset.angle();
                float align270 = 90.0f - slots.get(1).offset.angle();
                float align330 = 90.0f - slots.get(2).offset.angle();

                // Picks the slot closest to 90 degrees; on a tie the later slot wins because of
                // >=. Raw angles run from 0 to 360, so a slot below the horizon on the right gives
                // a large gap and is not chosen.
                float minAlign = align90;
                Actor minActor = slots.get(0).actor;

                if (Math.abs(minAlign) >= Math.abs(align270)) {
                    minAlign = align270;
                    minActor = slots.get(1).actor;
                }

                if (Math.abs(minAlign) >= Math.abs(align330)) {
                    minAlign = align330;
                    minActor = slots.get(2).actor;
                }

                // The focus frame follows the nearest holder while it sits inside the carousel.
                Actor focusButton = carousel.findActor("focus");
                if (focusButton != null) {
                    if (focusButton.parent != prevButton) {
                        Group current = (Group) carousel.getActors().get(carousel.getActors().indexOf(minActor));
                        if (focusButton.parent != current) {
                            focusButton.parent.removeActor(focusButton);
                            focusButton.width = current.width;
                            focusButton.height = current.height;
                            current.addActor(focusButton);
                        }
                    }
                }

                // Eases at a constant rate of four times the gap per second, so any gap closes in
                // about a quarter second. For a 20 degree gap with capped frames, each frame adds
                // about 2.7 degrees and the snap comes on the eighth frame. The exact gap is then
                // stored in the offsets.
                if (Math.abs(minAlign) > 0) {
                    float dir = minAlign;
                    float frameSpin = dir * frameDelta * 4.0f;
                    spinDelta = spinDelta + frameSpin;
                    if (Math.abs(spinDelta) >= Math.abs(minAlign)) {
                        spinDelta = minAlign;

                        for (int i = 0; i < slots.size; i++) {
                            slots.get(i).offset.rotate(spinDelta);
                        }
                        spinDelta = 0;
                    }
                }
            }

            // Clamp at the first stage: the spin may not carry holder 0 below 90 degrees, that is,
            // past the top toward the right.
            if (slots.get(0).actor == carousel.getActors().get(0)) {
                if (slots.get(0).offset.angle() + spinDelta < 90) {
                    spinDelta = 90 - slots.get(0).offset.angle();
                }
            }

            // Clamp at the last stage, using its angle folded into the range -180 to 180. With
            // that holder resting at 46.4 degrees, the spin is limited to 43.6, so it stops at the
            // top.
            if (slots.get(2).actor == carousel.getActors().get(carousel.getActors().size() - 1)) {
                float align330 = slots.get(2).offset.angle();
                if (align330 > 180.0f)
                    align330 = align330 - 360.0f;

                if (align330 + spinDelta > 90) {
                    spinDelta = 90 - align330;
                }
            }

            // Positions use offset plus spinDelta; the stored offsets stay unchanged until a
            // merge.
            for (int i = 0; i < slots.size; i++) {
                tmpOffset.set(slots.get(i).offset);
                tmpOffset.rotate(spinDelta);
                slots.get(i).actor.x = carouselCenter.x + tmpOffset.x - slots.get(i).actor.width / 2;
                slots.get(i).actor.y = carouselCenter.y + tmpOffset.y - slots.get(i).actor.height / 2;
            }

            float align90 = slots.get(0).offset.angle();
            if (align90 > 180.0f)
                align90 = align90 - 360.0f;
            float align330 = slots.get(2).offset.angle();
            if (align330 > 180.0f)
                align330 = align330 - 360.0f;

            // Recycles slots when an end slot crosses 160 or 10 degrees, where a 160-wide holder
            // is already off screen (x about -225 or 891). Moving left drops slot 0 and brings in
            // the next holder 43.6 degrees clockwise of the new slot 1; moving right does the
            // reverse. Neither shift runs at the ends of the list.
            if (align90 + spinDelta >= 160) {
                if (slots.get(2).actor != carousel.getActors().get(carousel.getActors().size() - 1)) {
                    slots.get(0).actor = slots.get(1).actor;
                    slots.get(0).offset.set(slots.get(1).offset);
                    slots.get(1).actor = slots.get(2).actor;
                    slots.get(1).offset.set(slots.get(2).offset);
                    slots.get(2).actor = carousel.getActors().get(carousel.getActors().indexOf(slots.get(1).actor) + 1);
                    slots.get(2).offset.set(slots.get(1).offset).rotate(-43.6f);
                }
            } else if (align330 + spinDelta <= 10) {
                if (slots.get(0).actor != carousel.getActors().get(0)) {
                    slots.get(2).actor = slots.get(1).actor;
                    slots.get(2).offset.set(slots.get(1).offset);
                    slots.get(1).actor = slots.get(0).actor;
                    slots.get(1).offset.set(slots.get(0).offset);
                    slots.get(0).actor = carousel.getActors().get(carousel.getActors().indexOf(slots.get(1).actor) - 1);
                    slots.get(0).offset.set(slots.get(1).offset).rotate(43.6f);
                }
            }
        }
    }

    @Override
    public void render(float delta) {
        // The audio timer gets the raw delta, while the stage acts on the capped one.
        audio.updateTimer(delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(Math.min(delta, 1f / 30.0f));

        // The background is drawn first with the shared batch, which is ended again before
        // stage.draw uses it.
        if (Assets.background != null) {
            batch.begin();
            batch.draw(Assets.background, 0, 0, 800, 480);
            batch.end();
        }

        stage.draw();
    }


    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        // Only the stage is disposed; the batch comes from the game.
        stage.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Every branch falls through to return false.
        switch (keycode) {
            case Input.Keys.UP: {
                // With no focus frame anywhere, UP places it on the first holder. If the frame is
                // already in the carousel, UP does nothing. From the back button, it jumps to the
                // holder at the top.
                Actor focusButton = stage.findActor("focus");
                if (focusButton == null) {
                    Group current = carousel.getGroups().get(0);
                    focusFrame.width = current.width;
                    focusFrame.height = current.height;
                    current.addActor(focusFrame);
                    break;
                }

                if (focusButton.parent != prevButton) // already in the carousel
                    break;

                audio.applyEffect(Assets.clickSound);
                // The top holder is whichever of slot 0 or slot 1 sits at exactly 90 degrees;
                // otherwise slot 2 is used.
                Actor front = slots.get(0).offset.angle() == 90 ? slots.get(0).actor : (slots.get(1).offset.angle() == 90 ? slots.get(1).actor : slots.get(2).actor);
                // place on the front stage button
                focusButton.parent.removeActor(focusButton);
                Group current = (Group) carousel.getActors().get(carousel.getActors().indexOf(front));
                focusButton.width = current.width;
                focusButton.height = current.height;
                current.addActor(focusButton);
                break;
            }
            case Input.Keys.DOWN: {
                Actor focusButton = carousel.findActor("focus");
                if (focusButton == null) {
                    Group current = carousel.getGroups().get(0);
                    focusFrame.width = current.width;
                    focusFrame.height = current.height;
                    current.addActor(focusFrame);
                    break;
                }

                // DOWN moves the frame from a carousel holder onto the back button.
                if (focusButton.parent != prevButton) {
                    audio.applyEffect(Assets.clickSound);
                    focusButton.parent.removeActor(focusButton);
                    focusButton.width = prevButton.width;
                    focusButton.height = prevButton.height;
                    prevButton.addActor(focusButton);
                }
                break;
            }
            case Input.Keys.LEFT: {
                // LEFT tweens a -43.6 degree (clockwise) spin, one holder spacing toward earlier
                // stages. It is skipped when the first holder is in slot 0 at 120 degrees or less.
                if (slots.get(0).actor == carousel.getActors().get(0) && !(slots.get(0).offset.angle() > 120)) // too close
                    break;

                // A new spin starts only while animator.size() is zero, so presses during a running
                // spin are dropped. savedSpin restarts from zero.
                if (animator.size() == 0) {
                    audio.applyEffect(Assets.clickSound);
                    savedSpin = 0;
                    Tween.to(this, 0, 200, Interpolations.linearInOut).target(-43.6f).start(animator);
                }
                break;
            }
            case Input.Keys.RIGHT: {
                // RIGHT mirrors LEFT with a +43.6 degree spin toward later stages. It is skipped
                // when the last holder is in slot 2 at a raw angle of 60 degrees or more.
                if (slots.get(2).actor == carousel.getActors().get(carousel.getActors().size() - 1) && !(slots.get(2).offset.angle() < 60)) // too close
                    break;

                if (animator.size() == 0) {
                    audio.applyEffect(Assets.clickSound);
                    savedSpin = 0;
                    Tween.to(this, 0, 200, Interpolations.linearInOut).target(43.6f).start(animator);
                }
                break;
            }
            case Input.Keys.CENTER:
            case Input.Keys.ENTER: {
                // Acts on the name of the frame's parent: a holder index or prev.
                Actor focusButton = stage.findActor("focus");
                if (focusButton != null) {
                    Group current = focusButton.parent;
                    clickListener.handleButton(current.name);
                }
                break;
            }
            case Input.Keys.BACK:
            case Input.Keys.X:
            // Leaves for the main menu with the same input teardown as the prev button.
            case 255: {
                audio.applyEffect(Assets.clickSound);
                Gdx.input.setInputProcessor(null);
                Gdx.input.setCatchBackKey(false);
                game.setNextScreen(new MainMenuScreen(game));
                break;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char c) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Start and offset are reset, and the pending spin is folded into the offsets so the drag
        // begins from what is on screen. The next update replaces spinDelta with the drag value.
        touchStart.set(screenX, screenY);
        dragOffset.set(screenX, screenY).sub(touchStart);

        dragging = true;
        // merge spindelta with offset vectors
        for (int i = 0; i < slots.size; i++) {
            slots.get(i).offset.rotate(spinDelta);
        }

        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        boolean result = false;
        // A press whose horizontal travel stays under 30 pixels counts as a tap. It is replayed to
        // the stage as a full press and release at the release point, which fires button clicks;
        // longer drags only spin.
        if (Math.abs(dragOffset.x) < 30.0f) {
            stage.touchDown(screenX, screenY, pointer, button);
            result = stage.touchUp(screenX, screenY, pointer, button);
        }

        // The drag spin is then stored in the offsets and cleared, leaving realignment to ease the
        // nearest holder to the top.
        touchStart.set(0, 0);
        dragOffset.set(0, 0);

        // merge spindelta with offset vectors
        for (int i = 0; i < slots.size; i++) {
            slots.get(i).offset.rotate(spinDelta);
        }
        dragging = false;
        spinDelta = 0;
        return result;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        dragOffset.set(screenX, screenY).sub(touchStart);
        return true;
    }

    @Override
    public boolean touchMoved(int screenX, int screenY) {
        return true;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public int getValues(int id, float[] state) {
        // Exposes savedSpin as the single tweened value whatever the tween type, and returns the
        // value count 1.
        state[0] = savedSpin;
        return 1;
    }

    @Override
    public void setValues(int id, float[] state) {
        savedSpin = state[0];
    }
}
