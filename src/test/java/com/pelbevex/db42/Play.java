package com.pelbevex.db42;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Plays the game as a player at the keyboard: starts it through the launcher on typed commands and
 * returns what it printed.
 */
final class Play {
	/** Runs on the game thread after each `look` has printed its lines (a look ends with a flush). */
	static Runnable atLook = () -> { };

	private Play() {
	}

	/** Runs the game with its home in the given folder; each look's lines are followed by "--". */
	static List<String> run(Path home, String... commands) {
		System.setProperty("user.home", home.toString());
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream((String.join("\n", commands) + "\n").getBytes()));
		System.setOut(new PrintStream(printed, false) {
			@Override
			public void flush() {
				println("--");
				atLook.run();
			}
		});
		try {
			DesktopLauncher.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
			atLook = () -> { };
		}
		return printed.toString().lines().toList();
	}

	/** The screen lines (x y text) of look number n (from 0). */
	static List<String> look(List<String> printed, int n) {
		List<String> screen = new ArrayList<>();
		int looksLeft = n;
		for (String line : printed) {
			if (line.equals("--")) {
				if (looksLeft-- == 0) return screen;
				screen.clear();
			} else if (line.matches("-?\\d+ -?\\d+ .*")) screen.add(line);
		}
		throw new AssertionError("no look " + n + " in " + printed);
	}

	/** Whether the screen shows the text (the whole text of one drawn string). */
	static boolean shows(List<String> screen, String text) {
		return screen.stream().anyMatch(line -> line.split(" ", 3)[2].equals(text));
	}

	/** The score table as stored: world one's first levels as given, every other level locked (-1). */
	static String table(int... worldOne) {
		int[][] scores = new int[5][20];
		for (int[] world : scores) Arrays.fill(world, -1);
		System.arraycopy(worldOne, 0, scores[0], 0, worldOne.length);
		return Arrays.deepToString(scores).replace(" ", "");
	}

	/** Writes the preferences store that the game reads at start (lines of key=value). */
	static void store(Path home, String... entries) {
		try {
			Files.createDirectories(home.resolve(".prefs"));
			Files.writeString(home.resolve(".prefs/.db42"), String.join("\n", entries) + "\n");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The preferences store that the game wrote. */
	static Properties stored(Path home) {
		Properties prefs = new Properties();
		try (Reader in = Files.newBufferedReader(home.resolve(".prefs/.db42"))) {
			prefs.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return prefs;
	}
}
