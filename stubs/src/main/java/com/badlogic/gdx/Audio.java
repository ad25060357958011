// Stand-in for libGDX's Audio.
package com.badlogic.gdx;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

/**
 * Lacks libGDX's audio device and recorder.
 */
public interface Audio {
    Music newMusic(FileHandle file);

    Sound newSound(FileHandle file);
}
