/*
 * Checks how EffectManager turns distance and the sound settings into audio calls, and how it
 * pauses, resumes and stops looping sounds. Each test runs the game to "quit", then replaces
 * Gdx.audio with a Recorder that logs every sound call as text such as "play 1.0" or "pause", and
 * compares that log.
 */
package com.pelbevex.db42;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.Gdx;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Sound effects: their volume falls off with distance; they stop while the game is paused. */
class EffectManagerTest {
	@TempDir
	Path home;

	private final Recorder audio = new Recorder();
	private final EffectManager effects = new EffectManager();
	private Effect effect;

	@BeforeEach
	void start() {
		Play.run(home, "quit");
		Gdx.audio = audio;
		effect = new Effect("data/sound.ogg");
		GameSettings.soundOn = true;
		GameSettings.soundVolume = 1;
	}

	@Test
	void volumeFallsOffWithDistanceToNothingFrom16AndNothingPlaysWithSoundOff() {
		for (float distance : new float[] {0.5f, 1.5f, 3, 6, 12, 16, 40}) {
			EffectManager.applyEffectWithIntensity(effect, distance);
		}
		GameSettings.soundOn = false;
		EffectManager.applyEffectWithIntensity(effect, 0);
		// Seven distances plus one play with sound off give only five calls: distances 16 and 40,
		// and the play with sound off, add nothing.
		assertEquals(5, audio.calls.size(), audio.calls.toString());
		float[] volume = {1, 0.875f, 0.5f, 0.15f, 0.025f};
		for (int i = 0; i < volume.length; i++) {
			// substring(5) drops the "play " prefix, leaving the volume, so 0.5 units gives 1, 3
			// gives 0.5 and 12 gives 0.025.
			assertEquals(volume[i], Float.parseFloat(audio.calls.get(i).substring(5)), 1e-6f, audio.calls.toString());
		}
	}

	@Test
	void pausedOnlyTheClickPlaysLoopsPauseAndResumeOrStopIfSoundWentOff() {
		Effect loop = new Effect("data/sound.ogg");
		Assets.clickSound = new Effect("data/sound.ogg");
		effects.addEffect(loop, 1);
		effects.pause();
		// While paused, the plain effect and the new loop log nothing and only the click sound
		// plays. The second resume, with sound now off, logs "stop" instead of "resume", and the
		// last click plays nothing.
		effects.applyEffect(effect);
		effects.addEffect(effect, 1);
		effects.applyEffect(Assets.clickSound);
		effects.resume();
		effects.pause();
		GameSettings.soundOn = false;
		effects.resume();
		effects.applyEffect(Assets.clickSound);
		assertEquals(List.of("loop 1.0", "pause", "play 1.0", "resume", "pause", "stop"), audio.calls);
		assertEquals(0, effects.getPaused());
	}
}
