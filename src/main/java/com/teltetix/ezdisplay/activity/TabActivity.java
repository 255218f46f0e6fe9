/*
 * Hosts the projector session screen. It reads the server address, version, ports and
 * ProjectorInfo from the launching intent and creates a ProjectorClient through
 * ProjectorClientFactory. It then builds one action-bar tab per feature that both the projector
 * and the device support. Projector callbacks arrive through the state and projection listener
 * methods and are turned into dialogs or a stop of the current display. The state listener is
 * attached only between onResume and onPause, and the client is released in onDestroy. Back
 * handling goes to the selected fragment first, then to the back stack, and finally needs a second
 * press to exit.
 */
package com.teltetix.ezdisplay.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import com.teltetix.ezdisplay.R;
import com.teltetix.falcon.Falcon.ProjectorInfo;
import com.teltetix.projector.MultiRegionProjectorClient;
import com.teltetix.projector.ProjectionListener;
import com.teltetix.projector.ProjectorClient;
import com.teltetix.projector.ProjectorClientFactory;
import com.teltetix.projector.ProjectorStateListener;
import com.teltetix.projector.StreamingProjectorClient;
import com.teltetix.tracking.ActivityTracker;
import com.teltetix.utils.AppUtils;
import com.teltetix.utils.DeviceUtils;
import com.teltetix.utils.ScreenUtils;

