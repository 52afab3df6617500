package com.briraria.buy.app;

import com.briraria.buy.module.splash.guide.GuideActivity;

/**
 * 首次启动的引导页，即现版本的 GuideActivity
 */
public class MyGuideActivity extends GuideActivity {
}
