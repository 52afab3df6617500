/*
 * Opens the evaluate center by route, waits for the stubbed getCommentList entry, then follows its
 * review button into CommitEvaluateActivity. A submit with zero stars and empty text must be
 * refused with a toast and send no addComment request. A submit with four stars and text must post
 * the item's id, stars and text, and then finish the page.
 */
package com.velnenia.shop.module.service.evaluate;

import android.view.View;
import android.widget.EditText;

import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;
import com.velnenia.uicore.RateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Reviews: the evaluate center lists the goods waiting for a review, and a review is
 * committed with its stars (RateView) and text; a review without stars is refused.
 */
@RunWith(ShopAppTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EvaluateJobTest extends ShopBuyJobTestBase {

    @Test
    public void centerListsWaitingGoodsAndAReviewIsCommittedWithStars() throws Exception {
        server.answer("GET", "/rest/comment/getCommentList", "{\"goldNum\":\"5\",\"commentGoodsList\":{\"results\":["
                + "{\"id\":\"og1\",\"goodsId\":\"g1\",\"goodsName\":\"婴儿推车\",\"goodsImg\":\"a.png\",\"skuInfoName\":\"灰色\",\"orderNo\":\"S1\"}]}}");
        server.answer("POST", "/rest/comment/addComment", "\"评价成功\"");
        final EvaluateCenterActivity center = open("service/evaluate/home", EvaluateCenterActivity.class);
        final View content = center.findViewById(R.id.contentView);
        waitUntil(() -> texts(content).contains("婴儿推车"));
        // The center must request type "0", the list of goods still waiting for a review.
        assertEquals("0", server.lastRequest("GET", "/rest/comment/getCommentList").queryParameters().get("type"));

        // `findText` finds the review button by its label; if it is missing, the assertion message
        // lists the texts that were found.
        View evaluate = findText(content, "评价");
        assertNotNull(texts(content), evaluate);
        evaluate.performClick();
        final CommitEvaluateActivity commit = next(center, CommitEvaluateActivity.class);
        ((RateView) commit.findViewById(R.id.mRateView)).setRate(0);
        ((EditText) commit.findViewById(R.id.contentEditTextView)).setText("");
        commit.findViewById(R.id.submitButton).performClick();
        // Zero stars triggers the star_empty toast, and the null lastRequest shows nothing was
        // posted.
        assertEquals(commit.getString(R.string.msg_failure_order_evaluate_star_empty), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("POST", "/rest/comment/addComment"));

        ((RateView) commit.findViewById(R.id.mRateView)).setRate(4);
        ((EditText) commit.findViewById(R.id.contentEditTextView)).setText("质量很好");
        commit.findViewById(R.id.submitButton).performClick();
        // The page finishes after addComment answers, so the sent parameters are read only after
        // that.
        waitUntil(commit::isFinishing);
        Map<String, String> sent = server.lastRequest("POST", "/rest/comment/addComment").queryParameters();
        // orderGoodsId comes from the list entry's id og1, not from its goodsId g1.
        assertEquals("og1", sent.get("orderGoodsId"));
        assertEquals("4", sent.get("commentStar"));
        assertEquals("质量很好", sent.get("comments"));
    }
}
