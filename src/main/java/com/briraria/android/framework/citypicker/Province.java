/*
 * Gson model of the picker's JSON tree: each level holds an id and a name, and the JSON "children"
 * array holds the cities under a province and the counties under a city.
 */
package com.briraria.android.framework.citypicker;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Province {

    public String id;
    public String name;

    @SerializedName(value = "children")
    public List<City> cityList;


    public static class City {

        public String id;
        public String name;

        @SerializedName(value = "children")
        public List<Country> countryList;
    }

    public static class Country {
        public String id;
        public String name;
    }

}
