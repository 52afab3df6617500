package com.velnenia.shop.module.distribution;

import android.widget.TextView;

import com.velnenia.shop.DefaultApplication;
import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;
import com.velnenia.shop.module.distribution.invite.MyInviteActivity;
import com.velnenia.shop.module.distribution.wallet.MyWalletActivity;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 13, distribution: the promotion center shows the incomes and opens my invites (the friends
 * registered through the user, income list type 1) and the distribution wallet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class, qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DistributionJobTest extends ShopBuyJobTestBase {

    @Test
    public void promotionCenterOpensMyInvitesAndTheWallet() throws Exception {
        server.answer("GET", "/rest/distribution/getCenterInfo",
                "{\"memberId\":\"1001\",\"avatar\":\"a.png\",\"totalIncome\":\"88.80\",\"balance\":\"50.00\",\"drawBalance\":\"30.00\",\"processBalance\":\"8.80\"}");
        server.answer("GET", "/rest/distribution/getIncomeList",
                "{\"total\":2,\"results\":[{\"nickName\":\"小明妈妈\",\"createDate\":\"2026-12-01\"},{\"nickName\":\"豆豆爸爸\",\"createDate\":\"2026-12-02\"}]}");
        server.answer("GET", "/rest/wallet/info", "{\"balance\":\"50.00\",\"drawBalance\":\"30.00\",\"processBalance\":\"8.80\"}");
        server.answer("GET", "/rest/wallet/incomeDetailList",
                "{\"results\":[{\"incomeDesc\":\"推广佣金\",\"createDate\":\"2026-12-03\",\"incomeAmount\":\"8.80\",\"incomeType\":0,\"status\":1}]}");

        final PromotionCenterActivity center = open("distribution/PromotionCenter", PromotionCenterActivity.class);
        final TextView total = center.findViewById(R.id.mTotalIncomeTv);
        waitUntil(() -> total.getText().toString().contains("88.8"));

        center.findViewById(R.id.mMyInviteLl).performClick();
        MyInviteActivity invites = next(center, MyInviteActivity.class);
        final UniverseRefreshRecyclerView list = invites.findViewById(R.id.mRecyclerView);
        waitUntil(() -> texts(list).contains("豆豆爸爸"));
        assertTrue(texts(list).contains("小明妈妈"));
        assertEquals("1", server.lastRequest("GET", "/rest/distribution/getIncomeList").queryParameters().get("type"));

        center.findViewById(R.id.mMyWalletLl).performClick();
        MyWalletActivity wallet = next(center, MyWalletActivity.class);
        final UniverseRefreshRecyclerView records = wallet.findViewById(R.id.mRecyclerView);
        waitUntil(() -> texts(records).contains("推广佣金"));
    }
}
