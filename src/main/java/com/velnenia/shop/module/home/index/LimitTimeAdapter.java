/*
 * Supplies a single full-width countdown cell while a countdown block is set. The holder wraps an
 * inflated layout that contains the countdown view and a background image, and creation hands the
 * countdown view the shared loader and a click handler. Each bind passes the block to the
 * countdown view and styles the background, choosing the cell's bottom margin by whether the style
 * supplies an image, a color or neither.
 */
package com.velnenia.shop.module.home.index;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velnenia.domain.viewmodel.IndexPageVo;
import com.velnenia.shop.R;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.widget.UIImage;

import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

class LimitTimeAdapter extends CellAdapter implements SpanSizeProvider {

  private ImageLoader requestManager;

  LimitTimeAdapter(ImageLoader requestManager) {
    this.requestManager = requestManager;
  }

  static class LimitTimeViewHolder extends CellHolder {
    private IndexLimitTimeView limitTimeView;
    private UIImage background;

    public LimitTimeViewHolder(ViewGroup parent) {
      super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_index_limit, parent, false));

      // Copies whatever layout params the inflated view has into margin params, defaulting to full
      // width and wrapped height, so that bind can set bottomMargin through its instanceof checks.
      ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

      ViewGroup.MarginLayoutParams marginLayoutParams;
      if (layoutParams == null) {
        marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      } else {
        marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
      }
      itemView.setLayoutParams(marginLayoutParams);
      background = (UIImage) itemView.findViewById(R.id.backgroundView);
      limitTimeView = (IndexLimitTimeView) itemView.findViewById(R.id.limitTimeView);
    }
  }

  public LimitTimeViewHolder createLimitTimeViewHolder(final LayoutInflater inflater, ViewGroup parent, int viewType) {
    LimitTimeViewHolder holder = new LimitTimeViewHolder(new IndexLimitTimeView(inflater.getContext()));
    holder.limitTimeView.setGlideRequestManger(requestManager);
    // The tapped index is checked against the current grid size before navigating to that entry's
    // URL.
    holder.limitTimeView.setOnItemClickListener(new IndexLimitTimeView.ItemClickListener() {
      @Override
      public void onItemClick(int position) {
        // viewBean is read when tapped, so a click follows the most recently assigned block.
        List<IndexPageVo.GridEntry> list = viewBean.getGrid();
        if (position < CollectionUtils.size(list)) {
          Flight.from(inflater.getContext())
              .to(list.get(position).getUrl())
              .start();
        }
      }
    });
    return holder;
  }

  public void bindLimitTimeViewHolder(LimitTimeViewHolder holder, int position) {
    // Relies on viewBean and its style being set; getItemCount reports this item only while
    // viewBean is non-null.
    holder.limitTimeView.setViewBean(viewBean);
    IndexPageVo.StyleConfig styleConfig = viewBean.getStyle();
    // Three cases. A background image gets no bottom margin and loads with the style color, or
    // white, as placeholder and error drawable. A background color alone also gets no margin. With
    // neither, a 10dp bottom margin separates the cell. Both non-image cases draw the color, or
    // white, directly.
    if (styleConfig.hasBackgroundImage()) {
      requestManager.with()
          .load(styleConfig.getBackgroundImage())
          .apply(new com.bumptech.glide.request.RequestOptions().placeholder(new ColorDrawable(styleConfig.getBackgroundColorOr(Color.WHITE))).error(new ColorDrawable(styleConfig.getBackgroundColorOr(Color.WHITE))))
          .into(holder.background);

      ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
      if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
        ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = 0;
        holder.itemView.setLayoutParams(layoutParams);
      }
    } else {
      if (styleConfig.hasBackgroundColor()) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
          ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = 0;
          holder.itemView.setLayoutParams(layoutParams);
        }
      } else {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
          ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = DensityUtils.dpToPx(holder.itemView.getContext(), 10.0F);
          holder.itemView.setLayoutParams(layoutParams);
        }
      }
      holder.background.setImageDrawable(new ColorDrawable(styleConfig.getBackgroundColorOr(Color.WHITE)));
    }
  }

  /**
   * Block to show, assigned from outside; whether it is set alone decides whether the single item
   * exists.
   */
  IndexPageVo.CountdownBlock viewBean;

  @Override
  public int getItemCount() {
    return viewBean != null ? 1 : 0;
  }

  @Override
  public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindLimitTimeViewHolder((LimitTimeViewHolder)holder, position);
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    return createLimitTimeViewHolder(inflater, parent, viewType);
  }

  @Override
  public int getSpanSize(int position, int allSize) {
    // Spans the full row.
    return allSize;
  }
}
