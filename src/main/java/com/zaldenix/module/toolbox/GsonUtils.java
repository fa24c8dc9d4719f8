package com.zaldenix.module.toolbox;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON to and from objects with one shared Gson.
 */
public class GsonUtils {

    /**
     * A Gson instance is thread-safe, so this one instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String toJson(Object object, Type type) {
        return GSON.toJson(object, type);
    }

    public static <T> T toObject(String json, Class<T> cls) {
        // A null or empty json gives null.
        return GSON.fromJson(json, cls);
    }

    public static <T> List<T> toObjectList(String json, Class<T> cls) {
        // Builds the type List<cls> at runtime; without it, Gson fills the list with maps instead
        // of cls objects.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    /** Throws when the text is not JSON or not an array. */
    public static JsonArray toJsonArray(String json) {
        return new JsonParser().parse(json).getAsJsonArray();
    }
}
