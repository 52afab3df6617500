/*
 * precast is called by ScheduleProvider's constructor, and onUnknown when findComponent misses.
 */
package org.dalmemex.flight;

public interface ScheduleTable {
    void precast(ComponentRegistry componentRegistry);
    void onUnknown(ComponentRegistry componentRegistry,String path);
}
