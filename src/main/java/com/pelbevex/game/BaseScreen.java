package com.pelbevex.game;

/**
 * One screen of the game. BaseGame calls update then render once a frame on the active screen,
 * and pause then dispose when it swaps in the next one.
 */
public abstract class BaseScreen {
    /**
     * Public, because the screens' click listeners reach the game through it.
     */
    public BaseGame game;

    public BaseScreen(BaseGame game) {
        this.game = game;
    }

    public abstract void update(float delta);

    public abstract void render(float delta);

    public abstract void dispose();

    public void pause() {
    }

    public void resume() {
    }

    public void show() {
    }

    public void hide() {
    }
}
