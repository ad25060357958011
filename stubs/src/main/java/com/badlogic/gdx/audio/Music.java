// Stand-in for libGDX's Music (old API).
package com.badlogic.gdx.audio;

public interface Music {
    void play();

    void stop();

    boolean isPlaying();

    void setVolume(float volume);

    void dispose();
}
