/*
 * Routes one navigation request through an interceptor chain, or resolves it straight to an
 * Intent. out() builds the chain from any given interceptors followed by a LaunchInterceptor built
 * from the launcher, flight, request code and path. It reports the Response, or any exception
 * thrown along the way, to the optional feedback. intent() skips the chain: it follows
 * flight-service redirects and then builds an Intent with LauncherHelper.
 */
package org.dalmemex.flight;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.dalmemex.flight.component.FlightServiceComponent;
import org.dalmemex.flight.exception.RouterPathNotFoundException;
import org.dalmemex.flight.launcher.Launcher;
import org.dalmemex.flight.launcher.LauncherHelper;

/**
 * 跳转车票生成机器
 */
class TicketMachine {

    private List<TicketInterceptor> interceptors;
    private Request request;
    private Flight flight;
    private Launcher launcher;

    public TicketMachine(Request request, Flight flight, Launcher launcher) {
        this.request = request;
        this.flight = flight;
        this.launcher = launcher;
    }

    TicketMachine(List<TicketInterceptor> interceptors, Request request, Flight flight, Launcher launcher) {
        this.interceptors = interceptors;
        this.request = request;
        this.flight = flight;
        this.launcher = launcher;
    }


    //起飞
    void out(int requestCode, OnFeedBack feedBack) {
        try {
            // The chain starts at index 0, so the given interceptors run in list order before the
            // launch interceptor at the end.
            TicketInterceptor.Chain chain = new RealInterceptorChain(launcher.getContext(), request, createChainInterceptor(requestCode), 0);
            Response response = chain.proceed(request);
            if (feedBack != null) {
                feedBack.onPost(response);
            }
        } catch (Exception e) {
            if (feedBack != null) {
                feedBack.onFail(e);
            }
        }
    }

    /**
     * Applies scheduled extras, then follows FlightServiceComponent redirects, recording each
     * visited path, until the target is not a service or repeats a visited path. For example, A
     * redirecting to B and B to A records A, then B, gets A back and stops. The last target
     * request goes to createIntent, which throws RouterPathNotFoundException when no component is
     * registered for its path.
     */
    Intent intent() throws RouterPathNotFoundException {
        Request newRequest = LauncherHelper.realRequest(flight.scheduleProvider(), request);
        Component component = flight.scheduleProvider().findComponent(newRequest.path());
        if (component instanceof FlightServiceComponent) {
            List<String> pathList = new ArrayList<>();
            do {
                pathList.add(component.path());
                // Scheduled extras for the current path are merged in before asking the service
                // for its next target.
                newRequest = ((FlightServiceComponent) component).getTarget(LauncherHelper.realRequest(flight.scheduleProvider(), newRequest));
                if (pathList.contains(newRequest.path())) {
                    break;
                }
                component = flight.scheduleProvider().findComponent(newRequest.path());
            } while (component instanceof FlightServiceComponent);
        }
        return LauncherHelper.createIntent(launcher.getContext(), flight.scheduleProvider(), newRequest);
    }


    /**
     * User interceptors keep their order and go first; the launch interceptor is always last, so
     * it sees the request after they have all run.
     */
    private List<TicketInterceptor> createChainInterceptor(int requestCode) {
        List<TicketInterceptor> chainInterceptor = new ArrayList<>();
        // The three-argument constructor leaves interceptors null, so only the launch
        // interceptor is used then.
        if (interceptors != null) {
            chainInterceptor.addAll(interceptors);
        }
        chainInterceptor.add(new LaunchInterceptor(launcher, flight, requestCode, request.path));
        return chainInterceptor;
    }
}
