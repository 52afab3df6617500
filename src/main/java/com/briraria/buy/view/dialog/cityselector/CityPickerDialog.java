/*
 * Lets the user pick a province, city and county on three linked wheels in a sheet at the bottom
 * of the screen, and reports the choice with its ids. onCreateView loads a CityDataSource and
 * fills the wheels, starting from the first province. It also wires the chain: a finished scroll
 * on the province wheel reloads the city wheel, and one on the city wheel reloads the county
 * wheel. Three index fields hold the last position each wheel reported through endSelect, and the
 * getters read names through them. Confirming resolves those names to ids with findIds, calls the
 * listener and dismisses.
 */
package com.briraria.buy.view.dialog.cityselector;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.android.frameworkbase.customviews.WheelView;

import java.util.List;

public class CityPickerDialog extends DialogFragment implements View.OnClickListener {

    private CityDataSource mCityDataSource;
    private com.briraria.android.frameworkbase.customviews.WheelView mWheelViewProvince;
    private com.briraria.android.frameworkbase.customviews.WheelView mWheelViewCity;
    private com.briraria.android.frameworkbase.customviews.WheelView mWheelViewCountry;
    /**
     * -1 means the wheel has not reported an end of selection, and the matching getter then
     * returns null.
     */
    private int mCurrProvinceIndex = -1;
    private int mCurrCityIndex = -1;
    private int mCurrCountryIndex = -1;

    public void setOnCitySelectedListener(OnCitySelectedListener onCitySelectedListener){
        this.mOnCitySelectedListener = onCitySelectedListener;
    }

