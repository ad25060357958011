// Stand-in for libGDX's desktop audio: Music and Sound keep their play and volume state and make no sound.
package com.badlogic.gdx.backends.lwjgl;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import java.util.HashMap;
import java.util.Map;

public class LwjglAudio implements Audio {
    private static void check(FileHandle file) {
        if (!file.exists()) throw new GdxRuntimeException("Error loading audio file: " + file.path());
    }

    @Override
    public Music newMusic(FileHandle file) {
        check(file);
        return new SilentMusic();
    }

    @Override
    public Sound newSound(FileHandle file) {
        check(file);
        return new SilentSound();
    }

    static class SilentMusic implements Music {
        boolean playing;
        float volume = 1;

        public void play() {
            playing = true;
        }

        public void stop() {
            playing = false;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setVolume(float volume) {
            this.volume = volume;
        }

        public void dispose() {
            playing = false;
        }
    }

    /** Keeps the volume of each playing instance by id. */
    static class SilentSound implements Sound {
        final Map<Long, Float> playing = new HashMap<>();
        long nextId;

        public long play(float volume) {
            playing.put(++nextId, volume);
            return nextId;
        }

        public long loop(float volume) {
            return play(volume);
        }

        public void stop(long soundId) {
            playing.remove(soundId);
        }

        public void pause(long soundId) {
        }

        public void resume(long soundId) {
        }

        public void setVolume(long soundId, float volume) {
            playing.replace(soundId, volume);
        }

        public void setPitch(long soundId, float pitch) {
        }
    }
}
