/*
 * Shows the confirmation screen for redeeming a goods item with points, and posts the redemption.
 * start passes the goods detail in the intent; onCreate sets up the toolbar and then initData
 * fills the summary views and asks DefaultAddressManger for a default address. The address lives
 * in mAddressBean, set either by that lookup or by the result from AddressManagerActivity. sure
 * reads the address and mGoodsDetail once the confirm dialog is accepted. A successful post closes
 * the screen; a failure shows the returned message and keeps it open.
 */
package com.briraria.buy.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.dialog.AlertDialogFragment;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.me.bean.ShopGoodsDetailBean;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.shop.utils.DefaultAddressManger;
import com.briraria.buy.shop.view.DeliveryAddressView;
import com.briraria.buy.shop.view.GoodsBriefIntroductionView;
import com.obbemex.shop.repository.data.AddressBean;

/**
 * 积分兑换
 */
public class IntegralShopPayDetailActivity extends BaseActivity {
    public static final String KEY_DETAIL = "key_detail";
    /**
     * Request code that links onActivityResult back to the address picker launched from address.
     */
    private final int KEY_ADDRESS_CODE = 10000;
    @Bind(R.id.ll_container)
    LinearLayout mLlContainer;
    @Bind(R.id.tv_goods_total_integral)
    TextView mTvTotalIntegral;
    @Bind(R.id.tv_trans_fee)
    TextView mTvTransFee;
    @Bind(R.id.delivery_addresss_view)
    DeliveryAddressView mAddressView;

    /**
     * Set once in initData from the intent; initData calls finish when it is missing.
     */
    private ShopGoodsDetailBean mGoodsDetail;

    /**
     * Stays null until the default-address lookup or the picker supplies an address; sure will not
     * post while it is null.
     */
    private AddressBean mAddressBean;

    /**
     * initData reads the detail back with getParcelableExtra under the same KEY_DETAIL key.
     */
    public static void start(Context context, ShopGoodsDetailBean detail) {
        Intent intent = new Intent(context, IntegralShopPayDetailActivity.class);
        intent.putExtra(KEY_DETAIL, detail);
        context.startActivity(intent);
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.act_intergralshop_pay_detail, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolsBar();
        initData();
    }

    private void initToolsBar() {
        setTitle("支付详情");
        getCustomToolbar().addLeftImageButton(R.mipmap.backby, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initData() {
        // Without the goods detail nothing can be shown or redeemed, so the screen closes at once.
        mGoodsDetail = getIntent().getParcelableExtra(KEY_DETAIL);
        if (mGoodsDetail == null) {
            finish();
            return;
        }
        GoodsBriefIntroductionView goodsBriefIntroductionView = new GoodsBriefIntroductionView(this);
        goodsBriefIntroductionView.setData(mGoodsDetail);
        mLlContainer.addView(goodsBriefIntroductionView);
        // The price is shown as a points total; for example, a price of 500 displays as 500
        // followed by the points unit.
        mTvTotalIntegral.setText(mGoodsDetail.getPrice() + "积分");
        mTvTransFee.setText(getString(R.string.free_trans_fee));

        // The address loads asynchronously; until onSuccess delivers one, confirming only shows
        // the address error.
        getDefaultAddress();
    }

    private void getDefaultAddress() {
        DefaultAddressManger.getInstance().getDeafaultAddress(this, new DefaultAddressManger.OnAddressLoadedListener() {
            @Override
            public void onSuccess(AddressBean addressBean) {
                // A null result leaves in place any address already chosen through the picker.
                if (addressBean != null) {
                    mAddressBean = addressBean;
                    mAddressView.setData(addressBean);
                }

            }

            @Override
            public void onFailure() {
                // Failure only informs the user; the address view can still be tapped to pick an
                // address by hand.
                EasyToast.showToast(IntegralShopPayDetailActivity.this, "获取默认地址失败");
            }
        });
    }

    @OnClick(R.id.delivery_addresss_view)
    void address() {
        // The picked address comes back through onActivityResult under KEY_ADDRESS_CODE.
        AddressManagerActivity.startForResult(this, KEY_ADDRESS_CODE);
    }

    @OnClick(R.id.btn_sure)
    void btnSure() {
        // The redemption is posted only after the user confirms in this dialog; the negative
        // button just dismisses it.
        final AlertDialogFragment dialogFragment = new AlertDialogFragment();
        dialogFragment.setMessage("确认兑换？")
                .setPositiveButton(R.string.sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // sure starts the request and the dialog is dismissed at once, without
                        // waiting for the response.
                        sure();
                        dialogFragment.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFragment.dismiss();
                    }
                })
                .show(getSupportFragmentManager());
    }

    private void sure() {
        // Stops a confirmation made before any address has been loaded or picked.
        if (mAddressBean == null) {
            EasyToast.showToast(this, "获取地址失败");
            return;
        }

        MyHttpRequest request = new MyHttpRequest(this);
        UrlParams params = new UrlParams();
        // Both ids are sent as strings; for example, address id 7 and goods id 42 become "7" and
        // "42".
        params.put("addressId", mAddressBean.getId() + "");
        params.put("goodsId", mGoodsDetail.getId()+"");
        request.post(UrlCenter.CREDIT_GOODS_NEW, params, new DataRequestListener<String>(String.class) {
            @Override
            public void onStart(Context context, String url) {
                super.onStart(context, url);

            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                EasyToast.showToast(IntegralShopPayDetailActivity.this, "恭喜兑换成功");
                // The screen closes after success, so its confirm button is no longer available
                // for this item.
                finish();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The failure message is shown as received, and the screen stays open for another
                // attempt.
                EasyToast.showToast(IntegralShopPayDetailActivity.this, strMsg);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result carries no data, so the current address is kept.
        if (data != null) {
            switch (requestCode) {
                case KEY_ADDRESS_CODE:
                    // The picker returns the address as a Serializable under key_address_result; a
                    // null value leaves the current address unchanged.
                    AddressBean adderssBean = (AddressBean) data.getSerializableExtra("key_address_result");
                    if (adderssBean != null) {
                        mAddressBean = adderssBean;
                        mAddressView.setData(mAddressBean);
                    }
                    break;
            }
        }
    }
}
