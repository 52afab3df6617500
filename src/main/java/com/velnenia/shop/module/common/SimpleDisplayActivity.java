/*
 * A screen that adds nothing of its own: both setup hooks of AbstractControlActivity are left
 * empty, so any content or behaviour it has comes from the base class.
 */
package com.velnenia.shop.module.common;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velnenia.integration.AbstractControlActivity;

public class SimpleDisplayActivity extends AbstractControlActivity {

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }
}
