/*
 * Tracks live activities through the lifecycle callbacks. onActivityCreated adds each activity and
 * onActivityDestroyed removes it, so the list holds exactly the activities between those two
 * events, in creation order. forceFinish walks that list. login starts the Flight route
 * /passport/login from the given activity.
 */
package com.briraria.buy.util.activitymanager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.dalmemex.flight.Flight;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive, so one of them can be closed by class name, and opens the
 * login screen. Registered by DefaultApplication as its lifecycle callbacks.
 */
public class ActivityLifecycle implements ActivityManager, Application.ActivityLifecycleCallbacks {
    private final List<Activity> mActivities = new ArrayList<>();

    @Override
    public void login(Activity activity) {
        Flight.with(activity).path("/passport/login").out();
    }

    /**
     * Finishes every living activity whose class name is the given name.
     */
    @Override
    public void forceFinish(String className) {
        // Iterates a copy, so a change to mActivities during the loop cannot throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Compares full class names, package included. Skipping activities that are already
            // finishing avoids calling finish twice.
            if (activity.getClass().getName().equals(className) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }
}
