/*
 * Feeds a page of request results into a RecyclerView screen, either a fragment or an activity,
 * bound at construction. On success the optional OnSuccessListener fires first. If the fragment is
 * still attached, the list callback gets the items and then the adapter is updated; otherwise a
 * live activity's adapter is updated. Each update may clear existing items, then appends the new
 * ones and sets the DATA state. It then sets the load state from the parser's hasMore and hides
 * the refresh view. Any failure only sets the EMPTY_ERROR state.
 */
package com.briraria.android.framework.httprequest.responsecallbacks;

import android.content.Context;
import android.support.annotation.NonNull;

import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.ILoadable;
import com.briraria.android.baseuicomponent.LoadState;
import com.briraria.android.baseuicomponent.activity.RecyclerViewBaseActivity;
import com.briraria.android.baseuicomponent.fragment.RecyclerViewBaseFragment;
import com.briraria.android.baseuicomponent.refreshable.IRefreshable;
import com.briraria.android.framework.httprequest.IResponseDataParser;
import com.briraria.android.framework.httprequest.ResponseParser;

import java.util.List;

public class ListDataRequestListener<E> extends RequestListener<E> {

    private RecyclerViewBaseActivity mActContext;
    private RecyclerViewBaseFragment mFragContext;
    private IRefreshable mRefreshable;
    private ListDataRequestCallBack mCallback;

    /**
     * When true, each success first empties the adapter, so an empty result leaves the list blank;
     * when false, new items are appended after the existing ones.
     */
    private boolean mClearData = false;
    OnSuccessListener onSuccessListener;

    public interface OnSuccessListener {
        void onSuccess();
    }

    public ListDataRequestListener(RecyclerViewBaseActivity context, @NonNull IResponseDataParser dataParser) {
        super(dataParser);
        mActContext = context;
        // Refresh handling is active only when the screen itself implements IRefreshable;
        // otherwise updateViews skips hiding the refresh view.
        if (context instanceof IRefreshable) {
            mRefreshable = (IRefreshable) context;
        }
    }

    public ListDataRequestListener(RecyclerViewBaseActivity context, Class clazz) {
        super(new ResponseParser(clazz));
        mActContext = context;
        if (context instanceof IRefreshable) {
            mRefreshable = (IRefreshable) context;
        }
    }

    public ListDataRequestListener(RecyclerViewBaseFragment context, @NonNull IResponseDataParser dataParser) {
        super(dataParser);
        mFragContext = context;
        if (context instanceof IRefreshable) {
            mRefreshable = (IRefreshable) context;
        }
    }


    public ListDataRequestListener(RecyclerViewBaseFragment context, Class clazz) {
        super(new ResponseParser(clazz));
        mFragContext = context;
        if (context instanceof IRefreshable) {
            mRefreshable = (IRefreshable) context;
        }
    }

    public void setCallback(ListDataRequestCallBack callback) {
        mCallback = callback;
    }

    /**
     *
     * @param activity context
     * @param clazz    数据结构
     * @param clearData  是否清空数据
     */
    public ListDataRequestListener(RecyclerViewBaseActivity activity, Class clazz, boolean clearData) {
        this(activity, clazz);
        mClearData = clearData;
    }

    /**
     *
     * @param fragment context
     * @param clazz    数据结构
     * @param clearData  是否清空数据
     */
    public ListDataRequestListener(RecyclerViewBaseFragment fragment, Class clazz, boolean clearData) {
        this(fragment, clazz);
        mClearData = clearData;
    }


    /**
     * Nothing happens at request start; unlike DataRequestListener, no dialog is shown.
     */
    @Override
    public void onStart(Context context, String url) {

    }


    @Override
    public void onSuccess(Object list) {
        List<E> dataList = (List<E>) list;
        if (onSuccessListener != null) {
            onSuccessListener.onSuccess();
        }

        // The fragment path wins when both screens are set. A detached or removing fragment, or a
        // finishing activity, gets no update, so views of a closing screen are left alone. The
        // list callback runs only on the fragment path, before the adapter changes.
        if (mFragContext != null && !mFragContext.isDetached() && !mFragContext.isRemoving()) {
            if (mCallback != null) {
                mCallback.onRequestSuccess(dataList);
            }
            updateFragmentViews(dataList);
        }
        else if (mActContext != null && !mActContext.isFinishing()) {
            updateActivityViews(dataList);
        }
    }

    @Override
    public void onFailure(Throwable throwable, int errorNo, String strMsg) {
        // Marks the screen with the empty error state without touching existing adapter items or
        // the load state.
        if (mFragContext != null) {
            mFragContext.setState(CompState.EMPTY_ERROR);
        }
        else if (mActContext != null)
        {
            mActContext.setState(CompState.EMPTY_ERROR);
        }
    }

    @Override
    public void onDeliverFailureResponse(Throwable throwable, int errorNo, String errorMsg) {
        // The raw errorNo and message pass straight to onFailure, without the mapping that
        // DataRequestListener performs.
        onFailure(throwable,errorNo,errorMsg);
    }

    private void updateFragmentViews(List<E> dataList) {
        if (mClearData) {
            mFragContext.getAdapter().getData().clear();
            mFragContext.getAdapter().notifyDataSetChanged();
        }
        if (dataList != null && dataList.size() > 0) {
            mFragContext.getAdapter().getData().addAll(dataList);
            // Reports the range that was added, after the header if there is one.
            mFragContext.getAdapter().notifyItemRangeInserted(mFragContext.getAdapter().getData().size() - dataList.size() + (mFragContext.getAdapter().hasHeaderView() ? 1 : 0), dataList.size());
            mFragContext.setState(CompState.DATA);
        }

        updateViews(mFragContext);
    }


    private void updateActivityViews(List<E> list) {
        if (mClearData) {
            mActContext.getAdapter().getData().clear();
            mActContext.getAdapter().notifyDataSetChanged();
        }
        if (list != null && list.size() > 0) {
            mActContext.getAdapter().getData().addAll(list);
            // The start position counts the header: with 10 items and a header, adding 5 makes the
            // data size 15, so insertion starts at 15 - 5 + 1 = 11 for 5 items.
            mActContext.getAdapter().notifyItemRangeInserted(mActContext.getAdapter().getData().size() - list.size() + (mActContext.getAdapter().hasHeaderView() ? 1 : 0), list.size());
            mActContext.setState(CompState.DATA);

        }

        updateViews(mActContext);
    }

    public void updateViews(ILoadable loadactContext) {
        // IDLE when the parser's stored response reports more pages, FINISH otherwise; this also
        // runs for an empty list, and the refresh view is hidden afterwards either way.
        if (getResponseDataParser().hasMore()) {
            loadactContext.changeLoadState(LoadState.IDLE);
        } else {
            loadactContext.changeLoadState(LoadState.FINISH);
        }

        if (mRefreshable != null)
            mRefreshable.hideRefreshView();
    }

    public void setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }
}
