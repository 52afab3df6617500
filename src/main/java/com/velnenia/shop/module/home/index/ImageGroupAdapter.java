/*
 * Renders image blocks as full-width RecyclerView cells, one block per item. The adapter gives
 * each holder's ImageGroupView the shared ImageLoader when it is created and a block when it is
 * bound. bindGroup then drops the old children and builds a background image, an optional banner
 * image and rows of grid images, with navigation clicks on the banner and on each grid image.
 * onMeasure and onLayout place those children by hand: the banner spans the full width, each row
 * of two or three images shares the padded width, and the background stretches over the total
 * height.
 */
package com.velnenia.shop.module.home.index;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velnenia.domain.viewmodel.IndexPageVo;
import com.velnenia.uicore.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

class ImageGroupAdapter extends CellAdapter implements SpanSizeProvider {

  private ImageLoader requestManager;

  public ImageGroupAdapter(ImageLoader requestManager) {
    this.requestManager = requestManager;
  }

  /**
   * Blocks to show, assigned from outside this class; an item's position is its index here, and
   * getItemCount follows the list's size.
   */
  List<IndexPageVo.MkxBlock> groups;

  static class ImageGroupViewHolder extends CellHolder {
    private ImageGroupView groupView;

    public ImageGroupViewHolder(ImageGroupView itemView) {
      super(itemView);
      this.groupView = itemView;
    }
  }

  static class ImageGroupView extends ViewGroup {
    /**
     * These pixel sizes are computed in field initializers, which run after the super constructor,
     * so getContext() already returns the context.
     */
    private final int paddingLeft = DensityUtils.dpToPx(getContext(), 10.0F);
    private final int paddingRight = DensityUtils.dpToPx(getContext(), 10.0F);
    private final int verticalGap = DensityUtils.dpToPx(getContext(), 10.0F);
    private final int horizontalGap = DensityUtils.dpToPx(getContext(), 10.0F);
    private final int paddingTop = DensityUtils.dpToPx(getContext(), 5.0F);
    private final int paddingBottom = DensityUtils.dpToPx(getContext(), 5.0F);

    private ImageView backgroundImage;
    private ImageView topImage;
    /**
     * One inner list per row, parallel to the block's getGroups(), so row r, column c here is row
     * r, column c there.
     */
    private List<List<ImageView>> gridImages;

    private ImageLoader requestManager;
    private IndexPageVo.MkxBlock group;

    public ImageGroupView(Context context) {
      super(context);
    }

    public void setRequestManager(ImageLoader requestManager) {
      this.requestManager = requestManager;
    }

    /**
     * Rebuilds every child for the given block; calling it again on a recycled view throws away
     * the previous images and listeners.
     */
    public void bindGroup(IndexPageVo.MkxBlock group) {
      this.backgroundImage = null;
      topImage = null;
      gridImages = null;
      removeAllViews();

      backgroundImage = new ImageView(getContext());
      backgroundImage.setLayoutParams(new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
      backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
      // Added first, so it draws beneath every later child.
      addView(backgroundImage);

      this.group = group;
      // Without a loader or a block the cell holds only the blank background; group is still
      // stored, so a null block measures to zero size.
      if (requestManager != null && group != null) {
        final IndexPageVo.ImageLink topLink = group.getMainImage();
        if (topLink != null) {
          topImage = new ImageView(getContext());
          topImage.setLayoutParams(new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
          topImage.setScaleType(ImageView.ScaleType.FIT_XY);
          addView(topImage);
          requestManager.with().load(topLink.getImage()).into(topImage);

          // The click captures topLink from this bind, so it opens the banner's own URL.
          topImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              Flight.from(getContext())
                  .to(topLink.getUrl())
                  .start();
            }
          });
        }

        List<List<IndexPageVo.LinkedImage>> groups = group.getGroups();
        if (groups != null
            && groups.size() != 0) {
          gridImages = new ArrayList<>();
          // The first pass only creates and adds one view per image, keeping the row shape of the
          // data.
          for (List<IndexPageVo.LinkedImage> groupList : groups) {
            List<ImageView> list = new ArrayList<>(groupList.size());
            gridImages.add(list);
            for (IndexPageVo.LinkedImage item : groupList) {
              ImageView gridImage = new ImageView(getContext());
              gridImage.setLayoutParams(new ViewGroup.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.MATCH_PARENT));
              gridImage.setScaleType(ImageView.ScaleType.FIT_XY);
              list.add(gridImage);
              addView(gridImage);
            }
          }

          // The second pass loads each picture and sets its click; it walks gridImages but reads
          // groups at the same indices, which works because both have identical row lengths.
          for (int r = 0; r < gridImages.size(); r++) {
            for (int c = 0; c < gridImages.get(r).size(); c++) {
              // Grid pictures load through Glide bound to this view rather than through the shared
              // loader.
              Glide.with(this)
                  .load(groups.get(r).get(c).getPic())
                  .into(gridImages.get(r).get(c));
              gridImages.get(r).get(c).setOnClickListener(new GridClickListener(r, c));
            }
          }
        }

