package com.pelbevex.db42;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

/**
 * One sound effect. It plays as a one-shot, or as a single loop whose volume and pitch can be
 * changed while it runs. Every volume is scaled by GameSettings.soundVolume.
 */
public final class Effect {

	private final Sound sound;
	/**
	 * Id of the running loop, -1 while none runs.
	 */
	private long loopId = -1;

	public Effect(String path) {
		sound = Gdx.audio.newSound(Gdx.files.internal(path));
	}

	public void apply() {
		apply(1f);
	}

	public void apply(float intensity) {
		sound.play(intensity * GameSettings.soundVolume);
	}

	/**
	 * Starts the loop. Returns false if it is already running, so it is tracked only once.
	 */
	public boolean start(float volume) {
		if (loopId != -1)
			return false;
		loopId = sound.loop(volume * GameSettings.soundVolume);
		return true;
	}

	public void setVolume(float volume) {
		sound.setVolume(loopId, volume * GameSettings.soundVolume);
	}

	public void setPitch(float pitch) {
		sound.setPitch(loopId, pitch);
	}

	public void setVolumeAndPitch(float volume, float pitch) {
		setVolume(volume);
		setPitch(pitch);
	}

	public void stop() {
		sound.stop(loopId);
		loopId = -1;
	}

	public void pause() {
		sound.pause(loopId);
	}

	public void resume() {
		sound.resume(loopId);
	}
}
