package com.pelbevex.db42.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.pelbevex.db42.GameSettings;

/**
 * Shared by both volume sliders. It dispatches on the slider's name; slider values 0..10 are
 * volumes 0..1.
 */
final class SliderListener implements Slider.ValueChangedListener {
	final OptionsScreen screen;
	
	SliderListener(OptionsScreen screen) { this.screen = screen; }
	
	@Override
	public void changed(Slider slider, float value) {
		if (slider.name.equalsIgnoreCase("soundslider")) {
			GameSettings.soundVolume = value / 10f;
		} else if (slider.name.equalsIgnoreCase("musicslider")) {
			GameSettings.musicVolume = value / 10f;
			this.screen.game.musicPlayer.setVolume(GameSettings.musicVolume);
		}
		
		GameSettings.markDirty();
	}
}
