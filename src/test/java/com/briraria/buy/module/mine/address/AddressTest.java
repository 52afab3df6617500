/*
 * Covers the address book and the address editor against a scripted "/addresses" endpoint. Each
 * test is logged in, with a two-entry list, by the @Before method. The first test lists the
 * entries, sets one as default, deletes it, then reopens the list in picker mode and takes an
 * address back as a result. The other tests check the editor: its refusals in order, that edits
 * and picked regions reach the request body, and that the region picker still closes after the
 * screen is recreated.
 */
package com.briraria.buy.module.mine.address;

import static com.briraria.buy.BuyTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.briraria.buy.R;
import com.briraria.buy.module.goods.ShopScreenTest;
import com.briraria.buy.view.dialog.cityselector.CityPickerDialog;
import com.obbemex.shop.repository.data.AddressBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The address book lists, sets the default, deletes, edits, and hands an address to checkout. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends ShopScreenTest {

    /**
     * Two entries: id 1 is the default, and id 2 is not.
     */
    private static final String LIST = "{\"items\":["
            + "{\"id\":\"1\",\"username\":\"张三\",\"phone\":\"13800138000\",\"province\":\"广东省\",\"city\":\"深圳市\","
            + "\"district\":\"南山区\",\"detail\":\"科技园1号\",\"is_default\":true},"
            + "{\"id\":\"2\",\"username\":\"李四\",\"phone\":\"13900139000\",\"province\":\"北京市\",\"city\":\"北京市\","
            + "\"district\":\"海淀区\",\"detail\":\"中关村2号\",\"is_default\":false}]}";

    @Before
    public void logIn() {
        loginUser(PROFILE);
        server.answer("GET", "/addresses", LIST);
    }

    @Test
    public void listSetDefaultDeleteAndPick() throws Exception {
        AddressListActivity activity = open("/mine/address/list", AddressListActivity.class);
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        awaitRows(list, 2);
        View second = row(list, 1);
        assertEquals("李四", text(second, R.id.tv_user_name));
        assertTrue(text(second, R.id.tv_address_detail).contains("中关村2号"));
        // The default entry is marked by the selected state of its set-default view.
        assertTrue(row(list, 0).findViewById(R.id.action_set_default).isSelected());

        server.answer("PUT", "/addresses/2", "\"ok\"");
        second.findViewById(R.id.action_set_default).performClick();
        // Setting the default sends a PUT for that address whose body carries is_default true.
        assertTrue(awaitRequest("PUT", "/addresses/2").body.contains("\"is_default\":true"));

        server.answer("DELETE", "/addresses/2", "\"ok\"");
        // Lets the set-default work settle; row 1 is then fetched again rather than reusing the
        // earlier view.
        idle();
        row(list, 1).findViewById(R.id.action_delete).performClick();
        idle();
        // Delete asks for confirmation first, and only after confirmAlert presses it does the
        // DELETE go out.
        confirmAlert(activity);
        awaitRequest("DELETE", "/addresses/2");

        // Checkout opens the list as a picker (type 1): a tap hands the address back.
        Intent pick = route("/mine/address/list").putExtra("type", 1);
        AddressListActivity picker = open(pick, AddressListActivity.class);
        RecyclerView pickList = picker.findViewById(R.id.mRecyclerView);
        awaitRows(pickList, 2);
        row(pickList, 0).performClick();
        // The picker finishes with result 200 and the tapped address, here id "1" from row 0,
        // under "address".
        assertEquals(200, shadowOf(picker).getResultCode());
        assertEquals("1", ((AddressBean) shadowOf(picker).getResultIntent().getSerializableExtra("address")).getId());
    }

    @Test
    public void missingNamePhoneOrRegionIsRefused() throws Exception {
        EditAddressActivity activity = open("/mine/address/edit", EditAddressActivity.class);
        View save = activity.findViewById(R.id.action_save);
        save.performClick();
        // With every field empty, the name check fails first.
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_name)).setText("王五");
        ((EditText) activity.findViewById(R.id.et_phone)).setText("12345");
        save.performClick();
        // A name and the five-digit phone "12345" get past the name check and fail the phone
        // check.
        assertEquals(activity.getString(R.string.tip_input_phone_illegal), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13700137000");
        ((EditText) activity.findViewById(R.id.et_address_detail)).setText("人民路3号");
        save.performClick();
        // With a valid phone and a detail but no region picked, the region check fails.
        assertEquals(activity.getString(R.string.tip_fill_in_delivery_address), ShadowToast.getTextOfLatestToast());
        idle();
        // None of the refused saves may send a POST; the idle lets any pending work run before
        // checking.
        assertNull(server.lastRequest("POST", "/addresses"));
    }

    @Test
    public void editSendsTheChangedAddress() throws Exception {
        AddressBean bean = new com.google.gson.Gson().fromJson(
                "{\"id\":\"1\",\"username\":\"张三\",\"phone\":\"13800138000\",\"province\":\"广东省\",\"city\":\"深圳市\","
                        + "\"district\":\"南山区\",\"detail\":\"科技园1号\",\"is_default\":true}", AddressBean.class);
        server.answer("PUT", "/addresses/1", "\"ok\"");
        // Passing an existing address as the "address" extra opens the editor filled in and makes
        // saving a PUT to its id.
        EditAddressActivity activity = open(route("/mine/address/edit").putExtra("address", bean), EditAddressActivity.class);
        assertEquals("张三", ((EditText) activity.findViewById(R.id.et_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_address_detail)).setText("科技园8号");
        activity.findViewById(R.id.action_save).performClick();
        String body = awaitRequest("PUT", "/addresses/1").body;
        // The body must carry the changed detail and keep is_default true. The body is given as
        // the failure message so a mismatch shows it.
        assertTrue(body, body.contains("科技园8号") && body.contains("\"is_default\":true"));
        idle();
        // A successful save finishes with result 200.
        assertEquals(200, shadowOf(activity).getResultCode());
    }

    @Test
    public void pickedRegionIsSentWithTheNewAddress() throws Exception {
        server.answer("POST", "/addresses", "\"ok\"");
        EditAddressActivity activity = open("/mine/address/edit", EditAddressActivity.class);
        ((EditText) activity.findViewById(R.id.et_name)).setText("王五");
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13700137000");
        ((EditText) activity.findViewById(R.id.et_address_detail)).setText("人民路3号");
        activity.findViewById(R.id.action_address).performClick();
        idle();
        // The test does not pick a region. It reads whatever the picker has selected, and the
        // expected text is the province, city and district names joined with no separators.
        CityPickerDialog picker = (CityPickerDialog) activity.getSupportFragmentManager().findFragmentByTag("CityPickerDialog");
        String region = picker.getSelectedProvinceName() + picker.getSelectedCityName() + picker.getSelectedCountryName();
        picker.getView().findViewById(R.id.btn_enter).performClick();
        // After confirming, tv_address shows exactly that joined text.
        assertEquals(region, text(activity.getWindow().getDecorView(), R.id.tv_address));
        activity.findViewById(R.id.action_save).performClick();
        String body = awaitRequest("POST", "/addresses").body;
        assertTrue(body, body.contains(picker.getSelectedProvinceName()) && body.contains("人民路3号"));
    }

    @Test
    public void theRegionPickerConfirmedAfterTheScreenIsRecreatedCloses() throws Exception {
        ActivityController<EditAddressActivity> controller =
                Robolectric.buildActivity(EditAddressActivity.class, route("/mine/address/edit")).setup();
        controller.get().findViewById(R.id.action_address).performClick();
        idle();
        // Recreating destroys the activity and builds a new one with the picker fragment restored.
        // The lookup below must therefore go through controller.get(), not the old activity.
        controller.recreate();
        idle();
        CityPickerDialog picker = (CityPickerDialog) controller.get().getSupportFragmentManager().findFragmentByTag("CityPickerDialog");
        picker.getView().findViewById(R.id.btn_enter).performClick();
        idle();
        // Confirming in the restored picker must remove it from the new activity's fragment
        // manager.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("CityPickerDialog"));
    }
}
