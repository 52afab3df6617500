/*
 * Shows a dialog anchored to the bottom of the screen that lists the coupons of the goods held by
 * the hosting activity, and lets the user claim one. Each row's button passes that row's coupon id
 * back to the dialog. For a logged-in user, the dialog sends the request through the coupon
 * service while a loading indicator shows. On success it marks the matching coupons in the adapter
 * and redraws those rows. A user who is not logged in instead has the dialog closed and is sent to
 * the "login" path. Request subscriptions go into a tracker that is cleared when the view is
 * destroyed.
 */
package com.velnenia.shop.module.goods.detail.info;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velnenia.core.RequestTracker;
import com.velnenia.domain.CouponService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.model.CouponBO;
import com.velnenia.shop.R;
import com.velnenia.shop.module.goods.detail.GoodsDetailHost;
import com.velnenia.shop.view.CouponView;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.itemDecoration.RecyclerViewLinearItemDecoration;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.flight.Flight;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CouponWindow extends DialogFragment{
    private ImageView closeButton;
    private RecyclerView couponListView;
    private CouponService couponService;
    private CouponAdapter couponAdapter;
    /**
     * Holds in-flight receive subscriptions; it is created with the fragment and cleared in
     * onDestroyView.
     */
    private RequestTracker tracker = new RequestTracker();
    private GoodsDetailHost goodsHost;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must implement GoodsDetailHost, or this cast throws. The coupon service is
        // looked up once here, before any row button can be pressed.
        goodsHost = (GoodsDetailHost) context;
        couponService = DomainProvider.getInstance(getContext()).getCouponService();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE,R.style.BottomDialog);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.window_goods_coupon,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        assert getContext() != null;
        closeButton = view.findViewById(R.id.mCloseButton);
        couponListView = view.findViewById(R.id.couponListView);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        couponListView.setLayoutManager(new LinearLayoutManager(getContext()));
        couponListView.addItemDecoration(new RecyclerViewLinearItemDecoration.LinearBuilder(getContext(),true)
                .setInnerSpacing(15)
                .setOffsets(15,15,15,15)
                .build());
        // The image loader is bound to this fragment through CellContext and shared by every
        // CouponView the adapter creates.
        couponAdapter = new CouponAdapter(this, CellContext.with(this));
        couponListView.setAdapter(couponAdapter);
        // Without goods the coupon list stays null, and markCouponReceived then changes nothing.
        if(goodsHost.getGoods() != null){
            couponAdapter.items = goodsHost.getGoods().getCoupons();
            couponAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getContext();
        Dialog dialog = getDialog();
        if(context != null && dialog != null){
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if(window == null){
                return;
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Full width, bottom gravity, and 0.665 of the screen height truncated to int: a 2400
            // px screen gives 1596 px.
            params.height = (int)(DensityUtils.getScreenHeight(context) * 0.665D);
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }


    /**
     * Called from a row button with that row's coupon id; the login state is checked again on each
     * press.
     */
    private void receiveCoupon(String id){
        if(DomainProvider.isLoggedIn(getContext())){
            couponService.receiveCoupon(id)
                    .subscribe(new ResultCallback<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The subscription is stored under the single key "receive" before the
                            // loading indicator appears, so the tracker cleared in onDestroyView
                            // can reach it.
                            tracker.add("receive",d);
                            DialogHelper.showLoading(getContext());
                        }

                        @Override
                        public void onSuccess(String data) {
                            // The adapter is updated first, then the loading indicator is
                            // dismissed and the string the server returned is shown as a toast; a
                            // failure leaves the list untouched and shows the error message
                            // instead.
                            couponAdapter.markCouponReceived(id);
                            DialogHelper.dismissLoading(getContext());
                            ToastUtils.showToastText(getContext(),data);
                        }

                        @Override
                        public void onFailure(ApiError e) {
                            DialogHelper.dismissLoading(getContext());
                            ToastUtils.showToastText(getContext(),e.getMessage());
                        }
                    });
        }else {
            // Closes the dialog even if state has already been saved, then routes from this
            // fragment to the "login" path; this method does not request the coupon again
            // afterwards.
            dismissAllowingStateLoss();
            Flight.from(CouponWindow.this)
                    .path("login")
                    .navigate();
        }
    }


    /**
     * Raw-typed adapter with one view type; it keeps the dialog so button presses can be
     * forwarded, and it shares one image loader across rows.
     */
    private static class CouponAdapter extends RecyclerView.Adapter{
        private CouponWindow window;
        private List<CouponBO> items;
        private ImageLoader glideRequestManager;

        CouponAdapter(CouponWindow window, ImageLoader glideRequestManager) {
            this.window = window;
            this.glideRequestManager = glideRequestManager;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindCouponHolder((CouponViewHolder)holder,position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return newCouponHolder(viewGroup,viewType);
        }

        /**
         * Scans the whole list without stopping at the first match, so every coupon whose id
         * equals the given one gets status 4 and a redraw of its row. A null list or an id with no
         * match changes nothing, and TextUtils.equals treats two null ids as equal.
         */
        void markCouponReceived(String id){
            if(items != null){
                int size = items.size();
                for(int i = 0;i < size;i++){
                    CouponBO bo = this.items.get(i);
                    if(TextUtils.equals(id, bo.getId())){
                        bo.setStatus(4);
                        notifyItemChanged(i);
                    }
                }
            }
        }

        @NonNull
        public CouponViewHolder newCouponHolder(@NonNull ViewGroup viewGroup,int viewType) {
            CouponView view = new CouponView(viewGroup.getContext());
            CouponViewHolder holder = new CouponViewHolder(view);
            view.setOnCouponButtonClickListener(new CouponView.OnCouponButtonClickListener() {
                @Override
                public void onButtonClick() {
                    // Reads the holder's adapter position at click time rather than at creation,
                    // because one holder is reused for different rows.
                    window.receiveCoupon(items.get(holder.getAdapterPosition()).getId());
                }
            });
            view.setGlideRequestManger(glideRequestManager);
            return holder;
        }

        public void bindCouponHolder(@NonNull CouponViewHolder holder, int position) {
            holder.couponView.bindCoupon(items.get(position));
        }


        @Override
        public int getItemCount() {
            return CollectionUtils.size(items);
        }
    }

    /**
     * The CouponView is built in code without layout params, so the holder gives it match-parent
     * width and wrap-content height.
     */
    static class CouponViewHolder extends RecyclerView.ViewHolder{
        private CouponView couponView;
        CouponViewHolder(CouponView view) {
            super(view);
            this.couponView = view;
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here ties the tracked receive subscriptions to the view's lifetime rather than
        // the fragment's.
        tracker.clear();
    }
}
