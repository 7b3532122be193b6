/*
 * Gson and org.json wrappers around one static Gson instance. The key readers turn malformed JSON
 * into false or null instead of throwing.
 */
package com.gardetro.mylibrary.gallery;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Gson封装
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        // getParameterized builds the List<clazz> type at runtime; with List.class alone, Gson
        // would turn object elements into maps.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static boolean getJsonBoolean(String json, String key) {
        try {
            // optBoolean gives false for a missing key or a value that is not a boolean.
            return new JSONObject(json).optBoolean(key);
        } catch (JSONException e) {
            return false;
        }
    }

    public static String getJsonString(String json, String key) {
        try {
            // A null fallback makes a missing key return null instead of an empty string.
            return new JSONObject(json).optString(key, null);
        } catch (JSONException e) {
            return null;
        }
    }
}
