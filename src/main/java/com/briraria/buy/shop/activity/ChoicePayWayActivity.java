/*
 * Lets the user pick Alipay or WeChat to pay the order named in the intent extras, then asks the
 * server for a payment string and hands it to the matching payment SDK. sure() branches three
 * ways. For order type 13, it uses the rent-finish endpoints, or it closes the order with no
 * payment when the checked deposit covers the rent fee. Other types go through ShopService.
 * Alipay's payV2 runs on a worker thread and posts its result to mHandler on the main thread,
 * while WeChat results come back through a broadcast receiver registered in onCreate and
 * unregistered in onDestroy.
 */
package com.briraria.buy.shop.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.android.frameworkbase.utils.GsonUtils;
import com.briraria.android.frameworkbase.utils.SLog;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.me.activity.MySaleOrderActivity;
import com.briraria.buy.module.pay.OrderPaySuccessActivity;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.shop.common.ShopConstant;
import com.obbemex.shop.repository.data.OrderAliPayInfoBean;
import com.briraria.buy.shop.pay.PayResult;
import com.briraria.buy.shop.pay.WechatHelper;
import com.briraria.buy.shop.pay.WechatPayReceiver;
import com.briraria.buy.shop.service.ShopService;
import com.briraria.buy.module.order.rent.RentOrderListActivity;
import com.briraria.buy.v2.view.FreeToolbar;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付方式
 */
public class ChoicePayWayActivity extends BaseActivity {
    /**
     * Extra keys written by the start methods and read back in onCreate; both sides must use the
     * same strings.
     */
    private static String KEY_ORDER_TYPE = "key_order_type";
    private static String KEY_ORDER_NO = "key_order_no";
    private static String KEY_ORDER_ID = "key_order_id";

    private long mOrderId;
    /**
     * Message.what value sent by the Alipay worker thread and matched in mHandler.handleMessage.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * 1 selects Alipay, and any other value takes the WeChat branches in sure(). It starts at 1,
     * so Alipay is used unless the WeChat row or checkbox is tapped.
     */
    private int mPayType = 1;
    private int mOrderType;
    private String mOrderNo;
    /**
     * logisticsNo, deposit and rentFee are only supplied by startForRentFinish; after the other
     * start methods they read null, 0 and 0.
     */
    private String logisticsNo;
    private double deposit;
    private double rentFee;
    @Bind(R.id.mToolbar)
    FreeToolbar mToolbar;
    @Bind(R.id.cbUseDeposit)
    CheckBox cbUseDeposit;
    @Bind(R.id.cb_alipay)
    CheckBox mCbAlipay;
    @Bind(R.id.cb_wechat)
    CheckBox mCbWechat;
    @Bind(R.id.btn_sure)
    Button mBtnSure;

    /**
     * No order id is passed, so onCreate reads mOrderId as 0 and sure() stores 0 in
     * ShopConstant.currentOrderId.
     */
    public static void start(Context con, int orderType, String orderNo) {
        Intent intent = new Intent(con, ChoicePayWayActivity.class);
        intent.putExtra(KEY_ORDER_NO, orderNo);
        intent.putExtra(KEY_ORDER_TYPE, orderType);
        con.startActivity(intent);
    }

    public static void start(Context con, int orderType, String orderNo, long orderId) {
        Intent intent = new Intent(con, ChoicePayWayActivity.class);
        intent.putExtra(KEY_ORDER_NO, orderNo);
        intent.putExtra(KEY_ORDER_TYPE, orderType);
        intent.putExtra(KEY_ORDER_ID, orderId);
        con.startActivity(intent);
    }

