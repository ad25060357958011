/*
 * Dispatches sound effects through a single instance held in a static field by setInstance. Every
 * play is gated on GameSettings.soundOn, and a paused flag blocks new or adjusted effects. Effects
 * started through addEffect are tracked in a list, so pause, resume and clearEffects can act on
 * all of them together. Static helpers scale volume by distance from the player, and updateTimer
 * plays a repeating pulse.
 */
package com.pelbevex.db42;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.entity.PlayerController;

public final class EffectManager {

	static EffectManager instance = null;
	public static EffectManager getInstance() {return instance;}
	public static void setInstance(EffectManager mgr) {instance = mgr;}

	private Array<Effect> effects;
	/**
	 * 0 or 1; while 1, new and adjusted effects are ignored, except that applyEffect still plays
	 * the click sound.
	 */
	private int paused;
	
	/**
	 * Starts at 0, so the first updateTimer call plays the pulse at once and later ones every 1.5
	 * seconds.
	 */
	private float pulseTimer;

	public EffectManager(){
		effects = new Array<Effect>();
		paused = 0;
	}

	/**
	 * Nothing plays with sound off. While paused, only the click sound plays.
	 */
	public final void applyEffect(Effect effect) {
		if (GameSettings.soundOn) {
			if (paused == 0 || effect == Assets.clickSound)				
				effect.apply();
		}
	}
	
	/**
	 * Distance is measured from the player's body. With no player, nothing plays.
	 */
	public static void applyEffectAt(Effect effect, Vector2 point) {
		PlayerController pc = PlayerController.getInstance();
		if (pc != null) {
			float screenDist = point.dst(pc.getBody().getPosition());			
			applyEffectWithIntensity(effect, screenDist);
		}
	}
	
	/**
	 * Volume falls off piecewise-linearly with distance: full up to 1 unit, 0.75 at 2, 0.25 at 4,
	 * 0.05 at 8 and silent from 16. At dist 3, interpolate(3, 2, 4, 0.75, 0.25) gives 0.5. The
	 * paused flag is not checked here.
	 */
	public static void applyEffectWithIntensity(Effect effect, float dist) {
		if (GameSettings.soundOn) {
			float intensity = 1f;
			
			if (dist <= 1)
				intensity = 1f;
			else if (dist < 2f)
				intensity = interpolate(dist, 1f, 2f, 1f, 0.75f);
			else if (dist < 4f)
				intensity = interpolate(dist, 2f, 4f, 0.75f, 0.25f);
			else if (dist < 8f)
				intensity = interpolate(dist, 4f, 8f, 0.25f, 0.05f);
			else if (dist < 16f)
				intensity = interpolate(dist, 8f, 16f, 0.05f, 0f);
			else 
				intensity = 0f;
 			
			if (intensity > 0) {
				effect.apply(intensity);
			}										
		}
	}
	
	/**
	 * Maps oldVal linearly from the range oldMin..oldMax onto newMin..newMax, with no clamping.
	 */
	private static float interpolate(float oldVal, float oldMin, float oldMax, float newMin, float newMax) {
		return (((newMax - newMin) / (oldMax - oldMin)) * (oldVal - oldMin)) + newMin;
	}

	public final void queueEffect(Effect effect) {
		addEffect(effect, 1f);
	}
	
	public final void addEffect(Effect effect, float volume) {
		if (GameSettings.soundOn)
			if (paused == 0 && effect.start(volume))
					effects.add(effect);
	}

	public final void stepEffect(Effect effect, float volume) {
		if (GameSettings.soundOn)
			if (paused == 0)
				effect.setVolume(volume);
	}

	public final void advanceEffect(Effect effect, float pitch) {
		if (GameSettings.soundOn)
			if (paused == 0)
				effect.setPitch(pitch);
	}
	
	public final void applyEffectRange(Effect effect, float volume, float pitch) {
		if (GameSettings.soundOn)
			if (paused == 0)
				effect.setVolumeAndPitch(volume, pitch);
	}
	
	/**
	 * Stops the effect even if it was never tracked; removal compares by identity.
	 */
	public final void removeEffect(Effect effect){
		effect.stop();
		effects.removeValue(effect, true);
	}

	public final void clearEffects(){
		for (int x = 0; x < effects.size; x++)
			effects.get(x).stop();

		effects.clear();
	}

	public final void pause(){
		for (int x = 0; x < effects.size; x++)
			effects.get(x).pause();

		paused = 1;
	}

	public final void resume(){
		// If sound was turned off during a pause, tracked effects are stopped and dropped instead
		// of resumed.
		if (GameSettings.soundOn) {
			for (int x = 0; x < effects.size; x++)
				effects.get(x).resume();
		} else
			clearEffects();

		paused = 0;
	}

	public final void reset() {
		clearEffects();
		paused = 0;
	}

	public final int getPaused() {
		return paused;
	}
	
	public final void updateTimer(float delta) {
		pulseTimer -= delta;
		if (pulseTimer <= 0) {
			pulseTimer = 1.5f;
			// Calls apply directly, so soundOn and paused are not checked for the pulse.
			Assets.pulseEffect.apply();
		}
	}

}
