package com.teltetix.ezdisplay.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, with Robolectric as its host, against the running projector stand-in; not a
 * test, so surefire leaves it out unless named: mvn -q test -Dtest=AppStart -Dseconds=60
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ProjectorSearchActivity search = Robolectric.buildActivity(ProjectorSearchActivity.class,
                new Intent().putExtra("search_address", "127.0.0.1")).setup().get();
        // The search activity finishes once it has started the tab activity, so the started intent
        // can be read right after; with nothing answering on loopback, this fails after five
        // seconds.
        WithProjector.idleUntil(search::isFinishing);
        Intent intent = shadowOf(search).getNextStartedActivity();
        TabActivity activity = Robolectric.buildActivity(TabActivity.class, intent).setup().windowFocusChanged(true).get();
        ActionBar actionBar = activity.getActionBar();
        for (int i = 0; i < actionBar.getTabCount(); i++) {
            System.out.println("tab: " + actionBar.getTabAt(i).getText());
        }

        String shownDialog = null;
        String shownToast = null;
        // Long.getLong reads a system property, so -Dseconds=60 gives 60000 ms; the loop also ends
        // early once the activity finishes.
        for (long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 30);
                System.currentTimeMillis() < end && !activity.isFinishing(); Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Only a dialog that is still showing counts, so a dismissed dialog turns into null
            // here.
            String shown = dialog != null && dialog.isShowing() ? "dialog: " + shadowOf(dialog).getMessage() : null;
            // Objects.equals accepts null on either side, so each change prints once instead of on
            // every 100 ms pass, and going from a dialog to none prints "dialog closed".
            if (!Objects.equals(shown, shownDialog)) {
                System.out.println(shown != null ? shown : "dialog closed");
            }
            shownDialog = shown;
            String toast = ShadowToast.getTextOfLatestToast();
            // Only the latest toast's text is known, so the same text shown twice in a row prints
            // once.
            if (toast != null && !toast.equals(shownToast)) {
                System.out.println("toast: " + (shownToast = toast));
            }
        }
        System.out.println("TabActivity finished: " + activity.isFinishing());
    }
}
