/*
 * Flight.init calls onFlightInit first, then registerComponents on the new registry.
 */
package org.dalmemex.flight;

public interface Initializer {

    void registerComponents(Registrar registrar);

    void onFlightInit(Flight flight);

}
