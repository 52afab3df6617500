/*
 * Shows a course's HTML detail text in a `WebView` inside a loadable fragment. The
 * `CourseDetailBean` is read from the "courseBean" argument in `onCreate`. `onCreateView` then
 * loads that bean's detail into the `WebView` obtained from `createDataView`'s layout.
 * `onStartLoading` is empty, so nothing is fetched; all content comes from the arguments.
 */
package com.briraria.buy.childstudy;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Bind;

import com.briraria.android.baseuicomponent.fragment.LoadableFragment;
import com.briraria.buy.R;
import com.briraria.buy.childstudy.beans.CourseDetailBean;

public class CourseSummaryFragment extends LoadableFragment {

    @Bind(R.id.webView)
    WebView webView;
    CourseDetailBean courseBean;

    public static CourseSummaryFragment newInstance(String param1, String param2) {
        CourseSummaryFragment fragment = new CourseSummaryFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The stored value must be a `CourseDetailBean`, or the cast throws. A missing key
            // leaves `courseBean` null and the page blank.
            courseBean = (CourseDetailBean) getArguments().getSerializable("courseBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Log.e("pww", "onCreateView: getDetail  "+(courseBean != null ? courseBean.getDetail() : null));
        // Only a non-empty detail is loaded. A null bean or an empty detail leaves the `WebView`
        // showing nothing, and `webView` must already be bound at this point because it is used
        // right after `super.onCreateView`.
        if (courseBean != null && !TextUtils.isEmpty(courseBean.getDetail())) {
            Html.fromHtml(courseBean.getDetail());
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            Log.e("pww", "onCreateView: formatHtl.toString() "+courseBean.getDetail() );
            // With a null base URL, relative links and images in the detail resolve against
            // about:blank; the string itself is loaded as UTF-8 HTML.
            webView.loadDataWithBaseURL(null,courseBean.getDetail(), "text/html", "utf-8",null);
        }
        return view;
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to `container`; the base fragment places the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_course_summary_web, container, false);
    }

    @Override
    public void onStartLoading() {

    }

}
