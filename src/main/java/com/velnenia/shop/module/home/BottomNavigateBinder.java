/*
 * Restyles the home screen's bottom navigation bar from a server tab bar configuration, applying
 * at most one style per binder. bind() registers a lifecycle listener on the presenter. On resume
 * the listener fetches the configuration on the IO scheduler and turns it into a TabStyle: it
 * downloads images and parses colours, falls back to bundled resources field by field, or falls
 * back entirely to TabStyle.createDefault. The style is applied to the five icon and text views on
 * the main thread. The listener unregisters itself after applying a style, after a failure, or on
 * destroy, when it also disposes the pending request.
 */
package com.velnenia.shop.module.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import com.bumptech.glide.Glide;
import com.velnenia.core.format.ColorUtils;
import com.velnenia.core.format.DisposableUtils;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.repository.remote.data.IndexIconEntity;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.shop.R;

import java.util.List;

import org.dalmemex.presentation.Lifecycle;
import org.dalmemex.presentation.LifecycleAware;
import org.dalmemex.presentation.LifecycleListener;
import io.reactivex.disposables.Disposable;

/**
 * Holds the bar's root view, its five icon and label view pairs, and the presenter whose lifecycle
 * drives the styling request. All view fields are set once, in the constructor.
 */
class BottomNavigateBinder {
    private Context context;
    private View rootView;
    private LifecycleAware presenter;

    private ImageView homeIcon;
    private TextView homeText;

    private ImageView categoryIcon;
    private TextView categoryText;

    private ImageView discoverIcon;
    private TextView discoverText;

    private ImageView shopCartIcon;
    private TextView shopCartText;

    private ImageView mineIcon;
    private TextView mineText;

    /**
     * Looks up all ten icon and text views by id inside the given view, so that view must be the
     * bar layout that contains every one of those ids. applyStyle later dereferences all of them.
     */
    BottomNavigateBinder(View view, LifecycleAware presenter) {
        this.context = view.getContext();
        this.rootView = view;
        this.presenter = presenter;
        homeIcon = (ImageView) view.findViewById(R.id.homeIconView);
        categoryIcon = (ImageView) view.findViewById(R.id.categoryIconView);
        discoverIcon = (ImageView) view.findViewById(R.id.discoverIconView);
        shopCartIcon = (ImageView) view.findViewById(R.id.shopCartIconView);
        mineIcon = (ImageView) view.findViewById(R.id.mineIconView);
        homeText = (TextView) view.findViewById(R.id.homeTextView);
        categoryText = (TextView) view.findViewById(R.id.categoryTextView);
        discoverText = (TextView) view.findViewById(R.id.discoverTextView);
        shopCartText = (TextView) view.findViewById(R.id.shopCartTextView);
        mineText = (TextView) view.findViewById(R.id.mineTextView);
    }