public class TabActivity extends Activity implements FragmentManager.OnBackStackChangedListener,
        ProjectorStateListener, ProjectionListener {

    private String serverAddress;
    /**
     * Created in onCreate before setupActionBar, because updateTabs checks its concrete type. Set
     * to null in onDestroy, after which stopProjectorDisplay does nothing.
     */
    private ProjectorClient projector;
    /**
     * Holds the delayed callback posted on the first unconsumed back press, so
     * removePendingBackPress can cancel it.
     */
    PendingBackPressRunnable pendingBackPressRunnable;
    private String serverVersion;
    /**
     * These defaults apply only until onCreate reads the intent extras, which fall back to the
     * same values when absent.
     */
    private int ezDisplayPortNumber = 2425;
    private int ezRemotePortNumber = 63630;
    /**
     * Kept so the media streaming tab can be referred to after it has been added; it is only
     * assigned when that tab is created.
     */
    private ActionBar.Tab mediaStreamingTab;
    private ProjectorInfo projectorInfo;
    /**
     * Registered in onResume and unregistered in onPause; the two calls must stay paired, because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private BroadcastReceiver wifiStateReceiver = new WifiStateReceiver(this);
    /**
     * True between an unconsumed back press and the reset, which can come from onBackStackChanged,
     * onResume or the pending runnable; while it is true, the next unconsumed press closes the
     * activity.
     */
    boolean backPressedOnce;
    /**
     * Kept so onResumedByProjector can dismiss the dialog that onPausedByProjector showed.
     */
    NonCancelableDialogFragment pausedDialog;

    final void removePendingBackPress() {
        if (this.pendingBackPressRunnable != null) {
            // Removes the callback from the same decor view it was posted to in onBackPressed.
            getWindow().getDecorView().removeCallbacks(pendingBackPressRunnable);
            pendingBackPressRunnable = null;
        }
    }

    private void addPhotoViewerTab(ActionBar actionBar, String serverVersion, String serverAddress, int portNumber) {
        Bundle bundle = new Bundle();
        // The photo viewer only receives ProjectorInfo; the version, address and port parameters
        // are not put in its bundle.
        bundle.putParcelable("projector_info", projectorInfo);
        actionBar.addTab(actionBar
                .newTab()
                .setText(R.string.title_photo_viewer)
                .setIcon(R.drawable.ic_tab_photo_viewer)
                .setTabListener(
                        new TabSwitchListener(this, this,
                                "com.teltetix.remote.TabActivity.photo_viewer", GalleryFragment.class,
                                bundle)).setTag("com.teltetix.remote.TabActivity.photo_viewer"));
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Tabs can only be added once the navigation mode has been switched to tabs.
        updateTabs();
    }

    private void addDocViewerTab(ActionBar actionBar, String serverVersion, String serverAddress, int portNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("com.teltetix.remote.WifiDisplayFragment.server_version",
                serverVersion);
        bundle.putString("com.teltetix.remote.WifiDisplayFragment.server_address",
                serverAddress);
        bundle.putInt("com.teltetix.remote.WifiDisplayFragment.server_port_number", portNumber);
        actionBar.addTab(actionBar
                .newTab()
                .setText(R.string.title_doc_viewer)
                .setIcon(R.drawable.ic_tab_doc_viewer)
                .setTabListener(
                        new TabSwitchListener(this, this,
                                "com.teltetix.remote.TabActivity.doc_viewer", DocViewerFragment.class,
                                bundle)).setTag("com.teltetix.remote.TabActivity.doc_viewer"));
    }

    private void updateTabs() {
        ActionBar actionBar = getActionBar();
        // Clears existing tabs so the method can rebuild the list from scratch without duplicates.
        // Tabs appear in the order they are added here.
        actionBar.removeAllTabs();
        // With a port of 0, every tab inside this block is skipped, and at most the multi-regions
        // tab below can appear.
        if (ezDisplayPortNumber != 0) {
            if (projectorInfo.supportsPhotoViewer()) { // supports photo viewer
                addPhotoViewerTab(actionBar, serverVersion, serverAddress, ezDisplayPortNumber);
            }
            if (projectorInfo.supportsDocViewer()) { // supports doc viewer
                addDocViewerTab(actionBar, serverVersion, serverAddress, ezDisplayPortNumber);
            }
            if (projectorInfo.supportsWebViewer()) { // support web viewer
                addWebViewerTab(actionBar, serverVersion, serverAddress, ezDisplayPortNumber);
            }
            if (projectorInfo.supportsDropbox()) { // supports drop box
                addDropboxTab(actionBar, serverVersion, serverAddress, ezDisplayPortNumber);
            }

            // Both conditions are needed: a projector that supports live cam still gets no tab on
            // a device that reports zero cameras.
            if (Camera.getNumberOfCameras() > 0 && projectorInfo.supportsLiveCam()) {
                addLiveCamTab(actionBar, serverVersion,
                        serverAddress, ezDisplayPortNumber);
            }

            if (projector != null) {
                // The media tab depends on the client's class as well as on ProjectorInfo; a
                // client that is not a StreamingProjectorClient never gets this tab.
                if (projector instanceof StreamingProjectorClient) {
                    if (projectorInfo.supportsMediaStreaming()) { // supports media streaming
                        addMediaStreamingTab(actionBar, serverVersion,
                                serverAddress, ezDisplayPortNumber);
                    }
                }
            }
        }

        // Checked outside the port test above, so this tab depends only on the client being a
        // MultiRegionProjectorClient and on ProjectorInfo.
        if (projector != null && projector instanceof MultiRegionProjectorClient) {
            if (projectorInfo.supportsMultiRegionsDisplay()) { // supports multi-regions display
                addMultiRegionsTab(actionBar, serverVersion,
                        serverAddress, ezDisplayPortNumber);
            }
        }
    }

    private void addWebViewerTab(ActionBar actionBar, String serverVersion, String serverAddress, int portNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("com.teltetix.remote.WifiDisplayFragment.server_version",
                serverVersion);
        bundle.putString("com.teltetix.remote.WifiDisplayFragment.server_address",
                serverAddress);
        bundle.putInt("com.teltetix.remote.WifiDisplayFragment.server_port_number", portNumber);
        // This bundle carries projector_info, the key WebViewerFragment.onCreate reads for its
        // HTML5 video flag.
        bundle.putParcelable("projector_info", projectorInfo);

        actionBar.addTab(actionBar
                .newTab()
                .setText(R.string.title_web_viewer)
                .setIcon(R.drawable.ic_tab_web_viewer)
                .setTabListener(new WebViewerTabListener(this, bundle)));
    }

    private Fragment getSelectedFragment() {
        ActionBar actionBar = getActionBar();
        ActionBar.Tab tab = actionBar.getSelectedTab();
        String tag = (String) tab.getTag();
        // Tabs created without a tag (web viewer, dropbox, live cam, multi-regions) give null
        // here, so onBackPressed skips fragment handling for them and goes straight to the back
        // stack.
        return tag != null ? getFragmentManager().findFragmentByTag(tag) : null;

    }

    /**
     * Add a Drop Box tab
     *
     * @param actionBar
     */
    private void addDropboxTab(ActionBar actionBar, String serverVersion, String serverAddress, int portNumber) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("projector_info", projectorInfo);
        actionBar.addTab(actionBar
                .newTab()
                .setText(R.string.title_dropbox)
                .setIcon(
                        R.drawable.ic_tab_dropbox)
                .setTabListener(
                        new TabSwitchListener(this, this,
                                "com.teltetix.remote.TabActivity.dropbox", DropboxFragment.class, bundle)));
    }

    private void stopProjectorDisplay() {
        if (projector != null) {
            try {
                projector.stopDisplay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addLiveCamTab(ActionBar actionBar, String serverVersion, String serverAddress, int portNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("com.teltetix.remote.LiveCamViewerFragment.server_version",
                serverVersion);
        bundle.putString("com.teltetix.remote.LiveCamViewerFragment.server_address",
                serverAddress);
        bundle.putInt("com.teltetix.remote.LiveCamViewerFragment.server_port_number",
                portNumber);
        actionBar
                .addTab(actionBar
                        .newTab()
                        .setText(R.string.title_live_cam_viewer)
                        .setIcon(R.drawable.ic_tab_live_cam)
                        .setTabListener(
                                new TabSwitchListener(this, this,
                                        "com.teltetix.remote.TabActivity.live_cam_viewer",
                                        LiveCamViewerFragment.class, bundle)));
    }

    private void addMediaStreamingTab(ActionBar actionBar, String serverVersion, String serverAddress, int portNumber) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("projector_info", projectorInfo);
        // The tab is kept in a field before it is added; the tag set below lets back handling find
        // MediaListFragment.
        mediaStreamingTab = actionBar
                .newTab()
                .setText(R.string.title_media_streaming)
                .setIcon(R.drawable.ic_tab_media_streaming)
                .setTabListener(
                        new TabSwitchListener(this, this,
                                "com.teltetix.remote.TabActivity.media_streaming",
                                MediaListFragment.class, bundle))
                .setTag("com.teltetix.remote.TabActivity.media_streaming");
        actionBar.addTab(mediaStreamingTab);
    }

    private void addMultiRegionsTab(ActionBar actionBar, String serverVersion, String serverAddress, int portNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("com.teltetix.remote.MultiRegionsDisplayFragment.server_version",
                serverVersion);
        bundle.putString("com.teltetix.remote.MultiRegionsDisplayFragment.server_address",
                serverAddress);
        bundle.putInt("com.teltetix.remote.MultiRegionsDisplayFragment.server_port_number",
                portNumber);
        actionBar.addTab(actionBar
                .newTab()
                .setText(R.string.title_multi_regions_display)
                .setIcon(R.drawable.ic_quad_split)
                .setTabListener(
                        new TabSwitchListener(this, this,
                                "com.teltetix.remote.TabActivity.multi_regions_display",
                                MultiRegionsDisplayFragment.class, bundle)));
    }

    @Override
    public void onPausedByProjector(ProjectorClient projector) {
        // The dialog is shown only while the window has focus; otherwise no dialog is shown and
        // pausedDialog keeps its previous value.
        if (hasWindowFocus()) {
            pausedDialog = NonCancelableDialogFragment
                    .newInstance(0, getString(R.string.message_paused_by_projector),
                            android.R.drawable.ic_dialog_info);
            pausedDialog.setListener(new PausedDialogListener(this));
            pausedDialog.show(
                    getFragmentManager(), "pausedByProjectorAlert");
        }
    }

    @Override
    public void onResumedByProjector(ProjectorClient projector, int sequence, int flags) {
        // A resume from the projector also stops the current display, the same as a projection
        // state change.
        stopProjectorDisplay();
        if (pausedDialog != null) {
            pausedDialog.dismiss();
        }
    }

    @Override
    public void onProjectorError(ProjectorClient projector, Exception e) {
        // Detaching first stops further state callbacks from reaching this activity after an
        // error.
        projector.setStateListener(null);
        // Runs the error handling through runOnUiThread, so the UI work happens on the main thread
        // whichever thread reported the error.
        runOnUiThread(new ConnectionErrorRunnable(this, e));
    }

    @Override
    public void onStoppedByProjector(ProjectorClient projector) {
        projector.setStateListener(null);
        // With focus, the user sees a non-cancelable dialog; without it,
        // AppUtils.handleStoppedByProjector deals with the stop instead.
        if (hasWindowFocus()) {
            NonCancelableDialogFragment.newInstance(0,
                    getString(R.string.message_stopped_by_projector),
                    android.R.drawable.ic_dialog_info).show(
                    getFragmentManager(), "stoppedByProjectorAlert");
        } else {
            AppUtils.handleStoppedByProjector(this);
        }
    }

    @Override
    public void onProjectionStateChanged(ProjectorClient projector, int sequence, int flags) {
        stopProjectorDisplay();
    }

    @Override
    public void onBackPressed() {
        boolean consumed = false;
        Fragment selectedFragment = getSelectedFragment();
        // Only a tagged tab's fragment that implements BackPressHandler gets the first chance to
        // consume the press.
        if (selectedFragment != null && selectedFragment instanceof BackPressHandler) {
            BackPressHandler baseFragment = (BackPressHandler) selectedFragment;
            consumed = baseFragment.handleBackPressed();
        }
        if (!consumed) {
            consumed = getFragmentManager().popBackStackImmediate();
        }
        if (!consumed) {
            // Example: the first unconsumed press shows the toast, sets the flag and posts the
            // runnable to run 2000 ms later. A second press before the flag is reset calls
            // super.onBackPressed and leaves the activity.
            if (backPressedOnce) {
                super.onBackPressed();
            } else {
                backPressedOnce = true;
                Toast.makeText(this, R.string.message_press_back_again_to_exit,
                        Toast.LENGTH_SHORT).show();
                pendingBackPressRunnable = new PendingBackPressRunnable(this);
                getWindow().getDecorView().postDelayed(pendingBackPressRunnable,
                        2000);
            }
        }
    }

    @Override
    public void onBackStackChanged() {
        // Any back stack change starts the double-press sequence over, so a pop between presses
        // does not count toward exiting.
        backPressedOnce = false;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.addOnBackStackChangedListener(this);
        // Window features must be requested before any content is added, so this comes ahead of
        // setupActionBar.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        if (DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        ScreenUtils.setKeepScreenOn(this, true);

        Intent intent = getIntent();
        serverAddress = intent
                .getStringExtra("com.teltetix.remote.TabActivity.server_address");
        serverVersion = intent
                .getStringExtra("com.teltetix.remote.TabActivity.server_version");
        ezRemotePortNumber = intent.getIntExtra(
                "com.teltetix.remote.TabActivity.ez_remote_port_number", 63630);
        ezDisplayPortNumber = intent.getIntExtra(
                "com.teltetix.remote.TabActivity.ez_display_port_number",
                2425);
        projectorInfo = intent.getParcelableExtra("com.teltetix.remote.TabActivity.projector_info");

        // The client talks to the display port, not the remote port. Listeners are attached before
        // the tabs are built.
        projector = ProjectorClientFactory.create(serverVersion,
                serverAddress, ezDisplayPortNumber);
        projector.setStateListener(this);
        projector.setProjectionListener(this);

        setupActionBar();
        // The index saved by onSaveInstanceState is applied only after the tabs exist; 0 is used
        // when it is missing.
        if (savedInstanceState != null) {
            getActionBar().setSelectedNavigationItem(
                    savedInstanceState.getInt(
                            "BUNDLE_KEY_SELECTED_TAB_INDEX", 0));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        removePendingBackPress();
        getFragmentManager().removeOnBackStackChangedListener(this);

        // Listeners are cleared before release so the client keeps no callbacks into this
        // activity. Nulling the field makes later stopProjectorDisplay calls do nothing.
        if (projector != null) {
            projector.setStateListener(null);
            projector.setProjectionListener(null);
            ProjectorClientFactory.release(projector);
            projector = null;
        }

        ActivityTracker.getInstance().onActivityDestroyed(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;

        switch (item.getItemId()) {
            // The action bar's up button uses the same back logic, including the
            // press-twice-to-exit prompt.
            case android.R.id.home:
                onBackPressed();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }


    @Override
    protected void onPause() {

        super.onPause();

        unregisterReceiver(wifiStateReceiver);
        // While paused, projector state callbacks are not delivered here; the projection listener
        // stays attached.
        projector.setStateListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        projector.setStateListener(this);

        setProgressBarVisibility(false);
        setProgressBarIndeterminate(false);
        setProgressBarIndeterminateVisibility(false);

        registerReceiver(wifiStateReceiver, new IntentFilter(
                WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // Coming back to the foreground resets the exit prompt, so a press made before pausing
        // does not count.
        backPressedOnce = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stores the selected tab index under the key that onCreate reads back.
            outState.putInt("BUNDLE_KEY_SELECTED_TAB_INDEX",
                    getActionBar().getSelectedNavigationIndex());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