    /**
     * Fixes the order type at 13, which makes onCreate show the rent and deposit views and makes
     * sure() use the rent-finish endpoints. The literal keys here must match the ones onCreate
     * reads.
     */
    public static void startForRentFinish(Context con, String orderNo, long orderId, String logisticsNo, double deposit, double rentFee) {
        Intent intent = new Intent(con, ChoicePayWayActivity.class);
        intent.putExtra(KEY_ORDER_NO, orderNo);
        intent.putExtra(KEY_ORDER_TYPE, 13);
        intent.putExtra(KEY_ORDER_ID, orderId);
        intent.putExtra("logisticsNo", logisticsNo);
        intent.putExtra("deposit", deposit);
        intent.putExtra("rentFee", rentFee);
        con.startActivity(intent);
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_shop_choice_payway, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extra means false; none of the start methods in this class set it.
        temp = getIntent().getBooleanExtra("temp",false);
        hideToolbar();
        // WechatHelper is initialized here, before any WeChat pay call that sure() can make.
        WechatHelper.getInstance().init(this);
        enableBackButton();
        mOrderType = getIntent().getIntExtra(KEY_ORDER_TYPE, 0);
        mOrderNo = getIntent().getStringExtra(KEY_ORDER_NO);
        mOrderId = getIntent().getLongExtra(KEY_ORDER_ID, 0);
        logisticsNo = getIntent().getStringExtra("logisticsNo");
        deposit = getIntent().getDoubleExtra("deposit", 0);
        rentFee = getIntent().getDoubleExtra("rentFee", 0);
        // The rent and deposit amounts are formatted with the chinese_unit pattern. For example,
        // rentFee 30.0 and deposit 50.0 fill tvRentValue with the formatted 30.0 and tvDeposit
        // with "押金 " followed by the formatted 50.0.
        if (mOrderType == 13) {
            findViewById(R.id.lytZuJin).setVisibility(View.VISIBLE);
            findViewById(R.id.tvPayMode).setVisibility(View.VISIBLE);
            findViewById(R.id.lytYaJinChoose).setVisibility(View.VISIBLE);
            TextView tvRentValue = (TextView) findViewById(R.id.tvRentValue);
            tvRentValue.setText(String.format(getString(R.string.chinese_unit), rentFee));
            TextView tvDeposit = (TextView) findViewById(R.id.tvDeposit);
            tvDeposit.setText("押金 " + String.format(getString(R.string.chinese_unit), deposit));
        }
        // finish() only asks the activity to close and does not return, so the toolbar listener
        // and the pay receiver below are still set up for an empty order number.
        if (TextUtils.isEmpty(mOrderNo)) {
            EasyToast.showToast(this, "抱歉~订单信息有误~");
            finish();
        }
        // The toolbar's back arrow goes through the same exit path as the system back key.
        mToolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userFinishInternal();
            }
        });
        // Registered on every create and paired with unRegisterPayReceiver in onDestroy.
        registerPayReceiver();
    }


    /**
     * The current order id and type are stored in ShopConstant before any request is sent. The
     * payment failure branches below reset them to 0 and -1, and finishRent's failure leaves them
     * as set.
     */
    @OnClick(R.id.btn_sure)
    void sure() {
        ShopConstant.currentOrderId = mOrderId;
        ShopConstant.currentOrderType = mOrderType;
        if (mOrderType == 13) {
            // The deposit alone closes the order only when the box is checked and covers the fee.
            // With deposit 50 and rentFee 30, finishRent is called. With deposit 20 and rentFee
            // 30, the paid flow runs with isDepositPay=1.
            if (cbUseDeposit.isChecked() && deposit >= rentFee) {
                finishRent();
            } else {
                UrlParams params = new UrlParams();
                params.put("orderId", "" + mOrderId);
                params.put("logisticsNo", logisticsNo);
                // Sends 1 when the deposit box is checked, which happens here only when the
                // deposit is below the rent fee; otherwise it sends 0.
                params.put("isDepositPay", "" + (cbUseDeposit.isChecked() ? 1 : 0));
                if (mPayType == 1) {
                    IHttpRequest request = new MyHttpRequest(this);
                    request.get(UrlCenter.PAY_ALIPAY_FINISH, params, new DataRequestListener<String>(String.class) {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            final OrderAliPayInfoBean orderBean = GsonUtils.string2Object(s, OrderAliPayInfoBean.class);
                            // A response that parses to null or has an empty order string starts
                            // no payment and shows no message.
                            if (null != orderBean && !TextUtils.isEmpty(orderBean.getOrder_string())) {
                                SLog.e("订单成功");
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // payV2 blocks until the Alipay flow ends, so it runs on
                                        // its own thread. Its result map reaches the UI only
                                        // through mHandler.
                                        PayTask alipay = new PayTask(
                                                ChoicePayWayActivity.this);
                                        Map<String, String> result = alipay.payV2(orderBean.getOrder_string(), true);
                                        Log.i("msp", result.toString());
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            EasyToast.showToast(ChoicePayWayActivity.this, getString(R.string.shop_pay_failure));
                            ShopConstant.currentOrderId = 0;
                            ShopConstant.currentOrderType = -1;
                        }
                    });
                } else {
                    IHttpRequest request = new MyHttpRequest(this);
                    request.get(UrlCenter.PAY_WECHAT_FINISH, params, new DataRequestListener<String>(String.class) {
                        @Override
                        public void onSuccess(String o) {
                            super.onSuccess(o);
                            if (!TextUtils.isEmpty(o)) {
                                // The raw response string goes straight to WechatHelper.pay. The
                                // outcome comes back later as the "com.briraria.pay.wechat.done"
                                // broadcast, not through this callback.
                                WechatHelper.getInstance().pay(o);
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            EasyToast.showToast(ChoicePayWayActivity.this, getString(R.string.shop_pay_failure));
                            ShopConstant.currentOrderId = 0;
                            ShopConstant.currentOrderType = -1;
                        }
                    });
                }
            }
        } else if (mPayType == 1) {
            // Order types other than 13 are paid through ShopService, keyed by order number and
            // type rather than by order id.
            ShopService.getInstance().PayAliPay(this, mOrderType, mOrderNo, new DataRequestListener<String>(String.class) {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    final OrderAliPayInfoBean orderBean = GsonUtils.string2Object(s, OrderAliPayInfoBean.class);
                    if (null != orderBean && !TextUtils.isEmpty(orderBean.getOrder_string())) {
                        SLog.e("订单成功");
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(
                                        ChoicePayWayActivity.this);
                                Map<String, String> result = alipay.payV2(orderBean.getOrder_string(), true);
                                Log.i("msp", result.toString());
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    EasyToast.showToast(ChoicePayWayActivity.this, getString(R.string.shop_pay_failure));
                    ShopConstant.currentOrderId = 0;
                    ShopConstant.currentOrderType = -1;
                }
            });
        } else {
            ShopService.getInstance().PayWeChat(this, mOrderType, mOrderNo, new DataRequestListener<String>(String.class) {
                @Override
                public void onSuccess(String o) {
                    super.onSuccess(o);
                    if (!TextUtils.isEmpty(o)) {
                        WechatHelper.getInstance().pay(o);
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    EasyToast.showToast(ChoicePayWayActivity.this, getString(R.string.shop_pay_failure));
                    ShopConstant.currentOrderId = 0;
                    ShopConstant.currentOrderType = -1;
                }
            });
        }
    }

    @OnClick({R.id.rl_alipay, R.id.cb_alipay})
    void onAlipayItemClick() {
        // Together with onWechatItemClick, this keeps at most one pay-method box checked, as a
        // radio pair would, and mPayType follows the last tap.
        mCbWechat.setChecked(false);
        mCbAlipay.setChecked(true);
        mPayType = 1;

    }

    @OnClick({R.id.rl_wechat, R.id.cb_wechat})
    void onWechatItemClick() {
        mPayType = 2;
        mCbWechat.setChecked(true);
        mCbAlipay.setChecked(false);

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ChoicePayWayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // On success the success screen opens and this one closes, and
                        // ShopConstant keeps the order id and type set in sure().
                        OrderPaySuccessActivity.start(ChoicePayWayActivity.this);
                        finish();
                    } else {
                        Toast.makeText(ChoicePayWayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        // Any other status, including a cancelled payment, clears the stored order
                        // id and type.
                        ShopConstant.currentOrderId = 0;
                        ShopConstant.currentOrderType = -1;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    WechatPayReceiver payReceiver;

    /**
     * Listens only for the "com.briraria.pay.wechat.done" broadcast; what the receiver does with
     * the result is handled in WechatPayReceiver.
     */
    public void registerPayReceiver() {
        // Each call creates a new receiver, and only the most recent one is kept for
        // unregistering.
        payReceiver = new WechatPayReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.briraria.pay.wechat.done");
        registerReceiver(payReceiver, intentFilter);
    }

    private void unRegisterPayReceiver() {
        // The null check covers onDestroy when registerPayReceiver never ran.
        if (null != payReceiver) {
            unregisterReceiver(payReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterPayReceiver();
    }

    @Override
    public void onBackPressed() {
        // The default back handling is replaced, so every back press goes through
        // userFinishInternal.
        userFinishInternal();
    }

    // 为true时返回直接关闭，不跳转订单列表
    public boolean temp = false;
    /**
     * With temp set, the screen just closes. Otherwise order type 0 opens MySaleOrderActivity,
     * type 1 opens RentOrderListActivity, and any other type, such as 12 or 13, only closes the
     * screen.
     */
    private void userFinishInternal() {
        if (temp){
            finish();
        }else {
            if (mOrderType == 0) {
                MySaleOrderActivity.start(ChoicePayWayActivity.this);
            } else if (mOrderType == 1) {
                startActivity(new Intent(this, RentOrderListActivity.class));
            } else if (mOrderType == 12) {
            }
            finish();
        }
    }

    private void finishRent() {
        // Closes a rent order without payment by sending orderId and logisticsNo both as query
        // parameters and as a JSON body.
        MyHttpRequest request = new MyHttpRequest(this);
        final UrlParams urlParams = new UrlParams();
        urlParams.put("orderId", "" + mOrderId);
        urlParams.put("logisticsNo", logisticsNo);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("orderId", mOrderId);
            jobj.put("logisticsNo", logisticsNo);
        } catch (JSONException e) {
            // If building the body fails, the trace is printed and the request is still posted
            // with whatever the body holds.
            e.printStackTrace();
        }
        String url = UrlParams.getUrlWithQueryString(UrlCenter.FINISH_RENT_ORDER, urlParams);
        request.post(url, jobj, new DataRequestListener<String>(String.class) {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                // If the response arrives after the screen has started finishing, no toast is
                // shown and RentCompleteActivity is not opened.
                if (!isFinishing()) {
                    EasyToast.showToast(ChoicePayWayActivity.this, "成功");
                    RentCompleteActivity.start(ChoicePayWayActivity.this);
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The server's message is shown as-is, and the ShopConstant values set in sure()
                // stay as they are.
                if (!isFinishing()) EasyToast.showToast(ChoicePayWayActivity.this, strMsg);
            }
        });
    }
}
