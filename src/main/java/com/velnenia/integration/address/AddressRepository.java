/*
 * Loads the province, city and district tree from a bundled JSON asset once per instance and
 * serves name lists for each picker wheel, plus a lookup from names back to ids. Name lists are
 * built lazily and fill name-keyed caches of child lists, so getProvinceNames must run before
 * getCityNames, and getCityNames for a province before getCountyNames for its cities.
 */
package com.velnenia.integration.address;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class AddressRepository {
    private final List<Region> regions;
    List<String> provinceNames;
    /**
     * Filled only by getProvinceNames; getCityNames returns an empty list for any province not yet
     * cached.
     */
    HashMap<String, List<Region.City>> provinceCities = new HashMap<>();
    /**
     * Filled by getCityNames and keyed by city name alone, so the same city name in two provinces
     * keeps whichever list was loaded last.
     */
    HashMap<String, List<Region.District>> cityDistricts = new HashMap<>();

    public AddressRepository(Context context) {
        // 读取本地的json
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getResources().getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("fwb_province_list.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined without newlines, which JSON parsing tolerates.
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            // A read failure only prints the stack trace; parsing goes on with whatever text was
            // read.
            e.printStackTrace();
        }

        // Json 的解析类对象
        regions = GsonHelper.fromJsonArray(stringBuilder.toString(), Region[].class);

    }

    public List<String> getProvinceNames() {
        // Built once; later calls return the same list instance.
        if (provinceNames != null) { return provinceNames; }

        provinceNames = new ArrayList<>();
        for (Region province : regions) {
            provinceNames.add(province.name);
            provinceCities.put(province.name, province.cities);
        }
        return provinceNames;
    }

    public List<String> getCityNames(String provinceName) {
        List<String> cityNames = new ArrayList<>();
        List<Region.City> cities = this.provinceCities.get(provinceName);
        if (cities != null && cities.size() > 0) {
            for (Region.City city : cities) {
                cityNames.add(city.name);
                cityDistricts.put(city.name, city.districts);
            }
        } else {
            // An unknown or city-less province gives an empty list and a warning.
            Log.w("city", "getCityNameList 选中的省份没有城市信息");
        }
        return cityNames;
    }

    public List<String> getCountyNames(String cityName) {
        List<String> countyNames = new ArrayList<>();
        try {
            if (cityDistricts.get(cityName) != null) {
                for (Region.District district : cityDistricts.get(cityName)) {
                    countyNames.add(district.name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countyNames;
    }

    /**
     * Copies ids and names into the caller's objects; an object with no match is left untouched.
     * An empty city name stops after the province, an empty county name after the city. Loops
     * don't stop at a match, so a repeated name ends with the last match.
     */
    public void resolveRegion(@Nullable String provinceName, Region result, @Nullable String cityName,
                              Region.City resultCity, @Nullable String countyName, Region.District resultCounty) {
        for (Region province : regions) {
            if (TextUtils.equals(province.name, provinceName)) {
                result.id = province.id;
                result.name = province.name;
                if (!TextUtils.isEmpty(cityName)) {
                    for (Region.City city : province.cities) {
                        if (TextUtils.equals(city.name, cityName)) {
                            resultCity.id = city.id;
                            resultCity.name = city.name;
                            if (!TextUtils.isEmpty(countyName)) {
                                for (Region.District county : city.districts) {
                                    if (TextUtils.equals(county.name, countyName)) {
                                        resultCounty.id = county.id;
                                        resultCounty.name = county.name;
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
