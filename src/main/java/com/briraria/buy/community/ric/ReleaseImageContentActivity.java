/*
 * Lets the user write and send a community post of one of three kinds: an ordinary post, an item
 * for sale with a price, or an item offered in barter. start passes the kind and the topic id in
 * the intent. onCreate reads them, shows only that kind's input group and sets length limits and
 * hints. The release button runs checkAndReqRelease, which checks the inputs and then calls
 * reqRelease. reqRelease shows a progress fragment, sends the fields both as query parameters and
 * as a JSON body, and on success opens the success screen and closes this one.
 */
package com.briraria.buy.community.ric;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.android.frameworkbase.utils.ui.EditTextHelper;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.community.ReleaseSuccessActivity;
import com.briraria.buy.community.ReleasingFragment;
import com.briraria.buy.old.postimage.PickPictureFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseImageContentActivity extends BaseActivity {
    /**
     * These values are compared with the "type" extra. They pick which input group is visible and
     * which extra fields go into the request.
     */
    public static final int TYPE_NORMAL = 0;//普通
    public static final int TYPE_PRICE = 1;//卖商品
    public static final int TYPE_EXCHANGE = 2;//以物易物

    @OnClick(R.id.btnRelease)
    public void onBtnReleaseClicked() {
        checkAndReqRelease();
    }

    /**
     * Both extras are read back in onCreate; topicId is sent unchanged as the post's "topicId".
     */
    public static void start(Context fromContext, int type, String topicId) {
        Intent intent = new Intent(fromContext, ReleaseImageContentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("topicId", topicId);
        fromContext.startActivity(intent);

    }

    int type = TYPE_NORMAL;
    String topicId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launch without a "type" extra is treated as barter, not as the field's initial
        // TYPE_NORMAL.
        type = getIntent().getIntExtra("type", TYPE_EXCHANGE);
        // This replaces the "" initial value; if the extra is absent, topicId becomes null.
        topicId = getIntent().getStringExtra("topicId");
        setTitle("发布帖子");
        enableBackButton();

        // The title is capped at 20 characters and the barter text at 30; content and price get no
        // cap here.
        EditTextHelper.setMaxLength(etTitle, 20);
        EditTextHelper.setMaxLength(etExchange, 30);

        // A type outside 0 to 2 matches no case, so no group is made visible.
        switch (type) {
            case TYPE_NORMAL:
                lytNormal.setVisibility(View.VISIBLE);
                break;
            case TYPE_PRICE:
                lytPrice.setVisibility(View.VISIBLE);
                break;
            case TYPE_EXCHANGE:
                lytExchange.setVisibility(View.VISIBLE);
                break;
        }

        //物品类帖子使用物品相关的hint
        if (type == TYPE_EXCHANGE || type == TYPE_PRICE) {
            etTitle.setHint("物品名称（20字以内）");
            etContent.setHint("闲置物品描述");
        }

    }

    /**
     * The checks run in order: title, then content, then the field for this kind. The first one
     * that fails shows a toast and stops, so no request is sent. Title and content are trimmed, so
     * input of only spaces counts as empty.
     */
    private void checkAndReqRelease() {
        String title = etTitle.getText().toString().trim();
        if (title.length() <= 0) {
            EasyToast.showToast(this, "请输入标题");
            return;
        }
        String content = etContent.getText().toString().trim();
        if (content.length() <= 0) {
            EasyToast.showToast(this, "请输入内容");
            return;
        }
        if (type == TYPE_EXCHANGE) {
            if (EditTextHelper.isEditTextEmpty(etExchange)) {
                EasyToast.showToast(this, "请输入置换内容");
                return;
            }
        } else if (type == TYPE_PRICE) {
            if (EditTextHelper.isEditTextEmpty(etPrice)) {
                EasyToast.showToast(this, "请输入价格");
                return;
            }
        }

        // The picture picker is declared in the layout under fragPickPicture; its selected URLs
        // become the post's pictures.
        PickPictureFragment fragment = (PickPictureFragment) getSupportFragmentManager().findFragmentById(R.id.fragPickPicture);

        // Price and barter text are passed untrimmed and for every kind; reqRelease uses only the
        // one that matches type.
        reqRelease(title, content, fragment.getSelectedPictureUrls(), etPrice.getText().toString(), etExchange.getText().toString(), cbAnonymous.isChecked());
    }

    private void reqRelease(String title, String content, List<String> imgList, String price, String exchangeStr, boolean anonymous) {
        // The progress fragment stays up until one of the callbacks below dismisses it.
        final ReleasingFragment fragment = new ReleasingFragment();
        fragment.show(getSupportFragmentManager());
        // The anonymous flag is sent as 1 or 0, and only for ordinary posts.
        int hide;
        if (anonymous) {
            hide = 1;
        } else {
            hide = 0;
        }
        IHttpRequest request = new MyHttpRequest(this);

        UrlParams urlParams = new UrlParams();
        urlParams.put("topicId", topicId);//圈子id
        urlParams.put("title", title);//标题
        urlParams.put("content", content);//帖子内容

        String picsStr = "";
        // Each URL is followed by a comma, so ["a","b"] gives "a,b," and an empty list gives "".
        for (String picStr : imgList) {
            picsStr += picStr;
            picsStr += ",";
        }
        urlParams.put("pics", picsStr);
        // For both item kinds the title is also sent as goodsA. Barter adds the wanted item as
        // goodsB; a sale adds the price.
        if (type == TYPE_EXCHANGE) {
            urlParams.put("goodsB", exchangeStr);
            urlParams.put("goodsA", title);
        } else if (type == TYPE_PRICE) {
            urlParams.put("price", price);
            urlParams.put("goodsA", title);
        } else if (type == TYPE_NORMAL) {
            urlParams.put("isHide", hide + "");
        }

        // The JSON body repeats the query parameters, except that isHide goes in as a number here
        // and as a string in the URL.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topicId", topicId);
            jsonObject.put("title", title);
            jsonObject.put("content", content);
            jsonObject.put("pics", picsStr);
            if (type == TYPE_EXCHANGE) {
                jsonObject.put("goodsB", exchangeStr);
                jsonObject.put("goodsA", title);
            } else if (type == TYPE_PRICE) {
                jsonObject.put("price", price);
                jsonObject.put("goodsA", title);
            } else if (type == TYPE_NORMAL) {
                jsonObject.put("isHide", hide);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = UrlParams.getUrlWithQueryString(UrlCenter.NEW_POSTS_COMMUNITY, urlParams);

        // On success the screen toasts, opens the success screen and finishes. On failure it shows
        // the server's message and stays open, keeping the input so the user can retry.
        request.post(url, jsonObject, new DataRequestListener<String>(String.class) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                EasyToast.showToast(ReleaseImageContentActivity.this, "发布成功");
                // The state-loss variant avoids an exception if the activity has already saved its
                // state when the response arrives.
                fragment.dismissAllowingStateLoss();
                Intent it = new Intent(ReleaseImageContentActivity.this, ReleaseSuccessActivity.class);
                startActivity(it);
                finish();
            }

            @Override
            public void onFailure(Throwable exp, int errorNo, String strMsg) {
                super.onFailure(exp, errorNo, strMsg);
                EasyToast.showToast(ReleaseImageContentActivity.this, strMsg);
                fragment.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * These fields are filled by the generated view binder's bind method.
     */
    @Bind(R.id.cbAnonymous)
    CheckBox cbAnonymous;
    @Bind(R.id.etTitle)
    EditText etTitle;
    @Bind(R.id.etContent)
    EditText etContent;

    @Bind(R.id.lytNormal)
    LinearLayout lytNormal;

    @Bind(R.id.etPrice)
    EditText etPrice;
    @Bind(R.id.lytPrice)
    LinearLayout lytPrice;

    @Bind(R.id.etExchange)
    EditText etExchange;
    @Bind(R.id.lytExchange)
    LinearLayout lytExchange;

    @Override
    public View createDataView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is inflated against the parent only for its layout parameters, not attached;
        // the base activity gets it back as the return value.
        return layoutInflater.inflate(R.layout.ric_activity_release_image_content, viewGroup, false);
    }


}
