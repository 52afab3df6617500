/*
 * Collects option items, each an int key with a title, into a list in the order they are added.
 * show() stores that list as a Serializable under "dialog_sheet_options", then shows a new
 * SheetOptionsDialog under its tag with the click listener set directly. Either a Context or a
 * Fragment can supply the context and fragment manager, and show() does nothing if either is null.
 */
package com.velnenia.uicore.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.velnenia.uicore.dialog.callback.DialogContextHelper;
import com.velnenia.uicore.dialog.callback.Dismissable;
import com.velnenia.uicore.dialog.view.SheetOptionsDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class SheetOptionsBuilder {
    private Context context;
    private FragmentManager fragmentManager;
    private Bundle args;
    private OnSheetItemClickListener listener;
    private ArrayList<SheetItem> options;

    public SheetOptionsBuilder(@Nullable Context context) {
        this.context = DialogContextHelper.resolveContext(context);
        fragmentManager = DialogContextHelper.resolveFragmentManager(context);
        args = new Bundle();
        options = new ArrayList<>();
    }

    public SheetOptionsBuilder(@Nullable Fragment fragment) {
        this.context = DialogContextHelper.resolveContext(fragment);
        fragmentManager = DialogContextHelper.resolveFragmentManager(fragment);
        args = new Bundle();
        options = new ArrayList<>();
    }

    public SheetOptionsBuilder addOptions(SheetItem ...items) {
        // A null or empty varargs call leaves the list unchanged; duplicates are not filtered out.
        if (items == null || items.length == 0) {
            return this;
        }
        Collections.addAll(options, items);
        return this;
    }

    public SheetOptionsBuilder setOnItemClickListener(OnSheetItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        if (context == null || fragmentManager == null) {
            return;
        }
        // Each show() builds a fresh dialog, so the same builder can be shown again with its
        // current items.
        SheetOptionsDialog dialog = new SheetOptionsDialog();
        dialog.setOnSheetItemClickListener(listener);

        // The list is put into the Bundle only at show time, so every item added before show() is
        // included.
        args.putSerializable("dialog_sheet_options",options);
        DialogHelper.showDialogFragment(dialog,fragmentManager, args,"SheetOptionsDialog");
    }

    public interface OnSheetItemClickListener {

        /**
         * Receives the whole item, so callers can branch on its key.
         */
        void onItemClick(Dismissable dismissable, SheetItem sheetItem);
    }

    /**
     * Implements Serializable because the item list travels in the dialog's arguments Bundle.
     */
    public static class SheetItem implements Serializable {
        private int key;
        private CharSequence title;

        public SheetItem(int key, CharSequence title) {
            this.key = key;
            this.title = title;
        }

        public int getKey() {
            return key;
        }

        public CharSequence getTitle() {
            return title;
        }
    }
}
