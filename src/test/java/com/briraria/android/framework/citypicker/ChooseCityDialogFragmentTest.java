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
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WheelView wheel(int id) {
        return (WheelView) dialog.getView().findViewById(id);
    }

    @Test
    public void pickedProvinceCityAndCountyGoBackToCaller() {
        assertArrayEquals(new Object[]{"北京市", "天津市", "上海市", "浙江省", "广东省"}, wheel(R.id.wvProvince).getData().toArray());
        assertArrayEquals(new Object[]{"市辖区", "县"}, wheel(R.id.wvCity).getData().toArray());
        assertArrayEquals(new Object[]{"密云县", "延庆县"}, wheel(R.id.wvCounty).getData().toArray());

        wheel(R.id.wvProvince).setDefault(4);
        assertArrayEquals(new Object[]{"广州市", "深圳市", "珠海市", "东莞市"}, wheel(R.id.wvCity).getData().toArray());
        assertArrayEquals(new Object[]{"罗湖区", "福田区", "南山区"}, wheel(R.id.wvCounty).getData().toArray());
        wheel(R.id.wvCounty).setDefault(2);

        dialog.getView().findViewById(R.id.btn_enter).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Province province = (Province) picked[0];
        Province.City city = (Province.City) picked[1];
        Province.Country county = (Province.Country) picked[2];
        assertEquals("440000", province.id);
        assertEquals("广东省", province.name);
        assertEquals("440300", city.id);
        assertEquals("深圳市", city.name);
        assertEquals("440305", county.id);
        assertEquals("南山区", county.name);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void cityWithoutCountiesLeavesCountyEmpty() {
        wheel(R.id.wvProvince).setDefault(4);
        wheel(R.id.wvCity).setDefault(3);
        assertArrayEquals(new Object[]{""}, wheel(R.id.wvCounty).getData().toArray());

        dialog.getView().findViewById(R.id.btn_enter).performClick();
        assertEquals("441900", ((Province.City) picked[1]).id);
        assertNull(((Province.Country) picked[2]).id);
    }

    @Test
    public void cancelReturnsNothing() {
        View cancel = dialog.getView().findViewById(R.id.btn_cancel);
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(picked[0]);
        assertFalse(dialog.isAdded());
    }
}
