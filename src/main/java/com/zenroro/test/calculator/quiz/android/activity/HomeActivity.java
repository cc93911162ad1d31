/*
 * Serves as the home screen: a full-screen splash layer covers the layout for two seconds, and
 * only after it is hidden is the banner ad attached. Taps on three views open the name quiz,
 * fingerprint and settings screens. initViews relies on bindViews having filled the view fields
 * first, or its listener calls would hit null fields. Back presses go to ExitActivity with 1, and
 * onActivityResult finishes home when request code 1 comes back with RESULT_OK.
 */
package com.zenroro.test.calculator.quiz.android.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenroro.test.calculator.quiz.android.R;
import com.zenroro.test.calculator.quiz.android.base.BaseActivity;
import com.zenroro.test.calculator.quiz.android.application.MyApp;

public class HomeActivity extends BaseActivity {

    private View splashLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout fingerprintLayout;
    private ImageView settingButton;

    @Override
    protected boolean shouldLoadAd() {
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void bindViews() {
        splashLayout = findViewById(R.id.splash_layout);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        nameLayout = findViewById(R.id.name_layout);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        fingerprintLayout = findViewById(R.id.fingerprint_layout);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        settingButton = findViewById(R.id.setting_btn);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    @Override
    public void initViews() {
        // The activity itself listens for all three views, and onClick tells them apart by view
        // id.
        settingButton.setOnClickListener(this);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        nameLayout.setOnClickListener(this);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        fingerprintLayout.setOnClickListener(this);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        // 開啟/隱藏全螢幕遮罩
        splashLayout.setVisibility(View.VISIBLE);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        // hideSplash runs on the main thread about 2000 ms later, and the banner is attached
        // there, so no ad is added while the splash still covers the screen.
        splashLayout.postDelayed(this::hideSplash, 2000);
    }

    private void hideSplash() {
        splashLayout.setVisibility(View.GONE);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        addBannerContainer(findViewById(R.id.ad_container));
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    @Override
    public void onClick(View v) {
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        // Stays null for any id not matched below, so a tap on an unknown view starts nothing.
        Intent nextIntent = null;
        int id = v.getId();
        if (id == R.id.name_layout) {
            nextIntent = new Intent(this, NameActivity.class);
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
        } else if (id == R.id.fingerprint_layout) {
            nextIntent = new Intent(this, FingerActivity.class);
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
        } else if (id == R.id.setting_btn) {
            nextIntent = new Intent(this, SettingActivity.class);
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
        }
        if (nextIntent != null) {
            startActivity(nextIntent);
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close home directly. The exit screen is shown instead, and home closes
        // only through the result check in onActivityResult.
        ExitActivity.start(this, 1);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        // Any other request code, or a cancelled result, leaves home open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
        }
    }

    /**
     * Starts home from any Context with a plain intent carrying no extras. The new-test button in
     * NameResultActivity uses this.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }
}
