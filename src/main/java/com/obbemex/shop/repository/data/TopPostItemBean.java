/*
 * Holds only the id and title of a post, both null when their keys are absent.
 */
package com.obbemex.shop.repository.data;

public class TopPostItemBean {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
