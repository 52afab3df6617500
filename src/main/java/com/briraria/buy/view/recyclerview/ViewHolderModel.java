/*
 * CellHolder base that runs bindView once from its constructor and binds data through bindModel.
 */
package com.briraria.buy.view.recyclerview;

import android.view.View;

import org.dalmemex.view.recyclerview.CellHolder;

public abstract class ViewHolderModel<Model> extends CellHolder{

    public ViewHolderModel(View itemView) {
        super(itemView);
        // Runs before subclass field initializers, which would overwrite fields that bindView
        // sets.
        bindView();
    }

    public abstract void bindModel(Model data);

    protected void bindView() {}

    protected final <T extends View> T findViewById(int id){
        return itemView.findViewById(id);
    }
}
