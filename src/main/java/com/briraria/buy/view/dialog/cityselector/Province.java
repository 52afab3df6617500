/*
 * Gson model of the region tree in the JSON asset: each level has an id and a name, and the
 * "children" key maps to cities under a province and counties under a city. findIds also uses
 * these classes as holders for its results.
 */
package com.briraria.buy.view.dialog.cityselector;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 对应 fwb 的区域编号
 */
public class Province {

    public static class Country {
        public String id;
        public String name;
    }

    public static class City {
        public String id;
        public String name;
        @SerializedName(value = "children")
        public List<Country> countryList;
    }

    public String id;
    public String name;
    @SerializedName(value = "children")
    public List<City> cityList;
}
