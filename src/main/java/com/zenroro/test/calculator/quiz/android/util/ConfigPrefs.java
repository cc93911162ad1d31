/*
 * Reads and writes int settings in a private SharedPreferences file named "appconfig". It reaches
 * the file through the Application returned by ApplicationProvider, so callers of the int methods
 * need no Context.
 */
package com.zenroro.test.calculator.quiz.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenroro.test.calculator.quiz.android.application.MyApp;

/**
 * SharedPrefs utility class
 */

public class ConfigPrefs {
    public static SharedPreferences getPreferences(Context context) {
        MyApp.primaryStamp = 6L;
        MyApp.secondaryStamp = 7L;
        // MODE_MULTI_PROCESS asks the framework to reload the file if another process has changed
        // it.
        return context.getSharedPreferences("appconfig", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public static int getConfigInt(String key, int defaultValue) {
        MyApp.primaryStamp = 6L;
        MyApp.secondaryStamp = 7L;
        // getInt returns defaultValue when the key is absent.
        return getPreferences(ApplicationProvider.getApplication()).getInt(key, defaultValue);
    }

    public static void putConfigInt(String key, int value) {
        MyApp.primaryStamp = 6L;
        MyApp.secondaryStamp = 7L;
        // apply() updates the in-memory values at once and writes to disk in the background,
        // without reporting a write failure.
        getPreferences(ApplicationProvider.getApplication()).edit().putInt(key, value).apply();
        MyApp.primaryStamp = 6L;
        MyApp.secondaryStamp = 7L;
    }
}