        // getStyle() is dereferenced without a check, so a bound block is expected to carry a
        // style; its color, or white, backs both branches below.
        IndexPageVo.StyleConfig style = group.getStyle();
        if (style.hasBackgroundImage()) {
          requestManager.with()
              .load(style.getBackgroundImage())
              .apply(new com.bumptech.glide.request.RequestOptions().placeholder(new ColorDrawable(style.getBackgroundColorOr(Color.WHITE))).error(new ColorDrawable(style.getBackgroundColorOr(Color.WHITE))))
              .into(backgroundImage);
        } else {
          backgroundImage.setImageDrawable(new ColorDrawable(style.getBackgroundColorOr(Color.WHITE)));
        }
      }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      if (group == null) {
        setMeasuredDimension(0, 0);
      } else {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height starts from the vertical padding, and each section below adds its own height plus
        // one verticalGap.
        int height = paddingTop + paddingBottom;

        // child heights follow fixed aspect ratios of their widths
        if (topImage != null) {
          // The banner keeps a 750:176 ratio at full width: a 1080px width gives 1080 * 176 / 750
          // = 253.44, truncated to 253px.
          topImage.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) ((float) width * 176 / 750), MeasureSpec.EXACTLY));
          height += topImage.getMeasuredHeight() + verticalGap;
        }

        // Only rows of exactly two or three images are measured and counted; views in a row of any
        // other size are still children but get no size or position.
        if (gridImages != null) {
          for (List<ImageView> gridImage : gridImages) {
            if (gridImage.size() == 2) {
              // Two images share the width minus both side paddings and one gap; if 10dp is 30px,
              // a 1080px width gives (1080 - 90) / 2 = 495px wide and 495 * 140 / 345 = 200px
              // high.
              int childWidth = (width - paddingLeft - paddingRight - horizontalGap) / 2;

              for (ImageView imageView : gridImage) {
                imageView.measure(
                    MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) ((float) childWidth * 140 / 345), MeasureSpec.EXACTLY));
              }

              height += gridImage.get(0).getMeasuredHeight() + verticalGap;
            } else if (gridImage.size() == 3) {
              // Three images subtract two gaps: at 30px per 10dp, (1080 - 60 - 60) / 3 = 320px
              // wide and 320 * 306 / 223 = 439px high.
              int childWidth = (width - paddingLeft - paddingRight - horizontalGap * 2) / 3;
              for (ImageView imageView : gridImage) {
                imageView.measure(
                    MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) ((float) childWidth * 306 / 223), MeasureSpec.EXACTLY));
              }

              height += gridImage.get(0).getMeasuredHeight() + verticalGap;
            }
          }
        }
        // Takes back the gap added after the last section; with 15px padding on each side, a
        // banner and one two-image row total 30 + 253 + 30 + 200 + 30 - 30 = 513px.
        height -= verticalGap;

        // The background is sized last because it must match the final height of everything above
        // it.
        backgroundImage.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        setMeasuredDimension(width, height);
      }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
      if (group == null) {
      } else {
        // Walks down from paddingTop with the same per-section steps as onMeasure, so positions
        // line up with the height measured there.
        int top = paddingTop;
        if (topImage != null) {
          // The banner starts at x 0, ignoring the side paddings that grid rows use.
          topImage.layout(
              0,
              top,
              topImage.getMeasuredWidth(),
              top + topImage.getMeasuredHeight());
          top += topImage.getMeasuredHeight() + verticalGap;
        }

        if (gridImages != null) {
          for (List<ImageView> gridImage : gridImages) {
            if (gridImage.size() == 2
                || gridImage.size() == 3) {
              int left = paddingLeft;
              for (ImageView imageView : gridImage) {
                imageView.layout(left,
                    top,
                    left + imageView.getMeasuredWidth(),
                    top + imageView.getMeasuredHeight()
                );

                left += imageView.getMeasuredWidth() + horizontalGap;
              }

              top += gridImage.get(0).getMeasuredHeight() + verticalGap;
            }
          }
        }

        if (backgroundImage != null) {
          // Covers the whole view from the origin; as the first child it stays behind the banner
          // and the grid.
          backgroundImage.layout(0, 0, backgroundImage.getMeasuredWidth(), backgroundImage.getMeasuredHeight());
        }
      }
    }

    /**
     * Resolves the link when clicked, from the currently bound block, using the row and column
     * this view was created for.
     */
    private class GridClickListener implements OnClickListener {
      private int rowIndex;
      private int columnIndex;

      private GridClickListener(int rowIndex, int columnIndex) {
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
      }

      @Override
      public void onClick(View v) {
        assert group.getGroups() != null;

        Flight.from(v.getContext())
            .to(group.getGroups().get(rowIndex).get(columnIndex).getLink())
            .start();
      }
    }
  }

  /**
   * Each holder gets a fresh ImageGroupView wired to the adapter's loader; the view stays empty
   * until bindGroup runs.
   */
  public ImageGroupViewHolder createGroupViewHolder(final LayoutInflater inflater, ViewGroup parent, int viewType) {
    ImageGroupView groupView = new ImageGroupView(inflater.getContext());
    groupView.setRequestManager(requestManager);
    return new ImageGroupViewHolder(groupView);
  }

  public void bindGroupViewHolder(ImageGroupViewHolder holder, int position) {
    holder.groupView.bindGroup(groups.get(position));
  }

  @Override
  public int getItemCount() {
    return CollectionUtils.size(groups);
  }

  @Override
  public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindGroupViewHolder((ImageGroupViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    return createGroupViewHolder(inflater, parent, viewType);
  }

  @Override
  public int getSpanSize(int position, int allSize) {
    // Every cell takes the full row of the grid.
    return allSize;
  }
}
