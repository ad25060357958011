package com.pelbevex.db42;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.Gdx;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The music tracks and the click sound follow the options and the platform pause. */
class SoundJobTest {
	@TempDir
	Path home;

	@Test
	void tracksPlayInTurnAtTheSetVolumeWhileMusicIsOnAndClicksWhileSoundIsOn() {
		Play.store(home, "mNotFirstIter=true", "mSoundIsOn=true", "mMusicEnabled=false", "mMusicVolume=0.5",
				"mSoundVolume=0.5");
		Recorder audio = new Recorder();
		List<String> heard = new ArrayList<>();
		Play.atLook = () -> {
			if (heard.isEmpty()) {
				// From the first look on, the game's audio and its click sound are recorded.
				Gdx.audio = audio;
				Assets.clickSound = new Effect("data/sound.ogg");
			}
			Recorder.Track last = audio.tracks.isEmpty() ? null : audio.tracks.get(audio.tracks.size() - 1);
			heard.add(last + ", clicks " + audio.calls);
			if (heard.size() == 2) last.stop();
		};
		// Options: SOUND (100, 140), MUSIC (100, 215), music slider 3 of 10 at (505, 178), VIBRATION (100, 65).
		Play.run(home, "wait 60", "look", "touch 487 140", "wait 3", "touch 100 215", "wait 3", "look", "wait 3",
				"look", "touch 505 178", "touch 100 140", "touch 100 65", "wait 3", "look", "pause", "wait 2", "resume",
				"wait 3", "look", "touch 400 240", "wait 3", "look", "touch 100 215", "wait 3", "look");
		assertEquals(List.of("null, clicks []",
				"data/FunkyJunky.ogg playing at 0.5, clicks [play 0.5, play 0.5]",
				"data/Pyramids.ogg playing at 0.5, clicks [play 0.5, play 0.5]",
				"data/Pyramids.ogg playing at 0.3, clicks [play 0.5, play 0.5]",
				"data/Pyramids.ogg stopped at 0.3, clicks [play 0.5, play 0.5]",
				"data/FunkyJunky.ogg playing at 0.3, clicks [play 0.5, play 0.5]",
				"data/FunkyJunky.ogg stopped at 0.3, clicks [play 0.5, play 0.5]"), heard);
	}
}
