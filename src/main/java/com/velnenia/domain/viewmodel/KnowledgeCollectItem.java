/*
 * Has the same shape as the article row. fromResult copies id, title and subtitle from a knowledge
 * result and passes the cover through ImageUrls.toFullUrl, while selected starts false and changes
 * only through setSelected.
 */
package com.velnenia.domain.viewmodel;

import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.remote.data.CollectKnowledgeEntity;

public class KnowledgeCollectItem {
    private String id;
    private String title;
    private String subtitle;
    private String cover;
    private boolean selected;

    /**
     * Reads result without a null check, so a null result throws a NullPointerException here.
     */
    public static KnowledgeCollectItem fromResult(CollectKnowledgeEntity.ResultsBean result){
        KnowledgeCollectItem item = new KnowledgeCollectItem();
        item.id = result.getId();
        item.title = result.getTitle();
        item.subtitle = result.getSubtitle();
        item.cover = ImageUrls.toFullUrl(result.getCover());
        return item;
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
