/*
 * Shows one rental package: its name, a summary line, its price and the goods it contains, with a
 * button that moves on to ordering. start passes the package and the goods detail as serializable
 * extras. onCreate reads them back, fills the header views, sets up the list without
 * pull-to-refresh and requests the default address. Every onResume reloads the list from the
 * package's goods. A toolbar button opens a dialog explaining packages.
 */
package com.briraria.buy.shop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.activity.SwipeListActivity;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.databind.DataBindRecyclerViewAdapter;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.shop.activity.ShopPayOrderActivity;
import com.briraria.buy.shop.module.GoodsDetail;
import com.obbemex.shop.repository.data.AddressBean;

/**
 * 商品套餐详情
 */
public class GoodTaocanListActivity extends SwipeListActivity {
    private GoodsDetail mGoodsDetail;
    private GoodsDetail.PackageListBean taocanBean;

    @Bind(R.id.ivIcon)
    ImageView ivIcon;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvOther)
    TextView tvOther;
    @Bind(R.id.tvPrice)
    TextView tvPrice;
    @Bind(R.id.btnBorrowNow)
    Button btnBorrowNow;

    /**
     * The extras keys must match the ones onCreate reads, and both beans travel through the intent
     * as Serializable.
     */
    public static void start(Context context, GoodsDetail goodsDetail, GoodsDetail.PackageListBean taocanBean) {
        Intent starter = new Intent(context, GoodTaocanListActivity.class);
        starter.putExtra("taocanBean", taocanBean);
        starter.putExtra("goodsDetail", goodsDetail);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackButton();
        setTitle("优惠套餐");
        getCustomToolbar().addRightButton("套餐说明",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreInfoDialog();
            }
        });
        taocanBean = (GoodsDetail.PackageListBean) getIntent().getSerializableExtra("taocanBean");
        mGoodsDetail = (GoodsDetail) getIntent().getSerializableExtra("goodsDetail");
        // onCreate reads the taocanBean extra without a null check, so the activity must be opened
        // with a package, as start passes.
        tvTitle.setText(taocanBean.getName());

        int goodsNum = taocanBean.getGoods_num();
        int chooseNum = taocanBean.getChoose_num();
        int days = taocanBean.getEffect_date();
        int times = taocanBean.getRent_num();
        // The four numbers fill taocan_list_info in this order: goods count, choose count,
        // effective days, rent times. For example, 5, 3, 30, 10 are inserted in exactly that
        // sequence.
        String otherStr = String.format(getString(R.string.taocan_list_info), goodsNum, chooseNum, days, times);
        tvOther.setText(otherStr);
        tvPrice.setText(String.format(getString(R.string.shop_goods_taocan_price), taocanBean.getPrice()));
        init();
        reqDefAddress();
    }

    /**
     * Holds the most recently shown dialog so the close icon can dismiss it, and each call to
     * showMoreInfoDialog replaces it.
     */
    AlertDialog alertDialogQuest = null;

    void showMoreInfoDialog() {
        String content = getString(R.string.tao_can_information);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.shop_dialog_rent_question,
                null);
        TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_content);
        dialogView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (alertDialogQuest != null) {
                    alertDialogQuest.dismiss();
                }
            }
        });
        ((TextView) dialogView.findViewById(R.id.tvTitle)).setText("套餐说明");
        tv_content.setText(content);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        alertDialogQuest = builder.create();
        alertDialogQuest.show();
    }

    private void init() {
        mPage = 0;
        clearDecorations();
        // Only list setup happens here, and the loading itself starts in onResume.
        setPullToRefreshEnable(false);
    }

    @Override
    public View createRecyclerContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_taocan_detail, null);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // The custom layout's list and refresh views are handed to the base class, so its loading
        // and refresh logic act on this layout.
        setRecyclerView(mRecyclerView);
        View refreshView = view.findViewById(R.id.refreshLayout);
        mSwipeRefreshViewHelper.initRefreshView(refreshView, this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs every time the activity returns to the foreground. onStartLoading clears the
        // data before adding, so repeated calls do not duplicate rows.
        startLoading();
    }

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        // 23: data-binding variable id of the list item layout
        return new DataBindRecyclerViewAdapter<Object>(this,
                R.layout.listitem_taocan_detail, 23);
    }

    private int mPage = 0;

    @Override
    public void onStartLoading() {
        // No request is made. A null or empty goods list shows the EMPTY state, and otherwise the
        // adapter data is replaced wholesale and DATA is shown.
        if (taocanBean.getGoods_list() == null || taocanBean.getGoods_list().size() == 0) {
            setState(CompState.EMPTY);
        } else {
            getAdapter().getData().clear();
            getAdapter().getData().addAll(taocanBean.getGoods_list());
            setState(CompState.DATA);
        }
    }

    @OnClick(R.id.btnBorrowNow)
    public void onBtnBorrowNowClicked() {
        // Nothing happens without a package. Otherwise ordering continues in ShopPayOrderActivity
        // with the package and the values passed here.
        if (taocanBean != null) {
            ShopPayOrderActivity.start(this, 2, null, taocanBean);
        }
    }

    /**
     * Filled asynchronously by reqDefAddress, and it stays null until that request succeeds with
     * an address.
     */
    String addressId;

    /**
     * Posts the address and package ids to the package order endpoint. On success it shows a toast
     * and closes the activity, and a failure is left to the base listener.
     */
    private void reqBuyTaocan(String addressId, String packageId) {
        IHttpRequest request = new MyHttpRequest(this);
        UrlParams requestParams = new UrlParams();
        requestParams.put("addressId", addressId);
        requestParams.put("packageId", packageId);
        request.post(UrlCenter.RENT_TAO_CAN_ORDER_DETAIL, requestParams, new DataRequestListener<String>(String.class) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        EasyToast.showToast(GoodTaocanListActivity.this, "套餐购买成功！");
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        super.onFailure(error, errorNo, strMsg);
                    }
                }
        );

    }

    public void reqDefAddress() {
        IHttpRequest client = new MyHttpRequest(this);
        client.get(UrlCenter.DEF_ADDRESS, new UrlParams(), new DataRequestListener<AddressBean>(AddressBean.class) {
            @Override
            public void onSuccess(AddressBean response) {
                super.onSuccess(response);
                if (response != null) {
                    // The numeric id is turned into a string by concatenation, so id 57 becomes
                    // "57".
                    addressId = response.getId() + "";
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                super.onFailure(error, errorNo, strMsg);

            }
        });
    }
}
