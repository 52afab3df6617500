/*
 * Opens the limited-time offer screen with one goods in each week's list and moves the pager to
 * its second page. There it taps the remind action on the next-week row. The remind dialog's phone
 * field and positive button lead to a POST whose form fields goodsId and phone are checked.
 * listShowing locates whichever RecyclerView holds a given text, so the test needs no id for each
 * page's list.
 */
package com.briraria.buy.module.goods.preferential;

import static com.briraria.buy.BuyTestSupport.idle;
import static com.briraria.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.briraria.buy.R;
import com.briraria.buy.module.goods.ShopScreenTest;
import com.briraria.buy.module.goods.preferential.limit.LimitedTimeOfferActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

/** This week's and next week's limited-time offers, and "remind me" for one of next week. */
@RunWith(RobolectricTestRunner.class)
public class LimitedTimeOfferTest extends ShopScreenTest {

    /**
     * Depth first, this returns the first RecyclerView whose visible text contains text. An outer
     * RecyclerView holding the text would be returned before an inner one.
     */
    private static RecyclerView listShowing(View view, String text) {
        if (view instanceof RecyclerView && texts(view).contains(text)) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = listShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bothWeeksAndRemindMe() throws Exception {
        loginUser(PROFILE);
        server.answer("GET", "/goodsActivity/list", "{\"diff_time\":86400000,\"next_time\":172800000,"
                + "\"this_week_list\":[{\"id\":\"t1\",\"goods_name\":\"特价推车\",\"goods_type\":1,\"price\":\"99.00\","
                + "\"market_price\":\"199.00\",\"stock\":5,\"state\":1}],"
                + "\"next_week_list\":[{\"id\":\"n1\",\"goods_name\":\"下周座椅\",\"goods_type\":1,\"price\":\"59.00\","
                + "\"market_price\":\"99.00\",\"stock\":3,\"state\":1}]}");
        server.answer("POST", "/goodsActivity/remind", "\"ok\"");
        LimitedTimeOfferActivity activity = open("/goods/limited/home", LimitedTimeOfferActivity.class);
        final View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(root);
                return texts(root).contains("特价推车");
            }
        }));
        ((ViewPager) activity.findViewById(R.id.mViewPager)).setCurrentItem(1, false);
        // The page is switched without animation. The wait lays the screen out again until the
        // next-week list shows its goods.
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(root);
                return listShowing(root, "下周座椅") != null;
            }
        }));
        RecyclerView nextWeek = listShowing(root, "下周座椅");
        // The first row's action_text opens the remind dialog. idle lets the dialog show before it
        // is read as the latest one.
        row(nextWeek, 0).findViewById(R.id.action_text).performClick();
        idle();
        Dialog remind = ShadowDialog.getLatestDialog();
        ((EditText) remind.findViewById(R.id.et_phone)).setText("13800138000");
        remind.findViewById(R.id.action_positive).performClick();
        // Read as form parameters, unlike the query parameters elsewhere, because this POST
        // carries its fields in the body.
        Map<String, String> form = awaitRequest("POST", "/goodsActivity/remind").formParameters();
        assertEquals("n1", form.get("goodsId"));
        assertEquals("13800138000", form.get("phone"));
    }
}
