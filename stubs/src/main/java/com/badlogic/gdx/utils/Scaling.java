// Stand-in for libGDX's Scaling (old API, lower-case constants).
package com.badlogic.gdx.utils;

public enum Scaling {
    stretch
}
