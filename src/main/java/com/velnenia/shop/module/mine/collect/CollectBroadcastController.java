/*
 * Turns app-wide edit broadcasts and page visibility into calls on a collect list. The constructor
 * registers three receivers, and each acts only while isUserVisible() is true. Each receiver calls
 * the abstract list hooks that subclasses implement from their own list state. The methods below
 * push edit-button, edit-mode and select-all state back to the host CollectView.
 */
package com.velnenia.shop.module.mine.collect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnenia.core.BroadcastHelper;
import org.dalmemex.presentation.LifecycleAware;

abstract class CollectBroadcastController {
    /**
     * The host-side controls that toggleEditMode, clearSelection and refreshActions update.
     */
    private CollectView view;

    CollectBroadcastController(CollectView view, Context context, LifecycleAware lifecycle) {
        this.view = view;

        BroadcastHelper.register(context, lifecycle, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isUserVisible()) {
                    boolean isEdit = intent.getBooleanExtra("isEdit", false);
                    setEditEnabled(isEdit);
                    if (isEdit) {
                        // Entering edit mode keeps a full selection and otherwise clears it: with
                        // 3 items of which 2 are selected, isAllSelected() is false, so
                        // selectAll(false) unselects both.
                        selectAll(isAllSelected());
                    }
                }
            }
        }, "CollectCallBack_MESSAGE_EDIT_CHANGE");

        BroadcastHelper.register(context, lifecycle, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isUserVisible()) {
                    boolean isAllSelected = intent.getBooleanExtra("isAllSelected", false);
                    selectAll(isAllSelected);
                }
            }
        }, "CollectCallBack_MESSAGE_All_SELECTED");

        BroadcastHelper.register(context, lifecycle, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isUserVisible()) {
                    deleteSelected();
                }
            }
        }, "CollectCallBack_MESSAGE_DELETED");
    }


    /**
     * Both branches leave edit mode off. When the page becomes visible, the host's edit button is
     * enabled only if the list has items; when it is hidden, the button is always disabled.
     */
    public void toggleEditMode(boolean visible) {
        if (visible) {
            setEditEnabled(false);
            view.setEditMode(false);
            if (hasItems()) {
                view.setEditEnabled(true);
            } else {
                view.setEditEnabled(false);
            }
        } else {
            setEditEnabled(false);
            view.setEditMode(false);
            view.setEditEnabled(false);
        }
    }

    /**
     * Acts only on the visible page and turns edit mode off both in the host view and through the
     * subclass.
     */
    void clearSelection() {
        if (isUserVisible()) {
            view.setEditEnabled(false);
            view.setEditMode(false);
            setEditEnabled(false);
        }
    }

    /**
     * Syncs the host's edit button with whether items exist, and its select-all state with the
     * subclass's own count.
     */
    void refreshActions() {
        if (isUserVisible()) {
            view.setEditEnabled(hasItems());
            view.setAllSelected(isAllSelected());
        }
    }

    abstract boolean isUserVisible();

    abstract void setEditEnabled(boolean enabled);

    abstract void selectAll(boolean selected);

    abstract void deleteSelected();

    abstract boolean hasItems();

    abstract boolean isAllSelected();
}
