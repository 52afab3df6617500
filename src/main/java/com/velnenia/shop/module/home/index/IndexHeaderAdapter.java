/*
 * Supplies the page's header cell: a single full-width item that exists only while a carousel
 * block is set, holding an auto-scrolling banner pager over a background image and a grid of menu
 * icons. HeaderViewHolder wires the pager and the menu grid once per view, and
 * bindHeaderViewHolder pushes the block's ads, menu items and style into them on every bind.
 * Banner auto-scroll follows window attachment. The menu shows the block's server-provided items
 * when there are any, and otherwise falls back to five built-in entries with fixed actions.
 */
package com.velnenia.shop.module.home.index;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.domain.viewmodel.IndexPageVo;
import com.velnenia.domain.viewmodel.MenuItem;
import com.velnenia.shop.R;
import com.velnenia.uicore.RoundedRequestOptions;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.layout.AdaptableLayoutManager;
import com.velnenia.uicore.viewpager.BannerImageView;

import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.flight.GlobalResultListener;
import org.dalmemex.widget.AdaptableViewGroup;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;
import org.dalmemex.widget.recyclerview.WindowAttachable;

class IndexHeaderAdapter extends CellAdapter implements SpanSizeProvider {
  /**
   * Set from outside; when null the adapter reports no items and BannerAdapter reports no pages.
   */
  IndexPageVo.CarouselBlock carouselBlock;

  private ImageLoader imageLoader;

  IndexHeaderAdapter(ImageLoader imageLoader) {
    this.imageLoader = imageLoader;
  }

  /**
   * Holds the header view and its two adapters; bind replaces the banner adapter but keeps the
   * menu adapter built here.
   */
  static class HeaderViewHolder extends CellHolder implements WindowAttachable {
    private IndexHeaderV2View headerView;

    private BannerAdapter bannerAdapter;
    private MenuAdapter menuAdapter;

    HeaderViewHolder(IndexHeaderV2View itemView, IndexHeaderAdapter adapter) {
      super(itemView);
      headerView = itemView;
      itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      // Installs a banner adapter with no banner list yet; bindHeaderViewHolder swaps in a filled
      // one.
      bannerAdapter = new BannerAdapter(adapter);
      itemView.bannerPager.setAdapter(bannerAdapter);
      itemView.bannerPager.setAutoScrollEnable(true);
      itemView.bannerPager.startAutoScroll();
      itemView.bannerPager.notifySetChanged();

      // Menu grid spacing: 10 units of padding on every side and between columns, 5 between rows,
      // none after a header.
      itemView.bottomContainer.setLayoutManager(new AdaptableLayoutManager.AdaptableLayoutBuilder(itemView.getContext())
          .padding(10, 10, 10, 10)
          .columnSpacing(10)
          .rowSpacing(5)
          .headerSpacing(0)
          .build());
      menuAdapter = new MenuAdapter(adapter, itemView.getContext());
      itemView.bottomContainer.setAdapter(menuAdapter);
    }

    @Override
    public void onWindowAttached() {
      // Auto-scroll resumes on reattach only when the pager has pages to show; onWindowDetached
      // stops it without a check.
      if(headerView.bannerPager.getCount() != 0) {
        headerView.bannerPager.startAutoScroll();
      }
    }

    @Override
    public void onWindowDetached() {
      headerView.bannerPager.stopAutoScroll();
    }
  }

  /**
   * Pager adapter over the carousel ads, reading the loader and the block through the owning
   * IndexHeaderAdapter.
   */
  static class BannerAdapter extends PagerAdapter {
    private List<IndexPageVo.CarouselAd> banners;
    private IndexHeaderAdapter adapter;

    BannerAdapter(IndexHeaderAdapter adapter) {
      this.adapter = adapter;
    }

    public void setBanners(List<IndexPageVo.CarouselAd> banners) {
      this.banners = banners;
    }

