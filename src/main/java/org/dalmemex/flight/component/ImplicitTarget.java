/*
 * Mutable holder of the parts of an implicit Intent, filled in by an ImplicitComponent.
 * LauncherHelper copies the action, categories, MIME type, URI and data bundle onto the Intent,
 * skipping each one that is null, and the action and MIME type also when empty.
 */
package org.dalmemex.flight.component;

import android.net.Uri;
import android.os.Bundle;

public final class ImplicitTarget {
    private Uri uri;
    private String action;
    /**
     * Each entry becomes an Intent category; a null or empty array adds none.
     */
    private String[] categoryArray;
    private String mimeType;
    /**
     * Put on the Intent as extras; the request's own extras are not added for implicit targets.
     */
    private Bundle data;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCategoryArray(String[] categoryArray) {
        this.categoryArray = categoryArray;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public Uri getUri() {
        return uri;
    }

    public String getAction() {
        return action;
    }

    public String[] getCategoryArray() {
        return categoryArray;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Bundle getData() {
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }
}
