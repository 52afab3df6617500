/*
 * Holds a province, city and county name with no setters, and is Serializable so it can travel in
 * a Bundle as the picker's starting selection and come back as its result.
 */
package com.velnenia.integration.address;

import android.text.TextUtils;

import java.io.Serializable;

public class Address implements Serializable {
    private String provinceName;
    private String cityName;
    private String countyName;

    public Address(String provinceName, String cityName, String countyName) {
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.countyName = countyName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    /**
     * Joins the non-empty parts with no separator, skipping null or empty ones, e.g. ("A", null,
     * "C") gives "AC".
     */
    public String getFullAddress() {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(provinceName)) {
            stringBuilder.append(provinceName);
        }
        if (!TextUtils.isEmpty(cityName)) {
            stringBuilder.append(cityName);
        }
        if (!TextUtils.isEmpty(countyName)) {
            stringBuilder.append(countyName);
        }
        return stringBuilder.toString();
    }

    @Override
    public String toString() {
        return "Address{" +
                "provinceName='" + provinceName + '\'' +
                ", cityName='" + cityName + '\'' +
                ", countryName='" + countyName + '\'' +
                '}';
    }
}
