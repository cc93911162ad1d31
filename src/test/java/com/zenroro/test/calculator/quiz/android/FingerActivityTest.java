/*
 * Drives the two-finger scan screen with synthetic touches and frame-by-frame time. Holding a
 * FingerView starts a scan whose status and progress appear after a delay. A full scan ends with a
 * vibration and a finger image, and lifting early cancels it. Once both fingers have ended, the
 * result panel counts up to a score from 94 to 100, and the matching text band is checked. The
 * new-test button and back are checked for where they lead and for the plain ad each shows.
 */
package com.zenroro.test.calculator.quiz.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.test.calculator.quiz.android.activity.FingerActivity;
import com.zenroro.test.calculator.quiz.android.activity.HomeActivity;
import com.zenroro.test.calculator.quiz.android.ui.FingerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;
import java.util.List;

public class FingerActivityTest extends AppTestBase {

    /**
     * Sends one event at (10, 10) with its down time and event time both set to now. The event is
     * recycled after dispatch because obtain takes it from a shared pool.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10f, 10f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Once the screen is drawn, animation frames follow the looper's clock, so a scan takes its
     * real time; see frames().
     */
    private static FingerActivity startScreen() {
        FingerActivity screen = Robolectric.buildActivity(FingerActivity.class).setup().get();
        // Pausing only after setup keeps the first draw that the base class leaves unpaused; from
        // here on animations move only when the clock is stepped.
        ShadowChoreographer.setPaused(true);
        return screen;
    }

    /** Lets time pass a frame at a time: a paused choreographer draws one frame per clock step. */
    private static void frames(long millis) {
        // Steps 16 ms at a time, about one 60 Hz frame, rounding up. For example, frames(400)
        // takes 25 steps and frames(10) takes one.
        for (long passed = 0; passed < millis; passed += 16) {
            idleFor(16);
        }
    }

    private static String text(FingerActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void twoFullScansVibrateShowFingersAndCountUpToScoreThenNewTestGoesHome() {
        // Started so that the preloader exists for the ad that new_test shows.
        startHome();
        FingerActivity screen = startScreen();
        FingerView one = screen.findViewById(R.id.finger1);
        FingerView two = screen.findViewById(R.id.finger2);
        View status = screen.findViewById(R.id.scanning_status);
        View progress = one.findViewById(R.id.your_finger_progree);

        touch(one, MotionEvent.ACTION_DOWN);
        // The status is still hidden at 400 ms and visible by 600 ms, so scanning shows its status
        // only after a delay that falls in between.
        frames(400);
        assertEquals(View.GONE, status.getVisibility());
        frames(200);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(screen.getString(R.string.scanning), text(screen, R.id.scanning_status));
        assertEquals(View.VISIBLE, progress.getVisibility());
        // By 2100 ms the progress bar has moved down, and by 3700 ms the scan has ended.
        frames(1500);
        assertTrue(progress.getTranslationY() > 0);
        frames(1600);
        assertEquals(FingerView.ScanState.SCAN_END, one.getState());
        assertEquals(View.GONE, status.getVisibility());
        assertEquals(View.INVISIBLE, progress.getVisibility());
        // The end of the scan vibrates for 500 ms.
        assertEquals(500L, shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        List<Integer> fingers = Arrays.asList(R.mipmap.finger_1, R.mipmap.finger_2, R.mipmap.finger_3, R.mipmap.finger_4);
        ImageView image = one.findViewById(R.id.iv_finger);
        // Any of the four finger mipmaps is accepted, so only membership is asserted.
        assertTrue(fingers.contains(shadowOf(image.getDrawable()).getCreatedFromResId()));
        // With only one finger ended, the result panel stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.reslut_layout).getVisibility());

        touch(two, MotionEvent.ACTION_DOWN);
        // 3600 ms completes the second scan and shows the panel. 7000 ms more lets the count-up
        // reach its final score.
        frames(3600);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.reslut_layout).getVisibility());
        frames(7000);
        int score = Integer.parseInt(text(screen, R.id.reslut_tv));
        assertTrue(score >= 94 && score <= 100);
        // Scores from 94 to 96 pick the first text, 97 to 99 the second and 100 the third; for
        // example, 97 picks reslut_text_2.
        int band = score <= 96 ? R.string.result_text_1 : score <= 99 ? R.string.reslut_text_2 : R.string.reslut_text_3;
        assertEquals(screen.getString(band), text(screen, R.id.reslut_text));

        // new_test returns home and shows exactly one plain ad.
        int shown = plainAdsShown();
        screen.findViewById(R.id.new_test).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(shown + 1, plainAdsShown());
    }

    @Test
    public void liftBeforeEndCancelsAndResultWaitsForTheSecondFinger() {
        // No startHome here, because this test checks no ad counts.
        FingerActivity screen = startScreen();
        FingerView one = screen.findViewById(R.id.finger1);
        FingerView two = screen.findViewById(R.id.finger2);
        View status = screen.findViewById(R.id.scanning_status);

        touch(one, MotionEvent.ACTION_DOWN);
        frames(2000);
        // Lifting at 2000 ms, before the 3700 ms that a full scan took above, cancels the scan.
        // The cancel text is shown and the finger image is cleared.
        touch(one, MotionEvent.ACTION_UP);
        assertEquals(FingerView.ScanState.SCAN_CANCEL, one.getState());
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(screen.getString(R.string.cancel), text(screen, R.id.scanning_status));
        assertNull(((ImageView) one.findViewById(R.id.iv_finger)).getDrawable());
        // The cancel message is hidden again 500 ms later.
        frames(500);
        assertEquals(View.GONE, status.getVisibility());

        // A cancelled finger can scan again; the result waits until the other one has ended too.
        touch(one, MotionEvent.ACTION_DOWN);
        frames(3600);
        assertEquals(FingerView.ScanState.SCAN_END, one.getState());
        assertNotNull(((ImageView) one.findViewById(R.id.iv_finger)).getDrawable());
        touch(two, MotionEvent.ACTION_DOWN);
        frames(1000);
        // The second finger lifts after 1000 ms, so its scan is cancelled, and 3000 ms later the
        // panel is still hidden.
        touch(two, MotionEvent.ACTION_UP);
        frames(3000);
        assertEquals(View.GONE, screen.findViewById(R.id.reslut_layout).getVisibility());
        touch(two, MotionEvent.ACTION_DOWN);
        frames(3600);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.reslut_layout).getVisibility());
    }

    @Test
    public void backOpensHomeAndClosesWithAnAd() {
        startHome();
        FingerActivity screen = Robolectric.buildActivity(FingerActivity.class).setup().get();
        int shown = plainAdsShown();
        // Back starts home, finishes this screen and shows one plain ad.
        screen.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(shown + 1, plainAdsShown());
    }
}
