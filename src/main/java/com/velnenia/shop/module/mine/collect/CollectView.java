/*
 * Host-side edit controls that the collect list's edit controller updates.
 */
package com.velnenia.shop.module.mine.collect;

interface CollectView {
    void setEditMode(boolean isEdit);

    void setEditEnabled(boolean enabled);

    void setAllSelected(boolean selected);
}
