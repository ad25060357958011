// Stand-in for the old libGDX scene2d Actor (before the scene2d rewrite): public fields, no getters.
package com.badlogic.gdx.scenes.scene2d;

public abstract class Actor {
    /** Position relative to the parent and size, in stage units (y up). */
    public float x, y, width, height;
    public String name;
    public Group parent;
    public boolean touchable = true;

    /** The actor that takes a touch at (x, y), given in this actor's coordinates, or null. */
    protected Actor hit(float x, float y) {
        return null;
    }

    /** A touch taken by hit() goes down, moves or ends (up) at (x, y) in this actor's coordinates. */
    protected void touch(float x, float y, boolean up) {
    }

    /** Draws this actor with its lower-left corner at the stage position (x, y). */
    protected void draw(float x, float y) {
    }
}
