/*
 * Runs the delivery-address operations of ProductService against the server and services provided
 * by ServiceTestBase. The first test answers each address endpoint, calls the matching method, and
 * reads the sent parameters back from server.lastRequest. The second shows that a bad phone number
 * or an empty field fails with InvalidParamException before any request is sent, and that
 * ErrorMapper turns the failure into the text the screen shows.
 */
package com.velnenia.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ErrorMapper;
import com.velnenia.domain.exception.InvalidParamException;
import com.velnenia.domain.model.DeliveryAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import testsupport.ShopAppTestRunner;

/** Delivery addresses as the address list and the address form use them. */
@RunWith(ShopAppTestRunner.class)
@Config(application = Application.class)
public class AddressServiceTest extends ServiceTestBase {

    /**
     * One address reused in two answers: here isDefault is the boolean true, while the
     * default-address answer below replaces it with the string "1".
     */
    private static final String ADDRESS = "{\"id\":\"a1\",\"linkMan\":\"张三\",\"linkPhone\":\"13800138000\","
            + "\"province\":\"浙江省\",\"city\":\"杭州市\",\"county\":\"西湖区\",\"address\":\"文三路1号\",\"isDefault\":true}";

    @Test
    public void listAddEditDeleteAndDefault() {
        ProductService addresses = services.getProductService();
        server.answer("GET", "/rest/address/getAddressList", "{\"results\":[" + ADDRESS + "]}");
        server.answer("POST", "/rest/address/addAddress", "null");
        server.answer("PUT", "/rest/address/updateAddress", "null");
        server.answer("DELETE", "/rest/address/deleteAddress", "null");
        server.answer("GET", "/rest/address/getDefaultAddress", "{\"address\":" + ADDRESS.replace("\"isDefault\":true", "\"isDefault\":\"1\"") + "}");

        List<DeliveryAddress> list = addresses.listAddresses(1, 20).blockingFirst();
        assertEquals(1, list.size());
        // The full address joins province, city, county and street with no separator between them.
        assertEquals("浙江省杭州市西湖区文三路1号", list.get(0).getFullAddress());

        // The arguments are phone, street, province, isDefault, contact name, city and county, in
        // that order, as the query parameters checked below show.
        addresses.createAddress("13900139000", "文二路2号", "浙江省", true, "李四", "杭州市", "西湖区")
                .test().assertValue("收货地址添加成功");
        Map<String, String> add = server.lastRequest("POST", "/rest/address/addAddress").queryParameters();
        assertEquals("13900139000", add.get("linkPhone"));
        assertEquals("李四", add.get("linkMan"));
        assertEquals("西湖区", add.get("county"));
        // The default flag is sent as the text "true".
        assertEquals("true", add.get("isDefault"));

        addresses.updateAddress("a1", "13900139000", "文二路3号", "浙江省", false, "李四", "杭州市", "西湖区")
                .test().assertValue("收货地址修改成功");
        Map<String, String> edit = server.lastRequest("PUT", "/rest/address/updateAddress").queryParameters();
        assertEquals("a1", edit.get("addressId"));
        assertEquals("文二路3号", edit.get("address"));

        addresses.deleteAddress("a1").test().assertValue("收货地址已删除");
        assertEquals("a1", server.lastRequest("DELETE", "/rest/address/deleteAddress").queryParameters().get("addressId"));

        // Here the object is wrapped under "address" and its isDefault is "1"; it must still
        // parse, giving id a1.
        assertEquals("a1", addresses.getDefaultAddress().blockingFirst().getAddress().getId());
    }

    @Test
    public void aBadPhoneOrAnEmptyFieldIsAnInvalidParamException() {
        ProductService addresses = services.getProductService();

        // A 7-digit phone on create, an empty city on update and an empty contact name on create:
        // each must fail.
        Throwable badPhone = addresses.createAddress("1390013", "文二路2号", "浙江省", false, "李四", "杭州市", "西湖区")
                .test().errors().get(0);
        Throwable noCity = addresses.updateAddress("a1", "13900139000", "文二路2号", "浙江省", false, "李四", "", "西湖区")
                .test().errors().get(0);
        Throwable noName = addresses.createAddress("13900139000", "文二路2号", "浙江省", false, "", "杭州市", "西湖区")
                .test().errors().get(0);

        assertTrue(badPhone instanceof InvalidParamException);
        assertTrue(noCity instanceof InvalidParamException);
        assertTrue(noName instanceof InvalidParamException);
        // the screen gets the text to show
        ApiError shown = ErrorMapper.toApiError(badPhone);
        assertEquals("收货人手机号码格式不正确", shown.getMessage());
        // No request reached the server, so validation happens before any network call.
        assertEquals(0, server.requests().size());
    }
}
