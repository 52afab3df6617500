/*
 * Shows one of two review lists under a toolbar, with a row of two text buttons choosing which
 * fragment a SingleFragmentManager places in the content container. initView has to run before
 * initData, because initData attaches listeners to the toolbar and buttons found in initView.
 * selectTab also needs both the buttons and the manager to exist. initData ends by showing the
 * first tab, and selectedTab remembers the current tab so that clicking it again does nothing.
 */
package com.velnenia.shop.module.service.evaluate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.velnenia.core.fragment.SingleFragmentManager;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.uicore.toolbar.UIToolbar;

public class EvaluateCenterActivity extends AbstractControlActivity {

    private UIToolbar toolbar;

    private SingleFragmentManager fragmentAdapter;

    private TextView[] tabButtons;

    /**
     * Index of the tab now shown, or -1 while none is shown, so the first selectTab call has no
     * earlier tab to restyle.
     */
    int selectedTab = -1;

    @Override protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_evaluate_center);
        toolbar = findViewById(R.id.mToolbar);
        tabButtons = new TextView[]{
                (TextView)findViewById(R.id.waitEvaluateButton),
                (TextView)findViewById(R.id.completeEvaluateButton)
        };
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Positions 0 and 1 each map to one fragment type and one tag; any other position yields
        // null, and getCount limits the positions to these two.
        fragmentAdapter = new SingleFragmentManager(getSupportFragmentManager(), R.id.contentView){

            @Override public Fragment createFragment(int position) {
                if (position == 0 ) {
                    return new EditableEvaluateListFragment();
                } else if (position == 1) {
                    return new UnediteEvaluateListFragment();
                }
                return null;
            }

            @Override public int getCount() {
                return 2;
            }

            @Override public String getFragmentTag(int position) {
                if(position == 0) {
                    return "EditableFragment";
                } else if (position == 1) {
                    return "UneditFragment";
                }
                return null;
            }
        };
        // Restores the manager from the saved bundle before the first switchTo below.
        fragmentAdapter.restoreState(savedInstanceState);
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        tabButtons[0].setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                selectTab(0);
            }
        });
        tabButtons[1].setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                selectTab(1);
            }
        });
        selectTab(0);
    }


    /**
     * Makes the chosen tab larger and darker (16 instead of 12), restores the previous tab, then
     * switches the fragment. For example, going from 0 to 1 sets button 1 to 16 and button 0 back
     * to 12, and pressing 1 again changes nothing. The position must be 0 or 1, the indexes of
     * tabButtons.
     */
    private void selectTab(int position) {
        if(selectedTab != position) {
            tabButtons[position].setTextSize(16);
            tabButtons[position].setTextColor(ContextCompat.getColor(this, R.color.text_black_deep));
            if(selectedTab != -1) {
                tabButtons[selectedTab].setTextSize(12);
                tabButtons[selectedTab].setTextColor(ContextCompat.getColor(this, R.color.text_black_normal));
            }
            fragmentAdapter.switchTo(position);
            selectedTab = position;
        }
    }
}
