/*
 * Provides wallet operations over WalletApi: a paged income list mapped to view objects, the raw
 * wallet info, and withdrawals. Each method checks network availability first and returns the
 * mapped network error when offline. withdraw validates the amount locally, then asks UserService
 * whether WeChat is bound, which fetches the user profile again. It calls the withdraw endpoint
 * only when the account is bound. Requests run on the io scheduler, and results arrive on the main
 * thread.
 */
package com.velnenia.domain.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.text.TextUtils;


import com.velnenia.core.format.NumberUtils;
import com.velnenia.domain.R;
import com.velnenia.domain.UserService;
import com.velnenia.domain.WalletService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorMapper;
import com.velnenia.domain.viewmodel.TransactionsItemVO;
import com.velnenia.domain.viewmodel.WithdrawResult;
import com.velnenia.repository.remote.data.IncomeListEntity;
import com.velnenia.repository.remote.data.WalletInfoEntity;
import com.velnenia.repository.remote.data.WithdrawResultEntity;
import com.velnenia.repository.remote.WalletApi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.utils.base.collection.CollectionUtils;

/**
 * {@link com.velnenia.domain.WalletService} 的默认实现
 */
class WalletServiceImpl implements WalletService {

    private Context context;

    private WalletApi walletApi;

    /**
     * Used only by withdraw, to require a bound WeChat account before any money is sent.
     */
    private UserService userService;

    WalletServiceImpl(Context context, WalletApi walletApi, UserService userService) {
        this.context = context;
        this.walletApi = walletApi;
        this.userService = userService;
    }

    /**
     * Fetches one page of income records and converts each record to a TransactionsItemVO, keeping
     * the server's order.
     */
    @Override
    public Observable<List<TransactionsItemVO>> listTransactions(int page, int pageSize) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }
        return walletApi.fetchIncomeList(page, pageSize)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<IncomeListEntity, ObservableSource<List<TransactionsItemVO>>>() {
                    @Override
                    public ObservableSource<List<TransactionsItemVO>> apply(IncomeListEntity entityList) {
                        List<IncomeListEntity.ItemEntity> listEntity = entityList.getResults();
                        List<TransactionsItemVO> items = new ArrayList<>();
                        // When sizeOf reports no results, an empty list is emitted, so callers get
                        // an empty page rather than an error.
                        if (CollectionUtils.sizeOf(listEntity) != 0) {
                            for (IncomeListEntity.ItemEntity entity : listEntity) {
                                items.add(TransactionsItemVO.fromEntity(entity));
                            }
                        }
                        return Observable.just(items);

                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes the server entity through unchanged and only adds the scheduler switches.
     */
    @Override
    public Observable<WalletInfoEntity> getWalletInfo() {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }
        return walletApi.fetchWalletInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests a withdrawal of the given amount string once the local checks and the WeChat
     * binding check pass.
     */
    @Override
    public Observable<WithdrawResult> withdraw(final String money) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }
        if (TextUtils.isEmpty(money)) {
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_wallet_withdraw_money_empty)));
        }
        // compareTo ignores scale, so "1" and "1.00" both pass, while "0.99" is rejected as below
        // the minimum.
        BigDecimal bigDecimal = NumberUtils.toBigDecimal(money);
        if (bigDecimal.compareTo(new BigDecimal("1.00")) < 0) {
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_wallet_withdraw_money_not_enough)));
        }
        // isWechatBound fetches the profile first; if that fails, the stream ends before any
        // withdraw request is made.
        return userService.isWechatBound()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Boolean, ObservableSource<WithdrawResult>>() {
                    @Override
                    public ObservableSource<WithdrawResult> apply(Boolean bound) {
                        if (bound) {
                            // The original string, not the parsed BigDecimal, is sent to the
                            // server.
                            return walletApi.withdraw(money)
                                    .subscribeOn(Schedulers.io())
                                    .flatMap(new Function<WithdrawResultEntity, ObservableSource<WithdrawResult>>() {
                                        @Override
                                        public ObservableSource<WithdrawResult> apply(WithdrawResultEntity entity) {
                                            return Observable.just(WithdrawResult.fromEntity(entity));
                                        }
                                    });
                        } else {
                            // An unbound account gives an ApiError with code 1 and a literal
                            // message rather than a resource string.
                            ApiError apiError = new ApiError("请授权");
                            apiError.setCode(1);
                            return Observable.error(apiError);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
