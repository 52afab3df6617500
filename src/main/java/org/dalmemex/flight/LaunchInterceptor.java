/*
 * Launches the request carried by the interceptor chain. It rejects a launcher without a context,
 * then resolves the request path to a component. Service components go through a
 * FlightServiceLauncher that wraps the same launcher. Every other case, including no component
 * found, uses the launcher directly, and the resulting response is stamped with this interceptor's
 * source path.
 */
package org.dalmemex.flight;

import org.dalmemex.flight.component.FlightServiceComponent;
import org.dalmemex.flight.exception.IllegalRequestException;
import org.dalmemex.flight.launcher.FlightServiceLauncher;
import org.dalmemex.flight.launcher.Launcher;

public class LaunchInterceptor implements TicketInterceptor {
    private Launcher launcher;
    private Flight flight;
    private int requestCode;
    private String sourcePath;

    public LaunchInterceptor(Launcher launcher,Flight flight,int requestCode,String sourcePath) {
        this.launcher = launcher;
        this.flight = flight;
        this.requestCode = requestCode;
        this.sourcePath = sourcePath;
    }

    @Override
    public Response intercept(Chain chain) throws Exception{
        if(launcher.getContext() == null)
            throw new IllegalRequestException("context is null");
        // findComponent may call the schedule table's onUnknown when the path is not registered; a
        // null result falls through to the plain launcher below.
        if(flight.scheduleProvider.findComponent(chain.request().path()) instanceof FlightServiceComponent) {
            // Response.Builder(Response) copies the launched response, and sourcePath then
            // overwrites its source path.
            return new Response.Builder(new FlightServiceLauncher(launcher).launch(flight,chain.request(),requestCode))
                    .sourcePath(sourcePath)
                    .build();
        }
        return new Response.Builder(launcher.launch(flight,chain.request(),requestCode))
                .sourcePath(sourcePath)
                .build();
    }
}
