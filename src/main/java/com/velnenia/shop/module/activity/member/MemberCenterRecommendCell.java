/*
 * Shows a full-width row of up to three recommended goods, taken from the VIP rules response, in a
 * three-column grid inside the row, plus a link to the buyback page. setGoodsList only stores the
 * list. Each bind installs a fresh GoodsListAdapter on the holder's AdaptableViewGroup, so the
 * inner grid picks up whatever list is current. Tapping a good opens its detail page with its
 * goods id.
 */
package com.velnenia.shop.module.activity.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.velnenia.core.format.NumberUtils;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.remote.data.VipExpensesEntityV2;
import com.velnenia.shop.R;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.image.RoundedCornerTransform;

import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.AdaptableViewGroup;
import org.dalmemex.widget.SpanGridLayout;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

public class MemberCenterRecommendCell extends CellAdapter<MemberCenterRecommendCell.ViewHolder> implements SpanSizeProvider {

    private ImageLoader imageLoader;
    /**
     * Set from the VIP rules' repo goods list; the inner adapter reads it at bind time and at
     * click time.
     */
    private List<VipExpensesEntityV2.RepoGoodsListBean> goodsList;

    public MemberCenterRecommendCell(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setGoodsList(List<VipExpensesEntityV2.RepoGoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // A new adapter on each bind makes the inner grid rebuild from the current goodsList,
        // since setGoodsList does not notify anything itself.
        holder.recommendList.setAdapter(new GoodsListAdapter());
        holder.viewMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the buyback home page through Flight; the link is fixed and does not
                // depend on the list.
                Flight.from(v.getContext())
                        .open("https://wap.shop.example/#/buyback/home")
                        .start();
            }
        });
    }

    @Override
    public int getSpanSize(int position, int spanCount) {
        return spanCount;
    }

    @Override
    public int getItemCount() {
        return 1;
    }


    public class ViewHolder extends CellHolder {

        private TextView viewMoreText;
        private AdaptableViewGroup recommendList;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_center_recommend, parent, false));
            viewMoreText = itemView.findViewById(R.id.mViewMoreTv);
            recommendList = itemView.findViewById(R.id.mRecommendRv);
            // Three columns, matching the cap of three goods in getItemCount.
            recommendList.setLayoutManager(new SpanGridLayout(3));
            recommendList.setAdapter(new GoodsListAdapter());
        }
    }

    private class GoodsListAdapter extends AdaptableViewGroup.Adapter<GoodsHolder> {

        @Override
        public GoodsHolder createViewHolder(ViewGroup parent, int viewType) {
            return createGoodsHolder(parent, viewType);
        }

        /**
         * The click listener is attached once per holder and looks up the goods id by the holder's
         * current position when tapped, so a reused holder opens the item it now shows.
         */
        public GoodsHolder createGoodsHolder(ViewGroup parent, int viewType) {
            GoodsHolder holder = new GoodsHolder(parent);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Flight.from(holder.itemView.getContext())
                            .open("goods/detail")
                            .put("id", goodsList.get(holder.getPosition()).getGoodsId())
                            .start();
                }
            });
            return holder;
        }

        @Override
        public void bindViewHolder(GoodsHolder holder, int position) {
            bindGoodsHolder(holder, position);
        }

        /**
         * Cover images get 5dp rounded corners on the top edge only; the dp value is converted to
         * pixels with the holder's cached context.
         */
        public void bindGoodsHolder(GoodsHolder holder, int position) {
            VipExpensesEntityV2.RepoGoodsListBean entity=goodsList.get(position);
            imageLoader.requests()
                    .load(ImageUrls.absoluteUrl(entity.getCover()))
                    .apply(new RequestOptions()
                            .transform(new RoundedCornerTransform(DensityUtils.dpToPx(holder.context, 5.0F), 0,
                                    RoundedCornerTransform.CornerType.TOP)))
                    .into(holder.goodsImage);
            holder.goodsNameText.setText(entity.getGoodsName());
            holder.goodsDescriptionText.setText(entity.getDescription());
            // Banana gift and activity price both pass through NumberUtils.trimDecimalZeros before
            // display.
            holder.bananaNumText.setText(NumberUtils.trimDecimalZeros(entity.getBananaGift()));
            holder.goodsPriceText.setText(NumberUtils.trimDecimalZeros(entity.getActivityPrice()));
        }

        @Override
        public int getItemCount() {
            // The list size capped at three: five goods show three, two goods show two.
            return CollectionUtils.size(goodsList) <= 3 ? CollectionUtils.size(goodsList) : 3;
        }
    }


    public class GoodsHolder extends AdaptableViewGroup.ItemHolder {

        private ImageView goodsImage;
        private TextView goodsNameText;
        private TextView goodsDescriptionText;
        private TextView bananaNumText;
        private TextView goodsPriceText;
        /**
         * Kept from the parent so that binding can convert dp to pixels.
         */
        private Context context;

        GoodsHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_member_recommend, parent,
                    false));
            goodsImage = itemView.findViewById(R.id.mGoodsImgIv);
            goodsNameText = itemView.findViewById(R.id.mGoodsNameTv);
            goodsDescriptionText = itemView.findViewById(R.id.mGoodsDescriptionTv);
            bananaNumText = itemView.findViewById(R.id.mBananaNumTv);
            goodsPriceText = itemView.findViewById(R.id.mGoodsPriceTv);
            context = parent.getContext();
        }
    }
}
