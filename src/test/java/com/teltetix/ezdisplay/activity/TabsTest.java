/*
 * Tests of TabActivity's action bar tabs, each one started through WithProjector with chosen
 * feature bits and server version. They check which tabs appear and that selecting a tab swaps the
 * fragments. They also check that back must be pressed twice within two seconds and that the
 * selected tab survives recreation.
 */
package com.teltetix.ezdisplay.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.hardware.Camera;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

public class TabsTest extends WithProjector {
    private List<String> titles(int features, String version) {
        ActionBar actionBar = start(features, version).get().getActionBar();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < actionBar.getTabCount(); i++) {
            titles.add(actionBar.getTabAt(i).getText().toString());
        }
        return titles;
    }

    @Test
    public void tabsFollowTheFeatureBitsTheClientAndTheCamera() {
        // The first two lines differ in bit 1 and in version: 0xFD at 1.0 has no Documents and no
        // Media, while 0xFF at 2.0 has both.
        assertEquals(List.of("Photos", "Web", "Dropbox"), titles(0xFD, "1.0"));
        assertEquals(List.of("Photos", "Documents", "Web", "Dropbox", "Media"), titles(0xFF, "2.0"));
        // A camera is registered before the third start, and that start, at version 3.1, adds Live
        // Cam and Split Screen to the tabs.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        assertEquals(List.of("Photos", "Documents", "Web", "Dropbox", "Live Cam", "Media", "Split Screen"),
                titles(0xFF, "3.1"));
    }

    @Test
    public void selectingATabShowsItsFragmentAndDetachesTheOneBefore() {
        // 0x03 gives Photos at index 0 and Documents at index 1.
        TabActivity activity = start(0x03, "1.0").get();
        FragmentManager fragments = activity.getFragmentManager();
        GalleryFragment photos = (GalleryFragment) fragments.findFragmentByTag("com.teltetix.remote.TabActivity.photo_viewer");
        activity.getActionBar().setSelectedNavigationItem(1);
        // Selecting a tab commits a fragment transaction that runs later, and executing the
        // pending ones lets the lookup see the new fragment.
        fragments.executePendingTransactions();
        DocViewerFragment docs = (DocViewerFragment) fragments.findFragmentByTag("com.teltetix.remote.TabActivity.doc_viewer");
        // The earlier fragment is detached rather than removed, so it can still be found by its
        // tag.
        assertTrue(docs.isAdded() && !docs.isDetached() && photos.isDetached());
    }

    @Test
    public void backTwiceFinishesUnlessTwoSecondsPassInBetweenAndHomeActsAsBack() {
        TabActivity activity = start(0x01, "1.0").get();
        // Home acts as back, and this first press only shows the toast.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // Once 2000 ms of looper time have passed, the next press counts as a first press again;
        // only the press after that finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectedTabComesBackWhenRecreated() {
        ActivityController<TabActivity> controller = start(0x03, "1.0");
        controller.get().getActionBar().setSelectedNavigationItem(1);
        // recreate goes through saving and restoring the state, so the index has to come back from
        // the saved state.
        controller.recreate();
        assertEquals(1, controller.get().getActionBar().getSelectedNavigationIndex());
    }
}
