/*
 * Opens AddressPicker in a Robolectric activity and works its three WheelViews through the dialog
 * fragment tagged AddressDialog. Picking a province refills the city wheel, and picking a city
 * refills the district wheel. The enter button passes the chosen Address to the callback and
 * closes the dialog, while cancel closes it without a callback. The last test sends a real swipe
 * and waits for the fling to report through the wheel's listener.
 */
package com.velnenia.integration.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.velnenia.integration.R;
import com.velnenia.uicore.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import testsupport.ShopAppTestRunner;

/** The address picker: province, then city, then district, returned to the caller. */
@RunWith(ShopAppTestRunner.class)
@Config(application = Application.class)
public class AddressPickerTest {
    private FragmentActivity activity;
    /**
     * Stays null until the callback runs, which the cancel test relies on.
     */
    private Address picked;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Shows the picker, drains the main looper so the fragment transaction commits, and returns
     * the dialog's view; a null address means nothing is preselected.
     */
    private View show(Address address) {
        new AddressPicker(activity, address).setCallback(new AddressCallback() {
            @Override
            public void onAddressSelected(Address address) {
                picked = address;
            }
        }).show();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AddressDialog");
        assertNotNull(dialog);
        return dialog.getView();
    }

    @Test
    public void provinceThenCityThenDistrictIsReturned() {
        View view = show(null);
        WheelView provinces = view.findViewById(R.id.wvProvince);
        WheelView cities = view.findViewById(R.id.wvCity);
        WheelView districts = view.findViewById(R.id.wvCounty);

        // setDefault takes an index, so names are looked up in the wheel's current data, and the
        // next wheel's data is read right after each selection.
        provinces.setDefault(provinces.getData().indexOf("广东省"));
        // the province brings its cities, the city its districts
        assertEquals("广州市", cities.getData().get(0));
        cities.setDefault(cities.getData().indexOf("深圳市"));
        assertEquals("罗湖区", districts.getData().get(0));
        districts.setDefault(districts.getData().indexOf("南山区"));

        view.findViewById(R.id.btn_enter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(picked);
        assertEquals("广东省", picked.getProvinceName());
        assertEquals("深圳市", picked.getCityName());
        assertEquals("南山区", picked.getCountyName());
        assertEquals("广东省深圳市南山区", picked.getFullAddress());
        // Once the looper has run after enter, the dialog fragment is gone from the fragment
        // manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("AddressDialog"));
    }

    @Test
    public void savedAddressIsPreselected() {
        View view = show(new Address("浙江省", "杭州市", "西湖区"));
        // The callback is checked without draining the looper, so here it must run during the
        // click; the preselected wheels come back unchanged.
        view.findViewById(R.id.btn_enter).performClick();
        assertEquals("浙江省", picked.getProvinceName());
        assertEquals("杭州市", picked.getCityName());
        assertEquals("西湖区", picked.getCountyName());
    }

    @Test
    public void cancelReturnsNothing() {
        View view = show(null);
        view.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(picked);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("AddressDialog"));
    }

    @Test
    public void aFastSwipeOnTheProvinceWheelReportsTheProvinceOnTheMainThread() throws Exception {
        WheelView provinces = show(null).findViewById(R.id.wvProvince);
        // This local list hides the field of the same name. Each entry records whether the
        // callback ran on the main looper, followed by the value.
        final List<String> picked = new ArrayList<>();
        provinces.setOnSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position, String value) {
                picked.add((Looper.myLooper() == Looper.getMainLooper()) + " " + value);
            }

            @Override
            public void onItemScrolling(int position, String value) {
            }
        });
        // 150 px up at once: a fling, which runs on its own thread before the wheel settles
        long now = SystemClock.uptimeMillis();
        provinces.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 300, 0));
        provinces.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 150, 0));
        provinces.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 150, 0));
        // Polls for up to five seconds in 20 ms steps, draining the main looper each time, since
        // the result is expected there. It stops as soon as one selection has arrived.
        for (long end = System.currentTimeMillis() + 5000; picked.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one selection is expected, and it must have been reported on the main thread.
        assertEquals(Arrays.asList("true 辽宁省"), picked);
    }
}
