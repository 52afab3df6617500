package com.briraria.buy.me.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.briraria.buy.me.activity.OrderDetailActivity;
import com.briraria.buy.me.adapter.MyOrderListAdapter;
import com.obbemex.shop.repository.data.LookRefoundBean;
import com.briraria.buy.me.bean.OrderDetailBean;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.me.helper.OrderHelper;

/**
 * Paged list of the user's sale orders filtered by one status; the list is rebuilt from page 1 on
 * every resume and on pull-to-refresh.
 */
public class MySaleOrderFragment extends SwipeListFragment {

    public static final String BUNDLE_STATUS = "bundle_status";

    /**
     * Status codes are sent as-is in the "status" query parameter, so they must match the values
     * the server accepts.
     */
    public static final int STATUS_ALL = -1; // 全部
    public static final int STATUS_DAI_FUKUANG = 0; // 代付款
    public static final int STATUS_DAI_FAHUO = 1; // 代发货
    public static final int STATUS_YI_FAHUO = 2; // 已发货
    public static final int STATUS_DAI_PINGJIA = 3; // 待评价


    private int mStatus = STATUS_ALL;
    private int mPage = 0;

    /**
     * The status goes in the arguments bundle rather than a field, so it is restored when the
     * system recreates the fragment.
     */
    public static MySaleOrderFragment newInstance(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_STATUS, status);
        MySaleOrderFragment fragement = new MySaleOrderFragment();
        fragement.setArguments(bundle);
        return fragement;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle!=null) {
            // Without arguments, or without this key, the fragment lists orders of every status.
            mStatus = bundle.getInt(BUNDLE_STATUS,STATUS_ALL);
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        // The action listener is a field initialised at construction, so it already exists when
        // the base class asks for the adapter.
        return new MyOrderListAdapter(getActivity(),MyOrderListAdapter.SALE_ORDER,mOrderActionListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resetting to page 0 before loading lets onStartLoading step it up to 1 for the first
        // request.
        mPage = 0;
        getData().clear();
        getAdapter().notifyDataSetChanged();
        // Returning from order detail reloads the whole list, so changes made on that screen show
        // up here.
        startLoading();
    }

    @Override
    public void onStartRefreshing() {
        super.onStartRefreshing();
        // Same reset as onResume; onStartLoading then asks for the first page again.
        mPage = 0;
        getData().clear();
        getAdapter().notifyDataSetChanged();
        onStartLoading();
    }

    @Override
    public void onStartLoading() {
        // The page only moves forward while the parser reports more data. When a response exists
        // but reports no more, the page falls back to 1, so a later load fetches the first page
        // again and does not repeat the last one. Before any response, with hasMore false and no
        // JSON, mPage is left as it is.
        if (mResponceListener.getResponseDataParser().hasMore()) {
            mPage ++;
        }else if (!mResponceListener.getResponseDataParser().hasMore() && mResponceListener.getResponseDataParser().getDataJsonObj()!=null) {
            mPage = 1;
        }

        MyHttpRequest request = new MyHttpRequest(getActivity());
        UrlParams urlParams = new UrlParams();
        urlParams.put("pageNo", ""+mPage);
        // Page size is fixed at 10; the parser's hasMore check depends on the server paging with
        // this same size.
        urlParams.put("pageSize", "10");
        urlParams.put("status", "" + mStatus);
        request.get(UrlCenter.SALE_ORDER_LIST, urlParams, mResponceListener);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        // The position indexes the adapter's data list, so it must match the row order shown.
        OrderDetailActivity.start(getActivity(), ((OrderDetailBean)getAdapter().getData().get(position)).getId());
    }

    /**
     * Handles the per-row buttons. Each destructive action asks for confirmation in a child dialog
     * before sending its request.
     */
    private MyOrderListAdapter.onOrderActionListener mOrderActionListener = new MyOrderListAdapter.onOrderActionListener() {
        @Override
        public void onCancelOrder(final OrderDetailBean orderDetailBean, final int position) {
            final AlertDialogFragment cancelDialogFrag = new AlertDialogFragment();
            cancelDialogFrag.setMessage("确认取消订单？")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelDialogFrag.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelOrder(orderDetailBean,position);
                            cancelDialogFrag.dismiss();

                        }
                    })
                    .show(getChildFragmentManager());

        }

        @Override
        public void onDeleteOrder(final OrderDetailBean orderDetailBean, final int position) {
            final AlertDialogFragment deleteDialogFrag = new AlertDialogFragment();
            deleteDialogFrag.setMessage("确认删除该订单？")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteDialogFrag.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteOrder(orderDetailBean,position);
                            deleteDialogFrag.dismiss();

                        }
                    })
                    .show(getChildFragmentManager());
        }

        @Override
        public void onConfirmReceive(final OrderDetailBean orderDetailBean, final int position) {
            final AlertDialogFragment confirmDialogFrag = new AlertDialogFragment();
            confirmDialogFrag.setMessage("确认已收到货？")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialogFrag.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmReceive(orderDetailBean,position);
                            confirmDialogFrag.dismiss();

                        }
                    })
                    .show(getChildFragmentManager());
        }

        @Override
        public void onRefundOrder(final OrderDetailBean orderDetailBean, int position) {
            // Only looks up the refund state and shows its text as a toast; the row is not
            // changed.
            OrderHelper.getInstance().lookRefund(getContext(), orderDetailBean.getId(), new DataRequestListener<LookRefoundBean>(LookRefoundBean.class){
                @Override
                public void onStart(Context context, String methodName) {
                    super.onStart(context, methodName);
                }

                @Override
                public void onSuccess(LookRefoundBean o) {
                    super.onSuccess(o);

                    EasyToast.showToast(getContext(),o.getRefundStr());
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);

                    EasyToast.showToast(getContext(),strMsg);
                }
            });
        }

        @Override
        public void onRentReturnGoods(OrderDetailBean orderDetailBean, int position) {
            Log.e("temp","onRentReturnGoods: ");
        }

        @Override
        public void nRemindDeliver(OrderDetailBean orderDetailBean, int position) {

            final AlertDialogFragment remindDialogFrag = new AlertDialogFragment();
            remindDialogFrag.setMessage("提醒卖家发货")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            remindDialogFrag.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only shows a success toast; no request is sent.
                            EasyToast.showToast(getContext(),"提醒成功");
                            remindDialogFrag.dismiss();

                        }
                    })
                    .show(getChildFragmentManager());
        }

        @Override
        public void onFinishRentOrder(OrderDetailBean orderDetailBean, int position) {

        }


    };

    /**
     * Shared by every page request; the parser it holds keeps the hasMore state that
     * onStartLoading reads.
     */
    private ListDataRequestListener mResponceListener = new ListDataRequestListener(this, OrderDetailBean.class) {
        @Override
        public void onStart(Context context, String funcname) {
            super.onStart(context, funcname);
        }

        @Override
        public void onSuccess(Object listData) {
            super.onSuccess(listData);

        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            EasyToast.showToast(getContext(), strMsg);
        }
    };

    private void cancelOrder(final OrderDetailBean orderDetailBean, final int position) {
        OrderHelper.getInstance().cancelSaleOrder(getActivity(), orderDetailBean.getId(), new DataRequestListener(Object.class) {
            @Override
            public void enableProgress(boolean progress) {
                super.enableProgress(progress);
            }

            @Override
            public void onStart(Context context, String funcname) {
                super.onStart(context, funcname);
            }


            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);

                // The position was captured when the dialog opened, so it is range-checked first,
                // because the list may have been reloaded in the meantime.
                if (getAdapter().getData()!=null && position<getAdapter().getData().size()) {
                    OrderDetailBean temp = (OrderDetailBean) getAdapter().getData().get(position);
                    // Status 0 becomes 5 and any other status becomes 6; both are shown with the
                    // same closed label.
                    if(temp.getStatus() == 0) {
                        temp.setStatus(5);
                    } else {
                        temp.setStatus(6);
                    }
                    temp.setStatus_str("交易关闭");
                    // The row is updated in place rather than removed, so the order stays visible
                    // as closed.
                    getAdapter().notifyItemChanged(position);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(getActivity(), strMsg);
            }
        });
    }

    private void deleteOrder(final OrderDetailBean orderDetailBean, final int position) {
        OrderHelper.getInstance().deleteSaleOrder(getActivity(), orderDetailBean.getId(), new DataRequestListener(Object.class) {
            @Override
            public void enableProgress(boolean progress) {
                super.enableProgress(progress);
            }

            @Override
            public void onStart(Context context, String funcname) {
                super.onStart(context, funcname);
            }


            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);


                // The order is removed by object, not by position; after a reload it may no longer
                // be the same instance, and then remove does nothing.
                if (getAdapter().getData()!=null && position<getAdapter().getData().size()) {
                    getAdapter().getData().remove(orderDetailBean);
                    getAdapter().notifyDataSetChanged();
                }

             }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(getActivity(), strMsg);
            }
        });
    }


    private void confirmReceive(final OrderDetailBean orderDetailBean, final int position) {

        OrderHelper.getInstance().confirmReceiveSaleOrder(getContext(), orderDetailBean.getId(), new DataRequestListener(Object.class){
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                EasyToast.showToast(getContext(),"收货成功");

                // A confirmed order leaves this list at once. There is no position check here,
                // unlike cancel and delete.
                getAdapter().getData().remove(orderDetailBean);
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

                EasyToast.showToast(getContext(),strMsg);
            }
        });
    }


}
