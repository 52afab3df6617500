/*
 * Lets the user write a review of one course, with optional pictures, and posts it to the server.
 * start passes a MyCourseBean as the "bean" extra. onCreate reads it to show the course name,
 * teacher, format and cover, and caps the text at 140 characters. Pressing release runs
 * checkAndReqRelease, which rejects blank text, collects picture URLs from the embedded
 * PickPictureFragment and passes both to reqRelease. reqRelease shows a refreshing state, posts
 * content, class id and images as JSON, and returns to the data state on either outcome, closing
 * only on success.
 */
package com.briraria.buy.childstudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.android.frameworkbase.utils.ui.EditTextHelper;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.old.postimage.PickPictureFragment;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价课程
 */

public class CommentCourseActivity extends BaseActivity {
    @Bind(R.id.ivCommentIcon)
    ImageView ivCommentIcon;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvLevel)
    TextView tvLevel;
    @Bind(R.id.etContent)
    EditText etContent;
    @Bind(R.id.tvComment)
    TextView tvComment;

    /**
     * Set once in onCreate from the intent. reqRelease later takes the class id from it.
     */
    MyCourseListFragment.MyCourseBean courseBean;

    public static void start(Context context, MyCourseListFragment.MyCourseBean courseBean) {
        Intent starter = new Intent(context, CommentCourseActivity.class);
        starter.putExtra("bean", courseBean);
        context.startActivity(starter);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen must be opened through start, since the lines below read from this bean at
        // once.
        courseBean = (MyCourseListFragment.MyCourseBean) getIntent().getSerializableExtra("bean");
        setTitle("评价");
        enableBackButton();

        // Input is capped at 140 characters.
        EditTextHelper.setMaxLength(etContent, 140);

        tvTitle.setText(courseBean.getCourse_name());
        // The level line joins teacher name and format with a full-width colon, so A and B give
        // "A：B".
        String leve=courseBean.getTeacher_name() + "：" + courseBean.getFormat();
        tvLevel.setText(leve);

        Glide.with(this).load(courseBean.getCover()).into(ivCommentIcon);
    }

    //是否可以发布
    private void checkAndReqRelease() {
        // Trimming makes input of only spaces count as empty.
        String content = etContent.getText().toString().trim();
        if (content.length() <= 0) {
            EasyToast.showToast(this, "请输入内容");
            return;
        }
        // The picture picker lives in this activity's layout under fragPickPicture. Its selected
        // URLs are sent with the comment.
        PickPictureFragment fragment = (PickPictureFragment) getSupportFragmentManager().findFragmentById(R.id.fragPickPicture);
        List<String> imgList = fragment.getSelectedPictureUrls();
        reqRelease(content, imgList);
    }

    //上传实际的数据
    private void reqRelease(String content, List<String> imgList) {
        // The refreshing state stays on until one of the callbacks below sets DATA.
        setState(CompState.EMPTY_REFRESHING);

        IHttpRequest myHttpRequest = new MyHttpRequest(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            jsonObject.put("class_id", courseBean.getClass_id());
            JSONArray jsonArray = new JSONArray();
            // A null or empty list still leaves an empty "images" array, so the key is always
            // sent.
            if (imgList != null && imgList.size() > 0) {
                for (String path : imgList) {
                    jsonArray.put(path);
                }
            }
            jsonObject.put("images", jsonArray);

        } catch (JSONException e) {
            // A JSONException is only logged, and the post below still goes out with whatever was
            // put before it.
            e.printStackTrace();
        }
        myHttpRequest.post(UrlCenter.COURSE_COMMENT, jsonObject, new DataRequestListener<String>(String.class) {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                EasyToast.showToast(CommentCourseActivity.this, "评价成功");
                // The state is restored before finish closes the screen.
                setState(CompState.DATA);
                finish();
            }

            @Override
            public void onFailure(Throwable ex, int errorNo, String strMsg) {
                super.onFailure(ex, errorNo, strMsg);
                EasyToast.showToast(CommentCourseActivity.this, strMsg);
                // On failure the screen stays open with the typed text kept, so the user can press
                // release again.
                setState(CompState.DATA);
            }
        });


    }


    @Override public View createDataView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Passing the parent gives the root its layout params, while false leaves attaching the
        // view to the caller.
        return layoutInflater.inflate(R.layout.activity_comment_course, viewGroup, false);
    }

    @OnClick(R.id.btnRelease)
    public void onBtnReleaseClicked() {
        checkAndReqRelease();
    }
}
