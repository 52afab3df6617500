/*
 * Adds canShare as a second name for the parent's isShare flag; the page's JSON is parsed by
 * ShareParameter.
 */
package com.velnenia.shop.module.web;

import com.velnenia.shop.module.webv2.model.ShareParameter;

/**
 * Share data a page reports as JSON (isShare, imgUrl, desc, title, link).
 */
public class ShareInfo extends ShareParameter {

    public ShareInfo(String json) {
        super(json);
    }

    public boolean canShare() {
        return isShare();
    }
}
