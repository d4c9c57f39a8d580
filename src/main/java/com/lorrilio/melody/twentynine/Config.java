package com.lorrilio.melody.twentynine;

import android.content.Context;

import com.lorrilio.melody.twentynine.tools.DataStorage;

import java.util.Map;

/**
 * Page settings, kept by DataStorage under "config" as JSON object text such as
 * {"gma":{"title":"…","url":"…"}}. A missing entry, page or field gives null.
 */
public class Config {

    public static String page_title(final Context cx, final String key){
        return page_field(cx, key, "title");
    }

    public static String page_url(final Context cx, final String key){
        return page_field(cx, key, "url");
    }

    private static String page_field(final Context cx, final String key, final String field){
        final Object config = DataStorage.getJSON(cx, "config");
        final Object page = (config instanceof Map) ? ((Map<?, ?>) config).get(key) : null;
        final Object value = (page instanceof Map) ? ((Map<?, ?>) page).get(field) : null;
        return (value instanceof String) ? (String) value : null;
    }
}
