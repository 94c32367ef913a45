/*
 * Checks PrivacyActivity's first-run consent flow through the "isFirstStart" flag in the "base"
 * preferences. With no stored flag the activity stays open and shows two links. Agreeing stores
 * false and hands off to UnityPlayerActivity, and a stored false skips straight there. Rejecting
 * kills the process and stores nothing. Robolectric gives each test a fresh application, so every
 * test starts as a first launch unless it writes the flag itself.
 */
package com.oblevo.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // lays text out for real, so a tap lands on a link
public class PrivacyActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the same preferences file the activity reads, so tests can seed the flag or inspect
     * it.
     */
    private final SharedPreferences sp = context.getSharedPreferences("base", Context.MODE_PRIVATE);

    /** Opens the activity that the manifest names as launcher. */
    private PrivacyActivity launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent only supplies action and categories; the class built is always
        // PrivacyActivity.
        return Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
    }

    private URLSpan[] links(PrivacyActivity activity) {
        Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.texPrivacy)).getText();
        // firstLaunchShowsPromptWithBothLinks relies on this order: the user-agreement link at
        // index 0, the privacy link at index 1.
        return text.getSpans(0, text.length(), URLSpan.class);
    }

    private void assertStartedUnity(PrivacyActivity activity) {
        // Each call removes one intent from Robolectric's queue and returns null when none was
        // started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchShowsPromptWithBothLinks() {
        PrivacyActivity activity = launch();

        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        URLSpan[] links = links(activity);
        assertEquals(2, links.length);
        assertEquals(context.getString(R.string.userUrl), links[0].getURL());
        assertEquals(context.getString(R.string.privacyUrl), links[1].getURL());
    }

    @Test
    public void tappingLinkOpensIt() {
        PrivacyActivity activity = launch();
        TextView textView = activity.findViewById(R.id.texPrivacy);
        Spanned text = (Spanned) textView.getText();
        URLSpan link = links(activity)[1];
        // One character past the span start puts the tap inside the link rather than on its edge
        // with the preceding text.
        int offset = text.getSpanStart(link) + 1;
        Layout layout = textView.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = textView.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        // Padding turns layout coordinates into view coordinates; for example, a line spanning 40
        // to 60 with top padding 8 gives y = 58, the line's middle.
        float y = textView.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();

        // A down and an up at the same point, 50 ms apart, form a tap on the link.
        textView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        textView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs any work the click posted to the main looper before the started intent is checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(context.getString(R.string.privacyUrl), started.getDataString());
    }

    @Test
    public void agreeStoresChoiceAndStartsGame() {
        PrivacyActivity activity = launch();

        activity.findViewById(R.id.agreeBtn).performClick();

        // The default is true, so only a stored false passes; a missing key would fail.
        assertFalse(sp.getBoolean("isFirstStart", true));
        assertStartedUnity(activity);
    }

    @Test
    public void returningPlayerGoesStraightToGame() {
        // commit() writes synchronously, so the flag is in place before launch() reads it.
        sp.edit().putBoolean("isFirstStart", false).commit();

        assertStartedUnity(launch());
    }

    @Test
    public void rejectKillsProcessAndStoresNothing() {
        launch().findViewById(R.id.rejectBtn).performClick();

        // ShadowProcess records the kill instead of ending the test JVM, so the checks below still
        // run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(sp.contains("isFirstStart"));
        // A second launch still shows the prompt, because rejecting left the flag unset.
        assertFalse(launch().isFinishing());
    }
}
