/*
 * Screen showing a package order's delivery settings: a header with the remaining and selectable
 * counts and rental info, above a data-bound list of the order's goods. It starts with either a
 * serialized OrderDetailBean or an order id, and a bean's id takes precedence. Every resume clears
 * the list and, when the id is positive, fetches the order detail; on success the bean is stored
 * and updateViews fills the header and the list. Each row binds its GoodsBean and this activity,
 * so the row layout can reach the public click handlers, and images load through the "image"
 * binding adapter.
 */
package com.briraria.buy.shop.fragment;

import android.content.Context;
import android.content.Intent;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.activity.SwipeListActivity;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.me.activity.TaocanDeliverSettingChooseActivity;
import com.briraria.buy.me.activity.TaocanReturnGoodsActivity;
import com.briraria.buy.me.bean.GoodsBean;
import com.briraria.buy.me.bean.OrderDetailBean;
import com.briraria.buy.old.common.databind.DataBindViewHolder;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.DefaultApplication;

public class TaocanDeliverSettingActivity extends SwipeListActivity {

    private View headerView;
    private OrderDetailBean orderDetailBean;
    private long orderId;

    /**
     * Launches with the whole bean; onCreate then takes the order id from it.
     */
    public static void start(Context context, OrderDetailBean bean) {
        Intent starter = new Intent(context, TaocanDeliverSettingActivity.class);
        starter.putExtra("orderDetailBean", bean);

        context.startActivity(starter);
    }

    public static void start(Context context, long orderId) {
        Intent starter = new Intent(context, TaocanDeliverSettingActivity.class);
        starter.putExtra("orderId", orderId);

        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderDetailBean = (OrderDetailBean) getIntent().getSerializableExtra("orderDetailBean");
        // Defaults to 0 when only the bean was passed. An id of 0 makes onResume skip the request.
        orderId = getIntent().getLongExtra("orderId", 0);
        enableBackButton();
        setTitle("发货设置");
        init();
        // The bean's id overrides the extra, so onResume reloads with it.
        if (orderDetailBean != null) {
            orderId = orderDetailBean.getId();
        }
    }

    private void reqOrderDetail(long orderId) {
        MyHttpRequest request = new MyHttpRequest(this);
        UrlParams urlParams = new UrlParams();
        // The id is sent both as a query parameter and appended to the URL path.
        urlParams.put("orderId", "" + orderId);
        String orderDetailUrl = UrlCenter.RENT_ORDER_DETAIL;//租赁详情
        String url = UrlCenter.RENT_TAO_CAN_ORDER_DETAIL + orderId;//套餐详情
        request.get(url, urlParams, new DataRequestListener<OrderDetailBean>(OrderDetailBean.class) {


            // Empty override, so no progress indicator is shown for this request.
            @Override
            public void enableProgress(boolean enableProgress) {
            }

            @Override
            public void onStart(Context context, String url) {
                super.onStart(context, url);

            }

            @Override
            public void onSuccess(OrderDetailBean result) {
                super.onSuccess(result);
                if (result != null) {
                    // A non-null result replaces the bean and the id used by later resumes; a null
                    // result shows the empty state.
                    setState(CompState.DATA);
                    orderDetailBean = result;
                    TaocanDeliverSettingActivity.this.orderId = result.getId();
                    updateViews();
                } else {
                    setState(CompState.EMPTY);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(TaocanDeliverSettingActivity.this, strMsg);
                // Shows the server's message and switches to the error state. The list stays as
                // onResume cleared it.
                setState(CompState.EMPTY_ERROR);
            }
        });
    }

    /**
     * Requires createHeaderView to have run so that headerView is set. It appends goods_list to
     * the adapter data, which onResume cleared before the request, so the list is not doubled.
     */
    void updateViews() {
        ((TextView) headerView.findViewById(R.id.tvLeftCount)).setText("剩余次数：" + orderDetailBean.getRemain_num());
        ((TextView) headerView.findViewById(R.id.tvChooseCount)).setText("可选择次数：" + orderDetailBean.getChoose_num());
        TextView tvInfo1 = (TextView) headerView.findViewById(R.id.tvInfo1);
        tvInfo1.setVisibility(View.VISIBLE);
        tvInfo1.setText(String.format(getString(R.string.return_goodes_info1), orderDetailBean.getRent_num()));
        getAdapter().getData().addAll(orderDetailBean.getGoods_list());
        getAdapter().notifyDataSetChanged();
    }

    private int mPage = 0;

    private void init() {
        mPage = 0;
        clearDecorations();
        setPullToRefreshEnable(false);
    }

    @Override
    public View createHeaderView(LayoutInflater inflater) {
        headerView = inflater.inflate(R.layout.header_taocan_deliver_settings, null, false);
        return headerView;
    }


    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        // Sets each item as binding variable 23 and this activity as variable 1 in
        // listitem_taocan_deliver_setting.
        return new MyRecyclerViewAdapter<>(this, R.layout.listitem_taocan_deliver_setting, 23, 1, this);
    }

    @Override
    public void onStartLoading() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before every request so that results from an earlier visit are replaced, not
        // appended.
        getAdapter().getData().clear();
        getAdapter().notifyDataSetChanged();
        if (orderId > 0) {
            reqOrderDetail(orderId);
        }
    }

    /**
     * Inflates the given layout with data binding and sets each item and the activity as binding
     * variables, using the ids passed in.
     */
    public class MyRecyclerViewAdapter<T> extends RecyclerViewBaseAdapter<T> {
        @LayoutRes
        private int itemLayout;
        private int brItemBean;
        private int brItemBeanActivity;
        TaocanDeliverSettingActivity activity;

        public MyRecyclerViewAdapter(Context con, @LayoutRes int itemLayout, int brItemBean, int
                brItemBeanActivity, TaocanDeliverSettingActivity act) {
            super(con);
            this.itemLayout = itemLayout;
            this.brItemBean = brItemBean;
            this.brItemBeanActivity = brItemBeanActivity;
            this.activity = act;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int i) {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup
                    .getContext()), itemLayout, viewGroup, false);
            // The binding is kept on the holder so that onBindHolder can set variables without
            // inflating again.
            DataBindViewHolder dataBindViewHolder = new DataBindViewHolder(binding.getRoot());
            dataBindViewHolder.setBinding(binding);
            return dataBindViewHolder;
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
            DataBindViewHolder holder1 = (DataBindViewHolder) holder;
            holder1.getBinding().setVariable(brItemBean, getData().get(position));
            holder1.getBinding().setVariable(brItemBeanActivity, activity);
            // Applies the bindings immediately, so the row shows the new item before it is
            // measured instead of on the next frame.
            holder1.getBinding().executePendingBindings();
        }

    }

    /**
     * 图片加载
     */
    @BindingAdapter("image")
    public static void imageLoader(ImageView image, String url) {
        Log.e("ImageBinding", "imgeLoader: " + url);
        // Loads with the application context, so the request follows the application's lifecycle
        // rather than this activity's.
        Glide.with(DefaultApplication.getAppContext()).load(url).into(image);
    }


    public void onReturnBtnClicked(GoodsBean goodsBean) {
        // Passes the package order goods id as a string.
        TaocanReturnGoodsActivity.start(this, goodsBean.getPackage_order_goods_id() + "");
    }

    public void onLogisticsBtnClicked(GoodsBean goodsBean) {
    }

    public void onChooseBtnClicked(GoodsBean goodsBean) {
        // Passes the current order bean along with the chosen goods.
        TaocanDeliverSettingChooseActivity.start(this, orderDetailBean, goodsBean);
    }

}
