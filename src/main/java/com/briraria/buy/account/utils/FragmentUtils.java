/*
 * Static helpers that run fragment transactions on a given FragmentManager and show a one-button
 * alert dialog. The two add helpers share one slide animation set. addFragment also records a
 * back-stack entry named after the fragment's class, which backStack can later pop;
 * addFirstFragment records none, so a pop never removes that fragment. The two replace helpers run
 * the same plain transaction, with no animation and no back-stack entry.
 */
package com.briraria.buy.account.utils;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.briraria.android.frameworkbase.dialog.AlertDialogFragment;
import com.briraria.buy.R;

/**
 * fragment utils
 *
 */

public class FragmentUtils {

    /**
     * Pops only the top back-stack entry of the activity's support manager; the pop is queued
     * rather than run at once, and with an empty stack nothing changes.
     */
    public static void backStack(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.popBackStack();
    }


    /**
     * 带动画效果添加fragment
     */
    public static void addFragment(FragmentManager fragmentManager, @IdRes int id,
                                   Fragment fragment) {
        // The four animations are enter, exit, pop-enter and pop-exit, so popping this entry
        // replays the same open-enter and close-exit pair; the class name becomes the back-stack
        // entry name.
        fragmentManager.beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_open_enter,
                        R.anim.slide_close_exit,
                        R.anim.slide_open_enter,
                        R.anim.slide_close_exit)
                .add(id, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    /**
     * 带动画效果添加fragment
     */
    public static void addFirstFragment(FragmentManager fragmentManager, @IdRes int id,
                                        Fragment fragment) {
        fragmentManager.beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_open_enter,
                        R.anim.slide_close_exit,
                        R.anim.slide_open_enter,
                        R.anim.slide_close_exit)
                .add(id, fragment)
                .commit();
    }

    /**
     * replace fragment
     */
    public static void replaceFragment(FragmentManager fragmentManager, @IdRes int id,
                                       Fragment fragment) {
        // replace removes every fragment currently in container id before adding the new one, and
        // commit schedules the transaction rather than running it immediately.
        fragmentManager.beginTransaction()
                .replace(id, fragment)
                .commit();
    }
    public static void replaceFragmentNoAnimation(FragmentManager fragmentManager, @IdRes int id,
                                       Fragment fragment) {
        fragmentManager.beginTransaction()
                .replace(id, fragment)
                .commit();
    }


    public static void showWarnDialog(String msg, FragmentManager fragmentManager) {
        final AlertDialogFragment alertDialogFrag = new AlertDialogFragment();
        alertDialogFrag.setMessage(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener reaches the dialog through the final local, so the button
                        // closes the same instance that show attached to fragmentManager.
                        alertDialogFrag.dismiss();
                    }
                })
                .show(fragmentManager);
    }

}
