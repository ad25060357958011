/*
 * Static helpers around the libGDX vibration calls: vibrate() sends a 25 ms pulse only while
 * GameSettings.vibrationEnabled is set, and the constructor stores the newest instance for
 * getInstance().
 */
package com.pelbevex.db42;

import com.badlogic.gdx.Gdx;

public final class Haptics {
	static Haptics instance;

	public Haptics() {
		Haptics.instance = this;
	}

	public static void vibrate() {
		if (GameSettings.vibrationEnabled) {
			Gdx.input.vibrate(25);
		}
	}

	public static void stop() {
		Gdx.input.cancelVibrate();
	}

	public static Haptics getInstance() {
		return instance;
	}
}
