/*
 * List screen that shows thirty locally built rows under title and divider decorations, and can
 * also page through a remote list. onCreate fills the adapter's data directly and then sets the
 * DATA state. onStartLoading sends a GET request whose response goes to mResponceListener, which
 * the constructor creates with TemplateBean as the parse type. The inner adapter puts each
 * TemplateBean's text into a row and starts an image load for its icon URL.
 */
package com.briraria.buy.demo.httpdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.DividerItemDecoration;
import com.briraria.android.baseuicomponent.activity.PullableListActivity;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.framework.httprequest.HttpRequest;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.android.frameworkbase.imageloader.ImageLoader;
import com.briraria.android.frameworkbase.imageloader.ImageLoaderCallback;
import com.briraria.buy.R;

import java.util.ArrayList;
import java.util.List;

public class ItemDecorationDemoListActivity extends PullableListActivity
{
    /**
     * Page number sent as the page query parameter; init resets it to 0.
     */
    private int mPage = 0;
    /**
     * Created once and reused by every request; onStartLoading reads hasMore from its response
     * parser.
     */
    private ListDataRequestListener<TemplateBean> mResponceListener;

    static final String URL_TEST = "http://apitest.example/launcher/default/index?version=9.150320&un=YOUR_UN&name=recommendlist&channelId=test_channel1";

    public ItemDecorationDemoListActivity()
    {
        // Built in the constructor, before onCreate, so it already exists when any load starts.
        mResponceListener = new ListDataRequestListener<>(this, TemplateBean.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        List<TemplateBean> mDatas = new ArrayList<>();
        char startChar = 'a';
        // Tags follow the index: i from 0 to 5 keeps 'a' (6 rows), 6 to 10 get 'b' (5 rows), and
        // 11 to 29 get 'c' (19 rows). For i = 11 both checks pass, and the later one wins.
        for (int i = 0; i < 30; i++)
        {
            if(i > 5)
            {
                startChar = 'b';
            }
            if(i > 10)
            {
                startChar = 'c';
            }
            TemplateBean bean = new TemplateBean("", "name: " + i, "" + startChar);
            mDatas.add(bean);
        }

        // The decoration receives mDatas, the same bean objects that are added to the adapter
        // below.
        TitleItemDecoration mDecoration = new TitleItemDecoration(ItemDecorationDemoListActivity.this, mDatas);
        getRecyclerView().addItemDecoration(mDecoration);
        // RecyclerView draws decorations in the order they were added, so the title decoration is
        // drawn before the dividers.
        getRecyclerView().addItemDecoration(new DividerItemDecoration(this, 1));

        // init resets the page counter and disables pull-to-refresh before the local rows are
        // inserted.
        init();
        getAdapter().getData().addAll(mDatas);
        // Notifies the range of the 30 rows just added.
        getAdapter().notifyItemRangeInserted(getAdapter().getData().size() - mDatas.size(), mDatas.size());
        setState(CompState.DATA);
    }

    private void init()
    {
        mPage = 0;
        clearDecorations();
        setPullToRefreshEnable(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public RecyclerViewBaseAdapter createAdapter()
    {
        return new TemplateListAdapter(this);
    }

    @Override
    public void onStartLoading()
    {
        // The page advances only when the last parsed response reported more data. For example,
        // with mPage at 0 and hasMore true the request asks for page 1; with hasMore false the
        // same page number is sent again.
        if (mResponceListener.getResponseDataParser().hasMore())
        {
            mPage += 1;
        }

        UrlParams params = new UrlParams();
        params.put("page", "" + mPage);
        // Each load gets a new HttpRequest, while the shared listener handles every result.
        IHttpRequest request = new HttpRequest(this);

        request.get(URL_TEST, params, mResponceListener);
    }

    public static class TemplateBean
    {
        @SerializedName("icoUrl") String icoUrl;
        String name;
        private String baseIndexTag;


        public TemplateBean(String iconUrl, String text, String baseIndexTag)
        {
            this.icoUrl = iconUrl;
            this.name = text;
            this.baseIndexTag = baseIndexTag;
        }

        public String getIconUrl()
        {
            return icoUrl;
        }

        public void setIconUrl(String iconUrl)
        {
            this.icoUrl = iconUrl;
        }

        public String getText()
        {
            return name;
        }

        public void setText(String text)
        {
            this.name = text;
        }

        public String getBaseIndexTag()
        {
            return baseIndexTag;
        }

        public void setBaseIndexTag(String baseIndexTag)
        {
            this.baseIndexTag = baseIndexTag;
        }
    }


    /**
     * A non-static inner class, so it can pass the enclosing activity to ImageLoader.with.
     */
    public class TemplateListAdapter extends RecyclerViewBaseAdapter<TemplateBean>
    {
        public TemplateListAdapter(Context con)
        {
            super(con);
        }

        @Override public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int i)
        {
            // Every position gets the same listitem_template layout, regardless of the view type
            // argument.
            return new ItemViewHolder(setAdapterViewItem(viewGroup, R.layout.listitem_template));
        }

        @Override public void onBindHolder(RecyclerView.ViewHolder viewHolder, int i)
        {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // Position i indexes the adapter's own data list, which onCreate filled with the local
            // rows.
            TemplateBean bean = getData().get(i);

            // The callback only logs whether the icon load succeeded or failed.
            ImageLoaderCallback cb = new ImageLoaderCallback()
            {
                @Override
                public void onSuccess(Bitmap bmp)
                {
                    Log.e("vivi", "load success");
                }

                @Override
                public void onFailure()
                {
                    Log.e("vivi", "load onFailure");
                }
            };
            ImageLoader.with(ItemDecorationDemoListActivity.this).load(bean.getIconUrl()).callback(cb).start();

            holder.tvText.setText(bean.getText());
        }

        /**
         * Looks up the three views once when the holder is created, so each bind reuses them.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder
        {
            public RelativeLayout lytMain;
            public ImageView ivIcon;
            public TextView tvText;

            public ItemViewHolder(View itemView)
            {
                super(itemView);

                lytMain = (RelativeLayout) itemView.findViewById(R.id.lytMain);
                ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
                tvText = (TextView) itemView.findViewById(R.id.tvText);
            }
        }
    }
}
