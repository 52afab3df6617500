package com.briraria.buy.me.bean;

import com.obbemex.shop.repository.data.AboutUsBean;

/**
 * The answer of sysParam/get-info (UrlCenter.ABOUT_US): the about_us and agreement pages.
 */
public class GetAboutUsResult extends AboutUsBean {
}
