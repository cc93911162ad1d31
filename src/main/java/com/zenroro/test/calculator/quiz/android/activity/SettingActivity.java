/*
 * Shows a fixed version label, opens a privacy-policy page in a browser when its row is tapped,
 * and attaches a banner ad. bindViews fills versionNameText, which initViews then writes to, so
 * bindViews must run first.
 */
package com.zenroro.test.calculator.quiz.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zenroro.test.calculator.quiz.android.R;
import com.zenroro.test.calculator.quiz.android.base.BaseActivity;
import com.zenroro.test.calculator.quiz.android.application.MyApp;

public class SettingActivity extends BaseActivity {

    TextView versionNameText;

    /**
     * Any failure to parse or start the view intent is caught and only printed, for example when
     * no installed app can handle it. The tap then has no visible effect instead of crashing the
     * screen.
     */
    private void openWebsite() {
        try {
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://policy.example/privacy"));
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
            startActivity(browserIntent);
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
        } catch (Throwable e) {
            e.printStackTrace();
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
        }
    }

    @Override
    public void initViews() {
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        // The version label is a literal string, not read from the installed package, so it must
        // be edited by hand.
        versionNameText.setText("1.0.2.0704");
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        // The privacy row gets its own method reference rather than the activity's onClick, so no
        // view-id check is needed for it.
        findViewById(R.id.pp_layout).setOnClickListener(this::onPrivacyClicked);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        addBannerContainer(findViewById(R.id.ad_container));
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    private void onPrivacyClicked(View view) {
        openWebsite();
    }

    @Override
    public void bindViews() {
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        versionNameText =  findViewById(R.id.version_name);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    @Override
    public int getLayoutId() {
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        return R.layout.activity_setting;
    }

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

}
