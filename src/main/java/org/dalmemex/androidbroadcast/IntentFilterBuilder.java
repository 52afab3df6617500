/*
 * Fluent wrapper around IntentFilter: each add or set call changes one shared filter and returns
 * the builder, so calls can be chained before build().
 */
package org.dalmemex.androidbroadcast;

import android.content.IntentFilter;

public class IntentFilterBuilder {
    /**
     * Created once in the constructor and reused by every chained call.
     */
    IntentFilter intentFilter;

    public IntentFilterBuilder() {
        intentFilter = new IntentFilter();
    }
    public IntentFilterBuilder addAction(String action) {
        intentFilter.addAction(action);
        return this;
    }

    public IntentFilterBuilder addCategory(String category) {
        intentFilter.addCategory(category);
        return this;
    }

    public IntentFilterBuilder setPriority(int priority) {
        intentFilter.setPriority(priority);
        return this;
    }

    /**
     * Returns the same instance on every call, so calls made after build() still change a filter
     * already handed out.
     */
    public IntentFilter build() {
        return intentFilter;
    }
}
