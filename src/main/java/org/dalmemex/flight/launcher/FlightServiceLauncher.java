/*
 * Wraps another Launcher and resolves FlightServiceComponent redirects before delegating to it.
 * Each loop step looks up the component for the current path; a service records its path and
 * supplies the next request, with scheduled extras merged first. The loop ends at a non-service or
 * unknown path, or when a target path has already been visited, and that last request is launched
 * by the wrapped launcher.
 */
package org.dalmemex.flight.launcher;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.dalmemex.flight.Component;
import org.dalmemex.flight.Flight;
import org.dalmemex.flight.Request;
import org.dalmemex.flight.Response;
import org.dalmemex.flight.component.FlightServiceComponent;

/**
 * 如果是FlightService 获取它的实际 Request 再使用 Launcher 继续跳转
 */
public class FlightServiceLauncher implements Launcher {

    /**
     * Receives the final request and does its own extra merging and Intent creation.
     */
    private Launcher launcher;
    /**
     * Visited paths of the current launch; cleared at the start of each launch.
     */
    private List<String> pathList = new ArrayList<>();


    public FlightServiceLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public Response launch(Flight flight, Request request, int requestCode) throws Exception {
        // pathList is shared by the instance, so overlapping launches on one FlightServiceLauncher
        // would mix their visited paths.
        pathList.clear();
        Request newRequest = request;
        while (true) {
            Component component = flight.scheduleProvider().findComponent(newRequest.path());
            // A null lookup is not a service and ends the loop; the wrapped launcher's
            // createIntent then throws RouterPathNotFoundException.
            if (component instanceof FlightServiceComponent) {
                pathList.add(component.path());
                newRequest = ((FlightServiceComponent) component).getTarget(LauncherHelper.realRequest(flight.scheduleProvider(), newRequest));
                // For example, a service at A whose target is A records A, gets A back and stops,
                // so A itself is handed on; A redirecting to B, with B an Activity, records A and
                // then stops at B.
                if (pathList.contains(newRequest.path())) {
                    //如果组件已经在链中存在 则跳出循环。
                    break;
                }
            } else {
                break;
            }
        }
        return launcher.launch(flight, newRequest, requestCode);
    }

    @Override
    public Context getContext() {
        return launcher.getContext();
    }


}
