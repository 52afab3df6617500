/*
 * A ScheduleTable that also receives a Flight.Builder through initialize.
 */
package org.dalmemex.flight;

public interface FlightModule extends ScheduleTable {
    void initialize(Flight.Builder builder);
}
