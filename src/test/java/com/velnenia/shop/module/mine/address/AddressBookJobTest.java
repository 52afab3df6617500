/*
 * Drives the address book screens end to end against a stubbed server: the list screen in select
 * mode, the create-or-update form, and the region picker dialog the form opens. Each test first
 * registers server answers, then starts a screen through an intent or a route. It waits for the
 * loaded data to reach the views, acts on them as a user would, and checks both the screen and the
 * requests the server recorded. Only the list test uses the shared ADDRESSES fixture; the edit
 * test stubs the single address it loads.
 */
package com.velnenia.shop.module.mine.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;
import com.velnenia.uicore.WheelView;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;

import org.dalmemex.flight.Flight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Address book: the list from getAddressList, select mode hands back the addressId, the
 * edit form refuses an invalid phone with the screen's message, and editing opens the region
 * picker at the address's region.
 */
@RunWith(ShopAppTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AddressBookJobTest extends ShopBuyJobTestBase {

    /**
     * Two addresses in list order. The second, id a2, is the row the select-mode test taps at
     * adapter position 1, so reordering them changes which id comes back.
     */
    private static final String ADDRESSES = "{\"results\":["
            + "{\"id\":\"a1\",\"linkMan\":\"王芳\",\"linkPhone\":\"13912345678\",\"province\":\"浙江省\",\"city\":\"杭州市\",\"county\":\"西湖区\",\"address\":\"文三路1号\",\"isDefault\":true},"
            + "{\"id\":\"a2\",\"linkMan\":\"李雷\",\"linkPhone\":\"13712345678\",\"province\":\"江苏省\",\"city\":\"南京市\",\"county\":\"鼓楼区\",\"address\":\"中山路2号\",\"isDefault\":false}]}";

    @Test
    public void listShowsAddressesAndSelectModeReturnsTheId() throws Exception {
        // The answer must be registered before the activity starts, because the list requests its
        // first page while it opens.
        server.answer("GET", "/rest/address/getAddressList", ADDRESSES);
        app.startActivity(new Intent(app, DeliveryAddressListActivity.class)
                .putExtra("isSelectMode", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // next picks up the activity that the start above produced. The isSelectMode extra makes a
        // row tap hand back a result and finish the list.
        final DeliveryAddressListActivity list = next(app, DeliveryAddressListActivity.class);
        final UniverseRefreshRecyclerView recycler = list.findViewById(R.id.mRecyclerView);
        // Waiting for the second contact's name, not the first, makes sure both rows are bound
        // before the assertions read them.
        waitUntil(() -> texts(recycler).contains("李雷"));
        assertTrue(texts(recycler), texts(recycler).contains("王芳"));
        // The first load asks for page 1.
        assertEquals("1", server.lastRequest("GET", "/rest/address/getAddressList").queryParameters().get("page"));

        // Position 1 is the second address, so the result must carry a2, and the list finishes at
        // once with RESULT_OK.
        recycler.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("a2", shadowOf(list).getResultIntent().getStringExtra("addressId"));
    }

    @Test
    public void invalidPhoneIsRefusedWithTheScreensMessage() throws Exception {
        // The form is opened by route with no id, so a successful save would go to addAddress.
        CreateOrUpdateDeliveryAddressActivity edit = open("user/deliveryAddress/edit", CreateOrUpdateDeliveryAddressActivity.class);
        ((EditText) edit.findViewById(R.id.receiverEditTextView)).setText("王芳");
        ((EditText) edit.findViewById(R.id.mobilePhoneEditTextView)).setText("12345");
        ((EditText) edit.findViewById(R.id.fullAddressTextView)).setText("文三路1号");
        // Validation runs before any request: the toast must equal the screen's own string
        // resource, and no addAddress POST may be recorded.
        edit.findViewById(R.id.saveButton).performClick();
        assertEquals(edit.getString(R.string.msg_failure_delivery_address_mobile_invalid), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("POST", "/rest/address/addAddress"));
    }

    @Test
    public void editingAnAddressOpensThePickerAtItsRegion() throws Exception {
        server.answer("GET", "/rest/address/getAddress", "{\"id\":\"a2\",\"linkMan\":\"李雷\",\"linkPhone\":\"13712345678\","
                + "\"province\":\"江苏省\",\"city\":\"南京市\",\"county\":\"鼓楼区\",\"address\":\"中山路2号\",\"isDefault\":false}");
        // Passing an id opens the form for editing, and the form then loads that address from
        // getAddress.
        Flight.from(app).to("user/deliveryAddress/edit").putExtra("id", "a2").start();
        final CreateOrUpdateDeliveryAddressActivity edit = next(app, CreateOrUpdateDeliveryAddressActivity.class);
        // the form is there once the address has loaded: look it up in the wait
        waitUntil(() -> "江苏省南京市鼓楼区".equals(((TextView) edit.findViewById(R.id.addressTextView)).getText().toString()));
        final TextView region = edit.findViewById(R.id.addressTextView);

        // The region text opens the picker as a dialog fragment. Idling the main looper lets the
        // fragment transaction commit, so the lookup by the AddressDialog tag finds it.
        region.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("AddressDialog");
        // The province wheel starts at the loaded address's province rather than at its first
        // entry.
        assertEquals("江苏省", ((WheelView) picker.getView().findViewById(R.id.wvProvince)).getSelectedText());
        // Confirming without turning any wheel writes the same province, city and county back, so
        // the joined region text is unchanged.
        picker.getView().findViewById(R.id.btn_enter).performClick();
        assertEquals("江苏省南京市鼓楼区", region.getText().toString());
    }
}
