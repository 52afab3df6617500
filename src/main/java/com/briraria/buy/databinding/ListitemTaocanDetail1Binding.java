/*
 * Binds a GoodsBean to a list item row holding an icon, a title, an extra text line, a
 * struck-through price and a status view. The constructor maps the inflated view tree into the
 * public view fields and marks everything dirty. After that, setViewModel and property-change
 * callbacks OR bits into mDirtyFlags. executeBindings later consumes those bits, calls only the
 * getters whose bits are set, and pushes the results into the views. Bit 0 stands for the whole
 * model, bits 1–4 for single properties and bit 5 for a full invalidation, so each view update is
 * guarded by a mask that combines its property bit with bits 0 and 5.
 */
package com.briraria.buy.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.frameworkbase.utils.CharSpanUtil;
import com.briraria.buy.R;
import com.briraria.buy.shop.fragment.TaocanDeliverSettingActivity;

public class ListitemTaocanDetail1Binding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * tvStatus is the only entry here, so mapBindings finds it by its id and puts it in slot 5. It
     * keeps its tag and is never written by executeBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvStatus, 5);
    }
    // views
    public final android.widget.ImageView ivIcon;
    public final android.widget.RelativeLayout lytMain;
    public final android.widget.TextView tvOther;
    public final android.widget.TextView tvPrice;
    public final android.widget.TextView tvStatus;
    public final android.widget.TextView tvTitle;
    // variables
    private com.briraria.buy.me.bean.GoodsBean mViewModel;

    // runtime flags
    private long mDirtyFlags = -1L;

    public ListitemTaocanDetail1Binding(DataBindingComponent bindingComponent, View root) {
        // The last argument is the count of observable fields this binding can register; only
        // local field id 0 (the model) is used.
        super(bindingComponent, root, 1);
        // The array has 6 slots. Slots 0–4 come from binding tags in the layout and slot 5 comes
        // from the id map above.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivIcon = (android.widget.ImageView) bindings[1];
        // Clears the binding tag once the view has been mapped. tvStatus below is skipped because
        // it was found by id, not by tag.
        this.ivIcon.setTag(null);
        this.lytMain = (android.widget.RelativeLayout) bindings[0];
        this.lytMain.setTag(null);
        this.tvOther = (android.widget.TextView) bindings[3];
        this.tvOther.setTag(null);
        this.tvPrice = (android.widget.TextView) bindings[4];
        this.tvPrice.setTag(null);
        this.tvStatus = (android.widget.TextView) bindings[5];
        this.tvTitle = (android.widget.TextView) bindings[2];
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Sets bit 5, so the first executeBindings fills every view even if no model has been set
        // yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because bit 5 alone passes every mask in executeBindings.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Variable id 23 is the only one this layout accepts. Any other id returns false,
            // which tells the caller the variable was not handled.
            case 23 :
                setViewModel((com.briraria.buy.me.bean.GoodsBean) variable);
                return true;
            default:
                return false;
        }

    }

    public void setViewModel(com.briraria.buy.me.bean.GoodsBean ViewModel) {
        // Moves the change listener under local id 0 from the previous model to this one, so that
        // onFieldChange receives its property changes.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0 is part of every update mask, so a new model refreshes all four bound views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public com.briraria.buy.me.bean.GoodsBean getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.briraria.buy.me.bean.GoodsBean) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a changed property id to one dirty bit: 0 to 0x1 (all), 9 to 0x2, 8 to 0x4, 10 to 0x8
     * and 22 to 0x10. Unknown ids return false and leave the flags unchanged.
     */
    private boolean onChangeViewModel(com.briraria.buy.me.bean.GoodsBean ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives mid-pass sets
        // fresh bits and triggers another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        double ViewModelUnivalent = 0;
        java.lang.String ViewModelGoodsName = null;
        java.lang.String ViewModelGoodsPic = null;
        SpannableString stringUtilSetTextStrikethroughTvPri = null;
        java.lang.String ViewModelGoodsPropertys = null;
        com.briraria.buy.me.bean.GoodsBean ViewModel = mViewModel;

        // 0x3f covers all six bits, so this outer check passes whenever any work is pending.
        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {

                // With a null model the value stays 0 and the price string is still formatted and
                // struck through, so tvPrice shows a zero price rather than staying blank.
                if (ViewModel != null) {
                    // read ViewModel.univalent
                    ViewModelUnivalent = ViewModel.getUnivalent();
                }
                // read com.briraria.android.frameworkbase.utils.CharSpanUtil.setTextStrikethrough(tvPrice.getResources().getString(R.string.shop_goods_rent_price, ViewModel.univalent))
                stringUtilSetTextStrikethroughTvPri = CharSpanUtil.setTextStrikethrough(tvPrice.getResources().getString(R.string.shop_goods_rent_price, ViewModelUnivalent));
            }

            // 0x25 is bit 2 plus bits 0 and 5. With a null model the name stays null and tvTitle
            // is set to null.
            if ((dirtyFlags & 0x25L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.goods_name
                    ViewModelGoodsName = ViewModel.getGoods_name();
                }
            }

            if ((dirtyFlags & 0x23L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.goods_pic
                    ViewModelGoodsPic = ViewModel.getGoods_pic();
                }
            }

            if ((dirtyFlags & 0x29L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.goods_propertys
                    ViewModelGoodsPropertys = ViewModel.getGoods_propertys();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x23L) != 0) {

                // The image is loaded through the static helper; the picture value may be null
                // when no model is set.
                TaocanDeliverSettingActivity.imageLoader(this.ivIcon, ViewModelGoodsPic);
        }
        if ((dirtyFlags & 0x29L) != 0) {

                TextViewBindingAdapter.setText(this.tvOther, ViewModelGoodsPropertys);
        }
        if ((dirtyFlags & 0x31L) != 0) {

                TextViewBindingAdapter.setText(this.tvPrice, stringUtilSetTextStrikethroughTvPri);
        }
        if ((dirtyFlags & 0x25L) != 0) {

                TextViewBindingAdapter.setText(this.tvTitle, ViewModelGoodsName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): ViewModel.all
        flag 1 (0x2L): ViewModel.goods_pic
        flag 2 (0x4L): ViewModel.goods_name
        flag 3 (0x8L): ViewModel.goods_propertys
        flag 4 (0x10L): ViewModel.univalent
        flag 5 (0x20L): null
    flag mapping end*/
    public static ListitemTaocanDetail1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component registered with DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ListitemTaocanDetail1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ListitemTaocanDetail1Binding>inflate(inflater, com.briraria.buy.R.layout.listitem_taocan_detail1, root, attachToRoot, bindingComponent);
    }
    public static ListitemTaocanDetail1Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ListitemTaocanDetail1Binding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then validates and wraps the result through bind.
        return bind(inflater.inflate(com.briraria.buy.R.layout.listitem_taocan_detail1, null, false), bindingComponent);
    }
    public static ListitemTaocanDetail1Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ListitemTaocanDetail1Binding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must match this layout's tag; a view from any other layout fails here
        // with its actual tag in the message.
        if (!"layout/listitem_taocan_detail1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListitemTaocanDetail1Binding(bindingComponent, view);
    }
}
