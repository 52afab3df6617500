/*
 * Shows product reviews in a RecyclerView, one row per review with its text, goods attributes,
 * buyer name, creation time and up to five pictures. The class overrides the base adapter's
 * onCreateHolder and onBindHolder hooks and reads its items through getData. AppraiseHolder binds
 * its views with ButterKnife and collects the five ImageViews into an array, so binding can place
 * picture i in slot i. Tapping any shown picture starts PictureScanActivity with the review's
 * whole picture list.
 */
package com.briraria.buy.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.buy.R;
import com.briraria.buy.shop.activity.PictureScanActivity;
import com.obbemex.shop.repository.data.EvaluateListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价
 */
public class AppraiseAdapter extends RecyclerViewBaseAdapter<EvaluateListBean.ItemBean> {
    /**
     * The same context is used to inflate rows, to run Glide loads and to start the picture
     * viewer.
     */
    private Context con;

    public AppraiseAdapter(Context con) {
        super(con);
        this.con = con;
    }


    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes of the row's XML root element are not applied
        // when inflating.
        View view = LayoutInflater.from(con).inflate(R.layout.shop_goods_item_apppraise, null);
        return new AppraiseHolder(view);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        AppraiseHolder itemHolder = (AppraiseHolder) holder;
        List<EvaluateListBean.ItemBean> data = getData();
        if (null != data) {
            final EvaluateListBean.ItemBean evaluateBean = data.get(position);
            if (null != evaluateBean) {
                itemHolder.tvAppraiseContent.setText(evaluateBean.getContent());
                itemHolder.tvAttribute.setText(evaluateBean.getGoods_propertys());
                itemHolder.tvUserName.setText(evaluateBean.getBuyer_name());
                itemHolder.tvAppraiseTime.setText(evaluateBean.getCreate_time());
                // Holders are recycled, so every slot is hidden and stripped of image and listener
                // first. Without this reset, a review with fewer pictures would still show images
                // and click handlers left by an earlier review.
                for (ImageView img : itemHolder.imgs) {
                    img.setVisibility(View.GONE);
                    img.setImageDrawable(null);
                    img.setOnClickListener(null);
                }
                // A null picture list leaves every image slot hidden and empty.
                if(null!=evaluateBean.getPic_list()){
                    // Picture i goes into slot i. For example, a list of two URLs shows img1 and
                    // img2, while img3 to img5 stay hidden from the reset above.
                    for(int i=0;i<evaluateBean.getPic_list().size();i++){
                        itemHolder.imgs[i].setVisibility(View.VISIBLE);
                        Glide.with(con).load(evaluateBean.getPic_list().get(i)).into(itemHolder.imgs[i]);
                        // Every visible slot opens the full list, not only its own picture.
                        // evaluateBean is final so the listener can capture it, and its list is
                        // cast to ArrayList for the start call.
                        itemHolder.imgs[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PictureScanActivity.start(con, (ArrayList<String>) evaluateBean.getPic_list());
                            }
                        });
                    }
                }
            }
        }
    }

    class AppraiseHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_appraise_content)
        TextView tvAppraiseContent;
        @Bind(R.id.tv_appraise_time)
        TextView tvAppraiseTime;
        @Bind(R.id.tv_user_name)
        TextView tvUserName;
        @Bind(R.id.ll_img)
        LinearLayout llImg;
        /**
         * This holds img1 to img5 in slot order. It is filled in the constructor rather than bound
         * by ButterKnife.
         */
        private ImageView[] imgs;
        @Bind(R.id.tv_attribute)
        TextView tvAttribute;
        @Bind(R.id.img1)
        ImageView img1;
        @Bind(R.id.img2)
        ImageView img2;
        @Bind(R.id.img3)
        ImageView img3;
        @Bind(R.id.img4)
        ImageView img4;
        @Bind(R.id.img5)
        ImageView img5;

        public AppraiseHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
             // This must come after ButterKnife.bind. Before bind, the five image fields are still
             // null, and the array would copy those nulls.
             imgs=new ImageView[]{
                    img1, img2, img3, img4, img5
            };
        }



    }
}