    private OnCitySelectedListener mOnCitySelectedListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ActionSheetDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_city_picker, container);
        // The asset is read again each time the view is created.
        mCityDataSource = new CityDataSource(getContext());
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        TextView btnEnter = (TextView) view.findViewById(R.id.btn_enter);
        btnEnter.setOnClickListener(this);
        mWheelViewProvince = (WheelView) view
                .findViewById(R.id.wvProvince);
        mWheelViewCity = (WheelView) view.findViewById(R.id.wvCity);
        mWheelViewCountry = (WheelView) view.findViewById(R.id.wvCounty);

        if (mWheelViewCountry.getListSize() == 0) {
            mWheelViewCountry.setEnable(false);
        } else {
            mWheelViewCountry.setEnable(true);
        }

        mWheelViewCountry.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String country) {
                // An empty wheel, or the blank placeholder added for a city without counties, is
                // ignored, so the index keeps its last value.
                if (mWheelViewCountry.getListSize() == 0) {
                    return;
                }

                if (TextUtils.isEmpty(country)) {
                    return;
                }

                // Only a changed position is stored; ending on the same item again does nothing.
                if (mCurrCountryIndex != id) {
                    mCurrCountryIndex = id;
                    String countryName = mWheelViewCountry.getData().get(mCurrCountryIndex);
                    if (TextUtils.isEmpty(countryName)) {//因为只有一个空的数据 select 也会调用
                        return;
                    }
                    int size = Integer.valueOf(mWheelViewCountry.getListSize());
                    //解决 切换省份时 市区没选择置为0 id 为缓存上次滑动的位置
                    if (id > size) {
                        // For example, with three counties and a cached id of 5, the wheel is
                        // moved to item 2.
                        mWheelViewCountry.setDefault(size - 1);
                    }
                }
            }

            @Override
            public void selecting(int id, String text) {
            }
        });

        mWheelViewCity.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String cityName) {
                if (TextUtils.isEmpty(cityName)) {
                    return;
                }
                // Unlike the province wheel, this stores the city index and reloads the counties
                // even when the position did not change.
                mCurrCityIndex = id;
                cityName = mWheelViewCity.getData().get(id);
                // The county list comes from the cache that getCityNameList filled for the current
                // province.
                List<String> countyNameList = mCityDataSource.getCountyNameList(cityName);
                if (countyNameList.size() > 0) {
                    mWheelViewCountry.setData(countyNameList);
                    mWheelViewCountry.setDefault(0);
                    mWheelViewCountry.setEnable(true);
                } else {
                    // A city without counties gets one blank entry and a disabled wheel. The index
                    // is reset to -1, so getSelectedCountryName returns null and findIds skips the
                    // county.
                    countyNameList.add("");
                    mWheelViewCountry.setData(countyNameList);
                    mWheelViewCountry.setEnable(false);
                    mWheelViewCountry.setDefault(0);
                    mCurrCountryIndex = -1;
                }
            }

            @Override
            public void selecting(int id, String text) {
            }
        });

        // 监听选择区域
        mWheelViewProvince.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String provinceName) {
                if (TextUtils.isEmpty(provinceName)) {
                    return;
                }

                if (mCurrProvinceIndex != id) {
                    mCurrProvinceIndex = id;
                    provinceName = mWheelViewProvince.getData().get(mCurrProvinceIndex);

                    List<String> cityList = mCityDataSource.getCityNameList(provinceName);
                    // A province with no cities leaves the city wheel showing the previous
                    // province's cities.
                    if (cityList.size() == 0) {
                        return;
                    }
                    mWheelViewCity.setData(cityList);
                    // Preselects the second city when there are several, the same choice the
                    // initial fill makes; the city index itself is not set here.
                    if (cityList.size() > 1) {
                        mWheelViewCity.setDefault(1);
                    } else {
                        mWheelViewCity.setDefault(0);
                    }
                }
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        // getProvinceNameList must run before getCityNameList, since it fills the city cache that
        // lookup reads.
        mWheelViewProvince.setData(mCityDataSource.getProvinceNameList());
        mWheelViewProvince.setDefault(0);
        String defaultProvinceName = mCityDataSource.getProvinceNameList().get(0);
        mWheelViewCity.setData(mCityDataSource.getCityNameList(defaultProvinceName));
        // The second city when there is one, as on a province change; 北京市 has only 市辖区.
        mWheelViewCity.setDefault(Math.min(1, mWheelViewCity.getListSize() - 1));
        // Looked up again because this call also fills the county cache that getCountyNameList
        // reads below.
        List<String> cityNameList = mCityDataSource.getCityNameList(defaultProvinceName);
        // The second city's counties when there is one; a province of one city (北京市: 市辖区)
        // shows that city's.
        mWheelViewCountry.setData(mCityDataSource.getCountyNameList(cityNameList.get(Math.min(1, cityNameList.size() - 1))));
        // The index fields are not set here; they change only in the endSelect callbacks.
        mWheelViewCountry.setDefault(0);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog == null) return;
        // A touch outside the sheet cancels it, and full width, content height and bottom gravity
        // place it like the action sheet.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window == null) return;
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    /**
     * Each getter returns the name at the stored index in its wheel's current data, or null before
     * the view exists or before that wheel has reported.
     */
    public String getSelectedProvinceName() {
        if (mWheelViewProvince != null && mCurrProvinceIndex >= 0) {
            return mWheelViewProvince.getData().get(mCurrProvinceIndex);
        }
        return null;
    }

    public String getSelectedCountryName() {
        if (mWheelViewCountry != null && mCurrCountryIndex >= 0) {
            return mWheelViewCountry.getData().get(mCurrCountryIndex);
        }
        return null;
    }

    public String getSelectedCityName() {
        if (mWheelViewCity != null && mCurrCityIndex >= 0) {
            return mWheelViewCity.getData().get(mCurrCityIndex);
        }

        return null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel dismisses without calling the listener.
        if(id == R.id.btn_cancel){
            dismiss();
        } else if(id == R.id.btn_enter){
            // Fresh holders for findIds to fill; a province or city it cannot match also keeps
            // null fields.
            final Province province = new Province();
            final Province.City city = new Province.City();
            final Province.Country country = new Province.Country();
            mCityDataSource.findIds(getSelectedProvinceName(), province, getSelectedCityName(), city, getSelectedCountryName(), country);
            // The listener may be absent, for example after the dialog is recreated; then confirm
            // only dismisses. County fields stay null when nothing matched.
            if (mOnCitySelectedListener != null) {
                mOnCitySelectedListener.onSelected(province, city, country);
            }
            dismiss();
        }
    }

    /**
     * Receives the holders filled by findIds: three non-null objects, even when their fields are
     * null.
     */
    public interface OnCitySelectedListener {
        void onSelected(Province province, Province.City city, Province.Country country);
    }

}
