// Stand-in for libGDX's desktop LwjglPreferences: a java.util.Properties file at ${user.home}/.prefs/<name>.
package com.badlogic.gdx.backends.lwjgl;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.GdxRuntimeException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class LwjglPreferences implements Preferences {
    private final Properties properties = new Properties();
    private final Path file;

    LwjglPreferences(String name) {
        file = Path.of(System.getProperty("user.home"), ".prefs", name);
        if (Files.exists(file)) {
            try (InputStream in = Files.newInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                throw new GdxRuntimeException("Couldn't read preferences " + file);
            }
        }
    }

    @Override
    public void putBoolean(String key, boolean val) {
        properties.put(key, Boolean.toString(val));
    }

    @Override
    public void putInteger(String key, int val) {
        properties.put(key, Integer.toString(val));
    }

    @Override
    public void putFloat(String key, float val) {
        properties.put(key, Float.toString(val));
    }

    @Override
    public void putString(String key, String val) {
        properties.put(key, val);
    }

    @Override
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    @Override
    public int getInteger(String key) {
        return Integer.parseInt(properties.getProperty(key, "0"));
    }

    @Override
    public String getString(String key) {
        return properties.getProperty(key, "");
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return Boolean.parseBoolean(properties.getProperty(key, Boolean.toString(defValue)));
    }

    @Override
    public float getFloat(String key, float defValue) {
        return Float.parseFloat(properties.getProperty(key, Float.toString(defValue)));
    }

    @Override
    public boolean contains(String key) {
        return properties.containsKey(key);
    }

    @Override
    public void clear() {
        properties.clear();
    }

    @Override
    public void flush() {
        try {
            Files.createDirectories(file.getParent());
            try (OutputStream out = Files.newOutputStream(file)) {
                properties.store(out, null);
            }
        } catch (IOException e) {
            throw new GdxRuntimeException("Couldn't write preferences " + file);
        }
    }
}
