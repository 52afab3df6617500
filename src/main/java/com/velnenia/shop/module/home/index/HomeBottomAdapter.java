/*
 * Shows home-page scene sections, each as a banner image with rounded top corners above a
 * horizontal strip of goods cards on a white card with rounded bottom corners. HomeBottomAdapter
 * owns the section list and the ImageLoader, and each HomeBottomHolder builds its own
 * GoodsAdapter2, which reaches back to the outer adapter for that loader. Binding a section gives
 * its goods to the holder's inner adapter and refreshes it. At both levels the tapped item is
 * looked up at tap time and routed through Flight: the banner opens the section's scene URL, and a
 * goods card opens goods/detail with its id.
 */
package com.velnenia.shop.module.home.index;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.velnenia.domain.viewmodel.IndexPageVo;
import com.velnenia.shop.R;
import com.velnenia.shop.view.GoodsItemView;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.image.RoundedCornerTransform;
import com.velnenia.uicore.itemDecoration.RecyclerViewLinearItemDecoration;
import com.velnenia.uicore.widget.UIImage;

import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

class HomeBottomAdapter extends CellAdapter implements SpanSizeProvider {


    /**
     * Read by position when binding, counting and handling banner taps. It is never assigned in
     * this class, so whoever sets it must notify the adapter, or taps and binds may index a list
     * the view has not drawn.
     */
    List<IndexPageVo.SceneSection> items;

    /**
     * Also reached by every inner GoodsAdapter2 through parentAdapter, so banners and goods cards
     * load through the same loader.
     */
    private ImageLoader imageLoader;


    HomeBottomAdapter(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        return createBottomHolder(layoutInflater, parent, viewType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindBottomHolder(((HomeBottomHolder) viewHolder), position);
    }

    public HomeBottomHolder createBottomHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        final HomeBottomHolder holder = new HomeBottomHolder(this, parent);
        // The position is read when the banner is tapped, not when the holder is created, because
        // one holder is reused for many sections. A tap is dropped when the holder reports
        // NO_POSITION.
        holder.bannerView.setOnClickListener(v -> {
            int position = holder.getCellPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            IndexPageVo.SceneSection section = items.get(position);
            Flight.from(v.getContext())
                    .open(section.getSceneUrl())
                    .start();
        });
        return holder;
    }

