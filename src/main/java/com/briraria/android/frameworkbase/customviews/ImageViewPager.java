/*
 * A ViewPager that pages through images given either as URL strings or as drawable resource ids.
 * Each setup call builds a new inner adapter, fills one of its lists, and installs it with
 * setAdapter. The adapter keeps one FrameLayout per item. instantiateItem puts a fresh ImageView
 * into the frame for the requested position, adds the frame to the pager and loads the image,
 * while destroyItem only empties that frame. Clicks on an image are passed to the
 * AdapterView.OnItemClickListener with the page position.
 */
package com.briraria.android.frameworkbase.customviews;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.briraria.android.frameworkbase.R;
import com.briraria.android.frameworkbase.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:滚动图片
 */
public class ImageViewPager extends ViewPager {

    protected ImagesViewPagerAdapter mAdapter;
    /**
     * Placeholder each new ImageView shows until its image is set.
     */
    private int mDefDrawableId = R.drawable.ic_launcher;

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new adapter replaces any earlier one, so the earlier frames and lists are dropped.
     */
    public void setupUrls(List<String> urls) {
        mAdapter = createAdapter();
        mAdapter.setupUrls(urls);
        setAdapter(mAdapter);
    }

    /**
     * The array is copied into a list; a null array throws NullPointerException in the loop.
     */
    public void setupUrls(String[] urls) {
        List<String> list = new ArrayList<>();
        for (String url : urls) {
            list.add(url);
        }
        setupUrls(list);
    }

    public void setupDrawableIds(List<Integer> resIds) {
        mAdapter = createAdapter();
        mAdapter.setupDrawableIds(resIds);
        setAdapter(mAdapter);
    }

    public void setupDrawableIds(int[] resIds) {
        List<Integer> list = new ArrayList<>();
        for (int resId : resIds) {
            list.add(resId);
        }
        setupDrawableIds(list);
    }

    /**
     * Only ImageViews created after this call use the new placeholder.
     */
    public void setupDefaultDrawableId(@DrawableRes int defDrawableId) {
        mDefDrawableId = defDrawableId;
    }

    /**
     * Subclasses can override this to supply a different adapter.
     */
    protected ImagesViewPagerAdapter createAdapter() {
        return new ImagesViewPagerAdapter(getContext());
    }

    public class ImagesViewPagerAdapter extends PagerAdapter {
        // ImageView不能被重复添加, 会抛出异常
        private List<FrameLayout> mImageParents = new ArrayList<>();
        private List<String> mUrls = new ArrayList<>();
        private List<Integer> mDrawableIds = new ArrayList<>();
        /**
         * Page count, kept equal to the size of the last non-empty list that was set up.
         */
        private int mCount = 0;
        Context mContext;

        public ImagesViewPagerAdapter(Context context) {
            mContext = context;
        }

        /**
         * A null or empty list is ignored, leaving the adapter's count and lists as they were.
         */
        private void setupDrawableIds(List<Integer> resIds) {
            if (resIds != null && resIds.size() > 0) {
                mDrawableIds.clear();
                mDrawableIds = resIds;

                // One frame per image; frames are appended to any already present, not replaced.
                for (int i = 0; i < mDrawableIds.size(); i++) {
                    FrameLayout imgParent = new FrameLayout(mContext);
                    mImageParents.add(imgParent);
                }

                mCount = mDrawableIds.size();
                notifyDataSetChanged();
            }
        }

        public void setupUrls(List<String> urls) {
            if (urls != null && urls.size() > 0) {
                mUrls.clear();
                mUrls = urls;

                for (int i = 0; i < mUrls.size(); i++) {
                    FrameLayout imgParent = new FrameLayout(mContext);
                    mImageParents.add(imgParent);
                }

                mCount = mUrls.size();
                notifyDataSetChanged();
            }
        }

        protected ImageView createNewImageView() {
            final ImageView imgView = new ImageView(mContext);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imgView.setLayoutParams(params);
            imgView.setImageResource(mDefDrawableId);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imgView;
        }

        @Override
        public int getCount() {
            return mCount;
        }

        /**
         * Items are the FrameLayouts themselves, so identity comparison is enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Position is mapped to a frame by modulo; with one frame per item this is just the
            // position. The frame is emptied but stays attached to the pager.
            int index = position % mImageParents.size();
            mImageParents.get(index).removeAllViews();
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            int index = position % mImageParents.size();
            FrameLayout imgParent = mImageParents.get(index);
            final ImageView imgView = createNewImageView();
            imgParent.addView(imgView);
            imgView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // No AdapterView exists here, so the parent is null and the id is -1.
                        mListener.onItemClick(null, imgView, position, -1);
                    }
                }
            });
            // A frame still attached from an earlier instantiation already has a parent, so
            // addView throws IllegalStateException; it is swallowed and the frame stays where it
            // is.
            try {
                ((ViewPager) container).addView(imgParent, 0);
            } catch (Exception e) {
                // 添加失败时忽略
            }
            // Uses the raw position, not the modulo index, to pick the source.
            setImage(imgView, position);
            return imgParent;
        }

        private void setImage(ImageView imgView, final int position) {
            // URLs take precedence when both lists are non-empty.
            if (mUrls != null && mUrls.size() > 0) {
                ImageLoader.with(getContext()).load(mUrls.get(position)).into(imgView).start();
            } else if (mDrawableIds != null && mDrawableIds.size() > 0) {
                imgView.setImageResource(mDrawableIds.get(position));
            }
        }
    }

    /**
     * Stays null until set; clicks are ignored until then.
     */
    AdapterView.OnItemClickListener mListener;

    public void setOnItemClickedListenner(AdapterView.OnItemClickListener listener) {
        this.mListener = listener;
    }
}
