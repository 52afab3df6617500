/*
 * Shows the shop's return address for a return or exchange and submits the buyer's logistics
 * number for it. start puts the return id and type in the intent. onCreate finishes at once if the
 * id is missing or negative; otherwise it titles the toolbar by type, hides the container and
 * starts loading. onStartLoading fetches the address and fills the three text views, and the
 * confirm button validates the input before fillLogistics posts the id and number, closing the
 * screen on success.
 */
package com.briraria.buy.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.obbemex.shop.repository.data.CompanyAddressBean;
import com.briraria.buy.old.common.http.MyHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退货 填写物流
 */
public class FillLogisticsActivity extends LoadableActivity {

    @Bind(R.id.ll_container)
    LinearLayout mLlContainer;
    @Bind(R.id.et_input_logistics)
    EditText mEtInputLogistics;
    @Bind(R.id.tv_receiver)
    TextView mTvReceiver;
    @Bind(R.id.tv_receive_phone)
    TextView mTvReceivePhone;
    @Bind(R.id.tv_receive_address)
    TextView mTvReceiveAddress;
    /**
     * The value -1 marks "no return id". onCreate finishes while it stays negative, so
     * fillLogistics only runs with an id of zero or more.
     */
    private long mReturnId = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checking hasExtra first keeps the default when the extra is absent; an explicit negative
        // value also ends in finish.
        if (getIntent() != null && getIntent().hasExtra("extra_return_id")) {
            mReturnId = getIntent().getLongExtra("extra_return_id", -1);
        }
        if (mReturnId < 0) {
            // Finishing here skips startLoading, so no address request is made for an invalid id.
            finish();
        } else {
            initToolBar();
            // The form stays hidden until the address arrives, so empty receiver fields are not
            // shown while loading.
            mLlContainer.setVisibility(View.GONE);
            startLoading();
        }

    }

    /**
     * A type of 1 selects the exchange title in initToolBar; any other value shows the return
     * title.
     */
    public static void start(Context context, long returnId, int type) {
        Intent intent = new Intent(context, FillLogisticsActivity.class);
        intent.putExtra("extra_return_id", returnId);
        intent.putExtra("extra_return_type",type);
        context.startActivity(intent);
    }


    private void initToolBar() {
        getCustomToolbar().setBackgroundColor(Color.parseColor("#ffffff"));
        // A missing type defaults to 0, which gives the return title.
        if (getIntent().getIntExtra("extra_return_type",0)==1){
            getCustomToolbar().setTitle("换货");
        }else {
            getCustomToolbar().setTitle("退货");
        }

        getCustomToolbar().addLeftImageButton(getResources().getDrawable(R.mipmap.backby), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing a null parent means the inflater does not apply the layout root's layout params.
        return inflater.inflate(R.layout.activity_fill_logistics, null);
    }

    @Override
    public void onStartLoading() {
        MyHttpRequest request = new MyHttpRequest(this);
        request.get(UrlCenter.GET_MALL_ADDRESS, null, new DataRequestListener<CompanyAddressBean>(CompanyAddressBean.class) {

            @Override
            public void onSuccess(CompanyAddressBean object) {
                super.onSuccess(object);
                // The null check on mLlContainer covers a response arriving after the views were
                // unbound; both cases show the empty state instead of the form.
                if (object == null || mLlContainer == null) {
                    FillLogisticsActivity.this.setState(CompState.EMPTY);
                } else {
                    FillLogisticsActivity.this.setState(CompState.DATA);
                    mLlContainer.setVisibility(View.VISIBLE);
                    // Null or blank fields are written as empty strings, so no earlier text
                    // remains in the view.
                    if (!TextUtils.isEmpty(object.getReceiver())) {
                        mTvReceiver.setText(object.getReceiver());
                    } else {
                        mTvReceiver.setText("");
                    }
                    if (!TextUtils.isEmpty(object.getReceiverPhone())) {
                        mTvReceivePhone.setText(object.getReceiverPhone());
                    } else {
                        mTvReceivePhone.setText("");
                    }
                    if (!TextUtils.isEmpty(object.getReceiverAddress())) {
                        mTvReceiveAddress.setText(object.getReceiverAddress());
                    } else {
                        mTvReceiveAddress.setText("");
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                super.onFailure(error, code, msg);
                // The toast is skipped once the activity is finishing, for example after back was
                // pressed during loading.
                if (!FillLogisticsActivity.this.isFinishing()) {
                    EasyToast.showToast(FillLogisticsActivity.this, msg);
                }
            }
        });
    }


    @OnClick(R.id.btn_confirm)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // The input is trimmed, so whitespace-only text counts as empty and only the
                // prompt to enter a logistics number is shown.
                if (TextUtils.isEmpty(mEtInputLogistics.getText().toString().trim())) {
                    EasyToast.showToast(this, "请填写物流编号");
                } else {
                    fillLogistics();
                }

                break;
        }
    }

    private void fillLogistics() {
        MyHttpRequest request = new MyHttpRequest(this);
        try {
            UrlParams urlParams = new UrlParams();
            // The id and number are sent twice: as query parameters on the URL and again in the
            // JSON body. With id 42 and input "  SF123 ", both carry 42 and SF123.
            urlParams.put("id", "" + mReturnId);
            urlParams.put("logisticsNumber", mEtInputLogistics.getText().toString().trim());
            JSONObject jobj = new JSONObject();
            jobj.put("id", mReturnId);
            jobj.put("logisticsNumber", mEtInputLogistics.getText().toString().trim());
            String url = UrlParams.getUrlWithQueryString(UrlCenter.FILL_LOGISTICS, urlParams);
            request.post(url, jobj, new DataRequestListener(String.class) {
                @Override
                public void onSuccess(Object object) {
                    super.onSuccess(object);
                    // The response object is not read; any success shows the toast and closes the
                    // form.
                    EasyToast.showToast(FillLogisticsActivity.this, "提交成功");
                    FillLogisticsActivity.this.finish();
                }

                @Override
                public void onFailure(Throwable error, int code, String msg) {
                    super.onFailure(error, code, msg);
                    // Unlike the load failure, this toast is shown without checking isFinishing.
                    EasyToast.showToast(FillLogisticsActivity.this, msg);
                }
            });
        } catch (JSONException e) {
            // A JSONException from building the body is only logged, so no request is sent and the
            // user sees no message.
            e.printStackTrace();
        }
    }
}
