/*
 * Asks the user to confirm leaving and returns the answer to its caller as an activity result.
 * start opens it for a result. "Yes" opens ExitConfirmActivity under request code 40005, and
 * onActivityResult copies that screen's OK or CANCELED outcome into this screen's own result
 * before finishing, so the exit decision passes back through both screens. "No" and the system
 * back key report RESULT_CANCELED. An ad is fetched on creation and on each of these exits.
 */
package com.zenroro.test.calculator.quiz.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenroro.test.calculator.quiz.android.R;
import com.zenroro.test.calculator.quiz.android.application.MyApp;
import com.zenroro.test.calculator.quiz.android.base.BaseActivity;
import com.zenroro.test.calculator.quiz.android.util.AdPreloader;

public class ExitActivity extends BaseActivity {

    /**
     * The caller receives the outcome in its own onActivityResult under the requestCode it passed
     * here.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ExitActivity.class);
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
        findViewById(R.id.yes).setOnClickListener(v -> onYesClicked(v));
        // The "no" button opens home and shows an ad but does not finish this screen. A back_iv
        // view in the layout still goes to BaseActivity's back handler.
        findViewById(R.id.no).setOnClickListener(v -> onNoClicked(v));
        addBannerContainer(findViewById(R.id.ad_layout));
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    @Override
    protected boolean shouldShowAdOnBack() {
        return true;
    }

    @Override
    protected boolean shouldShowAdOnCreate() {
        return true;
    }

    /**
     * 40005 must match the code checked in onActivityResult. The ad fetch runs right after the
     * launch, while this screen stays open waiting for the result.
     */
    private void onYesClicked(View v) {
        ExitConfirmActivity.start(this, 40005);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        showAd();
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    private void onNoClicked(View v) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        // Results for any other request code are ignored and leave this screen open. For example,
        // RESULT_OK from the confirm screen becomes this screen's RESULT_OK and closes it, while
        // anything else, including that screen's back key, becomes RESULT_CANCELED.
        if (requestCode == 40005) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
            } else {
                setResult(RESULT_CANCELED);
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
            }
            // setResult must come before finish, because the result is handed to the caller when
            // this activity finishes.
            finish();
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        finish();
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        AdPreloader.getInstance().fetchAd();
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.exit_activity;
    }
}
