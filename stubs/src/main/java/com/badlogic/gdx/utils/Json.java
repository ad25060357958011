// Stand-in for libGDX's Json: hands the values on to Gson.
package com.badlogic.gdx.utils;

import com.google.gson.Gson;

public class Json {
    private final Gson gson = new Gson();

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }
}
