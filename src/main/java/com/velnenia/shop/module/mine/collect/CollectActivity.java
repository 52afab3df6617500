/*
 * Shows the user's collections in four swipeable tabs (goods, exchanged goods, articles,
 * knowledge) under a toolbar whose menu item switches an edit mode on and off. In edit mode a
 * bottom bar offers a select-all box and a delete button. The activity does not touch the lists
 * itself: edit toggles, select-all and delete go out as local broadcasts, each carrying its flag
 * as an extra. The page controllers, which receive this activity as their CollectView, call back
 * through setEditMode, setEditEnabled and setAllSelected to update the menu title, the bottom bar
 * and the select-all box. editMode is the state shared between the menu handler and these
 * callbacks.
 */
package com.velnenia.shop.module.mine.collect;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.uicore.toolbar.MenuView;
import com.velnenia.uicore.toolbar.ToolbarMenuItem;
import com.velnenia.uicore.toolbar.UIToolbar;
import com.velnenia.uicore.widget.UITabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * <ul>
 * 收藏页面
 * </ul>
 * <ol>
 * 知识
 * 文章
 * 商品
 * 兑换商品
 * </ol>
 *
 */
public class CollectActivity extends AbstractControlActivity implements CollectView {

    private UIToolbar toolbar;
    private UITabLayout tabLayout;
    private ViewPager viewPager;

    private ToolbarMenuItem editMenuItem;
    private View bottomContainer;
    private View allCheckedBox;
    private View deleteButton;

    /**
     * Mirrors the toolbar's edit/complete state; the menu item flips it, and setEditEnabled reads
     * it to decide whether the bottom bar may show.
     */
    private boolean editMode;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_collect);
        // Every view found here is used in initData and in the CollectView callbacks, so these ids
        // must exist in activity_collect.
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        tabLayout = (UITabLayout) findViewById(R.id.mTabLayout);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);

        bottomContainer = findViewById(R.id.bottomContainer);
        allCheckedBox = findViewById(R.id.allCheckedBox);
        deleteButton = findViewById(R.id.deleteButton);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The menu item must exist before the two calls below, because both write to it. Starting
        // with edit off and disabled keeps the bottom bar hidden until setEditEnabled(true) is
        // called.
        editMenuItem = toolbar.addMenuItemWithTitle(R.string.edit)
                .setItemId(R.id.menu_edit);
        setEditMode(false);
        setEditEnabled(false);

        FragmentPagerItems pages = FragmentPagerItems.with(this)
                .add(R.string.goods, CollectGoodsFragment.class, new Bundle())
                .add(R.string.exchange, CollectExchangedFragment.class, new Bundle())
                .add(R.string.article, CollectArticleFragment.class, new Bundle())
                .add(R.string.knowledge, CollectKnowledgeFragment.class, new Bundle())
                .create();

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pages);

        toolbar.setOnMenuItemClickListener(new MenuView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(ToolbarMenuItem item) {
                if (item.getItemId() == R.id.menu_edit) {
                    // The mode is flipped before sending, so the broadcast carries the new value;
                    // for example, pressing Edit while it is off sends isEdit=true.
                    setEditMode(!editMode);
                    LocalBroadcastManager.getInstance(getApplicationContext())
                            .sendBroadcast(new Intent("CollectCallBack_MESSAGE_EDIT_CHANGE")
                                    .putExtra("isEdit", editMode));
                }
            }
        });
        viewPager.setAdapter(adapter);
        // A limit of 3 with four pages keeps every page fragment alive while any other page is
        // shown.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);

        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalBroadcastManager.getInstance(getApplicationContext())
                        .sendBroadcast(new Intent("CollectCallBack_MESSAGE_DELETED"));
            }
        });

        allCheckedBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is allCheckedBox itself, so this toggles it. The extra is read after the
                // toggle and therefore carries the new state; for example, an unselected box sends
                // isAllSelected=true.
                allCheckedBox.setSelected(!v.isSelected());
                LocalBroadcastManager.getInstance(getApplicationContext())
                        .sendBroadcast(new Intent("CollectCallBack_MESSAGE_All_SELECTED")
                                .putExtra("isAllSelected", v.isSelected()));
            }
        });
    }

    @Override
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;

        if (editMode) {
            editMenuItem.setTitle(R.string.complete);
            bottomContainer.setVisibility(View.VISIBLE);
        } else {
            editMenuItem.setTitle(R.string.edit);
            bottomContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEditEnabled(boolean enable) {
        // The menu item's checked flag tracks whether editing is allowed. Disabling always hides
        // the bottom bar. Enabling shows it only while editMode is on, and otherwise leaves it
        // hidden as setEditMode left it.
        editMenuItem.setChecked(enable);
        if (!enable) {
            bottomContainer.setVisibility(View.GONE);
        } else if (editMode) {
            bottomContainer.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setAllSelected(boolean allSelected) {
        allCheckedBox.setSelected(allSelected);
    }


}
