/*
 * Holds the filter choices offered to a listing: age ranges from age_ranges and brands, each
 * option being an id plus a name.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class FilterParamBean {
    @SerializedName("age_ranges")
    private List<AgeRangesBean> ageRanges;
    /**
     * brands has no annotation and is matched by its field name, and either list is null when its
     * key is absent.
     */
    private List<BrandsBean> brands;

    public List<AgeRangesBean> getAgeRanges() {
        return ageRanges;
    }

    public List<BrandsBean> getBrands() {
        return brands;
    }

    public static class AgeRangesBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class BrandsBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
