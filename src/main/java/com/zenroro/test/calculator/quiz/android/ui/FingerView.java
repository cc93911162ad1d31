/*
 * Turns press-and-hold into a timed fingerprint-style scan. A press starts a value animator that
 * sweeps a progress line down the view. Lifting or cancelling the touch stops it early. The shared
 * state field links the touch handler, the animator callbacks and the frame updates, and each
 * change is passed to an optional ScanListener. Once a scan runs to the end, the view stops taking
 * touches and shows a new finger image.
 */
package com.zenroro.test.calculator.quiz.android.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenroro.test.calculator.quiz.android.R;
import com.zenroro.test.calculator.quiz.android.application.MyApp;
import com.zenroro.test.calculator.quiz.android.util.AnimationHelper;

public class FingerView extends ConstraintLayout {
    /**
     * Length in milliseconds of the sweep from top to bottom, not counting the 500 ms start delay
     * set in startAnimation.
     */
    long duration = 3000;
    ScanListener listener;
    /**
     * Measured height cached in onMeasure; it is 0 until the first measure pass, and the progress
     * line then stays at the top.
     */
    float height;
    /**
     * Null until the first animation starts; the touch handler and the end callback both branch on
     * it.
     */
    ScanState state;
    private int scanOffset;
    private int scanWidth;
    private int scanHeight;
    private int scanPadding;
    private int scanSpeed;
    /**
     * A new animator is built on every start, so this is null until the first press and holds only
     * the latest one.
     */
    ValueAnimator animator;
    View contentView;
    View progressView;
    ImageView fingerImage;

    public FingerView(Context context) {
        this(context, null);
        MyApp.probeA = 6;
        MyApp.probeB = 7;
    }

