/*
 * Shows a paged, swipe-refreshable list of rent orders filtered by one status code, fetched from
 * one of two list endpoints depending on the isTaoCan flag. onCreate reads the status and flag
 * from the arguments. onResume and pull-to-refresh both clear the list, reset the page counter and
 * call startLoading, while onStartLoading builds each page request from mPage, mStatus and
 * isTaoCan. Row buttons in the adapter call back into mOrderActionListener, which mostly asks for
 * confirmation in a child-fragment dialog before calling OrderHelper or opening another screen.
 * The success callbacks then patch the shown list in place rather than reloading it.
 */
package com.briraria.buy.me.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.SwipeListFragment;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.android.frameworkbase.dialog.AlertDialogFragment;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.me.activity.FinishRentActivity;
import com.briraria.buy.me.activity.RentOrderDetailActivity;
import com.briraria.buy.me.activity.TaocanReturnGoodsActivity;
import com.briraria.buy.me.adapter.MyOrderListAdapter;
import com.obbemex.shop.repository.data.LookRefoundBean;
import com.briraria.buy.me.bean.OrderDetailBean;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.me.helper.OrderHelper;

public class MyRentOrderFragment extends SwipeListFragment{
    /**
     * Status codes for regular rent orders, sent unchanged as the "status" query value; STATUS_ALL
     * (-1) asks for every status.
     */
    public static final int STATUS_DAI_FUKUANG = 0;
    public static final int STATUS_DAI_FAHUO = 1;
    public static final int STATUS_RENTING = 2;  //租赁中
    public static final int STATUS_RETURNED = 3; //确认交还
    public static final int STATUS_DAI_PINGJIA = 4; //已评价
    public static final int STATUS_ALL = -1; //全部

    /**
     * Status codes for the isTaoCan order list; they reuse the same numbers as the regular codes,
     * so a value only has meaning together with the flag.
     */
    public static final int STATUS_TAO_CAN_DAI_FUKUANG = 0;//待付款
    public static final int STATUS_TAO_CAN_ING = 1;//租赁中
    public static final int STATUS_TAO_CAN_FINISH = 2;//结束租赁
    public static final int STATUS_TAO_CAN_COMPLETE = 3;//租赁完成
    public static final int STATUS_TAO_CAN_CLOSE = 4;//交易关闭
    public static final int STATUS_TAO_CAN_ALL = -1;//全部


    public static final String BUNDLE_STATUS = "bundle_status";
    /**
     * Page number sent as "pageNo"; reset to 0 before a full reload and advanced in
     * onStartLoading.
     */
    private int mPage;
    private int mStatus = STATUS_ALL;
    /**
     * Chooses the endpoint, the adapter mode and the flag passed to OrderHelper and the detail
     * screen; it is only set from the "isTaoCan" argument and defaults to false when that key is
     * absent.
     */
    private boolean isTaoCan = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The arguments are read before super.onCreate, so mStatus and isTaoCan already hold their
        // values when the base class runs its own setup.
        Bundle bundle = getArguments();
        if(bundle != null){
            mStatus = bundle.getInt(BUNDLE_STATUS,STATUS_ALL);
            isTaoCan = bundle.getBoolean("isTaoCan");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Every return to the fragment discards the shown rows and reloads from the start, so
        // changes made on other screens, such as a finished or returned order, appear here.
        super.onResume();
        mPage = 0;
        getData().clear();
        getAdapter().notifyDataSetChanged();
        startLoading();
    }