    public void bindBottomHolder(HomeBottomHolder holder, int position) {
        IndexPageVo.SceneSection section =  items.get(position);
        // 4 dp is converted to pixels for this screen. Only the banner's top corners are rounded,
        // so it meets the goods card below, which rounds its bottom corners by the same 4 dp.
        int cornerRadius = DensityUtils.dpToPx(holder.itemView.getContext(), 4);
        imageLoader.glide()
                .load(section.getSceneImage())
                .apply(new RequestOptions()
                        .transform(new RoundedCornerTransform(cornerRadius, 0, RoundedCornerTransform.CornerType.TOP)))
                .into(holder.bannerView);
        // The holder and its inner adapter are reused across sections, so the goods list is
        // replaced and fully refreshed on every bind.
        holder.goodsAdapter.goods = section.getGoods();
        holder.goodsAdapter.notifyDataSetChanged();
        // The theme colour background_primary is passed as the alternative to the style's own
        // background colour.
        IndexPageVo.StyleConfig style = section.getStyle();
        holder.backgroundImageView.setBackgroundColor(style.getBackgroundColorOr(ContextCompat.getColor(holder.itemView.getContext(), R.color.background_primary)));
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    /**
     * Returns the count it is given unchanged, so each section cell asks for every available span.
     */
    @Override
    public int getSpanSize(int sectionIndex, int sectionCount) {
        return sectionCount;
    }

    static class HomeBottomHolder extends CellHolder {

        private UIImage backgroundImageView;
        private UIImage bannerView;

        private RecyclerView bottomRecyclerView;
        private GoodsAdapter2 goodsAdapter;

        public HomeBottomHolder(HomeBottomAdapter adapter, ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_home_bottom, viewGroup, false));

            backgroundImageView = itemView.findViewById(R.id.backgroundImageView);

            bannerView = itemView.findViewById(R.id.mBannerView);
            bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
            bottomRecyclerView = (RecyclerView) itemView.findViewById(R.id.mBottomRecyclerView);
            bottomRecyclerView.setLayoutManager(new LinearLayoutManager(viewGroup.getContext(), LinearLayoutManager.HORIZONTAL, false));
            bottomRecyclerView.addItemDecoration(new RecyclerViewLinearItemDecoration.LinearBuilder(viewGroup.getContext())
                    .setOffsets(10, 10, 10, 10)
                    .setInnerSpacing(10)
                    .build());
            goodsAdapter = new GoodsAdapter2(adapter);
            GradientDrawable gradientDrawable = new GradientDrawable();
            int dp4 = DensityUtils.dpToPx(viewGroup.getContext(), 4);
            // GradientDrawable radii come in x/y pairs for top-left, top-right, bottom-right and
            // bottom-left. Here only the two bottom corners get the 4 dp radius, which mirrors the
            // banner's rounded top.
            gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, dp4, dp4, dp4, dp4});
            gradientDrawable.setColor(Color.WHITE);
            bottomRecyclerView.setBackground(gradientDrawable);
            bottomRecyclerView.setAdapter(goodsAdapter);
        }


    }

    /**
     * The goods strip for one section. goods is set by bindBottomHolder, and parentAdapter is kept
     * only to reach the outer adapter's image loader.
     */
    static class GoodsAdapter2 extends RecyclerView.Adapter<GoodsViewHolder> {
        List<IndexPageVo.SceneGoodsItem> goods;
        HomeBottomAdapter parentAdapter;

        GoodsAdapter2(HomeBottomAdapter parentAdapter) {
            this.parentAdapter = parentAdapter;
        }

        @NonNull
        public GoodsViewHolder createGoodsHolder(@NonNull ViewGroup parent, int viewType) {
            GoodsItemView goodsItemView = new GoodsItemView(parent.getContext());
            final GoodsViewHolder holder = new GoodsViewHolder(goodsItemView);
            // The card's position is read at tap time, and that item's goods id is sent as the id
            // extra of the goods/detail route.
            holder.itemView.setOnClickListener(v -> {
                IndexPageVo.SceneGoodsItem goodsItem = goods.get(holder.getAdapterPosition());
                Flight.from(v.getContext())
                        .open("goods/detail")
                        .put("id", goodsItem.getGoodsId())
                        .start();
            });
            // Each new card gets the shared image loader once, here, so bindGoodsHolder only
            // passes the cover to load.
            holder.goodsView.setGlideRequestManger(parentAdapter.imageLoader);
            return holder;
        }

        @Override
        @NonNull
        public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return createGoodsHolder(viewGroup, viewType);
        }

        /**
         * Copies one goods item into the card: the cover, the isStandRecover flag as the back-buy
         * mark, the name, the activity price and the gift quantity.
         */
        public void bindGoodsHolder(@NonNull GoodsViewHolder holder, int position) {
            IndexPageVo.SceneGoodsItem goodsItem = goods.get(position);
            holder.goodsView.loadImage(goodsItem.getCover());
            holder.goodsView.setBackBuy(goodsItem.isStandRecover());
            holder.goodsView.setGoodsNameText(goodsItem.getGoodsName());
            holder.goodsView.setSalePriceText(goodsItem.getActivityPrice());
            holder.goodsView.setBananaQuantityText(goodsItem.getBananaGift());
        }

        @Override
        public void onBindViewHolder(@NonNull GoodsViewHolder viewHolder, int position) {
            bindGoodsHolder(viewHolder, position);
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(goods);
        }



    }

    /**
     * Every card is fixed at 110 dp wide with content height and at most two lines of name, so
     * cards line up in the horizontal strip. The style and fit settings are applied once here
     * rather than on each bind.
     */
    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        private GoodsItemView goodsView;

        GoodsViewHolder(GoodsItemView goodsView) {
            super(goodsView);
            this.goodsView = goodsView;
            goodsView.setStyle(1);
            goodsView.setFitGoodsItemView(true);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    DensityUtils.dpToPx(goodsView.getContext(), 110), ViewGroup.LayoutParams.WRAP_CONTENT);
            goodsView.setLayoutParams(layoutParams);
            goodsView.setGoodsNameMaxLine(2);
        }
    }


}
