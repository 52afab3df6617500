/*
 * Lets the user write a post that shares an article. start passes a TopicBean, a caption and an
 * image URL. onCreate shows the caption and loads the image with Glide, and adds a toolbar button.
 * That button runs checkAndReqRelease, which requires a non-blank title and content before it
 * shows a ReleasingFragment.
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

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.community.ReleasingFragment;
import com.briraria.buy.community.TopicBean;

public class ShareArticalActivity extends BaseActivity {


    @Bind(R.id.etTitle)
    EditText etTitle;
    @Bind(R.id.etContent)
    EditText etContent;
    @Bind(R.id.ivIcon)
    ImageView ivIcon;
    @Bind(R.id.tvText)
    TextView tvText;

    private TopicBean bean;
    private String title;
    private String imageUrl;

    /**
     * Each argument goes under its own extra key ("bean", "title", "imageUrl"), and onCreate reads
     * them back with those same keys; TopicBean must be Serializable.
     */
    public static void start(Context context, TopicBean bean, String shareTitle, String imageUrl) {
        Intent starter = new Intent(context, ShareArticalActivity.class);
        starter.putExtra("bean", bean);
        starter.putExtra("title", shareTitle);
        starter.putExtra("imageUrl", imageUrl);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableBackButton();
        setTitle("分享帖子");
        // The button is added in onCreate, so a tap calls checkAndReqRelease only after the
        // editors are bound.
        getCustomToolbar().addRightButton("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndReqRelease();
            }
        });

        bean = (TopicBean) getIntent().getSerializableExtra("bean");
        title = getIntent().getStringExtra("title");
        imageUrl = getIntent().getStringExtra("imageUrl");

        // The passed caption goes into the read-only preview text, not into etTitle; the user
        // still has to type a title.
        tvText.setText(title);

        Glide.with(this).load(imageUrl).into(ivIcon);

    }

    /**
     * The local title here is the user's typed text and hides the field of the same name, which
     * holds the passed caption.
     */
    private void checkAndReqRelease() {

        String title = etTitle.getText().toString().trim();
        // Both inputs are trimmed first, so text made only of spaces counts as empty and shows the
        // toast. The title is checked before the content, so only one toast appears.
        if (title.length() <= 0) {
            EasyToast.showToast(this, "请输入标题");
            return;
        }

        String content = etContent.getText().toString().trim();
        if (content.length() <= 0) {
            EasyToast.showToast(this, "请输入内容");
            return;
        }

        // Only runs once both checks pass; the fragment is shown through the support fragment
        // manager.
        ReleasingFragment fragment = new ReleasingFragment();
        fragment.show(getSupportFragmentManager());
    }

    void reqShare() {

    }



    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_share_artical, null);
    }
}
