// Stand-in for libGDX's Preferences (old API: put* return void).
package com.badlogic.gdx;

/**
 * Lacks libGDX's long values, remove and one-argument getFloat.
 */
public interface Preferences {
    void putBoolean(String key, boolean val);

    void putInteger(String key, int val);

    void putFloat(String key, float val);

    void putString(String key, String val);

    boolean getBoolean(String key);

    int getInteger(String key);

    String getString(String key);

    boolean getBoolean(String key, boolean defValue);

    float getFloat(String key, float defValue);

    boolean contains(String key);

    void clear();

    void flush();
}
