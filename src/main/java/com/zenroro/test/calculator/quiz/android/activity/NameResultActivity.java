/*
 * Shows a score for the pair of names that launch passes under the extras "your_name" and
 * "his_name". ConfigPrefs stores the score under the key yourName-hisName, so the first visit for
 * a pair keeps whatever AnimationHelper.randomScore() returned, and later visits reuse that stored
 * value. The score is then written into the result text and handed to AnimationHelper's count
 * animation with both result views. The new-test button asks AdPreloader to fetch an ad and then
 * starts HomeActivity.
 */
package com.zenroro.test.calculator.quiz.android.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenroro.test.calculator.quiz.android.R;
import com.zenroro.test.calculator.quiz.android.base.BaseActivity;
import com.zenroro.test.calculator.quiz.android.application.MyApp;
import com.zenroro.test.calculator.quiz.android.util.AdPreloader;
import com.zenroro.test.calculator.quiz.android.util.AnimationHelper;
import com.zenroro.test.calculator.quiz.android.util.ConfigPrefs;

public class NameResultActivity extends BaseActivity {

    private TextView yourNameText;
    private TextView hisNameText;
    private TextView resultText;
    private TextView resultDescriptionText;
    private TextView newTestButton;

    private String yourName;
    private String hisName;
    /**
     * Stays 0 when no intent is present, in which case 0 is shown and animated.
     */
    private int score;

    @Override
    protected boolean shouldShowAdOnCreate() {
        return true;
    }

    @Override
    protected boolean shouldShowAdOnBack() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_name_reslut_layout;
    }

    @Override
    public void initViews() {
        addAdContainer(findViewById(R.id.ad_container));
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;

        newTestButton.setOnClickListener(this);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;

        Intent intent = getIntent();
        if (intent != null) {
            yourName = intent.getStringExtra("your_name");
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
            hisName = intent.getStringExtra("his_name");
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
            yourNameText.setText(yourName);
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
            hisNameText.setText(hisName);
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
            // randomScore() is evaluated on every visit, but its value is used only when the key
            // is absent. The key depends on order, so names A and B make "A-B", a separate entry
            // from "B-A". A missing extra makes getStringExtra return null, which string
            // concatenation turns into "null".
            score = ConfigPrefs.getConfigInt(yourName + "-" + hisName,
                    AnimationHelper.randomScore());
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
            // Writing the score back makes the first drawn value stick for this pair; later visits
            // rewrite the same value.
            ConfigPrefs.putConfigInt(yourName + "-" + hisName, score);
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
        }
        resultText.setText(String.valueOf(score));
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        AnimationHelper.startCountAnimation(score, resultText, resultDescriptionText, this);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    @Override
    public void bindViews() {
        yourNameText =  findViewById(R.id.your_name);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        hisNameText =  findViewById(R.id.his_name);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        resultText =  findViewById(R.id.reslut_tv);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        resultDescriptionText =  findViewById(R.id.reslut_text);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        newTestButton =  findViewById(R.id.new_test);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.new_test) {
            // The ad request goes out before home is started, using the shared AdPreloader
            // instance.
            AdPreloader.getInstance().fetchAd();
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;

            HomeActivity.launch(this);
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
        }
    }

    /**
     * The extra keys used here must match the ones initViews reads, or the result screen gets null
     * names.
     */
    public static void launch(Context context, String yourName, String hisName) {
        Intent intent = new Intent(context, NameResultActivity.class);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        intent.putExtra("your_name", yourName);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        intent.putExtra("his_name", hisName);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        context.startActivity(intent);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }
}
