/*
 * Subclasses supply the count, a factory and a fixed tag for each position. switchTo builds one
 * transaction that hides every other visible tagged fragment, then shows the target or adds a new
 * one under its tag. Lookups go by tag, so fragments the FragmentManager restores are reused and
 * not created twice. saveState and restoreState carry only the current index, and restoring shows
 * no fragment by itself.
 */
package com.velnenia.core.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Shows one fragment at a time in a container. Fragments are created on first use and then only
 * hidden and shown again, found by their tags (also after the activity is recreated).
 */
public abstract class SingleFragmentManager {

    private static final String KEY_CURRENT = "SingleFragmentManager.current";

    private final FragmentManager fragmentManager;
    private final int containerId;
    private int currentIndex = -1;

    public SingleFragmentManager(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public abstract Fragment createFragment(int position);

    public abstract String getFragmentTag(int position);

    public abstract int getCount();

    /**
     * -1 until the first switchTo.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    public void switchTo(int position) {
        // Out-of-range positions are ignored, and currentIndex stays unchanged.
        if (position < 0 || position >= getCount()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < getCount(); i++) {
            if (i == position) {
                continue;
            }
            Fragment other = fragmentManager.findFragmentByTag(getFragmentTag(i));
            if (other != null && !other.isHidden()) {
                transaction.hide(other);
            }
        }
        String tag = getFragmentTag(position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = createFragment(position);
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        // Allows a switch after onSaveInstanceState, at the risk of losing it. The commit runs
        // asynchronously, so a new fragment is attached later.
        transaction.commitAllowingStateLoss();
        currentIndex = position;
    }

    public void saveState(Bundle outState) {
        outState.putInt(KEY_CURRENT, currentIndex);
    }

    public void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(KEY_CURRENT, -1);
        }
    }
}
