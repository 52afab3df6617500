/*
 * Fetches the category tree when the view is built and turns each top-level category into a button
 * in lytCategories. Tapping a button opens StudyTypeActivity with that category, and its children
 * list travels along because the beans are Serializable. A failure only shows the server message
 * as a toast.
 */
package com.briraria.buy.childstudy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.briraria.android.baseuicomponent.fragment.BaseFragment;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;

import java.io.Serializable;
import java.util.List;

/**
 * 少儿学习首页：课程大类列表，点一个大类进入它的分类课程页
 */
public class ChildStudyFragment extends BaseFragment {

    LinearLayout lytCategories;

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_study, null);
        lytCategories = (LinearLayout) view.findViewById(R.id.lytCategories);
        // The request is sent every time the view is created, so recreating the view fetches the
        // tree again.
        reqCategoryTree();
        return view;
    }

    private void reqCategoryTree() {
        IHttpRequest httpRequest = new MyHttpRequest(getContext());
        httpRequest.get(UrlCenter.CATEGORY_TREE, new UrlParams(), new DataRequestListener<List<MainCategory>>(MainCategory.class) {
            @Override
            public void onSuccess(List<MainCategory> categories) {
                super.onSuccess(categories);
                // The response can arrive after the fragment has left its activity; returning then
                // avoids using a null context, and a null list leaves the existing buttons
                // untouched.
                if (getActivity() == null || categories == null) {
                    return;
                }
                // Clearing first keeps repeated responses from stacking duplicate buttons.
                lytCategories.removeAllViews();
                for (final MainCategory category : categories) {
                    Button button = new Button(getContext());
                    button.setText(category.getName());
                    // The lambda captures the loop's final variable, so each button opens its own
                    // category.
                    button.setOnClickListener(v -> StudyTypeActivity.start(getContext(), category));
                    lytCategories.addView(button);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                super.onFailure(error, errorNo, strMsg);
                EasyToast.showToast(getContext(), strMsg);
            }
        });
    }

    /**
     * 课程大类，children 是它的小类
     */
    public static class MainCategory implements Serializable {
        private String id;
        private String name;
        /**
         * Nested list of subcategories; SubCategory must be Serializable too, because Java
         * serialization fails on any non-serializable object in the graph.
         */
        private List<SubCategory> children;

        public String getName() {
            return name;
        }

        public List<SubCategory> getChildren() {
            return children;
        }

        public static class SubCategory implements Serializable {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
