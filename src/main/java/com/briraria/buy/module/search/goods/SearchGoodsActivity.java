/*
 * Hosts the two search screens in one container, the input fragment and the goods results
 * fragment, and switches between them by hiding one and showing the other. The input fragment
 * reports a search through onSearch, which shows the results, while onBeginSearch goes back to the
 * input with the given text. Each show method sets arguments and adds its fragment on first use.
 * When the fragment is already added, the method commits first and then pushes the new text into
 * the live fragment.
 */
package com.briraria.buy.module.search.goods;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.module.search.PrepareSearchFragment;
import com.briraria.buy.module.search.SearchCallBack;

public class SearchGoodsActivity extends BaseV2Activity implements SearchCallBack {
    private PrepareSearchFragment prepareSearchFragment;
    private SearchGoodsFragment searchFragment;
    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Both fragments are created up front and then only added, shown or hidden, so each keeps
        // its state across switches.
        // After recreation, the fragments restored by the fragment manager are reused instead.
        prepareSearchFragment=(PrepareSearchFragment)getSupportFragmentManager().findFragmentByTag("PrepareSearchFragment");
        searchFragment=(SearchGoodsFragment)getSupportFragmentManager().findFragmentByTag("SearchGoodsFragment");
        // After a restore, the fragment manager's saved state decides what is visible, so the
        // early return skips the initial show.
        boolean restored=prepareSearchFragment!=null||searchFragment!=null;
        if(prepareSearchFragment==null){
            prepareSearchFragment=new PrepareSearchFragment();
            // An empty bundle keeps getArguments non-null until a show method sets the real
            // arguments.
            prepareSearchFragment.setArguments(new Bundle());
        }
        if(searchFragment==null){
            searchFragment=new SearchGoodsFragment();
            searchFragment.setArguments(new Bundle());
        }
        if(restored)
            return;
        // The isNameSearch extra opens the results straight away with an empty keyword; otherwise
        // the input screen comes first.
        if(getIntent().getBooleanExtra("isNameSearch",false)){
            showSearchFragment("");
        }else
            showPrepareSearchFragment("");
    }

    private void showPrepareSearchFragment(String searchText) {
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        boolean reset;
        // Arguments can only be set before the first add; after that, new text reaches the
        // fragment through onBeginSearch.
        if(!prepareSearchFragment.isAdded()){
            reset=false;
            Bundle bundle=new Bundle();
            bundle.putString("searchText",searchText);
            bundle.putString("hint", getString(R.string.tip_search_goods));
            prepareSearchFragment.setArguments(bundle);
            transaction.add(R.id.fl_container,prepareSearchFragment,"PrepareSearchFragment");
        }else
            reset=true;
        if(searchFragment.isAdded())
            transaction.hide(searchFragment);
        transaction.show(prepareSearchFragment);
        // commitNow applies the transaction at once, so the fragment's state is current before
        // onBeginSearch, which ignores calls made while it is not resumed.
        transaction.commitNow();
        if(reset)
            prepareSearchFragment.onBeginSearch(searchText);
    }

    private void showSearchFragment(String keyword) {
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        boolean reset;
        if(!searchFragment.isAdded()){
            reset=false;
            Bundle bundle=new Bundle();
            // The type (default 4) and both category ids are copied from the launching intent.
            bundle.putInt("type",getIntent().getIntExtra("type",4));
            bundle.putString("searchText",keyword);
            bundle.putString("categoryId",getIntent().getStringExtra("categoryId"));
            bundle.putString("secondCategoryId",getIntent().getStringExtra("secondCategoryId"));

            searchFragment.setArguments(bundle);
            transaction.add(R.id.fl_container,searchFragment,"SearchGoodsFragment");
        }else
            reset=true;
        if(prepareSearchFragment.isAdded())
            transaction.hide(prepareSearchFragment);
        transaction.show(searchFragment);
        transaction.commitNow();
        if(reset){
            // An already added results fragment gets the new keyword through its own onSearch.
            searchFragment.onSearch(keyword);
        }
    }

    @Override
    public void onSearch(String keyword) {
        showSearchFragment(keyword);
    }

    @Override
    public void onBeginSearch(String searchText) {
        showPrepareSearchFragment(searchText);
    }

    @Override
    public boolean isShowSearch() {
        // Reports whether the results fragment was ever added, not whether it is visible now.
        return searchFragment.isAdded();
    }

    @Override
    public void onBackSearch() {
        // Shows the results again over the input screen; does nothing if no results fragment has
        // been added.
        if(isShowSearch()){
            FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
            if(prepareSearchFragment.isAdded())
                transaction.hide(prepareSearchFragment);
            transaction.show(searchFragment);
            transaction.commitNow();
        }
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_search;
    }
}
