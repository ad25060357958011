package tween.engine;

import java.util.ArrayList;

/**
 * Runs the started tweens. Each update advances them by the wall-clock time since the previous
 * update; the first update advances them by 0 ms.
 * 
 */
public final class ActionRunner {

	private final ArrayList<Tween> tweens = new ArrayList<Tween>();
	private long lastMillis = -1;

	final void add(final Tween tween) {
		tweens.add(tween);
	}

	public final void update() {
		final long now = System.currentTimeMillis();
		final int delta = lastMillis < 0 ? 0 : (int) (now - lastMillis);
		lastMillis = now;

		// A tween that ended on the previous update is dropped now, so it still counts for the
		// frame in which it set its end values.
		for (int i = tweens.size() - 1; i >= 0; i--) {
			if (tweens.get(i).isComplete()) {
				tweens.remove(i);
			}
		}
		for (int i = 0; i < tweens.size(); i++) {
			tweens.get(i).update(delta);
		}
	}

	/**
	 * @return how many tweens are still held (0 once all have ended)
	 */
	public final int size() {
		return tweens.size();
	}

}
