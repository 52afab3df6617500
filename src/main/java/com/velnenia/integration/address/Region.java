/*
 * Gson model of the address tree: each level maps the JSON "children" key to its child list,
 * cities under a province and districts under a city, and districts have no children.
 */
package com.velnenia.integration.address;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class Region {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("children")
    public List<City> cities;

    static public class City {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("children")
        public List<District> districts;
    }

    static public class District {
        @SerializedName("name")
        public String name;
        @SerializedName("id")
        public String id;
    }
}
