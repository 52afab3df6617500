/*
 * Groups the VIP expense data, the member record and a list of guessed goods into one object so
 * they can be passed around together. The of factory stores the three references exactly as given,
 * with no null checks and no copying.
 */
package com.velnenia.domain.viewmodel;

import com.velnenia.repository.remote.data.MemberRecordEntity;
import com.velnenia.repository.remote.data.VipExpensesEntityV2;

import java.util.List;

/**
 * 会员信息预览
 */
public class MemberOverview {

    private VipExpensesEntityV2 vipExpenses;

    private MemberRecordEntity memberRecord;

    private List<GuessGoodsItem> goodsList;

    public VipExpensesEntityV2 getVipExpenses() {
        return vipExpenses;
    }

    public MemberRecordEntity getMemberRecord() {
        return memberRecord;
    }

    public List<GuessGoodsItem> getGoodsList() {
        return goodsList;
    }

    /**
     * Any argument may be null, and the matching getter then returns null.
     */
    public static MemberOverview of(
            VipExpensesEntityV2 vipExpenses,
            MemberRecordEntity memberRecord,
            List<GuessGoodsItem> goodsList) {

        MemberOverview overview = new MemberOverview();
        overview.vipExpenses = vipExpenses;
        overview.memberRecord = memberRecord;
        overview.goodsList = goodsList;
        return overview;
    }
}
