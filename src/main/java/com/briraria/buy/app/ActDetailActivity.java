/*
 * Shows one message in detail. start passes a message id through the intent, and onCreate reads it
 * back and begins loading. onStartLoading fetches the message by that id and fills the title, date
 * and web view from the reply. The id lives in mIdStr, so onCreate must set it before any load
 * runs. On failure the data view is still shown, with the server's message as a toast.
 */
package com.briraria.buy.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;

import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.activity.LoadableActivity;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.old.common.http.MyHttpRequest;

import java.io.Serializable;

public class ActDetailActivity extends LoadableActivity {

    private String mIdStr;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvDate)
    TextView tvDate;
    @Bind(R.id.webView)
    WebView webView;

    /**
     * id 跳转
     */
    public static void start(Context context, String idStr) {
        Intent starter = new Intent(context, ActDetailActivity.class);
        // The key must match the one onCreate reads; if the extra is missing, getStringExtra
        // leaves mIdStr null.
        starter.putExtra("idStr", idStr);

        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackButton();
        setTitle("详情");

        mIdStr = getIntent().getStringExtra("idStr");

        startLoading();
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes from the XML are not turned
        // into layout parameters here.
        return inflater.inflate(R.layout.activity_activity_detail, null);
    }

    @Override
    public void onStartLoading() {
        IHttpRequest request = new MyHttpRequest(this);

        UrlParams urlParam = new UrlParams();
        // The id goes out as the messageId request parameter, not in the path, since
        // MESSAGE_DETAIL has no format slot.
        urlParam.put("messageId", mIdStr);

        // The listener is built with DetailBean.class, the type that onSuccess receives.
        request.get(UrlCenter.MESSAGE_DETAIL, urlParam, new DataRequestListener<DetailBean>(DetailBean.class) {
            @Override
            public void onSuccess(DetailBean data) {
                super.onSuccess(data);

                setState(CompState.DATA);

                updateView(data);
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                super.onFailure(error, errorNo, strMsg);

                // Failure also switches to the data state, so the unfilled layout shows with a
                // toast of strMsg instead of a separate error state.
                setState(CompState.DATA);
                EasyToast.showToast(ActDetailActivity.this, strMsg);
            }
        });
    }

    private void updateView(DetailBean data) {
        tvTitle.setText(data.getTitle());
        // The date string is shown exactly as returned, behind a fixed label, with no parsing or
        // formatting.
        tvDate.setText("时间：" + data.getCreate_time());

        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        // With a null base URL, relative links in the HTML have no base to resolve against; the
        // content is read as text/html in UTF-8, matching the default encoding set just above.
        webView.loadDataWithBaseURL(null, data.getContent(), "text/html", "utf-8", null);
    }


    /**
     * Non-static inner class holding the detail reply, with plain getters and setters; updateView
     * reads only title, create_time and content.
     */
    class DetailBean implements Serializable {

        private int id;
        private String title;
        private String create_time;
        private String content;
        private int is_read;
        private String 描述;
        private String text_content;

        public String get描述() {
            return 描述;
        }

        public void set描述(String 描述) {
            this.描述 = 描述;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public String getText_content() {
            return text_content;
        }

        public void setText_content(String text_content) {
            this.text_content = text_content;
        }
    }
}
