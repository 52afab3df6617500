/*
 * Supplies the help-record section of a list: one header row at position 0, then one row per
 * record, or a single placeholder row when there are no records. The activity passes the first
 * page in through setRecords and later pages through addRecords, while page counts the pages
 * loaded so nextPage can name the next one to request. The codes getItemId returns match the
 * viewType branches of createViewHolder. bindViewHolder fills only record rows, reading records at
 * position - 1 because the header takes position 0.
 */
package com.velnenia.shop.module.distribution.shareTask;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.remote.data.HelpRecodeEntity;
import com.velnenia.shop.R;
import com.velnenia.uicore.image.ImageLoader;

import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

public class HelpRecordAdapter extends CellAdapter<CellHolder> implements SpanSizeProvider {

    private ImageLoader imageLoader;

    // page
    final int startPage = 1;
    /**
     * Number of pages loaded so far; setRecords resets it to 1 and each addRecords call raises it
     * by one.
     */
    int page = 1;
    final int pageSize = 10;

    /**
     * Null until the first setRecords call; the list passed in is kept and appended to in place,
     * not copied.
     */
    List<HelpRecodeEntity.ResultsBean> records = null;

    HelpRecordAdapter(Context context, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    // 首次加数据
    public void setRecords(List<HelpRecodeEntity.ResultsBean> records) {
        this.records = records;
        page = 1;
        // Lists of one or two records are padded with blank beans up to three entries, and a blank
        // bean has no id, so bindViewHolder leaves its row unfilled; for example 2 records become
        // 3 entries, giving 4 rows with the header.
        if (CollectionUtils.size(this.records) == 1) {
            this.records.add(new HelpRecodeEntity.ResultsBean());
            this.records.add(new HelpRecodeEntity.ResultsBean());
        } else if (CollectionUtils.size(this.records) == 2) {
            this.records.add(new HelpRecodeEntity.ResultsBean());
        }
    }

    boolean hasMore(int totalItemCount) {
        // True while fewer entries are held than the total the server reported; e.g. 10 held of 23
        // total means another page exists.
        return CollectionUtils.size(records) < totalItemCount;
    }

    // 追加记录
    public void addRecords(List<HelpRecodeEntity.ResultsBean> newRecords) {
        // Called only after a page has arrived, so a failed request leaves page unchanged and the
        // same page is asked for again.
        page++;
        records.addAll(newRecords);
    }

    // 下一页
    int nextPage() {
        // With page at 1 after the first load this returns 2; page itself moves only in
        // addRecords.
        return page + 1;
    }

    @Override
    public CellHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {

        // 0 is the header and 2 a record row; any other code, such as the 1 that getItemId gives
        // for an empty list, builds the placeholder row.
        if (viewType == 0) {
            return new HeadHolder(parent);
        } else if (viewType == 2) {
            return new RecordHolder(parent);
        } else {
            return new EmptyHolder(parent);
        }
    }

    @Override
    public void bindViewHolder(CellHolder cellHolder, int position) {

        if (cellHolder instanceof RecordHolder) {
            final RecordHolder recordHolder = (RecordHolder) cellHolder;

            // 最后一条记录：底部圆角
            if (position - 1 == CollectionUtils.size(records) - 1) {
                GradientDrawable drawable = new GradientDrawable();
                int pixels = DensityUtils.dpToPx(cellHolder.itemView.getContext(), 8);
                drawable.setCornerRadii(new float[]{0, 0, 0, 0, pixels, pixels, pixels, pixels});
                drawable.setColor(Color.WHITE);
                recordHolder.itemView.setBackground(drawable);
            } else {
                // Holders are recycled, so a row that is not last must replace any rounded
                // background an earlier bind may have set on it.
                recordHolder.itemView.setBackgroundColor(Color.WHITE);
            }

            HelpRecodeEntity.ResultsBean record = records.get(position - 1);
            // Padding beans from setRecords carry no id, so the avatar and text binding is skipped
            // for them.
            if (!TextUtils.isEmpty(record.getId())) {
                imageLoader.with().load(ImageUrls.fullUrl(record.getAvatar()))
                        .apply(new RequestOptions()
                                .circleCrop()
                                .placeholder(R.drawable.ic_distribute_invite_head)
                                .error(R.drawable.ic_distribute_invite_head)
                        )
                        .into(recordHolder.avatarView);

                recordHolder.nickNameView.setText(record.getNickName());
                recordHolder.createDateView.setText(record.getCreateDate());
                recordHolder.amountView.setText(record.getAmount());
            }
        }
    }

    static class RecordHolder extends CellHolder {

        private ImageView avatarView;
        private TextView nickNameView;
        private TextView createDateView;
        private TextView amountView;

        public RecordHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_help_record, parent, false));
            avatarView = (ImageView) itemView.findViewById(R.id.avatarIv);
            nickNameView = (TextView) itemView.findViewById(R.id.nickNameTv);
            createDateView = (TextView) itemView.findViewById(R.id.createDateTv);
            amountView = (TextView) itemView.findViewById(R.id.amountTv);
        }
    }

    static class HeadHolder extends CellHolder {

        public HeadHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_distribution_share_task_head, parent, false));

            GradientDrawable drawable = new GradientDrawable();
            int pixels = DensityUtils.dpToPx(itemView.getContext(), 8);
            // Top-left and top-right radii are 8dp and the bottom ones 0, so the header forms the
            // rounded top of the card whose bottom is the last record row.
            drawable.setCornerRadii(new float[]{pixels, pixels, pixels, pixels, 0, 0, 0, 0});
            drawable.setColor(Color.WHITE);
            itemView.setBackground(drawable);
        }

    }

    static class EmptyHolder extends CellHolder {

        public EmptyHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_help_record_empty, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        // Always at least 2: an empty list yields the header plus the placeholder row, otherwise
        // the header plus one row per entry, e.g. 3 entries give 4.
        return CollectionUtils.size(records) == 0 ? 2 : CollectionUtils.size(records) + 1;
    }

    @Override
    public int getItemId(int position) {
        // Codes match createViewHolder: 0 for the header, 1 for the placeholder when there are no
        // records, 2 for every other position.
        if (position == 0) {
            return 0;
        } else {
            if (CollectionUtils.size(records) == 0) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    @Override
    public int getSpanSize(int position, int spanCount) {
        // Every row spans the full width of the grid.
        return spanCount;
    }

    public int getEmptyFlag(){
        // 0 when there are no records, else 1; the activity allows load-more only when this is
        // non-zero.
        return CollectionUtils.size(records) == 0 ? 0 : 1;
    }
}
