/*
 * Submits a return for a package order, either for one package item or for a whole order. Opening
 * the screen first loads the mall's return address and shows the receiver, phone and address. On
 * confirm, a non-empty logistics number is posted to the whole-order endpoint when an order id was
 * given, otherwise to the single-item endpoint with the package order goods id; success returns
 * RESULT_OK and closes the screen.
 */
package com.briraria.buy.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.activity.LoadableActivity;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TaocanReturnGoodsActivity extends LoadableActivity {

    @Bind(R.id.etWuliuNumber)
    EditText etWuliuNumber;
    @Bind(R.id.tvAddress)
    TextView tvAddress;
    @Bind(R.id.tvConsigneeMobile)
    TextView tvConsigneeMobile;
    @Bind(R.id.tvConsignee)
    TextView tvConsignee;
    String packageOrderGoodsId;// 套餐记录id，重要！！
    /**
     * Is -1 when the intent carries no order id; any value above 0 selects the whole-order return
     * in reqReturnGoods.
     */
    long orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.packageOrderGoodsId = getIntent().getStringExtra("packageOrderGoodsId");
        this.orderId = getIntent().getLongExtra("orderId", -1);
        setTitle("退货");
        enableBackButton();
        startLoading();
    }

    /**
     * Only the package order goods id is passed, so orderId stays -1 and the single-item return is
     * used.
     */
    public static void start(Activity act, String packageOrderGoodsId) {
        Intent it = new Intent(act, TaocanReturnGoodsActivity.class);
        it.putExtra("packageOrderGoodsId", packageOrderGoodsId);
        act.startActivity(it);

    }
    public static void start(Activity act, long orderId) {
        Intent it = new Intent(act, TaocanReturnGoodsActivity.class);
        it.putExtra("orderId", orderId);
        act.startActivity(it);

    }

    /**
     * Whole-order variant whose caller receives RESULT_OK in onActivityResult after a successful
     * return.
     */
    public static void startForResult(Activity act, long orderId, int reqCode) {
        Intent it = new Intent(act, TaocanReturnGoodsActivity.class);
        it.putExtra("orderId", orderId);
        act.startActivityForResult(it, reqCode);
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_taocan_return_goods, null);
    }

    @Override
    public void onStartLoading() {
        reqMallAddress();
    }


    @OnClick(R.id.btnSure)
    public void onViewClicked() {
        // Only an empty field is rejected; a logistics number made of spaces passes this check and
        // is sent as typed.
        if (TextUtils.isEmpty(etWuliuNumber.getText().toString())) {// 物流
            EasyToast.showToast(this, "请填写物流单号");
            return;
        }
        reqReturnGoods(etWuliuNumber.getText().toString(), packageOrderGoodsId);
    }

    private void reqReturnGoods(String logisticsNumber, String packageOrderGoodsId) {
        MyHttpRequest request = new MyHttpRequest(this);
        String url;
        UrlParams p = new UrlParams();
        // Example: start(act, 12L) gives orderId 12 and takes this branch; start(act, "55") leaves
        // orderId -1 and falls through to the single-item branch with "55".
        if (orderId > 0) {
            url = UrlParams.getUrlWithQueryString(UrlCenter.PACKAGE_ORDER_RETURN_ALL, p);
            p.put("orderId", "" + orderId);
            p.put("logisticsNumber", logisticsNumber);
        } else {
            // The single-item return has no other id to fall back on, so it stops here with a
            // toast and sends no request.
            if (TextUtils.isEmpty(packageOrderGoodsId)) {
                EasyToast.showToast(this, "没有退货订单号");
                return;
            }
            url = UrlParams.getUrlWithQueryString(UrlCenter.PACKAGE_ORDER_RETURN, p);
            p.put("logisticsNumber", logisticsNumber);
            p.put("packageOrderGoodsId", packageOrderGoodsId);
        }
        request.post(url, p, new DataRequestListener(Object.class) {
            @Override
            public void onStart(Context context, String url) {
                super.onStart(context, url);
            }

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                EasyToast.showToast(TaocanReturnGoodsActivity.this, "退货成功！");
                // Set before finish so a caller that used startForResult sees RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(TaocanReturnGoodsActivity.this, strMsg);
            }
        });
    }


    private void reqMallAddress() {
        MyHttpRequest request = new MyHttpRequest(this);
        UrlParams p = new UrlParams();
        request.get(UrlCenter.MALL_ADDRESS, p, new DataRequestListener<String>(String.class) {
            @Override
            public void onSuccess(String bean) {
                super.onSuccess(bean);
                try {
                    // A body that is not a JSON object throws here, and the screen then switches
                    // to the error state instead of showing data.
                    JSONObject obj = new JSONObject(bean);
                    // optString yields an empty string for a missing key, so the labels still
                    // appear with their prefixes and blank values.
                    String receiverAddress = obj.optString("receiverAddress");
                    String receiverPhone = obj.optString("receiverPhone");
                    String receiver = obj.optString("receiver");
                    tvConsignee.setText("收货人：" + receiver);
                    tvAddress.setText("收货地址：" + receiverAddress);
                    tvConsigneeMobile.setText(receiverPhone);
                    setState(CompState.DATA);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setState(CompState.EMPTY_ERROR);
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(TaocanReturnGoodsActivity.this, strMsg);
                // Any request failure also ends in the error state, after the server's message is
                // shown.
                setState(CompState.EMPTY_ERROR);
            }
        });
    }
}
