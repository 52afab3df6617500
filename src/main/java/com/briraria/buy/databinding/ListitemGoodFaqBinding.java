/*
 * Binds a FAQ list item's question and answer text views to a consult-list bean, and rewrites only
 * the views whose data changed. Setting the bean, or a property-change event from it, sets bits in
 * a dirty mask and asks the data binding base class for a rebind. executeBindings then takes and
 * clears that mask under the object lock and updates only the views the mask covers. Bit 0x1 marks
 * a new bean, 0x2 the question, 0x4 the answer and 0x8 a full rebind. The static inflate and bind
 * helpers create instances, and they require the root view to carry this layout's tag.
 */
package com.briraria.buy.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.shop.module.GoodsDetail;

public class ListitemGoodFaqBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final LinearLayout lytMain;
    public final TextView tvAnswer;
    public final TextView tvQuestion;
    // variables
    private GoodsDetail.ConsultListBean mGoodFaqViewModel;

    /**
     * Starts as -1, with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows the mask to 8.
     */
    private long mDirtyFlags = -1;

    public ListitemGoodFaqBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves one observed-object slot, which setGoodFaqViewModel fills as slot 0 through
        // updateRegistration.
        super(bindingComponent, root, 1);
        // Finds 3 views: index 0 is the root layout, 1 the question and 2 the answer, matching the
        // casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.lytMain = (LinearLayout) bindings[0];
        this.lytMain.setTag(null);
        this.tvAnswer = (TextView) bindings[2];
        this.tvAnswer.setTag(null);
        this.tvQuestion = (TextView) bindings[1];
        this.tvQuestion.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is the full-rebind bit. Both masks in executeBindings (0xb and 0xd) include it, so
            // both text views are rewritten.
            mDirtyFlags = 8;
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
            // 5 is the id of the FAQ bean variable. Any other id returns false, meaning it was not
            // handled.
            case 5:
                setGoodFaqViewModel((GoodsDetail.ConsultListBean) variable);
                return true;
            default:
                return false;
        }
    }

    public void setGoodFaqViewModel(GoodsDetail.ConsultListBean GoodFaqViewModel) {
        // Observes the new bean in slot 0, so its property changes reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, GoodFaqViewModel);
        this.mGoodFaqViewModel = GoodFaqViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public GoodsDetail.ConsultListBean getGoodFaqViewModel() {
        return mGoodFaqViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeGoodFaqViewModel((GoodsDetail.ConsultListBean) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 means the whole bean changed and sets 0x1, which both masks cover. The other two
     * ids set only their own view's bit. Any unknown id returns false, so no rebind is requested.
     */
    private boolean onChangeGoodFaqViewModel(GoodsDetail.ConsultListBean GoodFaqViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1;
                }
                return true;
            }
            // question
            case 17: {
                synchronized (this) {
                    mDirtyFlags |= 0x2;
                }
                return true;
            }
            // answer
            case 2: {
                synchronized (this) {
                    mDirtyFlags |= 0x4;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the mask in one locked step keeps any bits set during this pass for
        // the next pass instead of losing them.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String TvQuestion = null;
        com.briraria.buy.shop.module.GoodsDetail.ConsultListBean goodFaqViewModel = mGoodFaqViewModel;
        java.lang.String TvAnswer = null;
        java.lang.String goodFaqViewModelQuestion = null;

        if ((dirtyFlags & 0xfL) != 0) {

                // 0xb is 0x8, 0x2 and 0x1 together. For example, when only the answer changed
                // (0x4), 0xb & 0x4 is 0 and the question is skipped, while 0xd & 0x4 is 4 and the
                // answer is rewritten.
                if ((dirtyFlags & 0xbL) != 0) {

                        if (goodFaqViewModel != null) {
                            goodFaqViewModelQuestion = goodFaqViewModel.getQuestion();
                        }

                    // The format runs even with a null bean, so the string resource receives null
                    // rather than the view keeping stale text.
                    TvQuestion = tvQuestion.getResources()
                            .getString(R.string.goods_faq_question, goodFaqViewModelQuestion);
                }
                if ((dirtyFlags & 0xdL) != 0) {

                        if (goodFaqViewModel != null) {
                            // With a null bean TvAnswer stays null, and the answer view is set to
                            // null text.
                            TvAnswer = goodFaqViewModel.getAnswer();
                        }
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.tvAnswer, TvAnswer);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewBindingAdapter.setText(this.tvQuestion, TvQuestion);
        }
    }
    public static ListitemGoodFaqBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ListitemGoodFaqBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ListitemGoodFaqBinding>inflate(inflater, R.layout.listitem_good_faq, root, attachToRoot, bindingComponent);
    }
    public static ListitemGoodFaqBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ListitemGoodFaqBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the same tag check applies.
        return bind(inflater.inflate(R.layout.listitem_good_faq, null, false), bindingComponent);
    }
    public static ListitemGoodFaqBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ListitemGoodFaqBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag marks the root as this layout. Any other view, including one with no tag, throws
        // instead of being bound.
        if (!"layout/listitem_good_faq_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListitemGoodFaqBinding(bindingComponent, view);
    }
}
