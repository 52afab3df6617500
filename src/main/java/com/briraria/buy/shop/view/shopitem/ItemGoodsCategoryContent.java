/*
 * Shows a grid of goods categories, each cell a round picture with a name, and opens the goods
 * list for a category when its cell is tapped. The constructors inflate the layout and bind
 * mGridView through init, which also keeps the context. initData then wraps the given list in the
 * inner Adapter and installs the click listener. The adapter and the listener hold the same list,
 * so grid position n maps to list element n.
 */
package com.briraria.buy.shop.view.shopitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.briraria.android.frameworkbase.utils.DimensionUtil;
import com.briraria.buy.R;
import com.briraria.buy.me.widget.CircleImageView;
import com.briraria.buy.shop.activity.GoodsListActivity;
import com.briraria.buy.shop.module.Ads;

import java.util.List;

public class ItemGoodsCategoryContent extends RelativeLayout {
    @Bind(R.id.gridview)
    GridView mGridView;

    private List<Ads.CategoriesBean> list;
    /**
     * This is the context kept by init. It is used to build the adapter and to start the list
     * activity.
     */
    private Context context;

    public ItemGoodsCategoryContent(Context context) {
        super(context);
        init(context);
    }

    public ItemGoodsCategoryContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void initData(final List<Ads.CategoriesBean> list){
        this.list = list;
        // A null list installs no adapter or listener, so any earlier grid contents and taps stay
        // in place.
        if (list!=null){
            Adapter adapter = new Adapter(context,list);
            mGridView.setAdapter(adapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position indexes the list captured here, and the category's id
                    // selects the normal-type goods list.
                    GoodsListActivity.start(context,list.get(position).getId(),GoodsListActivity.TYPE_NORMAL);
                }
            });
        }
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.shop_main_item_goodscategory_content, this);
        ButterKnife.bind(view, this);
    }

    public ItemGoodsCategoryContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Feeds categories to the grid. getItem returns null and getItemId returns 0, so callers read
     * the list directly, as the click listener does.
     */
    class Adapter extends BaseAdapter {

        private Context context;
        private List<Ads.CategoriesBean> list;

        Adapter(Context context, List<Ads.CategoriesBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated for every position and convertView is not reused. Inflating
            // without a root leaves the view's layout params null, so the width step below is
            // skipped.
            View view = LayoutInflater.from(context).inflate(R.layout.shop_main_item_goodscategory_item, null);
            CircleImageView img = (CircleImageView) view.findViewById(R.id.img);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            ViewGroup.LayoutParams param = view.getLayoutParams();
            if (param != null) {
                // The width is a quarter of the screen width in pixels; for example, 1080 / 4
                // gives 270 px.
                param.width = DimensionUtil.getScreenWidthPx() / 4;
                view.setLayoutParams(param);
            }
            Ads.CategoriesBean bean = list.get(position);
            // A null entry keeps the inflated cell but leaves its picture and text unset.
            if (bean != null) {
                Glide.with(context).load(bean.getPic()).into(img);
                tv.setText(bean.getName());
            }


            return view;
        }
    }
}
