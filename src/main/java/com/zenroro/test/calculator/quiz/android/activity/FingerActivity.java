/*
 * Runs a two-finger scan screen. Two FingerView widgets report scan-state changes, and once both
 * reach SCAN_END the screen shows a random score with a counting animation and a verdict text. The
 * two state handlers share vibrator and scanStatus. Each handler checks the other finger's state,
 * so whichever finger ends second starts the result. The count runs through animator and then
 * countDownTimer, and onDestroy cancels both along with any vibration.
 */
package com.zenroro.test.calculator.quiz.android.activity;

import android.animation.ValueAnimator;
import android.app.Service;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.test.calculator.quiz.android.R;
import com.zenroro.test.calculator.quiz.android.application.MyApp;
import com.zenroro.test.calculator.quiz.android.base.BaseActivity;
import com.zenroro.test.calculator.quiz.android.util.AdPreloader;
import com.zenroro.test.calculator.quiz.android.util.AnimationHelper;
import com.zenroro.test.calculator.quiz.android.ui.FingerView;

public class FingerActivity extends BaseActivity {

    /**
     * Assigned in bindViews. Each finger's handler reads the other finger's state, so both must be
     * bound before any scan can report.
     */
    FingerView fingerOne;
    FingerView fingerTwo;

    private TextView scanStatus;
    private RelativeLayout resultLayout;
    private TextView resultValue;
    private TextView resultText;
    /**
     * getSystemService may return null here, so every use checks first.
     */
    private Vibrator vibrator;
    /**
     * Kept in fields so onDestroy can cancel a count still in progress. Each new result overwrites
     * the previous references.
     */
    private ValueAnimator animator;
    private CountDownTimer countDownTimer;

