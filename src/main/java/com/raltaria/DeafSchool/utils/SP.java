/*
 * Reads and writes single values in SharedPreferences. The typed setter or getter is chosen from
 * the runtime class of the value being stored, or of the default being read. The plain methods use
 * the deafschool file and pass through to the *FileName variants, and the login helpers build on
 * put and get with the isLogin key. Writes go through apply, so they take effect in memory at once
 * and reach disk in the background.
 */
package com.raltaria.DeafSchool.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helper: values are stored by their type and read back with a default of the
 * same type. The *FileName variants use a preferences file of the caller's choosing.
 */
public class SP {
    private static final String FILE_NAME = "deafschool";
    private static final String KEY_LOGIN = "isLogin";

    public static void put(Context context, String key, Object object) {
        putFileName(FILE_NAME, context, key, object);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return getFileName(FILE_NAME, context, key, defaultObject);
    }

    public static void clear(Context context) {
        clearFileName(FILE_NAME, context);
    }

    public static void putFileName(String fileName, Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Anything that is not Integer, Boolean, Float or Long, such as a Double, is stored as
            // its toString text and comes back as a String. A null value stores a null string.
            editor.putString(key, object == null ? null : object.toString());
        }
        editor.apply();
    }

    public static Object getFileName(String fileName, Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // The class of defaultObject picks the getter, so it must match the type that was written.
        // Reading a key stored as an int with a Boolean default throws ClassCastException.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default also ends up here and is read as a string.
        return sp.getString(key, (String) defaultObject);
    }

    public static void clearFileName(String fileName, Context context) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().apply();
    }

    //保存登录状态
    public static void saveLogin(Context context) {
        put(context, KEY_LOGIN, true);
    }

    public static boolean isLogin(Context context) {
        // The Boolean default makes getFileName return a Boolean, so the cast holds. The result is
        // false when the flag was never saved or the file was cleared.
        return (Boolean) get(context, KEY_LOGIN, false);
    }
}
