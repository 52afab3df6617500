/*
 * A static-only class with a private constructor, so it is never instantiated. with hands back the
 * Starter that Flight provides.
 */
package org.dalmemex.router;

import org.dalmemex.flight.Flight;
import org.dalmemex.flight.Starter;

/**
 * Other name of the Flight entry: Router.with(target) is Flight.from(target).
 */
public final class Router {

    private Router() {
    }

    public static Starter with(Object target) {
        return Flight.from(target);
    }
}
