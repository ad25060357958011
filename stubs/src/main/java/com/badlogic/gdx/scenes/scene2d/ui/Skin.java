// Stand-in for the old libGDX scene2d Skin: knows which style names a JSON skin file lists per style class.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Skin {
    /** Style class simple name -> style name -> style (the style contents are not read). */
    private final JsonObject styles;

    public Skin(FileHandle skinFile) {
        styles = JsonParser.parseString(skinFile.readString()).getAsJsonObject();
    }

    /** A new style of the type when the skin lists the name under the type's simple name. */
    public <T> T getStyle(String name, Class<T> type) {
        JsonObject named = styles.getAsJsonObject(type.getSimpleName());
        if (named == null || !named.has(name))
            throw new GdxRuntimeException("No " + type.getSimpleName() + " registered with name: " + name);
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new GdxRuntimeException(e.getMessage());
        }
    }
}
