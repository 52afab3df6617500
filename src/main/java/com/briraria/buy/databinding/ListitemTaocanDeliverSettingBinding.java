/*
 * Binds one list row to a GoodsBean and to a TaocanDeliverSettingActivity that handles the row's
 * three buttons. Setters and observed bean property changes set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits, reads only the bean values whose bits
 * are set, and updates the title, status text, cover image and button visibility. Click listeners
 * go on only during a full rebind, and each click forwards the current bean to the activity method
 * picked by the callback id.
 */
package com.briraria.buy.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;

import com.briraria.buy.me.bean.GoodsBean;
import com.briraria.buy.shop.fragment.TaocanDeliverSettingActivity;

public class ListitemTaocanDeliverSettingBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Both null, so mapBindings gets no included layouts and no id-only view table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.Button btnCheckLogistics;
    public final android.widget.Button btnChoose;
    public final android.widget.Button btnReturnGoods;
    public final android.widget.ImageView ivIcon;
    public final android.widget.RelativeLayout lytMain;
    public final android.widget.TextView tvStatus;
    public final android.widget.TextView tvTitle;
    // variables
    private TaocanDeliverSettingActivity mActivity;
    private GoodsBean mViewModel;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback3;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ListitemTaocanDeliverSettingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is one observable slot, id 0, which setViewModel fills and onFieldChange receives.
        super(bindingComponent, root, 1);
        // The seven views sit in slots 0 to 6. The root RelativeLayout is slot 0, and the other
        // six follow in the order the constructor reads them.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnCheckLogistics = (android.widget.Button) bindings[4];
        this.btnCheckLogistics.setTag(null);
        this.btnChoose = (android.widget.Button) bindings[6];
        this.btnChoose.setTag(null);
        this.btnReturnGoods = (android.widget.Button) bindings[5];
        this.btnReturnGoods.setTag(null);
        this.ivIcon = (android.widget.ImageView) bindings[1];
        this.ivIcon.setTag(null);
        this.lytMain = (android.widget.RelativeLayout) bindings[0];
        this.lytMain.setTag(null);
        this.tvStatus = (android.widget.TextView) bindings[3];
        this.tvStatus.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[2];
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        mCallback3 = new OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings includes 0x40, so this bit alone refreshes all
                // views and reattaches the listeners.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a setter or bean change has not yet been applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 1 is the activity and 23 the bean. Any other id is rejected with false.
        switch(variableId) {
            case 1 :
                setActivity((TaocanDeliverSettingActivity) variable);
                return true;
            case 23 :
                setViewModel((GoodsBean) variable);
                return true;
        }
        return false;
    }

    public void setActivity(TaocanDeliverSettingActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // No branch of executeBindings tests 0x2. The activity is read from mActivity only
            // when a button is clicked, so a new activity takes effect on the next click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public TaocanDeliverSettingActivity getActivity() {
        return mActivity;
    }
    public void setViewModel(GoodsBean ViewModel) {
        // Registers slot 0 on the new bean so its property changes arrive in onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public GoodsBean getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((GoodsBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(GoodsBean ViewModel, int fieldId) {
        // Field 0 marks the whole bean. Fields 5, 8, 19 and 20 mark cover, name, status and
        // status_str, so only the views that depend on a changed property are redone. Other fields
        // return false and set nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change arriving while views
            // update sets fresh bits and is applied on a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelStatusInt1ViewVISIBLEViewGONE = 0;
        com.briraria.buy.shop.fragment.TaocanDeliverSettingActivity activity = mActivity;
        java.lang.String viewModelStatusStr = null;
        int viewModelStatus = 0;
        boolean viewModelStatusInt1 = false;
        java.lang.String viewModelGoodsName = null;
        boolean viewModelStatusInt0 = false;
        int viewModelStatusInt0ViewGONEViewVISIBLE = 0;
        java.lang.String viewModelGoodsCover = null;
        boolean viewModelStatusInt2 = false;
        int viewModelStatusInt2ViewVISIBLEViewGONE = 0;
        com.briraria.buy.me.bean.GoodsBean viewModel = mViewModel;

        // 0x7d is every bit except 0x2, so a change to the activity alone reads no bean values.
        if ((dirtyFlags & 0x7dL) != 0) {

            // 0x51 is full, bean or status_str.
            if ((dirtyFlags & 0x51L) != 0) {
                if (viewModel != null) {
                    // read viewModel.status_str
                    viewModelStatusStr = viewModel.getStatus_str();
                }
            }
            // Status drives the three visibilities. For 2 all three flags are true: logistics and
            // return show and choose hides. For 1 all three buttons hide. For 0, or a null bean,
            // only choose shows.
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    // read viewModel.status
                    viewModelStatus = viewModel.getStatus();
                }


                // read viewModel.status > 1
                viewModelStatusInt1 = viewModelStatus > 1;
                // read viewModel.status != 0
                viewModelStatusInt0 = viewModelStatus != 0;
                // read viewModel.status == 2
                viewModelStatusInt2 = viewModelStatus == 2;
                if ((dirtyFlags & 0x61L) != 0) {
                    if(viewModelStatusInt1) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x61L) != 0) {
                    if(viewModelStatusInt0) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x61L) != 0) {
                    if(viewModelStatusInt2) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                // read viewModelStatusInt1 ? View.VISIBLE : View.GONE
                viewModelStatusInt1ViewVISIBLEViewGONE = viewModelStatusInt1 ? View.VISIBLE : View.GONE;
                // read viewModelStatusInt0 ? View.GONE : View.VISIBLE
                viewModelStatusInt0ViewGONEViewVISIBLE = viewModelStatusInt0 ? View.GONE : View.VISIBLE;
                // read viewModelStatusInt2 ? View.VISIBLE : View.GONE
                viewModelStatusInt2ViewVISIBLEViewGONE = viewModelStatusInt2 ? View.VISIBLE : View.GONE;
            }
            // 0x49 is full, bean or goods_name. A null bean leaves the title null.
            if ((dirtyFlags & 0x49L) != 0) {
                if (viewModel != null) {
                    // read viewModel.goods_name
                    viewModelGoodsName = viewModel.getGoods_name();
                }
            }
            // 0x45 is full, bean or goods_cover.
            if ((dirtyFlags & 0x45L) != 0) {
                if (viewModel != null) {
                    // read viewModel.goods_cover
                    viewModelGoodsCover = viewModel.getGoods_cover();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x40L) != 0) {
            // Listeners never change after the constructor, so they are only set on a full rebind.
            this.btnCheckLogistics.setOnClickListener(mCallback1);
            this.btnChoose.setOnClickListener(mCallback3);
            this.btnReturnGoods.setOnClickListener(mCallback2);
        }
        // Same mask as the status block, so the three visibility values were computed just above.
        if ((dirtyFlags & 0x61L) != 0) {
            this.btnCheckLogistics.setVisibility(viewModelStatusInt1ViewVISIBLEViewGONE);
            this.btnChoose.setVisibility(viewModelStatusInt0ViewGONEViewVISIBLE);
            this.btnReturnGoods.setVisibility(viewModelStatusInt2ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // The cover, null when there is no bean, goes to the activity class's static
            // imageLoader along with the icon view.
            com.briraria.buy.shop.fragment.TaocanDeliverSettingActivity.imageLoader(this.ivIcon, viewModelGoodsCover);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, viewModelStatusStr);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewModelGoodsName);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.briraria.buy.shop.fragment.TaocanDeliverSettingActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;
        com.briraria.buy.me.bean.GoodsBean viewModel = mViewModel;


        activityJavaLangObjectNull = (activity) != (null);
        // With no activity set, clicks do nothing.
        if (activityJavaLangObjectNull) {
            switch(sourceId) {
                case 1: {
                    // The bean is passed as it is and may be null.
                    activity.onLogisticsBtnClicked(viewModel);
                    break;
                }
                case 2: {
                    activity.onReturnBtnClicked(viewModel);
                    break;
                }
                case 3: {
                    activity.onChooseBtnClicked(viewModel);
                    break;
                }
            }
        }
    }

    /**
     * These overloads use the default binding component when none is given.
     */
    public static ListitemTaocanDeliverSettingBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListitemTaocanDeliverSettingBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ListitemTaocanDeliverSettingBinding>inflate(inflater, com.briraria.buy.R.layout.listitem_taocan_deliver_setting, root, attachToRoot, bindingComponent);
    }
    public static ListitemTaocanDeliverSettingBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListitemTaocanDeliverSettingBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through the tag check in bind.
        return bind(inflater.inflate(com.briraria.buy.R.layout.listitem_taocan_deliver_setting, null, false), bindingComponent);
    }
    public static ListitemTaocanDeliverSettingBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListitemTaocanDeliverSettingBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, so a view from any other layout is rejected.
        if (!"layout/listitem_taocan_deliver_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListitemTaocanDeliverSettingBinding(bindingComponent, view);
    }
}
