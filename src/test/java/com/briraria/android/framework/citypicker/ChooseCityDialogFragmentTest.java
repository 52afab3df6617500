/*
 * Drives the city picker dialog, which has three linked wheels. Choosing a province refills the
 * city wheel, and choosing a city refills the county wheel. Confirm hands the selected province,
 * city and county to the listener and closes the dialog. setUp shows the dialog on a fresh
 * activity and drains the main looper so the view and data exist before each test. The listener
 * writes into picked, which stays all null when nothing is chosen.
 */
package com.briraria.android.framework.citypicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.briraria.android.framework.R;
import com.briraria.android.frameworkbase.customviews.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The city picker: province, then city and county, from the shipped data file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChooseCityDialogFragmentTest {
    private ChooseCityDialogFragment dialog;
    /**
     * Slots for province, city and county, in that order. They stay null until the listener runs.
     */
    private final Object[] picked = new Object[3];

    @Before
    public void setUp() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dialog = new ChooseCityDialogFragment();
        dialog.setOnCitySelectedListener(new ChooseCityDialogFragment.OnCitySelectedListener() {
            @Override
            public void onSelected(Province province, Province.City city, Province.Country country) {
                picked[0] = province;
                picked[1] = city;
                picked[2] = country;
            }
        });
        dialog.show(host.getSupportFragmentManager());
        // show commits its transaction through the main looper. Idling runs it, so getView returns
        // the dialog's view afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WheelView wheel(int id) {
        return (WheelView) dialog.getView().findViewById(id);
    }

    @Test
    public void pickedProvinceCityAndCountyGoBackToCaller() {
        // Every province; the first, 北京市, has one city, whose districts show at once.
        assertEquals(31, wheel(R.id.wvProvince).getData().size());
        assertEquals("北京市", wheel(R.id.wvProvince).getData().get(0));
        assertArrayEquals(new Object[]{"市辖区"}, wheel(R.id.wvCity).getData().toArray());
        assertEquals("东城区", wheel(R.id.wvCounty).getData().get(0));

        // setDefault selects a position. The next assertion shows that it also refills the city
        // wheel, starting at that province's first city.
        wheel(R.id.wvProvince).setDefault(wheel(R.id.wvProvince).getData().indexOf("广东省"));
        assertEquals("广州市", wheel(R.id.wvCity).getData().get(0));
        // Same step one level down: picking 深圳市 refills the county wheel, whose first entry
        // becomes 罗湖区.
        wheel(R.id.wvCity).setDefault(wheel(R.id.wvCity).getData().indexOf("深圳市"));
        assertEquals("罗湖区", wheel(R.id.wvCounty).getData().get(0));
        wheel(R.id.wvCounty).setDefault(wheel(R.id.wvCounty).getData().indexOf("南山区"));

        dialog.getView().findViewById(R.id.btn_enter).performClick();
        // The dismissal is queued on the main looper, so it is idled before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();

        Province province = (Province) picked[0];
        Province.City city = (Province.City) picked[1];
        Province.Country county = (Province.Country) picked[2];
        // Each picked object carries the id from the data file alongside its name. Both are
        // checked at every level.
        assertEquals("440000", province.id);
        assertEquals("广东省", province.name);
        assertEquals("440300", city.id);
        assertEquals("深圳市", city.name);
        assertEquals("440305", county.id);
        assertEquals("南山区", county.name);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void cancelReturnsNothing() {
        View cancel = dialog.getView().findViewById(R.id.btn_cancel);
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only picked[0] is checked because the listener fills all three slots in one call.
        assertNull(picked[0]);
        assertFalse(dialog.isAdded());
    }
}
