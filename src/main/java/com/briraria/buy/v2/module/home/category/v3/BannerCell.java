package com.briraria.buy.v2.module.home.category.v3;

/**
 * 类表介绍：广告区域
 */
final class BannerCell  {
}
