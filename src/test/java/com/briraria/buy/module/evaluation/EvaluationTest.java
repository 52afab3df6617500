/*
 * Drives the order-review screen from start to finish. It opens the edit screen with one goods
 * row, types a review, confirms, and reads the query the server received. The same screen then
 * gets picked pictures through onActivityResult, and the test checks that the row's grid grows by
 * exactly their number. The upload-token answer is registered before the screen opens, next to the
 * evaluate answer.
 */
package com.briraria.buy.module.evaluation;

import static com.briraria.buy.BuyTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.briraria.buy.R;
import com.briraria.buy.module.goods.ShopScreenTest;
import com.dalmemex.imagepicker.model.LocalMedia;

import org.dalmemex.view.SimpleGridView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reviewing a sale order. The text review is sent; pictures picked in the image picker
 * join the review row (sending them would upload to the picture host, which no test reaches).
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest extends ShopScreenTest {

    @Test
    public void reviewIsSentAndPickedPicturesJoinIt() throws Exception {
        loginUser(PROFILE);
        server.answer("GET", "/qiniu/uptoken", "{\"value\":\"upload-token\"}");
        server.answer("POST", "/saleOrder/evaluate", "\"ok\"");
        ArrayList<EvaluationGoodsBean> goods = new ArrayList<>();
        // The bean's "og1" value is what the request must carry as evaluates[0].relationId, so
        // changing one means changing that assertion too.
        goods.add(new EvaluationGoodsBean("", "婴儿推车", "og1", "红", "100.00", 1, 1));
        Intent intent = route("/evaluation/edit").putExtra("type", 1).putExtra("orderId", "100")
                .putExtra("goodsList", goods);
        // open first checks that the route leads to EditEvaluationActivity, so a routing mismatch
        // fails here and not later on a missing view.
        EditEvaluationActivity activity = open(intent, EditEvaluationActivity.class);
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Rows exist only after the list is laid out, so the test waits for one laid-out row
        // before reading it.
        awaitRows(list, 1);
        View row = row(list, 0);
        assertEquals("婴儿推车", text(row, R.id.tv_goods_name));
        ((EditText) row.findViewById(R.id.et_content)).setText("很好用");
        activity.findViewById(R.id.action_confirm).performClick();
        Map<String, String> query = awaitRequest("POST", "/saleOrder/evaluate").queryParameters();
        assertEquals("100", query.get("orderId"));
        assertEquals("og1", query.get("evaluates[0].relationId"));
        assertEquals("很好用", query.get("evaluates[0].content"));
        // No pictures were picked before confirming, so pics is sent as an empty string rather
        // than left out.
        assertEquals("", query.get("evaluates[0].pics"));

        // The image picker hands back two pictures for the first row: its grid shows them.
        SimpleGridView grid = row(list, 0).findViewById(R.id.mGridView);
        // The grid already holds tiles before any picking, so the check is relative. With 1 tile
        // before, 3 are expected after two pictures.
        int before = grid.getAdapter().getCount();
        // The add tile opens the camera / album choice for this row.
        layout(grid);
        // The grid is laid out first because it has no child to click until it is.
        grid.getChildAt(0).performClick();
        idle();
        ArrayList<LocalMedia> pictures = new ArrayList<>();
        pictures.add(new LocalMedia("/sdcard/1.jpg"));
        pictures.add(new LocalMedia("/sdcard/2.jpg"));
        // The result goes straight to the activity, so no picker runs. The list travels under the
        // "imagePathList" key.
        activity.onActivityResult(2, 200, new Intent().putExtra("imagePathList", pictures));
        idle();
        assertTrue(before + " -> " + grid.getAdapter().getCount(), grid.getAdapter().getCount() == before + 2);
    }
}
