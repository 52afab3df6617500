/*
 * Switches between two CategoryChildFragment instances, sale and rent, inside one container using
 * child fragment transactions. onViewCreated creates both, shows sale and registers click
 * listeners on the two labels. showPosition records which fragment is visible (0 sale, 1 rent), so
 * a click on the label already shown does nothing. Each fragment is added once and afterwards only
 * hidden or shown, which keeps its views and state.
 */
package com.briraria.buy.v2.module.home.category.v3;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Fragment;

public class CategoryV3Fragment extends BaseV2Fragment {
    private CategoryChildFragment rentFragment;
    private CategoryChildFragment saleFragment;
    private int showPosition;
    @Override
    protected int getFragmentLayout() {
        return R.layout.v2_fragment_home_category_v3;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        saleFragment = new CategoryChildFragment();
        rentFragment = new CategoryChildFragment();
        showPosition = 0;
        showSaleFragment();
        setOnSaleClickListener();
        setOnRentClickListener();
    }

    private void setOnSaleClickListener() {
        findViewById(R.id.tv_sale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores repeat clicks on the visible label, which avoids redundant transactions.
                if (showPosition != 0){
                    showSaleFragment();
                    showPosition = 0;
                }
            }
        });
    }

    private void setOnRentClickListener() {
        findViewById(R.id.tv_rent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showPosition != 1){
                    showRentFragment();
                    showPosition = 1;
                }
            }
        });
    }

    private void showSaleFragment(){
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The fragment is added only the first time; later calls reuse it, so its arguments are
        // set while it is not yet attached.
        if (!saleFragment.isAdded()){
            Bundle bundle = new Bundle();
            saleFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.fl_container,saleFragment,"SaleFragment");
        }
        // On the first call the rent fragment has not been added yet, so it is hidden only once it
        // is attached.
        if (rentFragment.isAdded()){
            fragmentTransaction.hide(rentFragment);
        }
        fragmentTransaction.show(saleFragment);
        // commitNow applies the transaction at once, so isAdded already reflects it on the next
        // click.
        fragmentTransaction.commitNow();
    }

    private void showRentFragment(){
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (!rentFragment.isAdded()){
            Bundle bundle = new Bundle();
            rentFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.fl_container,rentFragment,"RentFragment");
        }
        if (saleFragment.isAdded()){
            fragmentTransaction.hide(saleFragment);
        }
        fragmentTransaction.show(rentFragment);
        fragmentTransaction.commitNow();
    }


}
