/*
 * Shows a bottom dialog with three linked wheels for province, city and county, filled from a
 * CityDataSource built each time the view is created. Ending a scroll on a province reloads the
 * city wheel, and ending one on a city reloads the county wheel. Three index fields track the
 * chosen position on each wheel and feed the name getters. The data source must be asked for
 * province names before city names, and for city names before county names, because each list call
 * fills the cache the next one reads. Confirm turns the chosen names into id-bearing objects
 * through findIds and passes them to an optional listener before dismissing.
 */
package com.briraria.android.framework.citypicker;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briraria.android.framework.R;
import com.briraria.android.frameworkbase.customviews.WheelView;
import com.briraria.android.frameworkbase.dialog.base.BottomDialogFragment;

import java.util.List;

public class ChooseCityDialogFragment extends BottomDialogFragment implements View.OnClickListener {
    private WheelView                  mWheelViewProvince;
    private WheelView                  mWheelViewCity;
    private WheelView                  mWheelViewCountry;

    /**
     * Selected position on each wheel; -1 means nothing is chosen, and the matching getter then
     * returns null.
     */
    private int                        mCurrProvinceIndex = -1;
    private int                        mCurrCityIndex = -1;
    private int                        mCurrCountryIndex = -1;

    private CityDataSource             mCityDataSource;
    private OnCitySelectedListener     mOnCitySelectedListener;

