// Stand-in for libGDX's ParticleEffect (old API): does not parse the effect file; a loaded effect has one emitter.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class ParticleEffect {
    private final Array<ParticleEmitter> emitters = new Array<>();
    private float x, y;

    public void load(FileHandle effectFile, FileHandle imagesDir) {
        if (!effectFile.exists()) throw new GdxRuntimeException("Error loading effect: " + effectFile.path());
        emitters.clear();
        // There is always one default emitter, whatever the file holds; libGDX builds one emitter
        // per entry in the file.
        emitters.add(new ParticleEmitter());
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void start() {
    }

    public void update(float delta) {
    }

    public void draw(SpriteBatch batch) {
    }

    public void draw(SpriteBatch batch, float delta) {
        update(delta);
        draw(batch);
    }

    public Array<ParticleEmitter> getEmitters() {
        return emitters;
    }
}
