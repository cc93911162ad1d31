/*
 * Implements every TextWatcher callback with an empty body, so a subclass overrides only the
 * callbacks it needs. Being abstract, it is used only through subclasses.
 */
package com.zenroro.test.calculator.quiz.android.base;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenroro.test.calculator.quiz.android.application.MyApp;

public abstract class TextWatcherAdapter implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    @Override
    public void afterTextChanged(Editable s) {
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }
}
