/*
 * Holds the path-to-component map and resolves requested paths against it. The constructor calls
 * precast so the table can register components up front. findComponent converts a path through the
 * factories and, on a miss, gives the table a chance through onUnknown. extra() uses the same
 * first-factory rule, and getActivityPath maps an Activity back to its path.
 */
package org.dalmemex.flight;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dalmemex.flight.component.ActivityClassComponent;
import org.dalmemex.flight.component.ActivityPackageComponent;

public class ScheduleProvider implements ComponentRegistry{
    private Map<String, Component> mMap;
    private ScheduleTable scheduleTable;
    private List<PathConvertFactory> pathConvertFactories;

    /**
     * The map is created before precast runs, since precast receives this registry and may
     * register into it.
     */
    ScheduleProvider(ScheduleTable scheduleTable, List<PathConvertFactory> pathConvertFactories) {
        this.scheduleTable = scheduleTable;
        this.pathConvertFactories = pathConvertFactories;
        this.mMap = new HashMap<>();
        scheduleTable.precast(this);
    }

    /**
     * Rejects null or empty paths and duplicate paths; a path must be unregistered before it can
     * be registered again.
     */
    @Override
    public void register(Component component) {
        if (TextUtils.isEmpty(component.path()))
            throw new IllegalStateException("component path is not null");
        if (mMap.containsKey(component.path()))
            throw new IllegalArgumentException("path exist");
        mMap.put(component.path(), component);
    }

    /**
     * Removes by path only, so passing any component with the same path removes the registered
     * one.
     */
    @Override
    public void unregister(Component component) {
        mMap.remove(component.path());
    }

    /**
     * The first factory giving a non-empty path wins; if none does, the last factory's result is
     * used, or null when the list is empty. After onUnknown the map is read again, so a component
     * it registered is returned.
     */
    @Nullable
    public Component findComponent(String componentPath) {
        String covertPath = null;
        for (PathConvertFactory factory : pathConvertFactories) {
            covertPath = factory.covertComponentPath(componentPath);
            if (!TextUtils.isEmpty(covertPath))
                break;
        }
        if (mMap.get(covertPath) == null) {
            scheduleTable.onUnknown(this, covertPath);
        }
        return mMap.get(covertPath);
    }

    @Nullable
    public Bundle extra(String componentPath) {
        for (PathConvertFactory factory : pathConvertFactories) {
            if (!TextUtils.isEmpty(factory.covertComponentPath(componentPath))) {
                return factory.extra(componentPath);
            }
        }
        return null;
    }

    /**
     * Compares the activity's binary class name, e.g. a.b.Outer$Inner, with activity components'
     * targets; other component kinds compare as "" and never match. Returns "" if nothing matches;
     * with several matches, HashMap iteration order picks one.
     */
    public String getActivityPath(@NonNull Activity target) {
        final String targetName = target.getClass().getName();
        for (Map.Entry<String, Component> entry : mMap.entrySet()) {
            Component component = entry.getValue();
            String path = component instanceof ActivityClassComponent ?
                    ((ActivityClassComponent) component).getTarget() :
                    component instanceof ActivityPackageComponent ?
                    ((ActivityPackageComponent) component).getTarget() :
                    "";
            if (TextUtils.equals(targetName, path))
                return component.path();
        }
        return "";
    }
}
