/*
 * Binding for a layout with no variables: it only exposes the root RelativeLayout, and
 * executeBindings does nothing but clear the dirty flag. The mask is -1 until the constructor's
 * invalidateAll sets it to 1. The first executeBindings clears it, after which hasPendingBindings
 * reports false until another invalidateAll. setVariable and onFieldChange accept nothing and
 * return false. Instances come from the static inflate and bind helpers, which check the root
 * view's layout tag.
 */
package com.briraria.buy.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.briraria.buy.R;

public class ListitemTemplateDataBindBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final RelativeLayout lytMain;

    private long mDirtyFlags = -1;

    public ListitemTemplateDataBindBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed-object slots, since no variable is ever registered.
        super(bindingComponent, root, 0);
        // Only one view is mapped: the root, at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.lytMain = (RelativeLayout) bindings[0];
        this.lytMain.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is this binding's only flag, marking a full rebind.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Every variable id falls to default and returns false, so callers learn that the
            // variable is not used here.
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // No view is written, so clearing the flag is the only effect of a binding pass.
            mDirtyFlags = 0;
        }
    }
    public static ListitemTemplateDataBindBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ListitemTemplateDataBindBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ListitemTemplateDataBindBinding>inflate(inflater, R.layout.listitem_template_data_bind, root, attachToRoot, bindingComponent);
    }
    public static ListitemTemplateDataBindBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ListitemTemplateDataBindBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.listitem_template_data_bind, null, false), bindingComponent);
    }
    public static ListitemTemplateDataBindBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ListitemTemplateDataBindBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without this layout's tag throws rather than being wrapped.
        if (!"layout/listitem_template_data_bind_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListitemTemplateDataBindBinding(bindingComponent, view);
    }
}
