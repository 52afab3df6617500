package com.velnenia.domain.impl;

import android.content.Context;
import android.text.TextUtils;

import b.a.d.e;
import b.a.f_2;
import b.a.i;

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

/**
 * {@link com.velnenia.domain.WalletService} 的默认实现
 */
class WalletServiceImpl implements WalletService {

    private Context context;

    private WalletApi walletApi;

    private UserService userService;

    WalletServiceImpl(Context context, WalletApi walletApi, UserService userService) {
        this.context = context;
        this.walletApi = walletApi;
        this.userService = userService;
    }

    @Override
    public f_2<List<TransactionsItemVO>> listTransactions(int type, int pageSize) {
        if (DomainProvider.isUnavailable(context)) {
            return ErrorMapper.toUnavailableError(context);
        }
        return walletApi.getIncomeList(type, pageSize)
                .b(b.a.g.a_2.b())
                .a(new e<IncomeListEntity, i<List<TransactionsItemVO>>>() {
                    @Override
                    public i<List<TransactionsItemVO>> a(IncomeListEntity entityList) {
                        List<IncomeListEntity.ItemEntity> listEntity = entityList.getResults();
                        List<TransactionsItemVO> items = new ArrayList<>();
                        // A missing or empty result list yields an empty list rather than an
                        // error.
                        if (org.b.a.b.b_2.a(listEntity) != 0) {
                            for (IncomeListEntity.ItemEntity entity : listEntity) {
                                TransactionsItemVO item = TransactionsItemVO.fromEntity(entity);
                                items.add(item);
                            }
                        }
                        return f_2.a(items);

                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<WalletInfoEntity> getWalletInfo() {
        if (DomainProvider.isUnavailable(context)) {
            return ErrorMapper.toUnavailableError(context);
        }
        return walletApi.getWalletInfo()
                .b(b.a.g.a_2.b())
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<WithdrawResult> getTransactionDetail(final String money) {
        if (DomainProvider.isUnavailable(context)) {
            return ErrorMapper.toUnavailableError(context);
        }
        if (TextUtils.isEmpty(money)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_wallet_withdraw_money_empty)));
        }
        // Amounts below 1.00 are rejected on the client before any request; 0.99 fails, while 1.00
        // is allowed through.
        BigDecimal bigDecimal = NumberUtils.toBigDecimal(money);
        if (bigDecimal.compareTo(new BigDecimal("1.00")) < 0) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_wallet_withdraw_money_not_enough)));
        }
        // Withdrawal is only requested once the profile shows WeChat is bound; otherwise an
        // ApiError with code 1 is returned, which callers can use to prompt for authorization.
        return userService.isWechatBound()
                .b(b.a.g.a_2.b())
                .a(new e<Boolean, i<WithdrawResult>>() {
                    @Override
                    public i<WithdrawResult> a(Boolean bound) {
                        if (bound) {
                            // The original money string is sent to the server, not the parsed
                            // BigDecimal.
                            return walletApi.withdraw(money)
                                    .b(b.a.g.a_2.b())
                                    .a(new e<WithdrawResultEntity, i<WithdrawResult>>() {
                                        @Override
                                        public i<WithdrawResult> a(WithdrawResultEntity entity) {
                                            WithdrawResult result = WithdrawResult.fromEntity(entity);
                                            return f_2.a(result);
                                        }
                                    });
                        } else {
                            ApiError apiError = new ApiError("请授权");
                            apiError.setCode(1);
                            return f_2.a(apiError);
                        }
                    }
                })
                .a(b.a.a.b.a_2.a());
    }
}
