/*
 * The member center is opened through the route member/center, with server answers for memberRule,
 * rechargeGift and guessYouLike set beforehand, since the screen requests them as it starts. The
 * tests cover the first load, a failed later page of guessed goods, and a pull-down refresh that
 * asks for memberRule again. Each result is checked through the list's visible text once the main
 * looper has run.
 */
package com.velnenia.shop.module.activity.member;

import android.view.View;

import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Member: the member center shows the member (last ten characters of the id), the
 * allowance periods and the guessed goods, from memberRule, rechargeGift and guessYouLike.
 */
@RunWith(ShopAppTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MemberCenterJobTest extends ShopBuyJobTestBase {

    @Test
    public void centerShowsTheMemberAndTheGuessedGoods() throws Exception {
        // The id M0000012345678901 has 17 characters, and its last ten, 2345678901, are what must
        // appear after 会员ID.
        server.answer("GET", "/rest/view/member/V2/memberRule", "{\"id\":\"M0000012345678901\",\"nickName\":\"香蕉妈妈\",\"avatar\":\"a.png\","
                + "\"cost\":\"99\",\"quantity\":\"12\",\"ifVip\":1,\"repoGoodsList\":[]}");
        server.answer("GET", "/rest/member/rechargeGift", "{\"data\":[{\"giftBanana\":\"100\",\"ifGift\":1,\"rewardTime\":\"2026-12\"}]}");
        server.answer("GET", "/rest/view/goods/guessYouLike", "{\"data\":[{\"goodsId\":\"g1\",\"goodsName\":\"宝宝洗衣液\",\"activityPrice\":\"39.00\",\"cover\":\"a.png\"}]}");
        MemberCenterActivity center = open("member/center", MemberCenterActivity.class);
        final View list = center.findViewById(R.id.mRecyclerView);
        // Waits for the guessYouLike goods, then reads the whole list text once for the member
        // rows.
        waitUntil(() -> texts(list).contains("宝宝洗衣液"));
        String shown = texts(list);
        assertTrue(shown, shown.contains("会员ID 2345678901"));
        // The quantity 12 from memberRule is expected as the number of allowance periods.
        assertTrue(shown, shown.contains("津贴发放 共12期"));
    }

    /** A full first page of recommended goods, 宝宝洗衣液1 to 宝宝洗衣液8. */
    static String eightGoods() {
        StringBuilder goods = new StringBuilder("{\"data\":[");
        for (int i = 1; i <= 8; i++) {
            goods.append(i == 1 ? "" : ",").append("{\"goodsId\":\"g").append(i).append("\",\"goodsName\":\"宝宝洗衣液").append(i)
                    .append("\",\"activityPrice\":\"39.00\",\"cover\":\"a.png\"}");
        }
        return goods.append("]}").toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFailedLoadMoreKeepsTheGoodsShown() throws Exception {
        server.answer("GET", "/rest/view/member/V2/memberRule", "{\"id\":\"M0000012345678901\",\"nickName\":\"香蕉妈妈\",\"avatar\":\"a.png\","
                + "\"cost\":\"99\",\"quantity\":\"12\",\"ifVip\":1,\"repoGoodsList\":[]}");
        server.answer("GET", "/rest/member/rechargeGift", "{\"data\":[]}");
        server.answer("GET", "/rest/view/goods/guessYouLike", eightGoods());
        MemberCenterActivity center = open("member/center", MemberCenterActivity.class);
        final UniverseRefreshRecyclerView list = center.findViewById(R.id.mRecyclerView);
        // Waits for the list to reach status -1, the same value the test requires again after the
        // failed load.
        waitUntil(() -> list.getStatus() == -1);

        // From here on, guessYouLike is answered through server.fail with 200, "1001" and 服务繁忙;
        // the test expects that message as the latest toast.
        server.fail("GET", "/rest/view/goods/guessYouLike", 200, "1001", "服务繁忙");
        // Scrolling to the adapter's item count brings the end of the list into view, which makes
        // the list ask for the next page.
        list.getRecyclerView().scrollToPosition(list.getAdapter().getItemCount());
        waitUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // the goods stay on screen and the footer offers another try
        assertEquals(-1, list.getStatus());
        assertTrue(texts(list), texts(list).contains("宝宝洗衣液8"));
        assertEquals(UniverseRefreshRecyclerView.LOAD_MORE_IDLE, list.getLoadMoreStatus());
    }

    @Test
    public void pullDownShowsTheNewRecommendedGoods() throws Exception {
        server.answer("GET", "/rest/view/member/V2/memberRule", "{\"id\":\"M0000012345678901\",\"cost\":\"99\",\"quantity\":\"12\",\"ifVip\":1,"
                + "\"repoGoodsList\":[{\"goodsId\":\"r1\",\"goodsName\":\"推荐一\",\"activityPrice\":\"10\",\"cover\":\"a.png\"}]}");
        server.answer("GET", "/rest/member/rechargeGift", "{\"data\":[]}");
        MemberCenterActivity center = open("member/center", MemberCenterActivity.class);
        final UniverseRefreshRecyclerView list = center.findViewById(R.id.mRecyclerView);
        waitUntil(() -> texts(list).contains("推荐一"));

        server.answer("GET", "/rest/view/member/V2/memberRule", "{\"id\":\"M0000012345678901\",\"cost\":\"99\",\"quantity\":\"12\",\"ifVip\":1,"
                + "\"repoGoodsList\":[{\"goodsId\":\"r2\",\"goodsName\":\"推荐二\",\"activityPrice\":\"20\",\"cover\":\"a.png\"}]}");
        // The memberRule answer was replaced before this call, so the refresh request receives 推荐二
        // instead of 推荐一.
        list.startRefresh();
        // Waits for two memberRule requests (the one at opening and the refresh) and for the
        // refresh to end, so 推荐二 is not looked for mid-refresh.
        waitUntil(() -> server.requests("GET", "/rest/view/member/V2/memberRule").size() == 2 && !list.isRefreshing());
        waitUntil(() -> texts(list).contains("推荐二"));
    }
}
