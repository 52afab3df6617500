/*
 * Registration interface for path-keyed components; ScheduleProvider implements it over a hash
 * map.
 */
package org.dalmemex.flight;

public interface ComponentRegistry {

    void register(Component component);

    void unregister(Component component);
}
