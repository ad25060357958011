package com.pelbevex.db42;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import java.util.ArrayList;
import java.util.List;

/**
 * Audio that records what the game plays: every track it makes, and every sound call as "play V",
 * "loop V", "pause", "resume" or "stop".
 */
final class Recorder implements Audio {
	final List<Track> tracks = new ArrayList<>();
	final List<String> calls = new ArrayList<>();

	/** A track keeps its state; a test ends it by stopping it. */
	static final class Track implements Music {
		final String name;
		boolean playing;
		float volume;

		Track(String name) {
			this.name = name;
		}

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

		@Override
		public String toString() {
			return name + (playing ? " playing at " : " stopped at ") + volume;
		}
	}

	public Music newMusic(FileHandle file) {
		tracks.add(new Track(file.path()));
		return tracks.get(tracks.size() - 1);
	}

	public Sound newSound(FileHandle file) {
		return new Sound() {
			public long play(float volume) {
				calls.add("play " + volume);
				return calls.size();
			}

			public long loop(float volume) {
				calls.add("loop " + volume);
				return calls.size();
			}

			public void stop(long id) {
				calls.add("stop");
			}

			public void pause(long id) {
				calls.add("pause");
			}

			public void resume(long id) {
				calls.add("resume");
			}

			public void setVolume(long id, float volume) {
			}

			public void setPitch(long id, float pitch) {
			}
		};
	}
}
