// Stand-in for the old libGDX scene2d Stage: a root group in stage units, fed with screen input.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Stage implements InputProcessor {
    private final float width, height;
    private final Group root = new Group("root");
    /** The actor that took the touch of each pointer that is down. */
    private final Map<Integer, Actor> touched = new HashMap<Integer, Actor>();

    /**
     * Ignores stretch and batch, so input is always scaled to exactly width by height, while
     * libGDX uses stretch to choose how the stage fits the screen.
     */
    public Stage(float width, float height, boolean stretch, SpriteBatch batch) {
        this.width = width;
        this.height = height;
    }

    public void addActor(Actor actor) {
        root.addActor(actor);
    }

    public void removeActor(Actor actor) {
        root.removeActor(actor);
    }

    public Actor findActor(String name) {
        return root.findActor(name);
    }

    public List<Group> getGroups() {
        return root.getGroups();
    }

    /**
     * Runs nothing; libGDX's Stage.act passes delta on to every actor.
     */
    public void act(float delta) {
    }

    /** Draws nothing; records the text of the labels on the text screen. */
    public void draw() {
        root.draw(0, 0);
    }

    public void dispose() {
    }

    private float stageX(int screenX) {
        return screenX * width / Gdx.graphics.getWidth();
    }

    private float stageY(int screenY) {
        return (Gdx.graphics.getHeight() - screenY) * height / Gdx.graphics.getHeight();
    }

    /** Hands the touch at stage (x, y) to the actor, in its own coordinates. */
    private static void touch(Actor actor, float x, float y, boolean up) {
        float ax = x, ay = y;
        for (Actor a = actor; a != null; a = a.parent) {
            ax -= a.x;
            ay -= a.y;
        }
        actor.touch(ax, ay, up);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        float x = stageX(screenX), y = stageY(screenY);
        Actor actor = root.hit(x, y);
        if (actor == null) return false;
        touched.put(pointer, actor);
        touch(actor, x, y, false);
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Actor actor = touched.remove(pointer);
        if (actor == null) return false;
        touch(actor, stageX(screenX), stageY(screenY), true);
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        Actor actor = touched.get(pointer);
        if (actor == null) return false;
        touch(actor, stageX(screenX), stageY(screenY), false);
        return true;
    }

    /**
     * Mouse moves, scrolling and keys reach no actor here, while libGDX's Stage hands them to its
     * actors.
     */
    @Override
    public boolean touchMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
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
}