    @Override
    public void onStartRefreshing() {
        super.onStartRefreshing();
        mPage = 0;
        getData().clear();
        getAdapter().notifyDataSetChanged();
        startLoading();
    }

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        // The adapter is built with isTaoCan and mOrderActionListener, so row buttons route back
        // into this fragment's action handlers.
        return new MyOrderListAdapter(getActivity(),MyOrderListAdapter.RENT_ORDER,isTaoCan,mOrderActionListener);
    }

    @Override
    public void onStartLoading() {
        // The page is chosen from the previous response's parser state. After a reset to 0, a
        // parser that still reports more data gives page 1. A parsed response with no more data
        // also gives page 1. With no parsed data and no more pages, pageNo 0 is sent; otherwise
        // each load moves one page on, e.g. 1 to 2.
        if(mResponceListener.getResponseDataParser().hasMore()){
            mPage ++;
        }else if(!mResponceListener.getResponseDataParser().hasMore() && mResponceListener.getResponseDataParser().getDataJsonObj() != null){
            mPage = 1;
        }

        MyHttpRequest myHttpRequest = new MyHttpRequest(getActivity());
        UrlParams params = new UrlParams();
        params.put("pageNo",""+mPage);
        // Page size is fixed at 10 rows per request.
        params.put("pageSize","10");
        params.put("status",""+mStatus);
        if(isTaoCan){
            myHttpRequest.get(UrlCenter.RENT_TAO_CAN_ORDER_LIST,params,mResponceListener);
        }else{
            myHttpRequest.get(UrlCenter.RENT_ORDER_LIST,params,mResponceListener);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's data list directly, and each item there is an
        // OrderDetailBean because the list listener parses rows into that class.
        OrderDetailBean orderDetailBean = (OrderDetailBean) getAdapter().getData().get(position);

        RentOrderDetailActivity.start(getActivity(),orderDetailBean.getId(),isTaoCan,orderDetailBean.getIs_show_return());
    }

    /**
     * Bound to this fragment and to OrderDetailBean, so the base list listener turns each response
     * page into rows; the overrides only add an error toast.
     */
    private ListDataRequestListener mResponceListener = new ListDataRequestListener(this,OrderDetailBean.class){

        @Override
        public void onStart(Context context, String url) {
            super.onStart(context, url);
        }

        @Override
        public void onSuccess(Object o) {
            super.onSuccess(o);
        }

        @Override
        public void onFailure(Throwable error, int errorNo, String strMsg) {
            super.onFailure(error, errorNo, strMsg);
            // Skips the toast once the fragment is detached, since a late network failure can
            // arrive after the screen is gone.
            if (isDetached()){
                return;
            }
            EasyToast.showToast(getContext(),strMsg);
        }
    };

    /**
     * Handles the per-row buttons of the adapter. Each dialog reference is final so its own button
     * handlers can dismiss it, and every dialog is shown through the child fragment manager.
     */
    private MyOrderListAdapter.onOrderActionListener mOrderActionListener = new MyOrderListAdapter.onOrderActionListener() {


        @Override
        public void onCancelOrder(final OrderDetailBean orderDetailBean, final int position) {
            final AlertDialogFragment cancelDialogFrag = new AlertDialogFragment();
            cancelDialogFrag.setMessage("确认取消订单？")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cancelDialogFrag.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed after cancelOrder starts the request; the
                            // request result arrives later in cancelOrder's callback.
                            cancelOrder(orderDetailBean,position);
                            cancelDialogFrag.dismiss();
                        }
                    }).show(getChildFragmentManager());
        }

        @Override
        public void onDeleteOrder(final OrderDetailBean orderDetailBean, final int position) {
            final AlertDialogFragment deleteDialogFrag = new AlertDialogFragment();
            deleteDialogFrag.setMessage("确认删除该订单？")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteDialogFrag.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteOrder(orderDetailBean,position);
                            deleteDialogFrag.dismiss();
                        }
                    }).show(getChildFragmentManager());
        }


        @Override
        public void onRefundOrder(OrderDetailBean orderDetailBean, int position) {
            //申请退款也就是查询退款金额，并给用户看
            OrderHelper.getInstance().lookRentRefund(getContext(), orderDetailBean.getId(), new DataRequestListener<LookRefoundBean>(LookRefoundBean.class) {
                @Override
                public void onStart(Context context, String url) {
                    super.onStart(context, url);
                }

                @Override
                public void onSuccess(LookRefoundBean lookRefoundBean) {
                    super.onSuccess(lookRefoundBean);
                    EasyToast.showToast(getContext(),lookRefoundBean.getRefundStr());
                }

                @Override
                public void onFailure(Throwable error, int errorNo, String strMsg) {
                    super.onFailure(error, errorNo, strMsg);
                    EasyToast.showToast(getContext(),strMsg);
                }
            });
        }

        @Override
        public void onConfirmReceive(OrderDetailBean orderDetailBean, int position) {

        }

        @Override
        public void nRemindDeliver(OrderDetailBean orderDetailBean, int position) {
            final AlertDialogFragment remindDialogFrag = new AlertDialogFragment();
            remindDialogFrag.setMessage("提醒卖家发货")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            remindDialogFrag.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // TODO: 提醒卖家接口未通知
                            EasyToast.showToast(getContext(),"提醒成功");
                            remindDialogFrag.dismiss();
                        }
                    }).show(getChildFragmentManager());
        }

        @Override
        public void onFinishRentOrder(final OrderDetailBean orderDetailBean, int position) {
            String positive_str = "确定";
            String desc = "";
            // The minimum-days check wins over the overdue check. For example, 3 normal rent days
            // against a 7-day minimum gives the "still finish" button and the warning text. With
            // 10 days against a minimum of 7 and a rent_day of 8, the overdue question is shown.
            // With exactly 8 days, the plain question is shown because the comparison is strict.
            if (orderDetailBean.getNormal_rent_days() < orderDetailBean.getMin_rent_day()) {
                positive_str = "仍要结束";
                desc = "尚未满足最低租赁天数";
            } else {
                if (orderDetailBean.getNormal_rent_days() > orderDetailBean.getRent_day()) {
                    desc = "确认结束租赁（已逾期）？";
                } else {
                    desc = "确认结束租赁？";
                }
            }
            final AlertDialogFragment finishDialog = new AlertDialogFragment();
            finishDialog.setMessage(desc)
                    .setPositiveButton(positive_str, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转结束租赁页面
                            FinishRentActivity.start(getContext(),orderDetailBean.getId(),orderDetailBean.getOrder_no());
                            finishDialog.dismiss();
                        }
                    })
                    .setNegativeButton("我再想想", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finishDialog.dismiss();
                        }
                    }).show(getChildFragmentManager());


        }

        @Override
        public void onRentReturnGoods(final OrderDetailBean orderDetailBean, int position) {
            final AlertDialogFragment remindDialogFrag = new AlertDialogFragment();
            remindDialogFrag.setMessage("确定退货吗？")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            remindDialogFrag.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the return screen with only the order id; the list itself is
                            // not changed until the next reload.
                            TaocanReturnGoodsActivity.start(getActivity(),orderDetailBean.getId());
                            remindDialogFrag.dismiss();
                        }
                    }).show(getChildFragmentManager());
        }
    };

    private void cancelOrder(OrderDetailBean orderDetailBean, final int position){
        // Only the order id is taken from the passed bean; the success handler works on whatever
        // row is at the captured position when the response arrives.
        OrderHelper.getInstance().cancelRentOrder(getActivity(), isTaoCan, orderDetailBean.getId(), new DataRequestListener(Object.class) {
            @Override
            public void enableProgress(boolean enable) {
                super.enableProgress(enable);
            }

            @Override
            public void onStart(Context context, String url) {
                super.onStart(context, url);
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // The bounds check guards against the list having shrunk or been cleared, for
                // example by a refresh, between the click and the response.
                if(getAdapter().getData() != null && position < getAdapter().getData().size()){
                    OrderDetailBean orderDetailBean = (OrderDetailBean)getAdapter().getData().get(position);
                    // A row whose status was 0 becomes 7 and any other status becomes 8. The row's
                    // text is set to the closed label and only that row is redrawn, so no reload
                    // is needed.
                    if(orderDetailBean.getStatus() == 0) {
                        orderDetailBean.setStatus(7);
                    }else{
                        orderDetailBean.setStatus(8);
                    }
                    orderDetailBean.setStatus_str("交易关闭");
                    getAdapter().notifyItemChanged(position);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                super.onFailure(error, errorNo, strMsg);
                EasyToast.showToast(getContext(),strMsg);
            }
        });
    }

    private void deleteOrder(final OrderDetailBean orderDetailBean, final int position){
        OrderHelper.getInstance().deleteRentOrder(getActivity(), isTaoCan, orderDetailBean.getId(), new DataRequestListener(Object.class) {
            @Override
            public void enableProgress(boolean enable) {
                super.enableProgress(enable);
            }

            @Override
            public void onStart(Context context, String url) {
                super.onStart(context, url);
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // indexOf returns -1 when the bean is no longer in the list, for example after a
                // refresh replaced the rows, and then nothing is removed.
                int index = getAdapter().getData() != null ? getAdapter().getData().indexOf(orderDetailBean) : -1;
                if(index >= 0){
                    // Removal goes by the bean's current index, so the bean clicked is the one
                    // dropped and notified even if rows shifted.
                    getAdapter().getData().remove(index);
                    getAdapter().notifyItemRemoved(index);

                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                super.onFailure(error, errorNo, strMsg);
                // Uses the activity as the toast context, unlike the other failure handlers, which
                // use getContext.
                EasyToast.showToast(getActivity(),strMsg);
            }
        });
    }
}
