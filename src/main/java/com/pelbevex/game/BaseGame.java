/*
 * Runs the application as one active screen with an optional pause screen drawn over it, and holds
 * the services that all screens share. Calls to setNextScreen only record a request, and render
 * applies it after the current frame is done. pauseGame and resumeGame switch between running and
 * paused. The platform pause and resume callbacks stop and restart the effect manager and the
 * music.
 */
package com.pelbevex.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pelbevex.db42.AchievementManager;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.BoardState;
import com.pelbevex.db42.EffectManager;
import com.pelbevex.db42.GameConfig;
import com.pelbevex.db42.Haptics;
import com.pelbevex.db42.MusicPlayer;
import com.pelbevex.db42.menu.PauseScreen;

public abstract class BaseGame implements ApplicationListener {
    private BaseScreen activeScreen;
    private BaseScreen nextScreen;
    private BaseScreen pauseScreen;
    private boolean nextScreenPending;
    public SpriteBatch batch;
    /**
     * time since last render call
     */
    private float deltaTime;
    /**
     * 0 means running. pauseGame sets 1, and resumeGame sets it back to 0.
     */
    private int state;
    /**
     * Set only when pause() itself paused the effect manager, so the two resume paths restart
     * effects once and do not resume effects that were paused elsewhere.
     */
    private boolean resumeNeeded;
    private InputProcessor savedInputProcessor;
    // Shared stuff!
    public GameConfig config;
    public AchievementManager achievementManager;
    public BoardState boardState;
    public EffectManager effectManager;
    public Haptics haptics;
    public MusicPlayer musicPlayer;

    public BaseGame(GameConfig config) {
        // Save the game configuration for later
        this.config = config;

        // Set up referenced objects
        achievementManager = new AchievementManager();
        boardState = new BoardState(this);
        effectManager = new EffectManager();
        haptics = new Haptics();
        musicPlayer = new MusicPlayer();

        // Links
        EffectManager.setInstance(effectManager);
    }

    /**
     * Only records the request, so a screen can call this during its own update without being
     * disposed while still in use.
     */
    public final void setNextScreen(final BaseScreen screen) {
        nextScreen = screen;
        nextScreenPending = true;
    }

    @Override
    public void create() {
        batch = new SpriteBatch();
        // Start the game on the first screen
        activeScreen = createStartScreen();
    }

    /**
     * Platform resume restarts effects, music and the screen only while the game is running. If
     * the game was paused in-game, that work waits for resumeGame.
     */
    @Override
    public void resume() {
        // Actually resume the game from pause here
        if (state == 0) {
            if (resumeNeeded) {
                resumeNeeded = false;
                effectManager.resume();
            }
            musicPlayer.enable();
            activeScreen.resume();
        }
    }

    @Override
    public void render() {
        deltaTime = Gdx.graphics.getDeltaTime();
        if (state == 0) {
            activeScreen.update(deltaTime);
            activeScreen.render(deltaTime);
            musicPlayer.playIfEnabled();
        } else {
            // The pause screen is built lazily, once its assets are loaded, and until then paused
            // frames draw nothing. The current input processor is saved first so that resumeGame
            // can restore it.
            if (pauseScreen == null) {
                if (Assets.pauseScreenAssets != null) {
                    savedInputProcessor = Gdx.input.getInputProcessor();
                    pauseScreen = new PauseScreen(this);
                }
            } else {
                pauseScreen.update(deltaTime);
                pauseScreen.render(deltaTime);
            }
        }
        // Example: if screen b is requested during screen a's update, a still renders this frame,
        // then a is paused and disposed, and b updates from the next frame on.
        if (nextScreenPending) {
            nextScreenPending = false;
            activeScreen.pause();
            activeScreen.dispose();
            activeScreen = nextScreen;
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
        activeScreen.pause();
        // The effect manager is paused only when getPaused() is not already 1, and resumeNeeded
        // remembers that this call did it.
        if (effectManager.getPaused() != 1) {
            resumeNeeded = true;
            effectManager.pause();
        }
        musicPlayer.halt();
    }

    @Override
    public void dispose() {
        activeScreen.dispose();
        batch.dispose();
    }

    /**
     * Ignored before create has set a screen, so render never draws a pause over nothing.
     */
    public final void pauseGame() {
        // Only pause once a screen exists
        if (activeScreen != null) {
            state = 1;
        }
    }

    public final void resumeGame() {
        // We check for a resume need here, following a full pause
        if (state != 0) {
            state = 0;
            // Restores the input processor that was saved when the pause screen was made.
            Gdx.input.setInputProcessor(savedInputProcessor);
            pauseScreen.dispose();
            pauseScreen = null;
            if (resumeNeeded) {
                resumeNeeded = false;
                effectManager.resume();
            }
            musicPlayer.enable();
            activeScreen.resume();
        }
    }

    public abstract BaseScreen createStartScreen();

}