    /**
     * Stops any vibration and score count still running when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        if (vibrator != null) {
            vibrator.cancel();
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
        }
        if (animator != null) {
            animator.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * The count runs in two phases. A ValueAnimator counts 0 to 81 over 3000 ms, then
     * onResultCountUpdate hands off to a CountDownTimer for the remaining points.
     */
    private void startResultAnimation(int score) {
        // The result panel is shown before the first count value is written into resultValue.
        resultLayout.setVisibility(View.VISIBLE);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        // 81 must match the value checked in onResultCountUpdate, and 80 must match the timer's
        // starting count.
        animator = ValueAnimator.ofInt(0, 81);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        // 82 values (0 to 81) over 3000 ms means the number changes on average about every 37 ms.
        animator.setDuration(3000);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        // The listener captures score so the second phase knows where to stop.
        animator.addUpdateListener(animation -> onResultCountUpdate(score, animation));
        animator.start();
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    private void onResultCountUpdate(int score, ValueAnimator animation) {
        // Every frame shows the current animated integer. Frames other than 81 only update the
        // text.
        resultValue.setText(animation.getAnimatedValue().toString());
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        // Only the final value 81 starts the one-point-at-a-time phase.
        if (((Integer) animation.getAnimatedValue()) != 81) {
            return;
        }
        // after the quick count to 81, step up to the final score one point at a time
        countDownTimer = new CountDownTimer((score - 80) * 150, 150) {
            // Starts at 80 so the first tick, which arrives as the timer starts, shows 81 and
            // continues from the animator's last value. For example, score 95 gives (95 - 80) *
            // 150 = 2250 ms in 150 ms steps, about 15 ticks up to 95.
            int count = 80;

            @Override
            public void onTick(long millisUntilFinished) {
                count++;
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                resultValue.setText(String.valueOf(count));
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                displayAnim(resultValue);
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
            }

            @Override
            public void onFinish() {
                // onFinish writes score itself, so the final number is exact even if the timer
                // skips its last tick.
                resultValue.setText(String.valueOf(score));
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                displayAnim(resultValue);
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                resultText.setVisibility(View.VISIBLE);
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                // Verdict bands: up to 96 uses result_text_1, 97 to 99 uses reslut_text_2, and 100
                // or more uses reslut_text_3. For example, 98 falls in the second band.
                if (score <= 96) {
                    resultText.setText(getResources().getString(R.string.result_text_1));
                    MyApp.firstMarker = 6L;
                    MyApp.secondMarker = 7L;
                } else if (score <= 99) {
                    resultText.setText(getResources().getString(R.string.reslut_text_2));
                    MyApp.firstMarker = 6L;
                    MyApp.secondMarker = 7L;
                } else {
                    resultText.setText(getResources().getString(R.string.reslut_text_3));
                    MyApp.firstMarker = 6L;
                    MyApp.secondMarker = 7L;
                }
            }
        };
        countDownTimer.start();
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    /**
     * Clears any animation running on v before loading and starting the scale animation, so each
     * new number pulses from the beginning.
     */
    public void displayAnim(View v) {
        v.clearAnimation();
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_text_scale);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        v.startAnimation(anim);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    @Override
    public void initViews() {
        // The interstitial request goes through BaseActivity, whose AdHolder places the loaded ad
        // into ad_container.
        addAdContainer(findViewById(R.id.ad_container));
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        // The two handlers are mirror images of each other, so a change to one normally needs the
        // same change in the other.
        fingerOne.setListener(state -> onFingerOneState(state));
        fingerTwo.setListener(state -> onFingerTwoState(state));
        findViewById(R.id.new_test).setOnClickListener(v -> onNewTestClicked(v));
    }

    /**
     * START shows the scanning label, SCAN_END hides it and vibrates for 500 ms, and SCAN_CANCEL
     * shows the cancel label briefly. SCANING changes nothing on screen.
     */
    private void onFingerOneState(FingerView.ScanState state) {
        switch (state) {
            case START:
                scanStatus.setVisibility(View.VISIBLE);
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                scanStatus.setText(R.string.scanning);
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                break;
            case SCANING:
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                break;
            case SCAN_END:
                scanStatus.setVisibility(View.GONE);
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                if (vibrator != null) {
                    vibrator.vibrate(500);
                    MyApp.firstMarker = 6L;
                    MyApp.secondMarker = 7L;
                }
                // The result starts only when the second finger has also ended, so the score
                // appears after both scans, in either order.
                if (fingerTwo.getState() == FingerView.ScanState.SCAN_END) {
                    startResultAnimation(AnimationHelper.randomScore());
                    MyApp.firstMarker = 6L;
                    MyApp.secondMarker = 7L;
                }
                break;
            case SCAN_CANCEL:
                scanStatus.setVisibility(View.VISIBLE);
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                scanStatus.setText(R.string.cancel);
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                // Hides the cancel label again 500 ms later.
                scanStatus.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyApp.firstMarker = 6L;
                        MyApp.secondMarker = 7L;
                        scanStatus.setVisibility(View.GONE);
                        MyApp.firstMarker = 6L;
                        MyApp.secondMarker = 7L;
                    }
                }, 500);
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                break;
            default:
        }
    }

    /**
     * Same handling as onFingerOneState for the second finger, with the two fingers' roles
     * swapped.
     */
    private void onFingerTwoState(FingerView.ScanState state) {
        switch (state) {
            case START:
                scanStatus.setVisibility(View.VISIBLE);
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                scanStatus.setText(R.string.scanning);
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                break;
            case SCANING:
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                break;
            case SCAN_END:
                scanStatus.setVisibility(View.GONE);
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                if (vibrator != null) {
                    vibrator.vibrate(500);
                    MyApp.firstMarker = 6L;
                    MyApp.secondMarker = 7L;
                }
                // Mirror of the check in onFingerOneState, so the result starts whichever finger
                // finishes last.
                if (fingerOne.getState() == FingerView.ScanState.SCAN_END) {
                    startResultAnimation(AnimationHelper.randomScore());
                    MyApp.firstMarker = 6L;
                    MyApp.secondMarker = 7L;
                }
                break;
            case SCAN_CANCEL:
                scanStatus.setVisibility(View.VISIBLE);
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                scanStatus.setText(R.string.cancel);
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                scanStatus.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyApp.firstMarker = 6L;
                        MyApp.secondMarker = 7L;
                        scanStatus.setVisibility(View.GONE);
                        MyApp.firstMarker = 6L;
                        MyApp.secondMarker = 7L;
                    }
                }, 500);
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                break;
            default:
        }
    }

    /**
     * Opens home and fetches an ad but does not finish this screen.
     */
    private void onNewTestClicked(View v) {
        HomeActivity.launch(this);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        AdPreloader.getInstance().fetchAd();
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_finger_layout;
    }

    /**
     * Runs before initViews, which relies on every view assigned here. Each assignment assumes the
     * layout's view type, and a mismatch throws ClassCastException during onCreate.
     */
    @Override
    public void bindViews() {
        fingerOne = findViewById(R.id.finger1);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        fingerTwo = findViewById(R.id.finger2);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        scanStatus = findViewById(R.id.scanning_status);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        resultLayout = findViewById(R.id.reslut_layout);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        resultValue = findViewById(R.id.reslut_tv);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        resultText = findViewById(R.id.reslut_text);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    /**
     * Returning true makes BaseActivity fetch an ad both on its back handling and when the back_iv
     * view is tapped.
     */
    @Override
    protected boolean shouldShowAdOnBack() {
        return true;
    }

    /**
     * Returning true makes BaseActivity fetch an ad at the end of onCreate, after the views are
     * set up.
     */
    @Override
    protected boolean shouldShowAdOnCreate() {
        return true;
    }

    @Override
    public void onBackPressed() {
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        // Home is launched before super, because BaseActivity's onBackPressed finishes this
        // screen.
        HomeActivity.launch(this);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        super.onBackPressed();
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }
}
