/*
 * Checks DataStorage on Robolectric's application context: the typed getters' defaults for missing
 * keys, round trips through the setters, removal, and the JSON helpers. Defaults differ by type:
 * null for strings, 0 for ints, true for booleans and -1 for longs. getJSON parses stored text
 * into nested Lists and Maps and gives null for plain text or a missing key. getJSONArray gives
 * null for object text, and jsonStringToMap gives null for array text.
 */
package com.lorrilio.melody.twentynine.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DataStorageTest {

    private final Context cx = RuntimeEnvironment.getApplication();

    @Test
    public void keepsReadsAndRemovesValuesWithTheirDefaults() {
        // Nothing is stored yet, so each getter returns its default. Note that the boolean default
        // is true and the long default is -1.
        assertNull(DataStorage.getString(cx, "s"));
        assertEquals(0, DataStorage.getInt(cx, "i"));
        assertTrue(DataStorage.getBool(cx, "b"));
        assertEquals(-1, DataStorage.getLong(cx, "l"));

        DataStorage.setString(cx, "s", "金曲");
        DataStorage.setInt(cx, "i", 29);
        DataStorage.setBool(cx, "b", false);
        // 1L << 40 is 1099511627776, above the int range, so this checks that the full long is
        // kept.
        DataStorage.setLong(cx, "l", 1L << 40);
        assertEquals("金曲", DataStorage.getString(cx, "s"));
        assertEquals(29, DataStorage.getInt(cx, "i"));
        assertFalse(DataStorage.getBool(cx, "b"));
        assertEquals(1L << 40, DataStorage.getLong(cx, "l"));

        // After removal the getter falls back to its null default.
        DataStorage.delString(cx, "s");
        assertNull(DataStorage.getString(cx, "s"));
    }

    @Test
    public void keepsJsonAndTurnsItIntoListsAndMaps() throws Exception {
        final JSONArray array = new JSONArray("[1,\"a\",[2,3],{\"k\":{\"n\":[true]}}]");
        DataStorage.setArrayObject(cx, "array", array);
        final HashMap<String, Object> k = new HashMap<String, Object>();
        k.put("k", Collections.singletonMap("n", Arrays.asList(true)));
        // Arrays come back as Lists and objects as Maps, down to every level. A singletonMap
        // equals a HashMap holding the same entry, because Map equality compares entries.
        assertEquals(Arrays.asList(1, "a", Arrays.asList(2, 3), k), DataStorage.getJSON(cx, "array"));
        // The array read back gives the same JSON text as the one stored.
        assertEquals(array.toString(), DataStorage.getJSONArray(cx, "array").toString());

        final String object = "{\"x\":[1],\"y\":\"z\"}";
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("x", Arrays.asList(1));
        map.put("y", "z");
        DataStorage.setString(cx, "object", object);
        assertEquals(map, DataStorage.getJSON(cx, "object"));
        // Object text is not an array, so getJSONArray gives null.
        assertNull(DataStorage.getJSONArray(cx, "object"));
        assertEquals(map, DataStorage.jsonStringToMap(object));

        DataStorage.setString(cx, "text", "plain text");
        // Text that is not JSON and a key never set both give null.
        assertNull(DataStorage.getJSON(cx, "text"));
        assertNull(DataStorage.getJSON(cx, "missing"));
        assertNull(DataStorage.jsonStringToMap("[1]"));
    }
}
