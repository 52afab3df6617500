/*
 * Holds the about-us and agreement texts read from the server, each null when absent.
 */
package com.obbemex.shop.repository.data;

public class AboutUsBean {
    private String about_us;
    private String agreement;

    public String getAbout_us() {
        return about_us;
    }

    public String getAgreement() {
        return agreement;
    }
}
