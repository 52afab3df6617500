/*
 * Turns one index menu category into a menu entry by resolving the icon image URL, deriving the
 * enabled flag and choosing the link target.
 */
package com.velnenia.domain.viewmodel;

import android.text.TextUtils;

import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.remote.data.IndexMenuEntity;

public class MenuItem {

    private String title;
    private String iconImage;
    private boolean enabled;
    private String url;
    private String section;

    /**
     * The section ID comes from the caller, not from the entity, and is stored as given.
     */
    public static MenuItem from(IndexMenuEntity.CategoryListBean entityBean, String sectionId) {
        MenuItem menuItem = new MenuItem();
        menuItem.title = entityBean.getTitle();
        menuItem.iconImage = ImageUrls.resolveUrl(entityBean.getIconImg());
        // The entry is enabled only when status is exactly 1.
        menuItem.enabled = (entityBean.getStatus() == 1);
        // The app URL is used when present; TextUtils.isEmpty treats null and "" the same, so
        // either one falls back to the icon URL.
        if (TextUtils.isEmpty(entityBean.getAppUrl())) {
            menuItem.url = entityBean.getIconUrl();
        } else {
            menuItem.url = entityBean.getAppUrl();
        }
        menuItem.section = sectionId;
        return menuItem;
    }

    public String getTitle() {
        return title;
    }

    public String getIconImage() {
        return iconImage;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getUrl() {
        return url;
    }
}