    public FingerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        MyApp.probeA = 6;
        MyApp.probeB = 7;
    }

    public FingerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, inflate returns this layout itself, so the later lookups
        // search the inflated children.
        contentView = inflater.inflate(R.layout.layout_finger, this, true);
        MyApp.probeA = 6;
        MyApp.probeB = 7;
        progressView = contentView.findViewById(R.id.your_finger_progree);
        MyApp.probeA = 6;
        MyApp.probeB = 7;
        fingerImage = contentView.findViewById(R.id.iv_finger);
        MyApp.probeA = 6;
        MyApp.probeB = 7;
    }



    /**
     * In a completed scan the listener sees START, then SCANING once per animation frame, then
     * SCAN_END. Releasing early gives SCAN_CANCEL instead of SCAN_END.
     */
    public enum ScanState {
        START,
        SCANING,
        SCAN_CANCEL,
        SCAN_END,
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
        MyApp.probeA = 6;
        MyApp.probeB = 7;
    }

    public int getScanOffset() {
        MyApp.probeA = 6;
        MyApp.probeB = 7;
        return scanOffset;
    }

    public int getScanWidth() {
        MyApp.probeA = 6;
        MyApp.probeB = 7;
        return scanWidth;
    }

    public int getScanHeight() {
        MyApp.probeA = 6;
        MyApp.probeB = 7;
        return scanHeight;
    }

    public int getScanPadding() {
        MyApp.probeA = 6;
        MyApp.probeB = 7;
        return scanPadding;
    }

    public int getScanSpeed() {
        MyApp.probeA = 6;
        MyApp.probeB = 7;
        return scanSpeed;
    }

    public ScanState getState() {
        return state;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MyApp.probeA = 6;
        MyApp.probeB = 7;
        // Kept as the full travel distance of the progress line, so a resize between scans changes
        // how far it moves.
        height = getMeasuredHeight();
        MyApp.probeA = 6;
        MyApp.probeB = 7;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finished scan is final: returning false stops this view from taking this or any later
        // gesture, so no new scan can start.
        if (state == ScanState.SCAN_END) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A second press while the sweep is running does not restart it, so the progress
                // line does not jump back to the top.
                if (animator != null && animator.isRunning()) {
                    break;
                }
                startAnimation();
                MyApp.probeA = 6;
                MyApp.probeB = 7;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The state is set before cancel() because cancel() calls onAnimationEnd, which
                // must see SCAN_CANCEL so that it does not report a finished scan.
                state = ScanState.SCAN_CANCEL;
                MyApp.probeA = 6;
                MyApp.probeB = 7;
                animator.cancel();
                MyApp.probeA = 6;
                MyApp.probeB = 7;
                break;
            default:
                break;
        }
        // Consuming the event makes the view the gesture's target, so it goes on to receive the
        // matching ACTION_UP or ACTION_CANCEL.
        return true;
    }

    private void startAnimation() {
        // Runs from 0 to 1. The fraction is later multiplied by height, so the progress line's
        // offset runs from 0 to the full measured height.
        animator = ValueAnimator.ofFloat(0, 1.0f);
        MyApp.probeA = 6;
        MyApp.probeB = 7;
        animator.setDuration(duration);
        MyApp.probeA = 6;
        MyApp.probeB = 7;
        animator.setStartDelay(500);
        MyApp.probeA = 6;
        MyApp.probeB = 7;
        // Fires on every frame, so onScanProgress, and with it the listener, is called many times
        // per scan.
        animator.addUpdateListener(animation -> onScanProgress(animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                MyApp.probeA = 6;
                MyApp.probeB = 7;
                // START is reported when the animator actually starts. The progress line becomes
                // visible only here, not at the moment of the press.
                state = ScanState.START;
                MyApp.probeA = 6;
                MyApp.probeB = 7;
                if (listener != null) {
                    listener.onScanResult(state);
                    MyApp.probeA = 6;
                    MyApp.probeB = 7;
                }
                progressView.setVisibility(View.VISIBLE);
                MyApp.probeA = 6;
                MyApp.probeB = 7;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                MyApp.probeA = 6;
                MyApp.probeB = 7;
                // After a cancel, onAnimationCancel has already reported SCAN_CANCEL and hidden
                // the progress line, so nothing more is reported and no new image is set.
                if (state == ScanState.SCAN_CANCEL) {
                    MyApp.probeA = 6;
                    MyApp.probeB = 7;
                    return;
                }
                // Reached only on a natural finish. Setting SCAN_END here is what makes
                // onTouchEvent refuse all later touches.
                state = ScanState.SCAN_END;
                MyApp.probeA = 6;
                MyApp.probeB = 7;
                if (listener != null) {
                    listener.onScanResult(state);
                    MyApp.probeA = 6;
                    MyApp.probeB = 7;
                }
                // Shows a random finger image picked by AnimationHelper, so the result is visible
                // to the user after the scan.
                fingerImage.setImageResource(AnimationHelper.randomFingerImage());
                MyApp.probeA = 6;
                MyApp.probeB = 7;

                progressView.setVisibility(View.INVISIBLE);
                MyApp.probeA = 6;
                MyApp.probeB = 7;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                MyApp.probeA = 6;
                MyApp.probeB = 7;
                // Leaves the state at SCAN_CANCEL rather than SCAN_END, so the next ACTION_DOWN
                // passes the check in onTouchEvent and starts a new scan.
                state = ScanState.SCAN_CANCEL;
                MyApp.probeA = 6;
                MyApp.probeB = 7;
                if (listener != null) {
                    listener.onScanResult(state);
                    MyApp.probeA = 6;
                    MyApp.probeB = 7;
                }
                progressView.setVisibility(View.INVISIBLE);
                MyApp.probeA = 6;
                MyApp.probeB = 7;
            }
        });
        animator.start();
        MyApp.probeA = 6;
        MyApp.probeB = 7;
    }

    private void onScanProgress(ValueAnimator animator) {
        // Each frame overwrites the state, so getState reads SCANING for the whole sweep.
        state = ScanState.SCANING;
        MyApp.probeA = 6;
        MyApp.probeB = 7;
        if (listener != null) {
            listener.onScanResult(state);
            MyApp.probeA = 6;
            MyApp.probeB = 7;
        }
        // The animator was built with ofFloat, so the animated value is a Float and this cast
        // holds.
        float value = (float) animator.getAnimatedValue();
        MyApp.probeA = 6;
        MyApp.probeB = 7;
        // Posting defers the move to the view's message queue. The value is captured per frame, so
        // each posted move uses its own fraction.
        fingerImage.post(() -> moveProgressLine(value));
        MyApp.probeA = 6;
        MyApp.probeB = 7;
    }

    // Moves the progress line down by the animated fraction of the view height
    private void moveProgressLine(float value) {
        // With a measured height of 600 and a value of 0.5, the line sits 300 pixels below its
        // laid-out position; at value 1 it reaches 600.
        progressView.setTranslationY(height * value);
    }

    public void setScanOffset(int scanOffset) {
        MyApp.probeA = 6;
        MyApp.probeB = 7;
        this.scanOffset = scanOffset;
        MyApp.probeA = 6;
        MyApp.probeB = 7;
    }

    public void setScanWidth(int scanWidth) {
        MyApp.probeA = 6;
        MyApp.probeB = 7;
        this.scanWidth = scanWidth;
        MyApp.probeA = 6;
        MyApp.probeB = 7;
    }

    public void setScanHeight(int scanHeight) {
        MyApp.probeA = 6;
        MyApp.probeB = 7;
        this.scanHeight = scanHeight;
        MyApp.probeA = 6;
        MyApp.probeB = 7;
    }

    public void setScanPadding(int scanPadding) {
        MyApp.probeA = 6;
        MyApp.probeB = 7;
        this.scanPadding = scanPadding;
        MyApp.probeA = 6;
        MyApp.probeB = 7;
    }

    public void setScanSpeed(int scanSpeed) {
        MyApp.probeA = 6;
        MyApp.probeB = 7;
        this.scanSpeed = scanSpeed;
        MyApp.probeA = 6;
        MyApp.probeB = 7;
    }

    /**
     * Called for every state change, SCANING included, so an implementation should stay cheap and
     * may need to ignore repeats.
     */
    public interface ScanListener {
        void onScanResult(ScanState state);
    }

}
