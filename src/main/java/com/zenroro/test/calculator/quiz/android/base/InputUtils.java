/*
 * Static input helpers: hiding the soft keyboard and checking whether one or several strings are
 * blank.
 */
package com.zenroro.test.calculator.quiz.android.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenroro.test.calculator.quiz.android.application.MyApp;

public class InputUtils {

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so the keyboard is left as it
        // is.
        if (focus == null) {
            return;
        }
        inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    public static boolean isBlank(String str) {
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        // trim drops leading and trailing characters up to U+0020, so "  " counts as blank while "
        // a " does not.
        return str == null || str.trim().length() == 0;
    }

    /**
     * For example, ("a", " ") gives true and ("a", "b") gives false. A null array throws
     * NullPointerException in the loop.
     */
    public static boolean isAnyBlank(String... params) {
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        for (String param : params) {
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
            if (isBlank(param)) {
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                return true;
            }
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
        }
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        // The loop does not run for an empty argument list, so this check makes that case count as
        // blank as well.
        if (params.length == 0) {
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
            return true;
        }
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        return false;
    }
}
