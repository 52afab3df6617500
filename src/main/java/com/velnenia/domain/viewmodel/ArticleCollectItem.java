/*
 * Turns one collected-article result into a list row holding id, title, subtitle and cover, plus a
 * selection flag the screen can toggle. fromResult is the only way to fill the data fields, since
 * there are no setters for them.
 */
package com.velnenia.domain.viewmodel;

import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.remote.data.CollectArticleEntity;

public class ArticleCollectItem {
    private String id;
    private String title;
    private String subtitle;
    private String cover;
    /**
     * Starts false and only setSelected changes it; fromResult leaves it untouched.
     */
    private boolean selected;

    public static ArticleCollectItem fromResult(CollectArticleEntity.ResultsBean result){
        ArticleCollectItem articleCollectItem = new ArticleCollectItem();
        articleCollectItem.id = result.getId();
        articleCollectItem.title = result.getTitle();
        articleCollectItem.subtitle = result.getSubtitle();
        articleCollectItem.cover = ImageUrls.toFullUrl(result.getCover());
        return articleCollectItem;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCover() {
        return cover;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