    public ChooseCityDialogFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_city_dialog, container);

        // The constructor loads and parses the whole province asset before any wheel gets data.
        mCityDataSource = new CityDataSource(getContext());


        TextView btnCannel = (TextView) view.findViewById(R.id.btn_cancel);
        btnCannel.setOnClickListener(this);
        TextView btnEnter = (TextView) view.findViewById(R.id.btn_enter);
        btnEnter.setOnClickListener(this);

        mWheelViewProvince = (WheelView) view.findViewById(R.id.wvProvince);
        mWheelViewCity     = (WheelView) view.findViewById(R.id.wvCity);
        mWheelViewCountry  = (WheelView) view.findViewById(R.id.wvCounty);

        // The county wheel starts enabled only if it already holds entries; the city listener
        // later turns it on or off as counties appear or vanish.
        if (mWheelViewCountry.getListSize() == 0) {
            mWheelViewCountry.setEnable(false);
        }else {
            mWheelViewCountry.setEnable(true);
        }

        mWheelViewCountry.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Ignores empty text, which includes the blank placeholder the city listener
                // inserts for a city without counties, and ignores ending on the position already
                // chosen.
                if (mWheelViewCountry.getListSize() == 0 || TextUtils.isEmpty(text)) {
                    return;
                }

                if (mCurrCountryIndex == id) {
                    return;
                }

                mCurrCountryIndex = id;

                String selectCity = mWheelViewCountry.getData().get(mCurrCountryIndex);
                if (!TextUtils.isEmpty(selectCity)) {
                    int lastIndex = Integer.valueOf(mWheelViewCountry.getListSize());
                    if (id > lastIndex) {
                        mWheelViewCountry.setDefault(lastIndex - 1);
                    }
                }
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        // Unlike the other two listeners, this one has no same-index check, so ending on the
        // current city still rebuilds the county wheel.
        mWheelViewCity.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int index, String text) {
                if (TextUtils.isEmpty(text)) {
                    return;
                }


                mCurrCityIndex = index;
                String selectedCity = mWheelViewCity.getData().get(index);

                // Depends on getCityNameList having already cached this city's counties; the
                // result is a new list on every call, so adding to it here is allowed.
                List<String> countyList = mCityDataSource.getCountyNameList(selectedCity);
                if (countyList.size() > 0) {
                    mWheelViewCountry.setData(countyList);
                    mWheelViewCountry.setDefault(0);
                    mCurrCountryIndex = 0;
                    mWheelViewCountry.setEnable(true);
                }else {
                    // A city without counties gets one blank entry so the wheel is not empty. The
                    // index -1 makes getSelectedCountryName return null, so confirming then sends
                    // a Country with null id and name.
                    countyList.add("");
                    mWheelViewCountry.setData(countyList);
                    mWheelViewCountry.setEnable(false);
                    mWheelViewCountry.setDefault(0);
                    mCurrCountryIndex = -1;
                }
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        mWheelViewProvince.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int index, final String text) {
                if (TextUtils.isEmpty(text)) {
                    return;
                }

                // Ending on the same province again keeps the current city list and city choice.
                if (mCurrProvinceIndex == index) {
                    return;
                }

                mCurrProvinceIndex = index;
                String selectedProvince = mWheelViewProvince.getData().get(index);

                List<String> city = mCityDataSource.getCityNameList(selectedProvince);
                // A province without cities leaves the city wheel showing the previous province's
                // cities.
                if (city.size() == 0) {
                    return;
                }

                mWheelViewCity.setData(city);
                // Picks the second city when there is more than one: with three cities the index
                // is 1, and with a single city it is 0.
                if (city.size() > 1) {
                    mWheelViewCity.setDefault(1);
                    mCurrCityIndex = 1;
                }else {
                    mWheelViewCity.setDefault(0);
                    mCurrCityIndex = 0;
                }

            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        // Must run first, because getProvinceNameList fills the province-to-city cache that
        // getCityNameList reads below.
        mWheelViewProvince.setData(mCityDataSource.getProvinceNameList());
        mWheelViewProvince.setDefault(0);

        String defaultProvince = mCityDataSource.getProvinceNameList().get(0);
        mWheelViewCity.setData(mCityDataSource.getCityNameList(defaultProvince));
        // The second city when there is one; a province of one city (北京市: 市辖区) keeps that city.
        mWheelViewCity.setDefault(1);

        List<String> cityList = mCityDataSource.getCityNameList(defaultProvince);
        // Math.min keeps the index in range and matches the city wheel's default: one city
        // resolves to 0, several resolve to 1.
        mWheelViewCountry.setData(mCityDataSource.getCountyNameList(cityList.get(Math.min(1, cityList.size() - 1))));
        mWheelViewCountry.setDefault(0);

        //dialog
        setCanceledOnTouchOutside(true);
        return view;
    }

    /**
     * Returns null before onCreateView has run or while no province has been picked; the city and
     * county getters follow the same rule.
     */
    public String getSelectedProvinceName() {
        if (mWheelViewProvince == null) {
            return null;
        }

        if (mCurrProvinceIndex < 0) {
            return null;
        }

        return mWheelViewProvince.getData().get(mCurrProvinceIndex);
    }

    public String getSelectedCountryName() {

        if (mWheelViewCountry == null) {
            return null;
        }

        if (mCurrCountryIndex < 0) {
            return null;
        }

        return mWheelViewCountry.getData().get(mCurrCountryIndex);
    }

    public String getSelectedCityName() {
        if (mWheelViewCity == null) {
            return null;
        }

        if (mCurrCityIndex < 0) {
            return null;
        }

        return mWheelViewCity.getData().get(mCurrCityIndex);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_enter) {

            // These start with null fields. findIds fills only the levels whose names match, so an
            // unmatched city or county reaches the listener with null id and name.
            Province province = new Province();
            Province.City city = new Province.City();
            Province.Country country = new Province.Country();

            mCityDataSource.findIds(getSelectedProvinceName(), province, getSelectedCityName(), city, getSelectedCountryName(), country);

            // The listener is optional; the dialog closes whether or not one is set.
            if (mOnCitySelectedListener != null) {
                mOnCitySelectedListener.onSelected(province, city, country);
            }

            dismiss();
        }
    }

    public interface OnCitySelectedListener {
        void onSelected(Province province, Province.City city, Province.Country country);
    }

    public void setOnCitySelectedListener(OnCitySelectedListener listener) {
        this.mOnCitySelectedListener = listener;
    }
}
