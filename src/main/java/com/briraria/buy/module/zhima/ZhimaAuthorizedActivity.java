/*
 * Collects a name and ID card number, asks the Zhima repository for an authorization URL, and
 * opens that URL in ZhimaAuthorizedPageActivity under request code 1. The click handler runs the
 * input check first, then sends the trimmed values with the authorization header. A loading dialog
 * appears when the request starts and is dismissed on both success and failure. When the page
 * activity reports result 200 for request code 1, this activity passes 200 on to its own caller
 * and closes.
 */
package com.briraria.buy.module.zhima;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obbemex.shop.repository.data.ZhimaAuthorizeResultBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteZhimaRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.dialog.DialogFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 芝麻授权
 *
 */
public class ZhimaAuthorizedActivity extends BaseV2Activity {

    /**
     * Assigned in bindView and read on every click, both for validation and for the request
     * parameters.
     */
    private EditText etIdCard, etName;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        setOnAuthorizedClickListener();
    }

    /**
     * 授权点击监听
     */
    private void setOnAuthorizedClickListener() {
        findViewById(R.id.action_authorize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless both fields hold text after trimming; when a field is
                // empty, the check has already shown the matching toast.
                if (isAuthorizeIfNotAllowShowToast()) {
                    HttpHandler.create(RemoteZhimaRepository.class)
                            .authorize(ServerField.getAuthorizationHeader(), etName.getText().toString().trim(), etIdCard.getText().toString().trim())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ServerTaskObserver<ZhimaAuthorizeResultBean>() {
                                @Override
                                public void onSuccess(ZhimaAuthorizeResultBean bean) {
                                    DialogFactory.dismissLoadingDialog(ZhimaAuthorizedActivity.this);

                                    Intent intent = new Intent(ZhimaAuthorizedActivity.this, ZhimaAuthorizedPageActivity.class);
                                    intent.putExtra("url", bean.getUrl());
                                    // Request code 1 is the value onActivityResult matches to
                                    // recognise the page's answer.
                                    ZhimaAuthorizedActivity.this.startActivityForResult(intent, 1);
                                }

                                @Override
                                public void onFailure(FailureBean bean) {
                                    DialogFactory.dismissLoadingDialog(ZhimaAuthorizedActivity.this);
                                    // On failure the user stays on this form with the server's
                                    // message, so the click can simply be retried.
                                    GlobalToast.show(bean.failureMessage(ZhimaAuthorizedActivity.this.getApplicationContext()));
                                }

                                @Override
                                public void onStart(Disposable disposable) {
                                    DialogFactory.showLoadingDialog(ZhimaAuthorizedActivity.this, "");
                                }
                            });
                }
            }
        });
    }

    /**
     * 是否可以提交
     */
    private boolean isAuthorizeIfNotAllowShowToast() {
        // Name is checked before ID card, so at most one toast appears. With name "  " and any ID,
        // trim gives "", the name tip shows, and false returns without looking at the ID.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            GlobalToast.show(R.string.tip_fill_in_name);
            return false;
        }

        if (TextUtils.isEmpty(etIdCard.getText().toString().trim())) {
            GlobalToast.show(R.string.tip_fill_in_id_card);
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the page's code 200 closes this form. Leaving the page without a result yields
        // RESULT_CANCELED, which falls through to the default handling and leaves the form open.
        if (requestCode == 1 && resultCode == 200) {
            setResult(200);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void bindView() {
        etIdCard = (EditText) findViewById(R.id.et_id_card);
        etName = (EditText) findViewById(R.id.et_name);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_zhima_authorized;
    }
}
