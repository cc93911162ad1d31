/*
 * Second step of the exit prompt, opened for a result. "Exit" finishes with RESULT_OK, and
 * "cancel" or the back key report RESULT_CANCELED, which ExitActivity passes on to its own caller.
 * "Cancel" also opens the home screen and fetches an ad without finishing this screen.
 */
package com.zenroro.test.calculator.quiz.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenroro.test.calculator.quiz.android.R;
import com.zenroro.test.calculator.quiz.android.application.MyApp;
import com.zenroro.test.calculator.quiz.android.base.BaseActivity;

public class ExitConfirmActivity extends BaseActivity {

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ExitConfirmActivity.class);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        activity.startActivityForResult(intent, requestCode);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    @Override
    public void bindViews() {
    }

    @Override
    public void initViews() {
        findViewById(R.id.cancel).setOnClickListener(v -> onCancelClicked(v));
        findViewById(R.id.exit).setOnClickListener(v -> onExitClicked(v));
        addBannerContainer(findViewById(R.id.ad_layout));
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    private void onCancelClicked(View v) {
        setResult(RESULT_CANCELED);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        HomeActivity.launch(this);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        showAd();
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    private void onExitClicked(View v) {
        // RESULT_OK is the only outcome that ExitActivity turns into its own RESULT_OK.
        setResult(RESULT_OK);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        finish();
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    @Override
    protected boolean shouldShowAdOnBack() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.exit_confirm_activity;
    }

    @Override
    public void onBackPressed() {
        // The result is set before super, because BaseActivity's back handling finishes this
        // activity and then fetches an ad, since shouldShowAdOnBack returns true.
        setResult(RESULT_CANCELED);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        super.onBackPressed();
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }
}
