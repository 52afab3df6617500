/*
 * Shows the subcategories of one main category as swipeable tabs, with one course list page per
 * subcategory, under a custom toolbar that has back, filter and search controls. onCreate reads
 * the category from the launching intent, builds the pages and starts fetching age ranges. The
 * filter popup lists those ranges, and choosing one pushes its id to every course page that
 * already exists. Pages created later get the same id when they are selected. The search control
 * opens a search screen with the current tab's subcategory and the fetched ranges.
 */
package com.briraria.buy.childstudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.google.android.flexbox.FlexboxLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.customviews.ppw.CommonPopupWindow;
import com.briraria.android.frameworkbase.utils.DimensionUtil;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.childstudy.search.SearchActivity;
import com.briraria.buy.old.common.http.MyHttpRequest;

import java.io.Serializable;
import java.util.ArrayList;

public class StudyTypeActivity extends BaseActivity {

    /**
     * onCreate reads this extra back and casts it, so a launch that skips start leaves
     * mainCategory null and building the tabs fails.
     */
    public static final String EXTRA_TYPE = "main_category";

    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.stlType) SmartTabLayout stlType;
    ChildStudyFragment.MainCategory mainCategory;

    public static void start(Context context, ChildStudyFragment.MainCategory mainCategory) {
        Intent intent = new Intent(context, StudyTypeActivity.class);
        intent.putExtra(EXTRA_TYPE, mainCategory);
        context.startActivity(intent);
    }


    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, giving the base activity the screen's content view.
        return inflater.inflate(R.layout.activity_study_type, null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainCategory = (ChildStudyFragment.MainCategory) getIntent().getSerializableExtra(EXTRA_TYPE);

        // The throwaway LinearLayout only supplies layout params while inflating; the toolbar is
        // emptied first, so this layout replaces whatever it held.
        View lytToolbar = getLayoutInflater().inflate(R.layout.toolbar_study_type, new LinearLayout(this), false);
        getCustomToolbar().removeAllViews();
        getCustomToolbar().addView(lytToolbar);
        getCustomToolbar().setFocusable(true);
        getCustomToolbar().setFocusableInTouchMode(true);

        ImageButton btnBack = (ImageButton) lytToolbar.findViewById(R.id.btnBack);
        btnBack.setOnClickListener((view) -> finish());

        ImageButton btnFilter = (ImageButton) lytToolbar.findViewById(R.id.btnFilter);
        btnFilter.setOnClickListener((view) -> showPpw());

        View lytSearch = lytToolbar.findViewById(R.id.lytSearch);
        lytSearch.setOnClickListener((view) -> {
            // Tabs are added in getChildren order, so the pager index is also the subcategory
            // index. ageRangeList is still null if the range request has not succeeded yet.
            int currPage = viewPager.getCurrentItem();
            ChildStudyFragment.MainCategory.SubCategory subCategory = mainCategory.getChildren().get(currPage);
            SearchActivity.start(this, ageRangeList, subCategory);
        });
        EditText etSearch = (EditText) lytSearch.findViewById(R.id.etSearch);
        etSearch.setHint("搜索课程");
        // The field only shows a hint and cannot be typed into; the search screen is reached
        // through the container's click listener.
        etSearch.setEnabled(false);

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        // Each subcategory becomes one tab titled by its name, and its page receives the
        // subcategory in a Bundle under "subCategory".
        for(ChildStudyFragment.MainCategory.SubCategory subCategory : mainCategory.getChildren()) {

            Bundle bundle = new Bundle();
            bundle.putSerializable("subCategory", subCategory);
            creator.add(subCategory.getName(), CourseListFragment.class, bundle);
        }
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        viewPager.setAdapter(adapter);
        stlType.setViewPager(viewPager);
        // Pages created after a range was chosen receive it when they are selected; a page that
        // already has it is not reloaded.
        stlType.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CourseListFragment fragment = (CourseListFragment) adapter.getPage(position);
                // Ids are compared as strings, so range id 3 becomes "3", and a page already
                // holding "3" is left alone.
                if(selectedRange != null && fragment != null && !("" + selectedRange.getId()).equals(fragment.ageRangeId)) {
                    fragment.setAgeRangeId("" + selectedRange.getId());
                }
            }
        });



        reqAgeRange();
    }

    /**
     * Set by reqAgeRange on success and left null before that or after a failure; showPpw and the
     * search click both read it.
     */
    ArrayList<AgeRange> ageRangeList;
    private void reqAgeRange() {
        IHttpRequest httpRequest = new MyHttpRequest(this);
        UrlParams urlParams = new UrlParams();
        // AgeRange.class is passed so the listener can build the typed list from the response.
        httpRequest.get(UrlCenter.AGE_RANGES, urlParams, new DataRequestListener<ArrayList<AgeRange>>(AgeRange.class){
            @Override
            public void onSuccess(ArrayList<AgeRange> ageRanges) {
                super.onSuccess(ageRanges);
                ageRangeList = ageRanges;
            }

            @Override
            public void onFailure(Throwable cause, int status, String msg) {
                // A failure only runs the base handling; ageRangeList keeps its old value, so the
                // filter shows its no-data toast.
                super.onFailure(cause, status, msg);
            }
        });
    }


    /**
     * Both are built on the first showPpw call that finds data, then reused on every later call.
     */
    CommonPopupWindow popupWindow;
    FlexboxChooseControler flexboxChooseControler;
    private void showPpw() {
        // An unloaded or empty list shows a toast and opens no popup.
        if(ageRangeList == null || ageRangeList.size() == 0) {
            EasyToast.showToast(this, "沒有可以过滤的数据");
            return;
        }

        if(popupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.ppw_study_type_filter, null);
            popupWindow = new CommonPopupWindow(view);
            // Width is 240dp converted to pixels for this device.
            popupWindow.setWidth(DimensionUtil.dip2px(this, 240f));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            FlexboxLayout flexContainer = (FlexboxLayout) view.findViewById(R.id.flexContainer);
            // The item count is taken from the list at build time; the bind function gives each
            // button the label at its position.
            flexboxChooseControler = new FlexboxChooseControler(this, ageRangeList.size(), flexContainer, R.layout.btn_ppw_study_type_item,
                    (position, container) -> { // bindDataFun
                        Button btnData = (Button) container.findViewById(R.id.btnData);
                        btnData.setText(ageRangeList.get(position).getLabel());
                    });
            // Picking an item records the range, updates the existing pages, then closes the
            // popup.
            flexboxChooseControler.setOnItemSelectedListener((position, itemView, isSelected) -> {
                selectedRange = ageRangeList.get(position);
                onSelectedRangeChanged();
                popupWindow.dismiss();
            });
            // Single mode lets only one age range be chosen at a time.
            flexboxChooseControler.setMode(FlexboxChooseControler.Mode.Single);
        }

        // large x offset pushes the popup to the right edge of the toolbar
        popupWindow.showAsDropDown(getCustomToolbar(), 10000, 0);
    }

    /**
     * Last range chosen in the popup; it stays null until the first choice, so onPageSelected
     * changes nothing before then.
     */
    AgeRange selectedRange;


    private void onSelectedRangeChanged() {
        // This is the FragmentPagerItemAdapter set in onCreate, so the cast holds.
        FragmentPagerItemAdapter adapter = (FragmentPagerItemAdapter) viewPager.getAdapter();
        // Only fragments the adapter currently holds are updated; getPage returns null for pages
        // not yet created, and those are skipped here and get the range once selected.
        for(int i = 0; i < adapter.getCount(); ++i) {

            CourseListFragment fragment = (CourseListFragment) adapter.getPage(i);
            if(fragment != null) {
                // Uses the same string form that onPageSelected compares against.
                fragment.setAgeRangeId("" + selectedRange.getId());
            }
        }
    }


    /**
     * Holds one age range's numeric id and display label. Serializable so instances can be put in
     * Bundles and Intents.
     */
    public static class AgeRange implements Serializable {

        private int id;
        private String label;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
