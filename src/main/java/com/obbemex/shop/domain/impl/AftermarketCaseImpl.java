/*
 * Checks a return application locally, then passes it to the remote order repository. The
 * logistics number is the only argument checked here. If it is empty, the call returns an error
 * Observable and makes no network call. Otherwise the repository call goes out with the
 * authorization header from ServerField, and its Observable is returned unchanged.
 */
package com.obbemex.shop.domain.impl;

import android.content.Context;
import android.text.TextUtils;

import com.obbemex.shop.domain.AftermarketCase;
import com.obbemex.shop.domain.R;
import com.obbemex.shop.domain.exception.DomainException;
import com.obbemex.shop.repository.core.RepositoryFactoryClient;
import com.obbemex.shop.repository.net.ServerField;

import io.reactivex.Observable;

class AftermarketCaseImpl implements AftermarketCase {
    private Context context;

    public AftermarketCaseImpl(Context context) {
        this.context = context;
    }

    @Override
    public Observable<String> commitReturnApply(String id, String logisticsNo, String remark) {
        // TextUtils.isEmpty rejects both null and "". The single-argument DomainException keeps
        // itself as source, so its isNetworkException() reports false.
        if (TextUtils.isEmpty(logisticsNo)) {
            return Observable.error(new DomainException(context.getString(R.string.msg_failure_logisticsNo_empty)));
        } else {
            return RepositoryFactoryClient.getRemoteRepositoryFactory(context).orderRepository().commitReturnRentOrder(ServerField.getAuthorizationHeader(), id, logisticsNo, remark);
        }
    }

}
