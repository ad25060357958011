// Stand-in for libGDX's Application.
package com.badlogic.gdx;

public interface Application {
    Preferences getPreferences(String name);

    void exit();
}
