/*
 * Loads the province, city and county tree from a JSON asset once, in the constructor, and serves
 * name lists for each level. The lists depend on each other through two caches keyed by name.
 * getProvinceNameList fills the city cache, getCityNameList fills the county cache, and
 * getCountyNameList only reads it. Calls must therefore go province, then city, then county, or
 * the later ones return empty lists. findIds instead walks the full tree, copying id and name into
 * objects the caller passes in.
 */
package com.briraria.buy.view.dialog.cityselector;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.briraria.buy.util.GsonUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 显示数据.
 */
public class CityDataSource {
    private static final String FILE_NAME = "fwb_province_list.json";
    private final List<Province> provinceList;// 省
    List<String> provinceNameList; // 省份名字列表
    /**
     * Both caches are filled only as side effects of the name-list getters; a repeated name
     * overwrites the earlier entry.
     */
    HashMap<String, List<Province.City>> mCacheCityMap = new HashMap<>();
    HashMap<String, List<Province.Country>> mCacheCountyMap = new HashMap<>();


    public CityDataSource(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(FILE_NAME));
            BufferedReader bufferedReader = new BufferedReader(inputReader);
            String line = "";
            // readLine drops line breaks, so the lines are joined without separators, which leaves
            // the JSON intact.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            // A read failure is only printed; parsing then runs on whatever text was read,
            // possibly none.
            e.printStackTrace();
        }
        provinceList = GsonUtils.string2ObjecetList(stringBuilder.toString(), Province[].class);
    }

    public List<String> getProvinceNameList() {
        // The list is built once, and the same instance is returned on later calls.
        if (provinceNameList != null) return provinceNameList;
        provinceNameList = new ArrayList<>();
        for (Province province : provinceList) {
            provinceNameList.add(province.name);
            mCacheCityMap.put(province.name, province.cityList);
        }
        return provinceNameList;
    }

    public List<String> getCityNameList(String provinceName) {
        List<String> cityNameList = new ArrayList<>();
        List<Province.City> cityList = mCacheCityMap.get(provinceName);
        if (cityList != null && cityList.size() > 0) {
            for (Province.City city : cityList) {
                cityNameList.add(city.name);
                mCacheCountyMap.put(city.name, city.countryList);
            }
        } else {
            // An unknown province, or one with no cities, gives an empty list after a warning, and
            // the county cache is left as it was.
            Log.w("city", "getCityNameList 选中的省份没有城市信息");
        }
        return cityNameList;
    }

    /**
     * Returns a new list on every call, which is empty for a city not in the county cache; an
     * exception during the copy is printed and the partial list returned.
     */
    public List<String> getCountyNameList(String cityName) {
        ArrayList<String> countyNameList = new ArrayList<>();

        try {
            if (mCacheCountyMap.get(cityName) != null) {
                for (Province.Country county : mCacheCountyMap.get(cityName)) {
                    countyNameList.add(county.name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return countyNameList;
    }

    /**
     * 查找Id.
     */
    public void findIds(String provinceName, Province province, String cityName,
                        Province.City city, String countyName, Province.Country country) {
        // The loops keep scanning after a match, so when names repeat the last match wins. An
        // empty city or county name skips that level and leaves its output fields untouched.
        for (Province provinceItem : provinceList) {
            if (TextUtils.equals(provinceItem.name, provinceName)) {
                province.id = provinceItem.id;
                province.name = provinceItem.name;

                if (!TextUtils.isEmpty(cityName)) {
                    for (Province.City cityItem : provinceItem.cityList) {
                        if (TextUtils.equals(cityItem.name, cityName)) {
                            city.id = cityItem.id;
                            city.name = cityItem.name;

                            if (!TextUtils.isEmpty(countyName)) {
                                for (Province.Country countryItem : cityItem.countryList) {
                                    if (TextUtils.equals(countryItem.name, countyName)) {
                                        country.id = countryItem.id;
                                        country.name = countryItem.name;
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
