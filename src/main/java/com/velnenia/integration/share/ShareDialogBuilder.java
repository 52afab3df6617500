/*
 * Collects share texts and an image into a Bundle through chained setters, then shows a
 * ShareDialog with them under the tag ShareDialog. The constructor resolves both a context and a
 * fragment manager from the given context. show does nothing unless both were found.
 */
package com.velnenia.integration.share;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.dialog.callback.DialogContextHelper;

public class ShareDialogBuilder {

    private Context context;
    private FragmentManager fragmentManager;
    private ShareListener listener;
    private Bundle arguments;

    public ShareDialogBuilder(@Nullable Context context) {
        this.context = DialogContextHelper.resolveContext(context);
        this.fragmentManager = DialogContextHelper.resolveFragmentManager(context);
        this.arguments = new Bundle();
    }

    /**
     * These keys must match the ones ShareDialog.onCreate reads, and calling a setter twice keeps
     * the last value.
     */
    public ShareDialogBuilder setImgUrl(String imgUrl) {
        arguments.putString("imgUrl", imgUrl);
        return this;
    }

    public ShareDialogBuilder setDesc(String desc) {
        arguments.putString("desc", desc);
        return this;
    }

    public ShareDialogBuilder setTitle(String title) {
        arguments.putString("title", title);
        return this;
    }

    public ShareDialogBuilder setLink(String link) {
        arguments.putString("link", link);
        return this;
    }

    /**
     * If this is left unset, ShareDialog reads -1 and, when imgUrl is empty, falls back to the
     * default thumbnail.
     */
    public ShareDialogBuilder setImgId(@DrawableRes int imgId) {
        arguments.putInt("imgId", imgId);
        return this;
    }

    public void show() {
        if (context != null && fragmentManager != null) {
            ShareDialog dialog = new ShareDialog();
            dialog.setShareListener(listener);
            DialogHelper.showDialogFragment(dialog, fragmentManager, arguments, "ShareDialog");
        }
    }
}
