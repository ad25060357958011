// Stand-in for libGDX's desktop LwjglApplication: runs the listener at 60 frames a second on the calling thread,
// with typed commands from standard input in place of a window (see README).
package com.badlogic.gdx.backends.lwjgl;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GLCommon;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class LwjglApplication implements Application {
    private static final long FRAME_NANOS = 1_000_000_000L / 60;
    /** Put in the command queue when standard input ends. */
    private static final String END = new String("end of input");

    private final ApplicationListener listener;
    private final LwjglInput input = new LwjglInput();
    private final Map<String, Preferences> preferences = new HashMap<>();
    private final BlockingQueue<String> commands = new LinkedBlockingQueue<>();
    private boolean running = true, exiting;
    private int waitFrames;
    private Runnable release;

    /**
     * Unlike libGDX, whose desktop constructor starts its own loop thread and returns, this one
     * returns only after the command loop ends. The title and useGL20 arguments are ignored, and
     * no window is made.
     */
    public LwjglApplication(ApplicationListener listener, String title, int width, int height, boolean useGL20) {
        this.listener = listener;
        Gdx.app = this;
        Gdx.graphics = new LwjglGraphics(width, height);
        Gdx.input = input;
        Gdx.files = FileHandle::new;
        Gdx.audio = new LwjglAudio();
        // Both GL calls have empty bodies here, whereas OpenGL's clear the framebuffer.
        Gdx.gl = new GLCommon() {
            public void glClearColor(float red, float green, float blue, float alpha) {
            }

            public void glClear(int mask) {
            }
        };
        Thread reader = new Thread(this::readCommands, "command reader");
        reader.setDaemon(true);
        reader.start();
        listener.create();
        listener.resize(width, height);
        run();
    }

    private void readCommands() {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
            for (String line; (line = in.readLine()) != null; )
                commands.add(line);
        } catch (IOException e) {
            System.err.println("standard input: " + e.getMessage());
        }
        commands.add(END);
    }

    private void run() {
        long next = System.nanoTime();
        while (true) {
            runCommands();
            if (!running) break;
            TextScreen.startFrame();
            listener.render();
            TextScreen.endFrame();
            input.frameDone();
            if (exiting) break;
            next += FRAME_NANOS;
            long sleep = next - System.nanoTime();
            if (sleep > 0) {
                try {
                    Thread.sleep(sleep / 1_000_000, (int) (sleep % 1_000_000));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            } else next = System.nanoTime();
        }
        listener.pause();
        listener.dispose();
    }

    /** Runs the commands due before the next frame: up to the first one that lasts a frame. */
    private void runCommands() {
        if (release != null) {
            release.run();
            release = null;
        }
        // A wait of N frames counts the frame after the command as its first.
        if (waitFrames > 0 && --waitFrames > 0) return;
        for (String line; running && !exiting && waitFrames == 0 && release == null && (line = commands.poll()) != null; ) {
            if (line == END) {
                running = false;
                break;
            }
            Runnable command;
            try {
                command = parse(line.trim().split("\\s+"));
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.err.println("bad command: " + line);
                continue;
            }
            command.run();
        }
    }

    private Runnable parse(String[] w) {
        int pointer = w.length > 3 ? Integer.parseInt(w[3]) : 0;
        switch (w[0]) {
            case "":
                return () -> {
                };
            case "touch": {
                int x = Integer.parseInt(w[1]), y = Integer.parseInt(w[2]);
                return () -> {
                    input.touchDown(x, y, 0);
                    release = () -> input.touchUp(x, y, 0);
                };
            }
            case "down": {
                int x = Integer.parseInt(w[1]), y = Integer.parseInt(w[2]);
                return () -> input.touchDown(x, y, pointer);
            }
            case "drag": {
                int x = Integer.parseInt(w[1]), y = Integer.parseInt(w[2]);
                return () -> input.touchDragged(x, y, pointer);
            }
            case "up": {
                int x = Integer.parseInt(w[1]), y = Integer.parseInt(w[2]);
                return () -> input.touchUp(x, y, pointer);
            }
            case "key": {
                int key = LwjglInput.keyCode(w[1]);
                return () -> {
                    input.keyDown(key);
                    release = () -> input.keyUp(key);
                };
            }
            case "hold": {
                int key = LwjglInput.keyCode(w[1]);
                return () -> input.keyDown(key);
            }
            case "release": {
                int key = LwjglInput.keyCode(w[1]);
                return () -> input.keyUp(key);
            }
            case "wait": {
                int frames = Integer.parseInt(w[1]);
                return () -> waitFrames = frames;
            }
            case "pause":
                return listener::pause;
            case "resume":
                return listener::resume;
            case "look":
                return () -> {
                    for (String text : TextScreen.lines())
                        System.out.println(text);
                    System.out.flush();
                };
            case "quit":
                return () -> running = false;
            default:
                throw new IllegalArgumentException(w[0]);
        }
    }

    @Override
    public Preferences getPreferences(String name) {
        return preferences.computeIfAbsent(name, LwjglPreferences::new);
    }

    @Override
    public void exit() {
        exiting = true;
    }
}
