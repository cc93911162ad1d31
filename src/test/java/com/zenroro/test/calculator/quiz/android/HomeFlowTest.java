/*
 * Covers the app's entry points and home navigation. The application posts one notification on
 * start, and tapping it opens home. The home splash gives way to a banner, and the menu opens the
 * name, finger and settings screens. Back on home leads through an exit screen and then a confirm
 * screen, and their results are passed back by hand with receiveResult. Each step of the exit
 * chain asserts the result code and whether the screen finishes, and plain-ad counts check where
 * ads are shown.
 */
package com.zenroro.test.calculator.quiz.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zenroro.test.calculator.quiz.android.activity.ExitActivity;
import com.zenroro.test.calculator.quiz.android.activity.ExitConfirmActivity;
import com.zenroro.test.calculator.quiz.android.activity.FingerActivity;
import com.zenroro.test.calculator.quiz.android.activity.HomeActivity;
import com.zenroro.test.calculator.quiz.android.activity.NameActivity;
import com.zenroro.test.calculator.quiz.android.activity.SettingActivity;
import com.zenroro.test.calculator.quiz.android.application.MyApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;

public class HomeFlowTest extends AppTestBase {

    @Test
    public void appStartPostsNotificationThatOpensHome() {
        // Robolectric creates the application before each test, so MyApp's startup has already run
        // here.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class))
                .getAllNotifications();
        // There is exactly one notification, titled with the app name and posted on a channel
        // whose id is also the app name.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notification_content),
                notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getString(R.string.app_name), notification.getChannelId());
        // getSavedIntent reads the intent wrapped in the PendingIntent, and its target must be
        // HomeActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void splashHidesAfterTwoSecondsThenBannerFillsAdContainerAndAdsArePreloaded() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View splash = home.findViewById(R.id.splash_layout);
        ViewGroup ad = home.findViewById(R.id.ad_container);
        // At 1800 ms the splash is still shown and there is no banner. By 2100 ms the splash is
        // gone and the banner fills ad_container, so the switch falls in between.
        idleFor(1800);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(0, ad.getChildCount());
        idleFor(300);
        assertEquals(View.GONE, splash.getVisibility());
        assertTrue(ad.getChildCount() > 0);
        // The preloader's plain ads loaded in the meantime, so an ad request shows one at once.
        home.showAd();
        assertEquals(1, plainAdsShown());
    }

    @Test
    public void menuOpensNameFingerAndSettingScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertOpens(home, R.id.name_layout, NameActivity.class);
        assertOpens(home, R.id.fingerprint_layout, FingerActivity.class);
        assertOpens(home, R.id.setting_btn, SettingActivity.class);
    }

    /**
     * Clicks the view and checks the next started activity. Each read takes one intent off the
     * queue, so the three calls check the three clicks in order.
     */
    private static void assertOpens(Activity from, int viewId, Class<?> screen) {
        from.findViewById(viewId).performClick();
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void confirmedExitFinishesHome() {
        // Started so that the preloader has ads for the exit screens.
        HomeActivity home = startHome();
        home.onBackPressed();
        // Back on home starts ExitActivity for a result instead of finishing.
        IntentForResult toExit = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), toExit.intent.getComponent().getClassName());
        // Robolectric does not launch started intents, so each screen in the chain is built from
        // the captured intent.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, toExit.intent).setup().get();
        exit.findViewById(R.id.yes).performClick();
        IntentForResult toConfirm = shadowOf(exit).getNextStartedActivityForResult();
        assertEquals(ExitConfirmActivity.class.getName(), toConfirm.intent.getComponent().getClassName());
        // The exit screen's ad on opening and the one for yes.
        assertEquals(2, plainAdsShown());

        ExitConfirmActivity confirm = Robolectric.buildActivity(ExitConfirmActivity.class, toConfirm.intent)
                .setup().get();
        // exit finishes the confirm screen with RESULT_OK.
        confirm.findViewById(R.id.exit).performClick();
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        // Results are delivered by hand. OK makes the exit screen finish with OK in turn, and OK
        // on home finishes home.
        shadowOf(exit).receiveResult(toConfirm.intent, Activity.RESULT_OK, null);
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        shadowOf(home).receiveResult(toExit.intent, Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void noCancelAndBackLeaveHomeOpen() {
        HomeActivity home = startHome();
        home.onBackPressed();
        IntentForResult toExit = shadowOf(home).getNextStartedActivityForResult();

        // no: cancels, opens home with an ad, and the exit screen stays.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, toExit.intent).setup().get();
        // The count is taken after the exit screen's own opening ad, so the click must add exactly
        // one.
        int shown = plainAdsShown();
        exit.findViewById(R.id.no).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        assertEquals(HomeActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertEquals(shown + 1, plainAdsShown());
        // no leaves the exit screen open behind the new home.
        assertFalse(exit.isFinishing());

        // cancel on the confirm screen: the same.
        exit.findViewById(R.id.yes).performClick();
        IntentForResult toConfirm = shadowOf(exit).getNextStartedActivityForResult();
        ExitConfirmActivity confirm = Robolectric.buildActivity(ExitConfirmActivity.class, toConfirm.intent)
                .setup().get();
        // Lets the confirm screen's opening ad run first, so the baseline below already includes
        // it.
        idleFor(10);
        shown = plainAdsShown();
        confirm.findViewById(R.id.cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(confirm).getResultCode());
        assertEquals(HomeActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertEquals(shown + 1, plainAdsShown());
        assertFalse(confirm.isFinishing());

        // back on the confirm screen cancels, and the exit screen passes that on.
        confirm.onBackPressed();
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(confirm).getResultCode());
        shadowOf(exit).receiveResult(toConfirm.intent, Activity.RESULT_CANCELED, null);
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        shadowOf(home).receiveResult(toExit.intent, Activity.RESULT_CANCELED, null);
        // A cancelled exit leaves home open.
        assertFalse(home.isFinishing());

        // back on the exit screen cancels too.
        ExitActivity again = Robolectric.buildActivity(ExitActivity.class, toExit.intent).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }
}
