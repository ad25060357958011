// Stand-in for libGDX's Sound.
package com.badlogic.gdx.audio;

/**
 * Lacks libGDX's dispose and no-argument play.
 */
public interface Sound {
    long play(float volume);

    long loop(float volume);

    void stop(long soundId);

    void pause(long soundId);

    void resume(long soundId);

    void setVolume(long soundId, float volume);

    void setPitch(long soundId, float pitch);
}