    /**
     * Only registers a listener. The request starts when a RESUMED state is delivered to that
     * listener.
     */
    public void bind() {
        presenter.addLifecycleListener(new LifecycleListener() {
            // Keeps a reference to the listener itself, because inside the anonymous
            // ResultCallback below, this refers to the callback, and the callback needs the
            // listener to unregister it.
            private LifecycleListener listener = this;
            // Holds the subscription of the running request so that the resume guard and the
            // DESTROY branch can see it. It is written only from onSubscribe.
            private io.reactivex.disposables.Disposable disposable;

            @Override
            public void onLifecycleChanged(Lifecycle.LifecycleState state) {
                switch (state) {
                    case RESUMED: {
                        // A request starts only when there is no stored subscription or
                        // DisposableUtils reports it disposed, so a repeated resume while a
                        // request is held does not stack a second one.
                        if (DisposableUtils.isDisposedOrNull(disposable)) {
                            // subscribeOn puts the repository call on the IO scheduler, and with
                            // it the blocking Glide get() calls in flatMap, as long as the source
                            // emits on that thread. observeOn brings the result back to the main
                            // thread, where the views may be touched.
                            RepositoryProvider.get(context).indexRepository().getTabbarList()
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .flatMap(new Function<IndexIconEntity, ObservableSource<TabStyle>>() {
                                        @Override
                                        public ObservableSource<TabStyle> apply(IndexIconEntity entity) {
                                            // The custom style is used only when the switch equals
                                            // 1 and exactly five entries are present, one per tab.
                                            // For example, switch 0, or a list of 4 entries,
                                            // yields createDefault; this check also keeps the
                                            // list.get(0) to list.get(4) calls below in range.
                                            if (entity.getTabbarSwitch() != 1
                                                    || org.utils.base.collection.CollectionUtils.size(entity.getCategoryList()) != 5) {
                                                return Observable.just(TabStyle.createDefault(context));
                                            }
                                            // Any exception while building the custom style, such
                                            // as a null entry, replaces the whole style with the
                                            // defaults instead of failing the stream.
                                            try {
                                                TabStyle style = new TabStyle();
                                                try {
                                                    // A failed background download is swallowed here, so
                                                    // it falls through to the colour fallback below
                                                    // instead of discarding the whole custom style.
                                                    style.background = Glide.with(context)
                                                            .asDrawable()
                                                            .load(ImageUrls.toFullUrl(entity.getBackGroundImg()))
                                                            .submit()
                                                            .get();
                                                } catch (Exception e) {
                                                }
                                                // With no background image, the configured colour
                                                // string is used, or the bundled background if that
                                                // colour is not valid.
                                                if (style.background == null) {
                                                    style.background = buildBackground(entity.getBackGroundColor());
                                                }
                                                // Entries are read by position: 0 home, 1 category,
                                                // 2 discover, 3 shop cart, 4 mine. Each tab takes
                                                // its normal and selected image pair and its normal
                                                // and selected font colour pair, each pair falling
                                                // back to that tab's bundled resource on its own.
                                                // The tab's name is used as given.
                                                List<IndexIconEntity.CategoryListBean> list = entity.getCategoryList();

                                                //首页
                                                style.homeIcon = loadIconDrawable(
                                                        list.get(0).getImg(),
                                                        list.get(0).getSelectedImg(),
                                                        R.drawable.ic_home_index
                                                );
                                                style.homeTextColor = buildTextColor(
                                                        list.get(0).getFont(),
                                                        list.get(0).getSelectedFont()
                                                );
                                                style.homeLabel = list.get(0).getName();


                                                //分类
                                                style.categoryIcon = loadIconDrawable(
                                                        list.get(1).getImg(),
                                                        list.get(1).getSelectedImg(),
                                                        R.drawable.ic_home_search
                                                );
                                                style.categoryTextColor = buildTextColor(
                                                        list.get(1).getFont(),
                                                        list.get(1).getSelectedFont()
                                                );
                                                style.categoryLabel = list.get(1).getName();


                                                //发现
                                                style.discoverIcon = loadIconDrawable(
                                                        list.get(2).getImg(),
                                                        list.get(2).getSelectedImg(),
                                                        R.drawable.ic_home_discover
                                                );
                                                style.discoverTextColor = buildTextColor(
                                                        list.get(2).getFont(),
                                                        list.get(2).getSelectedFont()
                                                );
                                                style.discoverLabel = list.get(2).getName();

                                                //购物车
                                                style.shopCartIcon = loadIconDrawable(
                                                        list.get(3).getImg(),
                                                        list.get(3).getSelectedImg(),
                                                        R.drawable.ic_home_shopcart
                                                );
                                                style.shopCartTextColor = buildTextColor(
                                                        list.get(3).getFont(),
                                                        list.get(3).getSelectedFont()
                                                );
                                                style.shopCartLabel = list.get(3).getName();

                                                //我的
                                                style.mineIcon = loadIconDrawable(
                                                        list.get(4).getImg(),
                                                        list.get(4).getSelectedImg(),
                                                        R.drawable.ic_home_mine
                                                );
                                                style.mineTextColor = buildTextColor(
                                                        list.get(4).getFont(),
                                                        list.get(4).getSelectedFont()
                                                );
                                                style.mineLabel = list.get(4).getName();
                                                return Observable.just(style);
                                            } catch (Exception e) {
                                                return Observable.just(TabStyle.createDefault(context));
                                            }
                                        }
                                    })
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new ResultCallback() {
                                        @Override
                                        public void onSuccess(Object value) {
                                            // Runs on the main thread because of observeOn. The
                                            // cast relies on flatMap emitting TabStyle values.
                                            applyStyle((TabStyle) value);
                                        }

                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            // Stores the subscription in the listener's field,
                                            // which is what the resume guard and the DESTROY
                                            // branch read.
                                            disposable = d;
                                        }

                                        @Override
                                        public void onFailure(ApiError error) {
                                            // On failure the bar keeps what the layout already
                                            // shows, and the listener unregisters, so no later
                                            // resume retries the request.
                                            presenter.removeLifecycleListener(listener);
                                        }

                                        // Pushes every field of the style onto the views. Icons
                                        // and text colours are state lists, so their selected look
                                        // follows the selected state of the views they are set on.
                                        public void applyStyle(TabStyle style) {
                                            rootView.setBackground(style.background);
                                            homeIcon.setImageDrawable(style.homeIcon);
                                            categoryIcon.setImageDrawable(style.categoryIcon);
                                            discoverIcon.setImageDrawable(style.discoverIcon);
                                            shopCartIcon.setImageDrawable(style.shopCartIcon);
                                            mineIcon.setImageDrawable(style.mineIcon);
                                            homeText.setTextColor(style.homeTextColor);
                                            categoryText.setTextColor(style.categoryTextColor);
                                            discoverText.setTextColor(style.discoverTextColor);
                                            shopCartText.setTextColor(style.shopCartTextColor);
                                            mineText.setTextColor(style.mineTextColor);
                                            homeText.setText(style.homeLabel);
                                            categoryText.setText(style.categoryLabel);
                                            discoverText.setText(style.discoverLabel);
                                            shopCartText.setText(style.shopCartLabel);
                                            mineText.setText(style.mineLabel);
                                            // Unregistering after a successful apply means this
                                            // binder fetches and applies a style at most once.
                                            presenter.removeLifecycleListener(listener);
                                        }
                                    });
                        }
                        break;
                    }
                    case DESTROY: {
                        // Disposing on destroy keeps applyStyle from touching the views of a
                        // destroyed screen. The listener then removes itself; here this is the
                        // listener, not a callback.
                        DisposableUtils.disposeQuietly(disposable);
                        presenter.removeLifecycleListener(this);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        });
    }


    /**
     * status1Img is the normal image and status2Img the selected one. Both must be non-empty and
     * both downloads must return a drawable, otherwise defResId is returned, so a tab never shows
     * half a custom pair. Glide's get() blocks, so this runs on the stream's background thread.
     */
    private Drawable loadIconDrawable(String status1Img, String status2Img, int defResId) {
        if (!TextUtils.isEmpty(status1Img) &&
                !TextUtils.isEmpty(status2Img)) {
            try {
                Drawable drawable1 = Glide.with(context)
                        .asDrawable()
                        .load(ImageUrls.toFullUrl(status1Img))
                        .submit()
                        .get();
                Drawable drawable2 = Glide.with(context)
                        .asDrawable()
                        .load(ImageUrls.toFullUrl(status2Img))
                        .submit()
                        .get();
                if (drawable1 != null && drawable2 != null) {
                    StateListDrawable drawable = new StateListDrawable();
                    // States are matched in insertion order, so selected is added first. A
                    // selected tab is also enabled and would otherwise match the enabled entry and
                    // show the normal image.
                    drawable.addState(new int[]{android.R.attr.state_selected}, drawable2);
                    drawable.addState(new int[]{android.R.attr.state_enabled}, drawable1);
                    return drawable;
                } else {
                    return ContextCompat.getDrawable(context, defResId);
                }
            } catch (Exception e) {
                return ContextCompat.getDrawable(context, defResId);
            }

        } else {
            return ContextCompat.getDrawable(context, defResId);
        }
    }

    /**
     * status1Color is the normal colour and status2Color the selected one. Both are checked with
     * ColorUtils.isValidColor before Color.parseColor, which throws on strings it cannot parse. If
     * either check fails, both states use the bundled home_tab_text_color list.
     */
    private ColorStateList buildTextColor(String status1Color, String status2Color) {
        if (ColorUtils.isValidColor(status1Color) && ColorUtils.isValidColor(status2Color)) {
            // Entries are listed selected first for the same first-match reason as in
            // loadIconDrawable. For example, normal "#999999" and selected "#FF0000" give red for
            // a selected tab and grey for any other enabled tab.
            return new ColorStateList(new int[][]{
                    new int[]{android.R.attr.state_selected},
                    new int[]{android.R.attr.state_enabled},
            }, new int[]{
                    Color.parseColor(status2Color),
                    Color.parseColor(status1Color),
            });
        } else {
            return ContextCompat.getColorStateList(context, R.color.home_tab_text_color);
        }

    }

    /**
     * Reached only when no background image was obtained. A valid colour string becomes a solid
     * ColorDrawable; anything else becomes the bundled bar background.
     */
    private Drawable buildBackground(String colorString) {
        if (ColorUtils.isValidColor(colorString)) {
            return new ColorDrawable(Color.parseColor(colorString));
        } else {
            return ContextCompat.getDrawable(context, R.drawable.bg_home_bottom_navigate);
        }
    }

    /**
     * The bar background, then one group of three fields per tab holding its icon, text colour and
     * label, in tab order.
     */
    public static class TabStyle {
        private Drawable background;

        private Drawable homeIcon;
        private ColorStateList homeTextColor;
        private String homeLabel;

        private Drawable categoryIcon;
        private ColorStateList categoryTextColor;
        private String categoryLabel;

        private Drawable discoverIcon;
        private ColorStateList discoverTextColor;
        private String discoverLabel;

        private Drawable shopCartIcon;
        private ColorStateList shopCartTextColor;
        private String shopCartLabel;

        private Drawable mineIcon;
        private ColorStateList mineTextColor;
        private String mineLabel;

        /**
         * Builds the style entirely from bundled resources: the bar background, each tab's icon,
         * the shared home_tab_text_color list for every label, and string resources for the
         * labels. It is the result whenever the configuration is switched off, has the wrong
         * number of entries, or throws while being built.
         */
        public static TabStyle createDefault(Context context) {
            TabStyle style = new TabStyle();
            style.background = ContextCompat.getDrawable(context, R.drawable.bg_home_bottom_navigate);

            style.homeIcon = ContextCompat.getDrawable(context, R.drawable.ic_home_index);
            style.categoryIcon = ContextCompat.getDrawable(context, R.drawable.ic_home_search);
            style.discoverIcon = ContextCompat.getDrawable(context, R.drawable.ic_home_discover);
            style.shopCartIcon = ContextCompat.getDrawable(context, R.drawable.ic_home_shopcart);
            style.mineIcon = ContextCompat.getDrawable(context, R.drawable.ic_home_mine);

            style.homeTextColor = ContextCompat.getColorStateList(context, R.color.home_tab_text_color);
            style.categoryTextColor = ContextCompat.getColorStateList(context, R.color.home_tab_text_color);
            style.discoverTextColor = ContextCompat.getColorStateList(context, R.color.home_tab_text_color);
            style.shopCartTextColor = ContextCompat.getColorStateList(context, R.color.home_tab_text_color);
            style.mineTextColor = ContextCompat.getColorStateList(context, R.color.home_tab_text_color);


            style.homeLabel = context.getString(R.string.home_page);
            style.categoryLabel = context.getString(R.string.category);
            style.discoverLabel = context.getString(R.string.discover);
            style.shopCartLabel = context.getString(R.string.shop_cart);
            style.mineLabel = context.getString(R.string.mine);

            return style;
        }
    }
}
