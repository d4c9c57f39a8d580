/*
 * Reads and writes typed values in one private SharedPreferences file, and turns stored JSON text
 * back into plain Java maps and lists. Each setter opens the file, edits one key and commits
 * synchronously; each getter returns a fixed default when the key is absent. setArrayObject stores
 * a JSONArray as text, which getJSON and getJSONArray parse again on read. The conversion helpers
 * call each other recursively, so nested objects become HashMaps and nested arrays become Lists.
 */
package com.lorrilio.melody.twentynine.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataStorage {

    /**
     * Name of the preferences file every method here uses, so all keys share one namespace.
     */
    private static final String mPreferencesKey ="com.lorrilio.melody.twentynine";

    public static String getString(final Context cx, final String key){
        final SharedPreferences preferences = cx.getSharedPreferences(mPreferencesKey,
                Context.MODE_PRIVATE);
        // A missing key yields null.
        return preferences.getString(key,null);
    }
    public static void setString(final Context cx, final String key,final String value){
        final SharedPreferences preferences = cx.getSharedPreferences(mPreferencesKey,
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        // commit writes to storage before returning; its success flag is not checked.
        edit.commit();
    }
    public static void delString(final Context cx, final String key) {
        final SharedPreferences preferences = cx.getSharedPreferences(mPreferencesKey,
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = preferences.edit();
        edit.remove(key);
        edit.commit();
    }

    public static int getInt(final Context cx, final String key){
        final SharedPreferences preferences = cx.getSharedPreferences(mPreferencesKey,
                Context.MODE_PRIVATE);
        // A missing key yields 0, which cannot be told apart from a stored 0.
        return preferences.getInt(key, 0);
    }

    public static void setInt(final Context cx, final String key,final  int value){
        final SharedPreferences preferences = cx.getSharedPreferences(mPreferencesKey,
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static boolean getBool(final Context cx, final String key){
        final SharedPreferences preferences = cx.getSharedPreferences(mPreferencesKey,
                Context.MODE_PRIVATE);
        // A missing key yields true, so a flag never written reads as on.
        return preferences.getBoolean(key,true);
    }

    public static void setBool(final Context cx, final String key,final boolean value){
        final SharedPreferences preferences = cx.getSharedPreferences(mPreferencesKey,
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static long getLong(final Context cx, final String key){
        final SharedPreferences preferences = cx.getSharedPreferences(mPreferencesKey,
                Context.MODE_PRIVATE);
        // A missing key yields -1.
        return preferences.getLong(key,-1);
    }

    public static void setLong(final Context cx, final String key,final long value) {
        final SharedPreferences preferences = cx.getSharedPreferences(mPreferencesKey,
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public static void setArrayObject(Context cx, String key, JSONArray value) {
        final SharedPreferences preferences = cx.getSharedPreferences(mPreferencesKey,
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = preferences.edit();
        // Stored as the array's JSON text, e.g. [1,"a"], so getString, getJSON or getJSONArray can
        // read it back.
        edit.putString(key, value.toString());
        edit.commit();
    }
    /**
     * Returns null instead of throwing when the text is not a JSON object or the conversion fails.
     */
    public static HashMap<String, Object> jsonStringToMap(String json) {
        HashMap<String, Object> data = null ;
        try {
            final JSONObject jsonObject = new JSONObject(json);
            data = jsonObjectToMap(jsonObject);
        } catch (Exception e) {
        }
        return data ;
    }
    /**
     * Copies each key into a new HashMap, turning nested arrays into Lists and nested objects into
     * maps. If reading any key throws, the whole result becomes null and the loop stops, so a
     * partial map is not returned.
     */
    public static HashMap<String, Object> jsonObjectToMap(JSONObject json) {
        Iterator<?> keys = json.keys();
        HashMap<String, Object> data = new HashMap<String, Object>();
        while( keys.hasNext() ) {
            String key = (String) keys.next();
            try {
                Object value = json.get(key);
                if(value instanceof  JSONArray) {
                    data.put(key, jsonArrayToList((JSONArray) value));
                }
                if(value instanceof  JSONObject) {
                    data.put(key, jsonObjectToMap((JSONObject) value));
                }
                // Values that are neither arrays nor objects, such as numbers, strings, booleans
                // and JSONObject.NULL, are stored unchanged.
                if(!(json.get(key) instanceof JSONArray) && !(json.get(key) instanceof JSONObject)) {
                    data.put(key,  value);
                }
            }
            catch (Exception e) {
                data = null ;
                break;
            }
        }
        return data;
    }
    /**
     * Builds a List in index order with the same conversions; an exception while reading makes the
     * whole result null, while a nested object whose conversion fails adds a null element.
     */
    public static List<?> jsonArrayToList(JSONArray array) {
        List<Object> ret = new ArrayList<Object>();
        try {
            for(int i = 0; i < array.length(); i++) {
                Object value = array.get(i);
                if( value instanceof JSONArray )
                    ret.add(jsonArrayToList((JSONArray) value));
                if( value instanceof JSONObject )
                    ret.add(jsonObjectToMap((JSONObject) value));
                if( !(value instanceof JSONArray) && !(value instanceof JSONObject))
                    ret.add(value);
            }
        }catch (Exception e) {
            ret = null ;
        }
        return ret;
    }
    /**
     * Tries the stored text as an array first, then as an object: "[1,{\"a\":2}]" gives a List
     * holding 1 and the map {a=2}, while "{\"a\":2}" fails as an array and gives the map. A
     * missing key or text that is neither leaves the result null.
     */
    public static Object getJSON(Context cx, String key) {
        Object result = null ;
        final SharedPreferences preferences = cx.getSharedPreferences(mPreferencesKey,
                Context.MODE_PRIVATE);
        String str = preferences.getString(key,null);
        try {
            final JSONArray jsonArray = new JSONArray(str);
             result = jsonArrayToList(jsonArray);
        } catch (Exception e) {
            try{
                final JSONObject jsonObject = new JSONObject(str);
                result = jsonObjectToMap(jsonObject);
            } catch (Exception e1) {
            }
        }
        return result ;
    }

    /**
     * Gives the stored text parsed as a JSONArray, or null when the key is missing or the text is
     * not an array.
     */
    public static JSONArray getJSONArray(Context cx, String key) {
        JSONArray result = null ;
        final SharedPreferences preferences = cx.getSharedPreferences(mPreferencesKey,
                Context.MODE_PRIVATE);
        String str = preferences.getString(key,null);
        try {
            result = new JSONArray(str);
        } catch (Exception e) {
        }
        return result ;
    }
}
