/*
 * Checks, against recording stub screens, that BaseGame swaps in a new screen only after the
 * current one has finished its frame, and that the game's own pause shows a pause screen until
 * resumeGame is called. Each test first runs the real game to "quit" so the platform and assets
 * exist. It then builds a BaseGame with a GameConfig that does nothing, whose start screen is a
 * Screen named "first". Every lifecycle call a Screen receives is appended to calls, and the
 * assertions compare that list in order.
 */
package com.pelbevex.db42;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.pelbevex.db42.menu.PauseScreen;
import com.pelbevex.game.BaseGame;
import com.pelbevex.game.BaseScreen;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The screen swap at the end of a frame, and the game's own pause with its pause screen. */
class BaseGameTest {
	@TempDir
	Path home;

	private final List<String> calls = new ArrayList<>();
	private BaseGame game;

	/**
	 * Each callback records "name method", so one list equality checks both which screen was
	 * called and the order of the calls.
	 */
	private final class Screen extends BaseScreen {
		final String name;

		Screen(String name) {
			super(BaseGameTest.this.game);
			this.name = name;
		}

		public void update(float delta) {
			calls.add(name + " update");
		}

		public void render(float delta) {
			calls.add(name + " render");
		}

		public void dispose() {
			calls.add(name + " dispose");
		}

		@Override
		public void pause() {
			calls.add(name + " pause");
		}

		@Override
		public void resume() {
			calls.add(name + " resume");
		}
	}

	@BeforeEach
	void start() {
		// The game's own start sets up the platform and loads the assets that the pause screen uses.
		Play.run(home, "quit");
		game = new BaseGame(new GameConfig() {
			public void saveScores(String json) {
			}

			public void showDashboard() {
			}

			public void openScores() {
			}

			public void setAdVisible(boolean visible) {
			}
		}) {
			public BaseScreen createStartScreen() {
				return new Screen("first");
			}
		};
		game.create();
	}

	@Test
	void theNextScreenTakesOverOnceTheCurrentOneHasFinishedItsFrame() {
		// The swap is only queued here, so the first render still runs the old screen's update and
		// render, then pauses and disposes it; the second render is the new screen's first frame.
		game.setNextScreen(new Screen("second"));
		game.render();
		game.render();
		assertEquals(List.of("first update", "first render", "first pause", "first dispose", "second update",
				"second render"), calls);
	}

	@Test
	void aPausedGameShowsThePauseScreenAndOnlyResumeGameResumesIt() {
		// Saved so the test can check that resumeGame gives input back to this same processor.
		InputProcessor menu = Gdx.input.getInputProcessor();
		// The platform pause reaches the screen ("first pause"), while pauseGame puts up the
		// PauseScreen, so the render that follows never reaches "first".
		game.pause();
		game.pauseGame();
		game.render();
		// The platform resume calls "first resume" but leaves the PauseScreen holding input; only
		// resumeGame hands input back and lets the next render reach "first".
		game.resume();
		assertInstanceOf(PauseScreen.class, Gdx.input.getInputProcessor());
		game.resumeGame();
		game.render();
		assertSame(menu, Gdx.input.getInputProcessor());
		assertEquals(List.of("first pause", "first resume", "first update", "first render"), calls);
	}
}
