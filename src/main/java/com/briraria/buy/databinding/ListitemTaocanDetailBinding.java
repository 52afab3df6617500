/*
 * Binds a GoodsDetail.PackageListBean.GoodsListBean to a list item row showing an icon, a title
 * and a struck-through price, plus a tvOther view that is mapped but never written. The binding
 * follows a dirty-bit scheme. The constructor sets a full-invalidation bit, and setViewModel or
 * property callbacks OR in per-property bits. executeBindings snapshots the bits and updates only
 * the views whose masks match. Bit 0 means the whole model, bits 1–3 mean goods_cover, goods_name
 * and price, and bit 4 means invalidate all. The static inflate and bind overloads create
 * instances and refuse views carrying the wrong layout tag.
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
import com.briraria.buy.shop.module.GoodsDetail;

public class ListitemTaocanDetailBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // tvOther is found through this id map and placed in slot 4. It keeps its tag and gets no
        // bound value.
        sViewsWithIds.put(R.id.tvOther, 4);
    }
    // views
    public final android.widget.ImageView ivIcon;
    public final android.widget.RelativeLayout lytMain;
    public final android.widget.TextView tvOther;
    public final android.widget.TextView tvPrice;
    public final android.widget.TextView tvTitle;
    // variables
    private GoodsDetail.PackageListBean.GoodsListBean mViewModel;

    // runtime flags
    private long mDirtyFlags = -1L;

    public ListitemTaocanDetailBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves one observable field slot, local id 0, for the model.
        super(bindingComponent, root, 1);
        // The array has 5 slots: 0–3 come from binding tags in the layout and 4 comes from the id
        // map.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivIcon = (android.widget.ImageView) bindings[1];
        this.ivIcon.setTag(null);
        this.lytMain = (android.widget.RelativeLayout) bindings[0];
        this.lytMain.setTag(null);
        this.tvOther = (android.widget.TextView) bindings[4];
        this.tvPrice = (android.widget.TextView) bindings[3];
        this.tvPrice.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[2];
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Bit 4 (0x10) passes every update mask, so the first pass fills all bound views,
        // including when the model is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags rather than ORing them, since 0x10 already triggers every view
            // update.
            mDirtyFlags = 0x10L;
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
            case 23 :
                // The cast fails with a ClassCastException if a different model type is passed for
                // id 23.
                setViewModel((GoodsDetail.PackageListBean.GoodsListBean) variable);
                return true;
            default:
                return false;
        }

    }

    public void setViewModel(GoodsDetail.PackageListBean.GoodsListBean ViewModel) {
        // Moves the listener from the previous model to the new one under local id 0. A null model
        // leaves nothing registered.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0 appears in every mask below, so swapping the model refreshes the icon, title
            // and price.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public GoodsDetail.PackageListBean.GoodsListBean getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((GoodsDetail.PackageListBean.GoodsListBean) object, fieldId);
        }
        return false;
    }
    /**
     * Property id 0 maps to 0x1, 5 to 0x2, 8 to 0x4 and 14 to 0x8. Returning false for any other
     * id tells the framework that no rebind is needed.
     */
    private boolean onChangeViewModel(GoodsDetail.PackageListBean.GoodsListBean ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 5) {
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
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and reset inside the lock, so concurrent changes made during this
        // pass schedule a new rebind instead of being dropped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        double ViewModelPrice = 0;
        java.lang.String ViewModelGoodsCover = null;
        java.lang.String ViewModelGoodsName = null;
        SpannableString stringUtilSetTextStrikethroughTvPri = null;
        GoodsDetail.PackageListBean.GoodsListBean ViewModel = mViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 is the price bit plus bits 0 and 4. With a null model the price remains 0 and
            // is still formatted into the string resource.
            if ((dirtyFlags & 0x19L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.price
                    ViewModelPrice = ViewModel.getPrice();
                }
                // read com.briraria.android.frameworkbase.utils.CharSpanUtil.setTextStrikethrough(tvPrice.getResources().getString(R.string.shop_goods_rent_price, ViewModel.price))
                stringUtilSetTextStrikethroughTvPri = CharSpanUtil.setTextStrikethrough(tvPrice.getResources().getString(R.string.shop_goods_rent_price, ViewModelPrice));
            }

            // 0x13 gates the cover read. If this bit is off, the cover stays null but is also not
            // pushed to the view below.
            if ((dirtyFlags & 0x13L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.goods_cover
                    ViewModelGoodsCover = ViewModel.getGoods_cover();
                }
            }

            if ((dirtyFlags & 0x15L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.goods_name
                    ViewModelGoodsName = ViewModel.getGoods_name();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x13L) != 0) {

                // Loads the cover into ivIcon through the static helper; the value is null when
                // there is no model.
                TaocanDeliverSettingActivity.imageLoader(this.ivIcon, ViewModelGoodsCover);
        }
        if ((dirtyFlags & 0x19L) != 0) {

                TextViewBindingAdapter.setText(this.tvPrice, stringUtilSetTextStrikethroughTvPri);
        }
        if ((dirtyFlags & 0x15L) != 0) {

                TextViewBindingAdapter.setText(this.tvTitle, ViewModelGoodsName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): ViewModel.all
        flag 1 (0x2L): ViewModel.goods_cover
        flag 2 (0x4L): ViewModel.goods_name
        flag 3 (0x8L): ViewModel.price
        flag 4 (0x10L): null
    flag mapping end*/
    public static ListitemTaocanDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ListitemTaocanDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which picks this binding class for the given layout
        // and optional parent.
        return DataBindingUtil.<ListitemTaocanDetailBinding>inflate(inflater, com.briraria.buy.R.layout.listitem_taocan_detail, root, attachToRoot, bindingComponent);
    }
    public static ListitemTaocanDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ListitemTaocanDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached from any parent before validating the tag in bind.
        return bind(inflater.inflate(com.briraria.buy.R.layout.listitem_taocan_detail, null, false), bindingComponent);
    }
    public static ListitemTaocanDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ListitemTaocanDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout is accepted; anything else throws with the tag it
        // found.
        if (!"layout/listitem_taocan_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListitemTaocanDetailBinding(bindingComponent, view);
    }
}
