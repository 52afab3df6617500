/*
 * Starts a Ticket for a path; every ticket gets this manager's Flight and Launcher plus a fresh
 * Request.Builder.
 */
package org.dalmemex.flight;

import org.dalmemex.flight.launcher.Launcher;

public final class RequestManager {
  private Flight flight;
  private Launcher launcher;
  RequestManager(Flight flight,Launcher launcher) {
    this.flight = flight;
    this.launcher = launcher;
  }

  public Ticket path(String path) {
    return new Ticket(flight,new Request.Builder().path(path),launcher);
  }
}
