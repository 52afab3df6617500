/*
 * Base holder for one model per row: subclasses look up views in bindView() and fill them from the
 * model in bindModel().
 */
package com.briraria.buy.v2.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ViewHolderModel<Model> extends RecyclerView.ViewHolder {

    public ViewHolderModel(View itemView) {
        super(itemView);
        // Runs before a subclass's own field initializers, so fields set here must not also be
        // initialized at their declaration.
        bindView();
    }

    protected void bindView() {

    }

    protected final <T extends View> T findViewById(int id) {
        return (T)itemView.findViewById(id);
    }

    public abstract void bindModel(Model model);
}
