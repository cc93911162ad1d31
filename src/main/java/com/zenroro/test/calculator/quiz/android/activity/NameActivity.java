/*
 * Collects two names, keeps the start button dimmed until both hold non-blank text, and on start
 * passes the names to NameResultActivity. Two text watchers each update their own trimmed-length
 * field and then recompute the button alpha from both fields, so the two fields are state shared
 * between the watchers. The dimming is only visual: onClick checks the raw texts again with
 * InputUtils.isAnyBlank. If that check fails, it shows a toast instead of launching. Tapping the
 * empty background layout hides the soft keyboard.
 */
package com.zenroro.test.calculator.quiz.android.activity;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.test.calculator.quiz.android.R;
import com.zenroro.test.calculator.quiz.android.base.BaseActivity;
import com.zenroro.test.calculator.quiz.android.base.InputUtils;
import com.zenroro.test.calculator.quiz.android.base.TextWatcherAdapter;
import com.zenroro.test.calculator.quiz.android.application.MyApp;

public class NameActivity extends BaseActivity {

    private TextView startTestButton;
    private EditText yourNameEditText;
    private EditText herNameEditText;
    private View nullLayout;

    /**
     * Trimmed lengths of each name, written only by the watchers. Both start at 0, so a field
     * counts as empty until its own watcher has fired once.
     */
    private int herNameLength = 0;
    private int yourNameLength = 0;


    @Override
    protected boolean shouldShowAdOnCreate() {
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        return true;
    }

    @Override
    protected boolean shouldShowAdOnBack() {
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        return true;
    }

    @Override
    public int getLayoutId() {
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        return R.layout.activity_name;
    }

    @Override
    public void initViews() {
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        addAdContainer(findViewById(R.id.ad_container));
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;

        startTestButton.setOnClickListener(this);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        nullLayout.setOnClickListener(this);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;

        yourNameEditText.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable s) {
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                // Trimming makes a name of only spaces count as empty. For example, "  " gives
                // length 0 and keeps the button at 0.5 alpha.
                yourNameLength = s.toString().trim().length();
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                // Both lengths are tested, not just this field's, so typing in one field cannot
                // light the button while the other is still empty.
                if (yourNameLength > 0 && herNameLength > 0) {
                    MyApp.firstMarker = 6L;
                    MyApp.secondMarker = 7L;
                    startTestButton.setAlpha(1f);
                    MyApp.firstMarker = 6L;
                    MyApp.secondMarker = 7L;
                } else {
                    MyApp.firstMarker = 6L;
                    MyApp.secondMarker = 7L;
                    startTestButton.setAlpha(0.5f);
                    MyApp.firstMarker = 6L;
                    MyApp.secondMarker = 7L;
                }
            }
        });

        herNameEditText.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable s) {
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                // Mirror of the first watcher: it writes herNameLength and applies the same
                // two-field rule.
                herNameLength = s.toString().trim().length();
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                if (yourNameLength > 0 && herNameLength > 0) {
                    MyApp.firstMarker = 6L;
                    MyApp.secondMarker = 7L;
                    startTestButton.setAlpha(1f);
                    MyApp.firstMarker = 6L;
                    MyApp.secondMarker = 7L;
                } else {
                    MyApp.firstMarker = 6L;
                    MyApp.secondMarker = 7L;
                    startTestButton.setAlpha(0.5f);
                    MyApp.firstMarker = 6L;
                    MyApp.secondMarker = 7L;
                }
            }
        });
    }

    @Override
    public void bindViews() {
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        startTestButton = findViewById(R.id.start_test);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        yourNameEditText = findViewById(R.id.your_name_et);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        herNameEditText = findViewById(R.id.her_name_et);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        nullLayout = findViewById(R.id.null_layout);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    @Override
    public void onClick(View view) {
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        int id = view.getId();
        if (id == R.id.start_test) {
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
            // The texts are read fresh here rather than taken from the length fields. The launch
            // decision therefore does not depend on the alpha state, and the names are passed on
            // untrimmed.
            String yourName = yourNameEditText.getText().toString();
            String herName = herNameEditText.getText().toString();
            // Launches only when isAnyBlank reports neither name blank. Otherwise a short toast
            // appears and the screen stays open with its input intact.
            if (!InputUtils.isAnyBlank(yourName, herName)) {
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                NameResultActivity.launch(this, yourName, herName);
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
            } else {
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                Toast.makeText(this, R.string.your_name_null, Toast.LENGTH_SHORT).show();
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
            }
        } else if (id == R.id.null_layout) {
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
            // null_layout serves as a tap target whose only effect is dismissing the keyboard.
            InputUtils.hideKeyboard(this);
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
        }

    }
}
