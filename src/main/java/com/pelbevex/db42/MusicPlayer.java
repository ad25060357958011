/*
 * Plays music tracks from GameStrings.musicTracks in a loop, one track at a time. Each
 * playIfEnabled call advances to the next track once the current one has finished. A static
 * playing flag, cleared by halt and set by enable or the constructor, gates all playback.
 */
package com.pelbevex.db42;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public final class MusicPlayer {
	
	private Music currentMusic;
	/**
	 * nextTrack increments before loading, so with three tracks the order is 1, 2, 0, 1 and so on.
	 */
	private int trackIndex = 0;
	
	/**
	 * Static, so halt on any instance and the static enable affect every player; 1 allows
	 * playback.
	 */
	private static int playing;
	
	public MusicPlayer(){
		playing=1;
	}
	
	private Music nextTrack() {
		trackIndex++;
		if (trackIndex >= GameStrings.musicTracks.length)
			trackIndex = 0;
		
		return Gdx.audio.newMusic(Gdx.files.internal(GameStrings.musicTracks[trackIndex]));			
	}
	
	private void stopMusic() {
		if  (currentMusic != null) {
			if (currentMusic.isPlaying())
				currentMusic.stop();
			currentMusic.dispose();
			currentMusic = null;
		}
	}
		
	public final void halt(){
		stopMusic();
		playing=0;
	}
	
	public static void enable(){
		playing=1;
	}
	
	/**
	 * A finished track is disposed and the next one is started at GameSettings.musicVolume. With
	 * musicEnabled off, the current track is stopped and disposed instead.
	 */
	public final void playIfEnabled(){
		if (playing == 1) {		
			if (GameSettings.musicEnabled) {
				if (currentMusic != null) {
					if (!currentMusic.isPlaying()) {
						currentMusic.dispose();
						currentMusic = nextTrack();
				
						if (currentMusic != null) {
							currentMusic.setVolume(GameSettings.musicVolume);
							currentMusic.play();
						}
					}
				} else {
					currentMusic = nextTrack();
					
					if (currentMusic != null) {
						currentMusic.setVolume(GameSettings.musicVolume);
						currentMusic.play();
					}
				}
			} else {
				stopMusic();
			}
		}
	}
	
	/**
	 * Affects only the current track; later tracks start at GameSettings.musicVolume.
	 */
	public final void setVolume(float v) {
		if (currentMusic != null)
			currentMusic.setVolume(v);
	}
}