    @Override
    public int getCount() {
      // No block means no pages, even if a banner list was set.
      if (adapter.carouselBlock == null) {
        return 0;
      }
      return CollectionUtils.size(banners);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
      // instantiateItem returns the page view itself as its key, so an identity comparison is
      // enough here.
      return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
      // Each page is a new image view that is added to the container and returned; destroyItem
      // removes that same object.
      ImageView imageView = new BannerImageView(container.getContext());
      imageView.setLayoutParams(new ViewGroup.MarginLayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
      container.addView(imageView);

      // Loads the banner through the shared loader with the rounded-corner options.
      adapter.imageLoader.with()
          .load(banners.get(position).getImage())
          .apply(RoundedRequestOptions.buildOptions(container.getContext()))
          .into(imageView);

      imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Looks the ad up again when clicked, by the page's position.
          Flight.from(container.getContext()).to(banners.get(position).getUrl()).start();
        }
      });
      return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
      container.removeView((View) object);
    }
  }

  /**
   * Adapter for the menu grid with two modes chosen by getItemViewType: type 0 binds the block's
   * server items, and type 1 binds the five fixed entries when there are no items.
   */
  static class MenuAdapter extends AdaptableViewGroup.Adapter {

    /**
     * Built-in fallback entries, each an icon, a label and its own click action.
     */
    private MenuEntry[] entries;
    private List<MenuItem> items;
    /**
     * Style for the label color; may be null, in which case 0xFF333333 is used.
     */
    private IndexPageVo.StyleConfig viewBean;
    private IndexHeaderAdapter adapter;

    MenuAdapter(final IndexHeaderAdapter adapter, Context context) {
      this.adapter = adapter;
      entries = new MenuEntry[]{
          new MenuEntry(R.drawable.ic_home_index_back_buy_channel,
              R.string.back_buy_channel,
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  Flight.from(v.getContext())
                      .to("https://wap.shop.example/#/buyback/home") //回收频道
                      .start();
                }
              }),
          new MenuEntry(R.drawable.ic_home_index_newer_zone,
              R.string.newer_zone,
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  Flight.from(v.getContext())
                      .to("https://wap.shop.example/#/newzone/season") //新手专区
                      .start();
                }
              }),
          new MenuEntry(R.drawable.ic_home_index_newer_invite,
              R.string.newer_invite,
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  Flight.from(v.getContext())
                      .to("https://wap.shop.example/#/newzone/invite") //新手如何邀请专区
                      .start();
                }
              }),
          new MenuEntry(R.drawable.ic_home_index_limit_buy,
              R.string.index_limit_buy,
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  Flight.from(v.getContext())
                      .to("https://wap.shop.example/#/kill/home")
                      .start();
                }
              }),
          new MenuEntry(R.drawable.ic_home_index_rent_shop,
              R.string.rent_shop,
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  Flight.from(v.getContext())
                      .to("https://wap.shop.example/#/common/stayTuned") //租店频道
                      .start();
                }
              })
      };
    }

    /**
     * Replaces the items and the style together and refreshes the grid, which may switch between
     * the two modes.
     */
    public void setItems(List<MenuItem> items, IndexPageVo.StyleConfig viewBean) {
      this.items = items;
      this.viewBean = viewBean;
      this.notifyDataSetChanged();
    }

    @Override
    public AdaptableViewGroup.ItemHolder createViewHolder(ViewGroup parent, int viewType) {
      final MenuViewHolder holder = new MenuViewHolder(parent);
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The position is read when tapped, not captured at creation, so a reused holder acts on
          // its current slot.
          int position = holder.getPosition();

          if (getItemViewType(position) == 0) {
            MenuItem item = items.get(position);
            // A disabled item only shows the not-open toast; an enabled item navigates when it has
            // a URL, and a failed navigation shows the same toast. An enabled item with an empty
            // URL does nothing.
            if (!item.isEnabled()) {
              ToastUtils.showToast(holder.itemView.getContext(), R.string.msg_function_not_open);
            } else {
              if (!TextUtils.isEmpty(item.getUrl())) {
                Flight.from(holder.itemView.getContext())
                    .to(item.getUrl())
                    .out(new GlobalResultListener() {
                      @Override
                      public void onError(Throwable throwable) {
                        ToastUtils.showToast(holder.itemView.getContext(),
                            R.string.msg_function_not_open);
                      }

                      @Override
                      public void onSuccess() {
                      }
                    });
              }
            }
          } else {
            // In fallback mode, runs the entry's own action when it has one.
            if (entries[position].clickListener != null) {
              entries[position].clickListener.onClick(v);
            }
          }
        }
      });
      return holder;
    }

    @Override
    public int getItemViewType(int position) {
      // The mode is the same for every position: 0 whenever the item list is non-empty, otherwise
      // 1.
      if (CollectionUtils.size(items) != 0) {
        return 0;
      }
      return 1;
    }

    @Override
    public void bindViewHolder(AdaptableViewGroup.ItemHolder holder, int position) {
      final MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
      if (getItemViewType(position) == 0) {
        MenuItem item = items.get(position);
        adapter.imageLoader.with().load(item.getIconImage()).into(menuViewHolder.iconView);
        menuViewHolder.textView.setText(item.getTitle());
      } else {
        menuViewHolder.iconView.setImageResource(entries[position].iconRes);
        menuViewHolder.textView.setText(entries[position].textRes);

        // For fallback entries this replaces the listener set in createViewHolder; it also reads
        // the position when tapped.
        menuViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (entries[menuViewHolder.getPosition()].clickListener != null) {
              entries[menuViewHolder.getPosition()].clickListener.onClick(v);
            }
          }
        });
      }

      // The label color comes from the style's font color with 0xFF333333 as the fallback, and the
      // same default applies when no style is set.
      if (viewBean != null) {
        menuViewHolder.textView.setTextColor(viewBean.getFontColorOr(0xFF333333));
      } else {
        menuViewHolder.textView.setTextColor(0xFF333333);
      }
    }

    @Override
    public int getItemCount() {
      // Matches getItemViewType: the item count while items exist, otherwise the five built-in
      // entries.
      if (CollectionUtils.size(items) != 0) {
        return CollectionUtils.size(items);
      }
      return entries.length;
    }
  }

  /**
   * Static menu data: drawable and string resource ids plus the action run on tap.
   */
  private static class MenuEntry {
    private int iconRes;
    private int textRes;
    private View.OnClickListener clickListener;

    MenuEntry(int iconRes, int textRes, View.OnClickListener listener) {
      this.iconRes = iconRes;
      this.textRes = textRes;
      this.clickListener = listener;
    }
  }

  static class MenuViewHolder extends AdaptableViewGroup.ItemHolder {

    private ImageView iconView;
    private TextView textView;

    /**
     * Inflates the menu cell without attaching it; the grid adds it itself.
     */
    public MenuViewHolder(ViewGroup viewGroup) {
      super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_menu, viewGroup, false));
      iconView = (ImageView) itemView.findViewById(R.id.menuIconView);
      textView = (TextView) itemView.findViewById(R.id.menuTextView);
    }
  }

  public HeaderViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    IndexHeaderV2View headerView = new IndexHeaderV2View(inflater.getContext());
    return new HeaderViewHolder(headerView, this);
  }

  public void bindHeaderViewHolder(HeaderViewHolder holder, int section) {
    // A new BannerAdapter is created on every bind, so the pager rebuilds its pages from the
    // latest ads.
    holder.bannerAdapter = new BannerAdapter(this);
    holder.bannerAdapter.setBanners(carouselBlock.getAds());
    // Infinite looping is turned on only when there are at least two banners, so a single banner
    // does not wrap.
    holder.headerView.bannerPager.setInfinite(holder.bannerAdapter.getCount() > 1);
    holder.headerView.bannerPager.setAdapter(holder.bannerAdapter);
    holder.headerView.bannerPager.notifySetChanged();

    // carouselBlock is dereferenced here, so bind relies on the block being set, as getItemCount
    // requires for this single item to exist.
    holder.menuAdapter.setItems(carouselBlock.getItems(), carouselBlock.getStyle());

    IndexPageVo.StyleConfig styleConfig = carouselBlock.getStyle();
    // A background image loads with the style color, or white, as both placeholder and error
    // drawable; without one, that color is drawn directly.
    if (styleConfig.hasBackgroundImage()) {
      imageLoader.with()
          .load(styleConfig.getBackgroundImage())
          .apply(new com.bumptech.glide.request.RequestOptions().placeholder(new ColorDrawable(styleConfig.getBackgroundColorOr(Color.WHITE))).error(new ColorDrawable(styleConfig.getBackgroundColorOr(Color.WHITE))))
          .into(holder.headerView.backgroundImage);
    } else {
      holder.headerView.backgroundImage.setImageDrawable(new ColorDrawable(styleConfig.getBackgroundColorOr(Color.WHITE)));
    }
  }

  @Override
  public int getItemCount() {
    return carouselBlock != null ? 1 : 0;
  }

  @Override
  public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHeaderViewHolder((HeaderViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    return createHeaderViewHolder(inflater, parent, viewType);
  }

  @Override
  public int getSpanSize(int position, int totalSize) {
    // The header spans the full row.
    return totalSize;
  }
}
