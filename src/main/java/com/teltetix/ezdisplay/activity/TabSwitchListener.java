/*
 * Holds one tab's fragment identity: a tag, a class and arguments. Selecting the tab clears the
 * activity's pending double-back state, then finds the fragment by tag or creates it. The platform
 * commits the transaction it passes in. activity and tabActivity are separate parameters, and a
 * caller may pass the same object for both, as WebViewerTabListener does.
 */
package com.teltetix.ezdisplay.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

/**
 * Shows its tab's fragment while the tab is selected: made and added the first time, attached
 * after that, and detached when another tab is selected.
 */
public class TabSwitchListener implements ActionBar.TabListener {
    private final Activity activity;
    private final TabActivity tabActivity;
    private final String tag;
    private final Class<? extends Fragment> fragmentClass;
    private final Bundle args;
    private Fragment fragment;

    public TabSwitchListener(Activity activity, TabActivity tabActivity, String tag,
                             Class<? extends Fragment> fragmentClass, Bundle args) {
        this.activity = activity;
        this.tabActivity = tabActivity;
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // A back press made on the old tab must not count toward leaving from the new one, so both
        // the scheduled reset and the flag are cleared.
        tabActivity.removePendingBackPress();
        tabActivity.backPressedOnce = false;
        // After the activity is recreated, the fragment manager already holds the fragment.
        fragment = activity.getFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            // args reach the fragment only when it is first created; a fragment found by tag keeps
            // the arguments it was made with.
            fragment = Fragment.instantiate(activity, fragmentClass.getName(), args);
            // Added over the whole activity content, under the tag that the next lookup searches
            // for.
            ft.add(android.R.id.content, fragment, tag);
        } else {
            ft.attach(fragment);
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // fragment is null only if this tab was never selected.
        if (fragment != null) {
            ft.detach(fragment);
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
