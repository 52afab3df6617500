/*
 * Emoji picker panel: a vertical layout holding one ViewPager whose pages are 8-column grids of
 * emoji characters read from the emoji.json asset. The constructor builds the pager, then initData
 * parses the asset into EmojiBean entries and installs an EmojiPagerAdapter. Each page gets 31
 * emojis followed by one delete cell. Clicks pass from a cell through that page's EmojiListAdapter
 * and the pager adapter to the single OnEmojiSelectListener set on the view.
 * setOnSelectClickListener writes to the adapter that initData creates, so it expects the asset to
 * have loaded.
 */
package com.obbemex.shop.uicore.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbemex.shop.uicore.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class EmojiSelectView extends LinearLayoutCompat {
    private List<EmojiBean> emojiBeanList;
    private ViewPager mViewPager;
    private EmojiPagerAdapter mPagerAdapter;

    public EmojiSelectView(Context context) {
        this(context, null);
    }

    public EmojiSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mViewPager = new ViewPager(context);
        // Keeps up to three pages on each side of the current one alive; with two pages in total,
        // both stay created.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mPagerAdapter);
        addView(mViewPager, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Runs last so that mViewPager already exists when initData sets the real adapter on it.
        initData();
    }

    private void initData() {
        try {
            // The whole asset is read at once; any read or JSON failure is caught below, leaving
            // mPagerAdapter unset.
            InputStream is = getContext().getAssets().open("emoji.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            JSONArray emojis = new JSONArray(new String(buffer, "utf-8"));
            emojiBeanList = new ArrayList<>();
            for (int i = 0; i < emojis.length(); i++) {
                EmojiBean emojiBean = new EmojiBean();
                // Each element needs a name string and an integer unicode code point; a missing
                // key throws, which ends the whole load in the catch block.
                emojiBean.name = emojis.optJSONObject(i).getString("name");
                emojiBean.unicode = emojis.optJSONObject(i).getInt("unicode");
                emojiBeanList.add(emojiBean);
            }
            mPagerAdapter = new EmojiPagerAdapter(emojiBeanList);
            mViewPager.setAdapter(mPagerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setOnSelectClickListener(OnEmojiSelectListener onSelectClickListener) {
        // Stored on the pager adapter, which each page's grid reads at click time, so pages
        // already created also use the new listener.
        mPagerAdapter.onEmojiSelectListener = onSelectClickListener;
    }

    private static class EmojiBean {
        private String name;
        private int unicode;

        /**
         * Turns the code point into its UTF-16 chars, one or two of them; for example, 0x1F600
         * lies above 0xFFFF and becomes a surrogate pair.
         */
        private String getEmoji() {
            return String.valueOf(Character.toChars(unicode));
        }
    }

    private static class EmojiPagerAdapter extends PagerAdapter {

        private List<EmojiBean> emojiBeanList;
        private OnEmojiSelectListener onEmojiSelectListener;

        public EmojiPagerAdapter(List<EmojiBean> emojiBeanList) {
            this.emojiBeanList = emojiBeanList;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, so the grids show list indices 0 to 61: page 0 holds 0 to 30 and
            // page 1 holds 31 to 61.
            return 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            RecyclerView recyclerView = new RecyclerView(container.getContext());
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Eight columns, so 31 emojis plus the delete cell fill exactly four rows.
            recyclerView.setLayoutManager(new GridLayoutManager(container.getContext(), 8));
            // 31 emojis per page leaves the 32nd cell of each grid for the delete button.
            EmojiListAdapter adapter = new EmojiListAdapter(container.getContext(), subList(position, 31));
            // The wrapper reads the pager adapter's listener on every click instead of copying it,
            // and drops clicks while that listener is null.
            adapter.onSelectClickListener = new OnEmojiSelectListener() {
                @Override
                public void onSelectItemClick(String emoji) {
                    if (onEmojiSelectListener != null) {
                        onEmojiSelectListener.onSelectItemClick(emoji);
                    }
                }

                @Override
                public void onDelete() {
                    if (onEmojiSelectListener != null) {
                        onEmojiSelectListener.onDelete();
                    }
                }
            };
            recyclerView.setAdapter(adapter);
            container.addView(recyclerView);
            return recyclerView;
        }

        private List<EmojiBean> subList(int position, int step) {
            // A null list is passed on as null, and the grid adapter's getItemCount then gives 0.
            if (emojiBeanList == null) return null;
            if (position == 0) {
                return emojiBeanList.subList(0, step);
            } else {
                // Page p covers indices p*step up to but not including (p+1)*step; with step 31,
                // page 1 is 31 to 61. The position 0 branch gives the same range as this formula.
                return emojiBeanList.subList(position * step, (position + 1) * step);
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the RecyclerView returned by instantiateItem, which is why
            // isViewFromObject can compare by identity.
            container.removeView((View) object);
        }

    }

    private static class EmojiListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_EMOJI = 0;
        private static final int TYPE_DELETE = 1;

        private List<EmojiBean> emojiBeanList;
        private Context mContext;
        private OnEmojiSelectListener onSelectClickListener;


        public EmojiListAdapter(Context context, List<EmojiBean> emojiBeanList) {
            mContext = context;
            this.emojiBeanList = emojiBeanList;
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_DELETE) {
                return new DeleteHolder(mContext);
            } else {
                return new EmojiHolder(mContext);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            // Emoji cells show the character at their position within this page's sublist.
            if (holder instanceof EmojiHolder) {
                ((EmojiHolder) holder).tvEmoji.setText(emojiBeanList.get(position).getEmoji());
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSelectClickListener != null) {
                            // The position is read at click time through getAdapterPosition rather
                            // than captured at bind time, so it follows the holder if the items
                            // shift.
                            onSelectClickListener.onSelectItemClick(emojiBeanList.get(holder.getAdapterPosition()).getEmoji());
                        }
                    }
                });
            } else {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSelectClickListener != null) {
                            onSelectClickListener.onDelete();
                        }
                    }
                });
            }
        }


        @Override
        public int getItemViewType(int position) {
            // With a 31-item sublist, getItemCount gives 32, so position 31 is the last cell and
            // becomes delete; emoji cells then only use positions 0 to 30, all inside the sublist.
            if (position % 32 == 31) {
                return TYPE_DELETE;
            } else {
                return TYPE_EMOJI;
            }
        }

        @Override
        public int getItemCount() {
            // The extra item is the delete cell; a null list gives an empty grid with no delete
            // cell.
            return emojiBeanList != null ? emojiBeanList.size() + 1 : 0;
        }


    }

    private static class EmojiHolder extends RecyclerView.ViewHolder {
        private TextView tvEmoji;

        public EmojiHolder(Context context) {
            super(new TextView(context));
            this.tvEmoji = (TextView) itemView;
            tvEmoji.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // 30dp text, the same size as the delete icon's 30dp square.
            tvEmoji.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        }
    }

    private static class DeleteHolder extends RecyclerView.ViewHolder {
        private ImageView ivDelete;

        public DeleteHolder(Context context) {
            super(new ImageView(context));
            this.ivDelete = (ImageView) itemView;
            // Converts 30dp to pixels for the current screen density and uses it for both width
            // and height.
            ivDelete.setLayoutParams(new ViewGroup.LayoutParams(
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                            context.getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                            context.getResources().getDisplayMetrics())

            ));
            ivDelete.setImageResource(R.drawable.ic_emoji_delete);
        }
    }

    public interface OnEmojiSelectListener {
        void onSelectItemClick(String emoji);

        void onDelete();
    }
}
