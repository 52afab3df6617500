/*
 * Tracks the app's live activities through application lifecycle callbacks and offers navigation
 * that unwinds them back to the home screen. A single tracker keeps the home activity apart from
 * an ordered list of every other created activity. It adds each activity on creation and drops it
 * on destruction. Navigation calls finish the listed activities, clear the list, then route to the
 * home target, in some cases with an index extra. init must run once with the Application before
 * getInstance or any navigation is used.
 */
package com.velnenia.shop.config;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.velnenia.shop.router.RouterUtils;
import com.velnenia.statistics.AnalyticsInitializer;

import java.util.ArrayList;
import java.util.List;

import org.dalmemex.presentation.Lifecycle.LifecycleState;
import org.dalmemex.presentation.LifecycleAware;
import org.dalmemex.presentation.LifecycleListener;
import org.dalmemex.flight.Flight;

/**
 * <p>Description : activity 栈</p>
 */
public class ActivityStack {
    private static ActivityStack instance;
    private final HomeNavigator navigator;

    private ActivityStack(Application application) {
        navigator = new ActivityTracker(application);
        // The cast holds because the tracker implements both the lifecycle callbacks and
        // HomeNavigator. Activities created before this registration are never tracked.
        application.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) navigator);
    }

    public static void init(Application application) {
        // Only the first call builds the instance; later calls, even with another Application, are
        // ignored.
        if (instance == null) {
            instance = new ActivityStack(application);
        }
    }

    public static ActivityStack getInstance() {
        // Returns null until init has been called.
        return instance;
    }

    public HomeNavigator getNavigator() {
        return navigator;
    }

    /**
     * The activity created last that is still alive, or the home screen when no other is open.
     */
    public Activity getCurrent() {
        return ((ActivityTracker) navigator).getCurrent();
    }

    public void finishCurrent() {
        // Finishes whatever getCurrent resolves to, so it needs a tracked activity; with none
        // open, getCurrent yields null.
        getCurrent().finish();
    }

    private static class ActivityTracker implements Application.ActivityLifecycleCallbacks, HomeNavigator {
        private Application application;
        private Activity homeActivity;
        /**
         * Holds non-home activities in creation order, so the last element is the newest; the home
         * activity is never stored here.
         */
        private List<Activity> activities = new ArrayList<>();
        private int startedCount = 0;

        private ActivityTracker(Application application) {
            this.application = application;
        }

        @Override
        public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
            syncDensity(activity);
            Log.e("111", activity.getLocalClassName() + " onActivityCreated");
            // The home activity is kept in its own field rather than the list, so the navigation
            // methods can finish everything else and still start the home route from it.
            if (RouterUtils.isCurrentActivity(activity, "supportHome")) {
                homeActivity = activity;
            } else if (!activities.contains(activity)) {
                activities.add(activity);
            }
            if (activity instanceof LifecycleAware) {
                LifecycleAware lifecycleAware = (LifecycleAware) activity;
                lifecycleAware.addLifecycleListener(new LifecycleListener() {
                    @Override
                    public void onLifecycleChanged(LifecycleState state) {
                        // Only resume and pause are forwarded to analytics; every other state is
                        // ignored.
                        switch (state) {
                            case RESUMED:
                                AnalyticsInitializer.onResume(activity);
                                break;
                            case PAUSE:
                                AnalyticsInitializer.onPause(activity);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Log.e("111", activity.getLocalClassName() + " onActivityStarted");
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.e("111", activity.getLocalClassName() + " onActivityResumed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.e("111", activity.getLocalClassName() + " onActivityPaused");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Log.e("111", activity.getLocalClassName() + " onActivityStopped");
            startedCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Log.e("111", activity.getLocalClassName() + " onActivitySaveInstanceState");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.e("111", activity.getLocalClassName() + " onActivityDestroyed");

            // Compares by identity. When the home activity is destroyed its field is cleared;
            // otherwise the activity is removed from the list, which does nothing if a navigation
            // call already cleared it.
            if (homeActivity == activity) {
                homeActivity = null;
            } else {
                activities.remove(activity);
            }
        }

        @Override
        public void goHome() {
            for (Activity activity : activities) {
                activity.finish();
            }
            // finish only requests destruction, so the list is emptied here instead of waiting for
            // each onActivityDestroyed.
            activities.clear();
            if (homeActivity != null) {
                // Starts the route from the live home activity when there is one, otherwise from
                // the application context.
                Flight.from(homeActivity).to("supportHome").start();
            } else {
                Flight.from(application).to("supportHome").start();
            }
        }

        @Override
        public void goToHomeTab() {
            for (Activity activity : activities) {
                activity.finish();
            }
            activities.clear();
            if (homeActivity != null) {
                // Same unwinding as goHome, but the route carries an "index" extra of 2.
                Flight.from(homeActivity).to("supportHome").putExtra("index", 2).start();
            } else {
                Flight.from(application).to("supportHome").putExtra("index", 2).start();
            }

        }

        private Activity getCurrent() {
            if (!activities.isEmpty()) {
                // Example: creating home, then A, then B gives B; after B is destroyed it gives A;
                // once the list is empty it gives the home activity, or null if that is gone too.
                return activities.get(activities.size() - 1);
            }
            return homeActivity;
        }

        @Override
        public void backToHome() {
            goHome();
        }

        @Override
        public void clear() {
            for (Activity activity : activities) {
                activity.finish();
            }
            activities.clear();
            // homeActivity is not nulled here; it is cleared when its onActivityDestroyed arrives.
            if (homeActivity != null) {
                homeActivity.finish();
            }
        }

        @Override
        public void navigate() {
            goHome();
        }

        @Override
        public void open() {
            // Delegates through openBananaGift, so it ends in goToHomeTab like the other open
            // methods.
            openBananaGift();
        }

        @Override
        public void openBananaGift() {
            goToHomeTab();
        }

        @Override
        public void openBananaPage() {
            goToHomeTab();
        }

        @Override
        public void openMakeBanana() {
            goToHomeTab();
        }

        // Makes font scaling follow the screen density, ignoring the system font size.
        private void syncDensity(Activity activity) {
            DisplayMetrics systemDm = Resources.getSystem().getDisplayMetrics();
            DisplayMetrics appDm = activity.getApplication().getResources().getDisplayMetrics();
            DisplayMetrics targetDm = activity.getResources().getDisplayMetrics();
            // These DisplayMetrics objects are changed in place, so the change reaches beyond this
            // activity. Example: with density 3.0, scaledDensity becomes 3.0, so 14sp resolves to
            // 42 pixels whatever font scale the user picked.
            appDm.scaledDensity = targetDm.density;
            systemDm.scaledDensity = targetDm.density;
            targetDm.scaledDensity = targetDm.density;
        }

    }
}
