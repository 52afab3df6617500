/*
 * Supplies one full-width notice cell while a notice block is set. The holder inflates a layout
 * with a rotating notice switcher, a more button, an outer background and a rounded inner
 * background. Creation wires clicks that open a fixed route, or an article route with the tapped
 * article's id. Each bind pushes the block's titles into the switcher and paints both backgrounds
 * from the block's style.
 */
package com.velnenia.shop.module.home.index;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenia.domain.viewmodel.IndexPageVo;
import com.velnenia.shop.R;
import com.velnenia.uicore.design.UINoticeSwitcher;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.shape.Shapes;
import com.velnenia.uicore.widget.UIImage;
import com.velnenia.uicore.widget.UIText;

import org.b.a.statusbar.DensityUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

class NoticeAdapter extends CellAdapter implements SpanSizeProvider {
  ImageLoader requestManager;

  NoticeAdapter(ImageLoader requestManager) {
    this.requestManager = requestManager;
  }

  static class NoticeViewHolder extends CellHolder {
    private UINoticeSwitcher noticeSwitcher;
    private UIText moreButton;

    private UIImage background;
    private UIImage innerBackground;

    NoticeViewHolder(ViewGroup parent) {
      super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_index_notice, parent, false));
      noticeSwitcher = (UINoticeSwitcher) itemView.findViewById(R.id.noticeSwitcherView);
      moreButton = (UIText) itemView.findViewById(R.id.moreButton);
      background = (UIImage) itemView.findViewById(R.id.backgroundView);
      innerBackground = (UIImage) itemView.findViewById(R.id.innerBackgroundView);

      // The more button always opens the same fixed route, whatever block is bound.
      moreButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Flight.from(v.getContext())
                .to("find/home")
                .start();
        }
      });
    }
  }

  public NoticeViewHolder createNoticeViewHolder(final LayoutInflater inflater, ViewGroup parent, int viewType) {
    NoticeViewHolder holder = new NoticeViewHolder(parent);
    holder.noticeSwitcher.setOnItemClickListener(new UINoticeSwitcher.ItemClickListener() {
      @Override
      public void onItemClick(int position) {
        // The tapped switcher index is used directly as an index into the articles list when
        // clicked, so titles and articles are expected to line up one to one.
        IndexPageVo.BobaoArticle article = viewBean.getArticles().get(position);
        Flight.from(inflater.getContext())
            .to("find/article")
            .param("id", article.getId())
            .start();
      }
    });
    return holder;
  }

  public void bindNoticeViewHolder(NoticeViewHolder holder, int position) {
    // Relies on viewBean being set, which getItemCount requires for the single item to exist.
    holder.noticeSwitcher.setTexts(viewBean.getTitles());

    IndexPageVo.StyleConfig style = viewBean.getStyle();
    // Outer background: the image, with the style color or white as placeholder and error
    // drawable, or else the color alone.
    if (style.hasBackgroundImage()) {
      requestManager.with()
          .load(style.getBackgroundImage())
          .apply(new com.bumptech.glide.request.RequestOptions().placeholder(new ColorDrawable(style.getBackgroundColorOr(Color.WHITE))).error(new ColorDrawable(style.getBackgroundColorOr(Color.WHITE))))
          .into(holder.background);
    } else {
      holder.background.setImageDrawable(new ColorDrawable(style.getBackgroundColorOr(Color.WHITE)));
    }

    // The inner background is a solid shape with 4dp corners in the style's bottom color,
    // defaulting to 0xFFFAF6F5.
    Drawable drawable = new Shapes.Builder()
        .solid(style.getBottomColorOr(0xFFFAF6F5))
        .radius(DensityUtils.dpToPx(holder.itemView.getContext(), 4.0F))
        .build()
        .toDrawable();
    holder.innerBackground.setImageDrawable(drawable);
  }

  /**
   * Assigned from outside; while it is null the cell is hidden.
   */
  IndexPageVo.BobaoBlock viewBean;

  @Override
  public int getItemCount() {
    return viewBean == null ? 0 : 1;
  }

  @Override
  public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindNoticeViewHolder((NoticeViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    return createNoticeViewHolder(inflater, parent, viewType);
  }

  @Override
  public int getSpanSize(int position, int allSize) {
    // Spans the full row.
    return allSize;
  }
}
