/*
 * Tests the name-pair screens. NameActivity enables start only when both names have non-blank
 * text, refuses a blank start with a toast, and hides the keyboard when empty space is tapped.
 * NameResultActivity shows both names and counts up to a score from 94 to 100. The score is stored
 * per ordered pair under the key "your-his" in the appconfig preferences, and the result text band
 * is picked from it. When the same pair returns, the stored score is shown again.
 */
package com.zenroro.test.calculator.quiz.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenroro.test.calculator.quiz.android.activity.HomeActivity;
import com.zenroro.test.calculator.quiz.android.activity.NameActivity;
import com.zenroro.test.calculator.quiz.android.activity.NameResultActivity;
import com.zenroro.test.calculator.quiz.android.base.InputUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NameTest extends AppTestBase {

    @Test
    public void startIsDimmedUntilBothNamesAndOpensResultWithThem() {
        NameActivity screen = Robolectric.buildActivity(NameActivity.class).setup().get();
        TextView start = screen.findViewById(R.id.start_test);
        EditText yourName = screen.findViewById(R.id.your_name_et);
        EditText herName = screen.findViewById(R.id.her_name_et);
        // An alpha of 0.5 marks start as dimmed. Whitespace-only text counts as blank, so start
        // stays at 0.5 until both names have real text.
        assertEquals(0.5f, start.getAlpha(), 0f);
        yourName.setText("Ann");
        herName.setText("   ");
        assertEquals(0.5f, start.getAlpha(), 0f);
        herName.setText("Bob");
        assertEquals(1f, start.getAlpha(), 0f);

        // The names travel under the extras your_name and his_name.
        start.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NameResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ann", next.getStringExtra("your_name"));
        assertEquals("Bob", next.getStringExtra("his_name"));
    }

    @Test
    public void startWithBlankNameShowsToastAndOpensNothing() {
        NameActivity screen = Robolectric.buildActivity(NameActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.your_name_et)).setText("Ann");
        ((EditText) screen.findViewById(R.id.her_name_et)).setText(" ");
        screen.findViewById(R.id.start_test).performClick();
        // The blank check runs again on click: it shows a toast and starts no activity.
        assertEquals(screen.getString(R.string.your_name_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void tappingEmptyAreaHidesKeyboard() {
        NameActivity screen = Robolectric.buildActivity(NameActivity.class).setup().get();
        EditText yourName = screen.findViewById(R.id.your_name_et);
        InputMethodManager keyboard = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        yourName.requestFocus();
        // Robolectric's Activity reports the focused view only when it is told of it.
        shadowOf(screen).setCurrentFocus(yourName);
        keyboard.showSoftInput(yourName, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // Clicking null_layout hides the soft keyboard from the focused field.
        screen.findViewById(R.id.null_layout).performClick();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void blankRule() {
        // isAnyBlank is true if any argument is null, empty or whitespace-only, and also true with
        // no arguments. Spaces around real text do not make it blank.
        assertTrue(InputUtils.isAnyBlank("Ann", null));
        assertTrue(InputUtils.isAnyBlank("", "Bob"));
        assertTrue(InputUtils.isAnyBlank("Ann", " \t "));
        assertTrue(InputUtils.isAnyBlank());
        assertFalse(InputUtils.isAnyBlank(" Ann ", "Bob"));
    }

    /**
     * Opens the result screen directly with the two extras that NameActivity sends.
     */
    private static NameResultActivity showResult(String yourName, String hisName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NameResultActivity.class)
                .putExtra("your_name", yourName).putExtra("his_name", hisName);
        return Robolectric.buildActivity(NameResultActivity.class, intent).setup().get();
    }

    /**
     * Returns -1 when no score is stored for the key.
     */
    private static int storedScore(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("appconfig", Context.MODE_PRIVATE)
                .getInt(key, -1);
    }

    /**
     * commit writes synchronously, so the screen built next reads the new value.
     */
    private static void storeScore(String key, int score) {
        RuntimeEnvironment.getApplication().getSharedPreferences("appconfig", Context.MODE_PRIVATE)
                .edit().putInt(key, score).commit();
    }

    @Test
    public void resultShowsNamesCountsUpToStoredScoreAndNewTestGoesHome() {
        // Started so that new_test has an ad to show.
        startHome();
        NameResultActivity result = showResult("Ann", "Bob");
        assertEquals("Ann", ((TextView) result.findViewById(R.id.your_name)).getText().toString());
        assertEquals("Bob", ((TextView) result.findViewById(R.id.his_name)).getText().toString());
        // Opening the result has already stored the pair's score under "Ann-Bob".
        int score = storedScore("Ann-Bob");
        assertTrue(score >= 94 && score <= 100);
        TextView number = result.findViewById(R.id.reslut_tv);
        TextView text = result.findViewById(R.id.reslut_text);
        // 7000 ms lets the count-up finish, and the shown number must then equal the stored score.
        idleFor(7000);
        assertEquals(String.valueOf(score), number.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
        int band = score <= 96 ? R.string.result_text_1 : score <= 99 ? R.string.reslut_text_2 : R.string.reslut_text_3;
        assertEquals(result.getString(band), text.getText().toString());

        int shown = plainAdsShown();
        result.findViewById(R.id.new_test).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertEquals(shown + 1, plainAdsShown());

        // The same pair gets the same score again.
        idleFor(10);
        // The second screen reuses the stored score instead of making a new one.
        NameResultActivity again = showResult("Ann", "Bob");
        idleFor(7000);
        assertEquals(String.valueOf(score), ((TextView) again.findViewById(R.id.reslut_tv)).getText().toString());
    }

    @Test
    public void storedScorePerOrderedPairPicksItsBandAtTheEdges() {
        // Edge scores for each band: 96 and 97 sit on either side of the first boundary, and 99
        // and 100 on either side of the second.
        int[][] cases = {
                {96, R.string.result_text_1}, {97, R.string.reslut_text_2},
                {99, R.string.reslut_text_2}, {100, R.string.reslut_text_3}};
        for (int[] c : cases) {
            // The reversed pair is another key, so its score does not leak into this one.
            storeScore("B" + c[0] + "-A", 94);
            // Storing the score first makes the screen use it, so each band boundary is hit
            // exactly.
            storeScore("A-B" + c[0], c[0]);
            NameResultActivity result = showResult("A", "B" + c[0]);
            idleFor(7000);
            assertEquals(String.valueOf(c[0]), ((TextView) result.findViewById(R.id.reslut_tv)).getText().toString());
            assertEquals(result.getString(c[1]), ((TextView) result.findViewById(R.id.reslut_text)).getText().toString());
        }
    }
}
