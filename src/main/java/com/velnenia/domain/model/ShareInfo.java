/*
 * Mutable holder for the image, title, description text and link used when sharing goods.
 * GoodsDetail.fromEntity fills all four through the setters, taking the image and the link from
 * ImageUrls.
 */
package com.velnenia.domain.model;

import android.support.annotation.Nullable;

/**
 * Data shown when the goods are shared; link is the built goods link.
 */
public class ShareInfo {
    private String image;
    private String title;
    private String depict;
    private String link;

    @Nullable
    public String getImage() {
        return image;
    }

    public void setImage(@Nullable String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDepict() {
        return depict;
    }

    public void setDepict(String depict) {
        this.depict = depict;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
