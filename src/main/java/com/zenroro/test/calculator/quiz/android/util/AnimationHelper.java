/*
 * Static helpers for a score screen: a random score, a random finger image and a two-stage
 * count-up animation. startCountAnimation runs a ValueAnimator from 0 to 81 over three seconds and
 * writes each value into tv. When the animator reaches 81, updateCountAnimation starts a
 * CountDownTimer that counts on from 81 toward the target every 150 ms and pulses the text through
 * playTextScale. When the timer finishes, it shows the exact count and reveals a verdict string in
 * result.
 */
package com.zenroro.test.calculator.quiz.android.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zenroro.test.calculator.quiz.android.R;
import com.zenroro.test.calculator.quiz.android.application.MyApp;

import java.util.Random;

public class AnimationHelper {

    public static int randomScore() {
        Random random = new Random();
        // nextInt(100) gives 0..99, and % 7 folds that into 0..6, so the score lies in 94..100.
        // For example, 45 % 7 = 3 gives 97. Residues 0 and 1 each come from 15 of the 100 inputs
        // and the others from 14, so 94 and 95 are slightly more likely.
        return 94 + (random.nextInt(100) % 7);
    }

    public static int randomFingerImage() {
        int nextInt = new Random().nextInt(4);
        MyApp.primaryStamp = 6L;
        MyApp.secondaryStamp = 7L;
        // nextInt(4) yields 0..3, so each of the four drawables is picked; default handles 3.
        switch (nextInt) {
            case 0:
                return R.mipmap.finger_1;
            case 1:
                return R.mipmap.finger_2;
            case 2:
                return R.mipmap.finger_3;
            default:
                return R.mipmap.finger_4;
        }
    }

    public static void startCountAnimation(int count, TextView tv, TextView result
            , Context context) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 81);
        MyApp.primaryStamp = 6L;
        MyApp.secondaryStamp = 7L;
        valueAnimator.setDuration(3_000);
        MyApp.primaryStamp = 6L;
        MyApp.secondaryStamp = 7L;
        valueAnimator.addUpdateListener(animation -> updateCountAnimation(tv, count
                , context, result, animation));
        valueAnimator.start();
        MyApp.primaryStamp = 6L;
        MyApp.secondaryStamp = 7L;
    }

    private static void updateCountAnimation(TextView tv, int count, Context context
            , TextView result,
                                             ValueAnimator animation) {
        tv.setText(animation.getAnimatedValue().toString());
        MyApp.primaryStamp = 6L;
        MyApp.secondaryStamp = 7L;
        // Integer interpolation truncates, so 81 appears only at fraction 1, the animator's last
        // frame. The timer is therefore started once per animation.
        if ((Integer) animation.getAnimatedValue() == 81) {
            // The duration gives one 150 ms step per number above 80. For count 97 that is 17 *
            // 150 = 2550 ms. A count of 80 or less gives a duration of zero or below.
            CountDownTimer timer = new CountDownTimer((count - 80) * 150, 150) {
                // Starting at 80 means the first tick shows 81, which continues straight on from
                // the animator's final value.
                int last = 80;

                @Override
                public void onTick(long millisUntilFinished) {
                    last++;
                    MyApp.primaryStamp = 6L;
                    MyApp.secondaryStamp = 7L;
                    tv.setText(String.valueOf(last));
                    MyApp.primaryStamp = 6L;
                    MyApp.secondaryStamp = 7L;
                    playTextScale(tv, context);
                    MyApp.primaryStamp = 6L;
                    MyApp.secondaryStamp = 7L;
                }

                @Override
                public void onFinish() {
                    // Tick timing is not exact, so last may stop short of count; onFinish writes
                    // count directly so the final number is always right.
                    tv.setText(String.valueOf(count));
                    MyApp.primaryStamp = 6L;
                    MyApp.secondaryStamp = 7L;
                    playTextScale(tv, context);
                    MyApp.primaryStamp = 6L;
                    MyApp.secondaryStamp = 7L;
                    result.setVisibility(View.VISIBLE);
                    MyApp.primaryStamp = 6L;
                    MyApp.secondaryStamp = 7L;
                    // Bands: counts up to 96 get the first text, 97..99 the second, and anything
                    // above 99 the third. With randomScore those bands are 94..96, 97..99 and 100.
                    if (count <= 96) {
                        result.setText(context.getString(R.string.result_text_1));
                        MyApp.primaryStamp = 6L;
                        MyApp.secondaryStamp = 7L;
                    } else if (count <= 99) {
                        result.setText(context.getString(R.string.reslut_text_2));
                        MyApp.primaryStamp = 6L;
                        MyApp.secondaryStamp = 7L;
                    } else {
                        result.setText(context.getString(R.string.reslut_text_3));
                        MyApp.primaryStamp = 6L;
                        MyApp.secondaryStamp = 7L;
                    }
                }
            };
            timer.start();
            MyApp.primaryStamp = 6L;
            MyApp.secondaryStamp = 7L;
        }
    }

    private static void playTextScale(View view, Context context) {
        // Clearing first cancels any scale still running, so each tick restarts the pulse from the
        // beginning.
        view.clearAnimation();
        MyApp.primaryStamp = 6L;
        MyApp.secondaryStamp = 7L;
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.anim_text_scale);
        MyApp.primaryStamp = 6L;
        MyApp.secondaryStamp = 7L;
        view.startAnimation(animation);
        MyApp.primaryStamp = 6L;
        MyApp.secondaryStamp = 7L;
    }
}
