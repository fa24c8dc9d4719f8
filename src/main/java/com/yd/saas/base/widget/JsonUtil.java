package com.yd.saas.base.widget;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import timber.log.Timber;

/**
 * Turns a custom source's "ext" JSON into the parameter map handed to its adapter.
 */
public class JsonUtil {

    /**
     * Never returns null. Unparsable JSON is logged and gives an empty map. Nested objects and
     * arrays stay JSONObject or JSONArray, and JSON nulls stay JSONObject.NULL.
     */
    public static Map<String, Object> jsonObjectToMap(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, obj.get(key));
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return map;
    }
}
