/*
 * Hosts GoodsCategoryFragment in a container with the back icon shown, passing on the catalog type
 * from its intent (default 0).
 */
package com.briraria.buy.module.goods.category;

import android.os.Bundle;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;

public class GoodsCategoryActivity extends BaseV2Activity {
	private int type;

	@Override
	protected void onCreateViewBefore(Bundle savedInstanceState) {
		super.onCreateViewBefore(savedInstanceState);
		type = getIntent().getIntExtra("type", 0);
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		// When a fragment with this tag already exists, for example one restored after recreation,
		// no second copy is added.
		if (getSupportFragmentManager().findFragmentByTag("GoodsCategoryFragment") != null) {
			return;
		}
		GoodsCategoryFragment fragment = new GoodsCategoryFragment();
		Bundle data = new Bundle();
		data.putInt("type", type);
		data.putBoolean("isShowBack", true);
		fragment.setArguments(data);
		// commitNow adds the fragment at once, so a later lookup by this tag finds it.
		getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment, "GoodsCategoryFragment").commitNow();
	}

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.activity_fragment_container;
	}
}
