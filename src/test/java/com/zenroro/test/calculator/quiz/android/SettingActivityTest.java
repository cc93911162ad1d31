/*
 * Checks the settings screen. It shows the version name and a banner, and opens the privacy page
 * with a view intent. When no browser can handle that intent it starts nothing and stays open. Its
 * back arrow finishes the screen and shows one plain ad.
 */
package com.zenroro.test.calculator.quiz.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.test.calculator.quiz.android.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingActivityTest extends AppTestBase {

    @Test
    public void showsVersionBannerAndOpensPrivacyPageInBrowser() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.0.2.0704", ((TextView) screen.findViewById(R.id.version_name)).getText().toString());
        // The banner lands in ad_container after a short run of the looper.
        idleFor(10);
        assertTrue(((ViewGroup) screen.findViewById(R.id.ad_container)).getChildCount() > 0);

        screen.findViewById(R.id.pp_layout).performClick();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://policy.example/privacy", browser.getDataString());
    }

    @Test
    public void privacyPageWithNoBrowserOnlyLogs() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Unresolvable intents now throw ActivityNotFoundException, as on a phone with no browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.pp_layout).performClick();
        // The failed start records no intent, and the screen stays open.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backArrowClosesScreenWithAnAd() {
        // Started so that the preloader has an ad for the back arrow.
        startHome();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int shown = plainAdsShown();
        screen.findViewById(R.id.back_iv).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(shown + 1, plainAdsShown());
    }
}
