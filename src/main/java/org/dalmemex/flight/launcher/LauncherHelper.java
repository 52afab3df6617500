/*
 * Static helpers shared by the launchers. realRequest merges the provider's per-path extras into a
 * rebuilt request. createIntent chooses how to build the Intent from the type of component
 * registered for the path. byAnim applies the request's transition animations.
 */
package org.dalmemex.flight.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.dalmemex.flight.Component;
import org.dalmemex.flight.Request;
import org.dalmemex.flight.ScheduleProvider;
import org.dalmemex.flight.component.ActivityClassComponent;
import org.dalmemex.flight.component.ActivityPackageComponent;
import org.dalmemex.flight.component.ImplicitComponent;
import org.dalmemex.flight.component.ImplicitTarget;
import org.dalmemex.flight.component.PrototypeComponent;
import org.dalmemex.flight.exception.RouterPathNotFoundException;

public class LauncherHelper {

    /**
     * The request is always rebuilt through newBuilder, even when the provider has no extras for
     * the path.
     */
    public static Request realRequest(ScheduleProvider scheduleProvider, Request request) {
        Request.Builder requestBuilder = request.newBuilder();
        Bundle extra = scheduleProvider.extra(request.path());
        if (extra != null) {
            requestBuilder.withAllBundle(extra);
        }
        return requestBuilder.build();
    }

    public static Intent createIntent(Context context, ScheduleProvider scheduleProvider, Request request) throws RouterPathNotFoundException {
        // The lookup uses the request's own path, so the request should already carry any merged
        // extras from realRequest.
        Component component = scheduleProvider.findComponent(request.path());
        if (component == null) {
            throw new RouterPathNotFoundException();
        }
        // A prototype builds its Intent alone: the request's flags and extras are not applied
        // here.
        if (component instanceof PrototypeComponent) {
            return ((PrototypeComponent) component).getTarget(context, request);
        }
        Intent intent = new Intent();
        // setFlags replaces, not adds, so the Intent carries exactly the request's flags.
        intent.setFlags(request.flags());
        Bundle bundle = request.extra();

        if (component instanceof ImplicitComponent) {

            // The target receives the request's extras as input but they are not copied to the
            // Intent; only the target's own data bundle is.
            ImplicitTarget target = ((ImplicitComponent) component).getTarget(bundle);
            if (!TextUtils.isEmpty(target.getAction())) {
                intent.setAction(target.getAction());
            }
            String[] categoryArray = target.getCategoryArray();
            if (categoryArray != null && categoryArray.length > 0) {
                for (String category : categoryArray) {
                    intent.addCategory(category);
                }
            }
            if (!TextUtils.isEmpty(target.getMimeType())) {
                intent.setType(target.getMimeType());
            }
            if (target.getUri() != null) {
                intent.setData(target.getUri());
            }

            if (target.getData() != null) {
                intent.putExtras(target.getData());
            }

            return intent;
        }

        // An Activity component gets an explicit class name in the caller's package; a component
        // of any other type gets no target, only flags and extras.
        if (component instanceof ActivityPackageComponent) {
            intent.setClassName(context, ((ActivityPackageComponent) component).getTarget());
        } else if (component instanceof ActivityClassComponent) {
            intent.setClassName(context, ((ActivityClassComponent) component).getTarget());
        }

        // Carries the request's extras, including any added earlier by realRequest.
        intent.putExtras(bundle);

        return intent;
    }


    /**
     * Uses the request's enter and exit animation resources unless the request turns the
     * transition off; ContextLauncher calls it after starting from an Activity.
     */
    static void byAnim(Activity activity, Request request) {
        if (!request.isNoSetTransition()) {
            activity.overridePendingTransition(request.getEnterAnim(), request.getExitAnim());
        }
    }


}
