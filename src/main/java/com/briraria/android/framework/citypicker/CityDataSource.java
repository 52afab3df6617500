/*
 * Loads the province, city and county tree from a JSON asset and answers the picker's name lists
 * and id lookups. The name lists are built on demand and cache the next level as a side effect:
 * getProvinceNameList fills the city map, and getCityNameList fills the county map. Callers must
 * therefore go province, then city, then county, or they get empty lists. findIds ignores both
 * caches and walks the parsed tree directly.
 */
package com.briraria.android.framework.citypicker;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.briraria.android.frameworkbase.utils.GsonUtils;
import com.briraria.android.frameworkbase.utils.SLog;
import com.briraria.android.frameworkbase.utils.io.AssetsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CityDataSource {
    private static final String FILE_NAME = "fwb_province_list.json";

    private final List<Province> provinceList;

    List<String> provinceNameList;
    /**
     * Both maps are keyed by name alone, so two cities with the same name share one county entry,
     * and the one cached last wins.
     */
    HashMap<String, List<Province.City>>    mCacheCityMap     = new HashMap<>();
    HashMap<String, List<Province.Country>> mCacheCountyMap   = new HashMap<>();

    public CityDataSource(Context context) {
        // Logs the start time and the cost of the asset read; parsing runs after the second log
        // and is not timed.
        long time1 = System.currentTimeMillis();
        SLog.e("citypicker", "time --> " + time1);
        String data = AssetsUtil.getStringFromAssets(context, FILE_NAME);
        SLog.e("citypicker", "cost time --> " + (System.currentTimeMillis() - time1));
        provinceList = GsonUtils.string2ObjecetList(data, Province[].class);
    }

    public List<String> getProvinceNameList() {

        // Built once; later calls return the same list object and do not refill the city map.
        if (provinceNameList != null) {
            return provinceNameList;
        }

        provinceNameList = new ArrayList<>();
        for (Province p : provinceList) {
            provinceNameList.add(p.name);
            mCacheCityMap.put(p.name, p.cityList);
        }
        return this.provinceNameList;
    }


    public List<String> getCityNameList(String provinceName) {

        List<String> cityNameList = new ArrayList<>();
        List<Province.City> cities = mCacheCityMap.get(provinceName);
        // An unknown province, or one without cities, yields an empty list and a warning, never
        // null.
        if (cities == null || cities.size() <= 0) {
            Log.w("city", "getCityNameList 选中的省份没有城市信息");
        }else {
            for (Province.City city : cities) {
                cityNameList.add(city.name);
                mCacheCountyMap.put(city.name, city.countryList);
            }
        }
        return cityNameList;
    }

    public List<String> getCountyNameList(String cityName){

        ArrayList<String> countyNameList = new ArrayList<>();
        try {
            // A city not yet cached through getCityNameList, or one with no counties, gives an
            // empty list.
            if (mCacheCountyMap.get(cityName) != null) {

                List<Province.Country> countryList = mCacheCountyMap.get(cityName);
                for (Province.Country country : countryList) {
                    countyNameList.add(country.name);
                }
            }
        }catch (Exception e) {
            SLog.e("citypicker", "cityName = " + cityName + "e " + Arrays.toString(e.getStackTrace()));
            e.printStackTrace();
        }
        return countyNameList;
    }


    /**
     * Copies the id and name of the province, city and county whose names match into the given
     * objects, and leaves them untouched where nothing matches. A level is searched only under a
     * matched parent and only when its name is non-empty. The loops do not stop at a match, so a
     * later entry with the same name overwrites an earlier one.
     */
    public void findIds(String provinceName, Province outProvince, String cityName, Province.City outCity,
                        String countryName, Province.Country outCountry) {


        for (Province province : provinceList) {
            if (TextUtils.equals(province.name, provinceName)) {
                outProvince.id = province.id;
                outProvince.name = province.name;

                if (!TextUtils.isEmpty(cityName)) {

                    for (Province.City city : province.cityList) {
                        if (TextUtils.equals(city.name, cityName)) {
                            outCity.id = city.id;
                            outCity.name = city.name;

                            if (!TextUtils.isEmpty(countryName)) {

                                for (Province.Country country : city.countryList) {
                                    if (TextUtils.equals(country.name, countryName)) {
                                        outCountry.id = country.id;
                                        outCountry.name = country.name;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
