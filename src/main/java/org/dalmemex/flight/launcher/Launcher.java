/*
 * Host-specific way to start a routed request; launch returns a Response and getContext supplies
 * the Context used to build Intents.
 */
package org.dalmemex.flight.launcher;

import android.content.Context;

import org.dalmemex.flight.Flight;
import org.dalmemex.flight.Request;
import org.dalmemex.flight.Response;

public interface Launcher {

    Response launch(Flight flight, Request request, int requestCode) throws Exception;

    Context getContext();

}
