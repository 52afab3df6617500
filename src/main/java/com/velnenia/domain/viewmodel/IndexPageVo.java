/*
 * Converts the index-page response entity into a view model that the page's views read one block
 * at a time. The static fromEntity walks the entity's module map and its lists once. From them it
 * builds the top, carousel, banana, zdy, bobao, countdown, mkx, new-goods, scene, like-style and
 * suspension-menu blocks, and it gives most blocks a StyleConfig of raw colour strings and
 * resolved image URLs. A block is left null, or is skipped, when its source data is missing or has
 * the wrong shape, so callers must null-check the getters that allow it. Carousel menu items and
 * guess goods are attached afterwards through the two setters, and the countdown block reads the
 * boot clock each time its remaining time is asked for.
 */
package com.velnenia.domain.viewmodel;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velnenia.core.format.ColorUtils;
import com.velnenia.core.format.NumberUtils;
import com.velnenia.core.format.StringUtils;
import com.velnenia.repository.remote.data.IndexViewV2Entity;
import com.velnenia.repository.remote.data.IndexViewV2Entity.CarouselAdListBean;
import com.velnenia.repository.remote.data.IndexViewV2Entity.ModelMap;
import com.velnenia.repository.remote.data.IndexViewV2Entity.ModelMap.BobaoArticleBean;
import com.velnenia.repository.remote.data.IndexViewV2Entity.ModelMap.ZdyModelBean;
import com.velnenia.repository.remote.data.IndexViewV2Entity.NewGoodsEntity;
import com.velnenia.repository.remote.data.IndexViewV2Entity.ScenespecialAdListBean;
import com.velnenia.repository.common.image.ImageUrls;


import java.util.ArrayList;
import java.util.List;
import org.utils.base.collection.CollectionUtils;

/**
 * fromEntity writes the private fields of the nested classes directly, which Java allows from the
 * enclosing class, so the nested classes need no setters.
 */
public class IndexPageVo {
    private TopBlock top;
    private CarouselBlock carousel;
    private BananaBlock banana;
    /**
     * This stays null when the module map or its zdy list is missing or empty. It is an empty list
     * when every zdy entry fails the count check in fromEntity.
     */
    private List<ZdyBlock> zdyBlocks;
    private BobaoBlock bobao;
    /**
     * This is null when the module map is missing. It is also null when a czx model exists but its
     * images and urls are neither both exactly 4 long nor an empty image list.
     */
    private CountdownBlock countdown;
    private List<MkxBlock> mkxBlocks;
    private List<NewGoodsItem> newGoods;
    /**
     * fromEntity always sets this to a list, which is empty when no scene entry carries goods.
     */
    private List<SceneSection> sceneSections;
    private StyleConfig likeStyle;
    private List<GuessGoodsItem> guessGoods;
    /**
     * This holds only the first entry of the entity's suspension list, or null when that list is
     * empty.
     */
    private SuspensionMenu suspensionMenu;

    /**
     * fromEntity always creates the top block, but either of its images may still be null.
     */
    @NonNull
    public TopBlock getTop() {
        return top;
    }

    /**
     * fromEntity always creates this block, with a non-null ads list and a non-null style, so it
     * is non-null after conversion.
     */
    public CarouselBlock getCarousel() {
        return carousel;
    }

    /**
     * fromEntity never fills the carousel items, so this setter is their only source. A call made
     * while carousel is still null is silently ignored.
     */
    public void setCarouselItems(final List<MenuItem> carouselItems) {
        if (null != carousel) {
            carousel.items = carouselItems;
        }
    }

    /**
     * fromEntity does not touch guess goods, so this list stays null until this setter is called.
     */
    public void setGuessGoods(final List<GuessGoodsItem> goods) {
        this.guessGoods = goods;
    }

    /**
     * This is null when the entity has no module map. Otherwise the banana block always carries a
     * StyleConfig, which is empty when no banana model was sent.
     */
    public BananaBlock getBanana() {
        return banana;
    }

    public List<ZdyBlock> getZdyBlocks() {
        return zdyBlocks;
    }

    public BobaoBlock getBobao() {
        return bobao;
    }

    /**
     * Callers must null-check this: see the countdown field for the cases where fromEntity leaves
     * it unset.
     */
    public CountdownBlock getCountdown() {
        return countdown;
    }

    /**
     * fromEntity creates this list before checking any source data, so it is never null after
     * conversion, only possibly empty.
     */
    @NonNull
    public List<MkxBlock> getMkxBlocks() {
        return mkxBlocks;
    }

    public List<SceneSection> getSceneSections() {
        return sceneSections;
    }

    /**
     * This is null unless the module map carries a like model; the other blocks fall back to an
     * empty StyleConfig instead.
     */
    @Nullable
    public StyleConfig getLikeStyle() {
        return likeStyle;
    }

    public List<GuessGoodsItem> getGuessGoods() {
        return guessGoods;
    }

    @Nullable
    public SuspensionMenu getSuspensionMenu() {
        return suspensionMenu;
    }

    public static class TopBlock {
        private String backgroundImage;
        private String bottomImage;

        public String getBackgroundImage() {
            return backgroundImage;
        }

        public String getBottomImage() {
            return bottomImage;
        }

        /**
         * fromEntity stores a background image only when the source string was non-empty, so a
         * missing source shows up here as false.
         */
        public boolean hasBackgroundImage() {
            return !TextUtils.isEmpty(backgroundImage);
        }

        public boolean hasBottomImage() {
            return !TextUtils.isEmpty(bottomImage);
        }
    }

    public static class SuspensionMenu {
        private String image;
        private String url;

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class CarouselAd {
        private String image;
        private String url;

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * ads come from the entity in their source order, items come from setCarouselItems, and style
     * comes from the icon model.
     */
    public static class CarouselBlock {
        private List<CarouselAd> ads;
        private List<MenuItem> items;
        private StyleConfig style;

        public List<CarouselAd> getAds() {
            return ads;
        }

        public List<MenuItem> getItems() {
            return items;
        }

        @NonNull
        public StyleConfig getStyle() {
            return style;
        }
    }

    public static class BananaBlock {
        private String bananaNum;
        private StyleConfig style;

        public String getBananaNum() {
            return bananaNum;
        }

        @NonNull
        public StyleConfig getStyle() {
            return style;
        }
    }

    public static class ZdyBlock {
        private StyleConfig style;
        /**
         * This is 2 when the source style is 2, and 1 for any other value. It is the number of
         * images or urls a block must have to be kept.
         */
        private int type;
        private List<String> images;
        /**
         * urls come from splitting the main-url string, and index i is meant to pair with images
         * at the same index.
         */
        private List<String> urls;

        @NonNull
        public StyleConfig getStyle() {
            return style;
        }

        public List<String> getImages() {
            return images;
        }

        public List<String> getUrls() {
            return urls;
        }
    }

    public static class BobaoBlock {
        private StyleConfig style;
        /**
         * titles and articles are filled in the same loop, so index i in each list refers to the
         * same source article. titles feeds text views directly, and articles keeps the id for
         * navigation.
         */
        private List<CharSequence> titles;
        private List<BobaoArticle> articles;

        public List<BobaoArticle> getArticles() {
            return articles;
        }

        @NonNull
        public StyleConfig getStyle() {
            return style;
        }

        public List<CharSequence> getTitles() {
            return titles;
        }
    }

    public static class BobaoArticle {
        private String id;
        private String title;

        public BobaoArticle(String id, String title) {
            this.id = id;
            this.title = title;
        }

        public String getId() {
            return id;
        }
    }

    public static class CountdownBlock {
        /**
         * This is a deadline on the SystemClock.elapsedRealtime scale. Zero means there is no
         * running countdown, which is the state whenever the entity had no time-limit info or a
         * non-positive diff time.
         */
        private long endTime = 0;
        private List<TimeLimitGoods> goods;
        private List<GridEntry> grid;
        private StyleConfig style;

        /**
         * Returns 0 when there is no countdown or the deadline has passed. A deadline under one
         * second away is rounded up to 1000, and otherwise the method returns the exact
         * milliseconds left.
         */
        public long getRemainingMillis() {
            if (endTime == 0) {
                return 0;
            }

            // elapsedRealtime counts from boot and is not changed by wall-clock adjustments, so
            // the deadline stays correct if the user changes the device time.
            long diff = endTime - SystemClock.elapsedRealtime();
            if (diff <= 0) {
                // Clearing endTime means the next call returns 0 at the first check, and the
                // countdown cannot come back even if the clock value changes.
                endTime = 0;
                return 0;
            } else if (diff <= 1000) {
                // With a deadline 400 ms away, diff is 400 and the method returns 1000. A caller
                // that displays whole seconds then still shows one second instead of zero before
                // the countdown ends.
                return 1000;
            } else {
                return diff;
            }
        }

        public List<TimeLimitGoods> getGoods() {
            return goods;
        }

        public List<GridEntry> getGrid() {
            return grid;
        }

        @NonNull
        public StyleConfig getStyle() {
            return style;
        }
    }

    public static class GridEntry {
        private String image;
        private String url;

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class TimeLimitGoods {
        private String cover;
        private String activityPrice;
        private String tagPrice;
        private String bananaGift;

        public String getCover() {
            return cover;
        }

        public String getActivityPrice() {
            return activityPrice;
        }

        public String getBananaGift() {
            return bananaGift;
        }
    }

    public static class MkxBlock {
        private StyleConfig style;
        private ImageLink mainImage;
        /**
         * Each inner list holds 2 or 3 linked images, taken from an mkx group of type "2" or "3".
         * Groups of any other type, or with an empty picture, are never added.
         */
        private List<List<LinkedImage>> groups;

        @NonNull
        public StyleConfig getStyle() {
            return style;
        }

        @Nullable
        public ImageLink getMainImage() {
            return mainImage;
        }

        @Nullable
        public List<List<LinkedImage>> getGroups() {
            return groups;
        }
    }

    public static class ImageLink {
        private String image;
        private String url;

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class LinkedImage {
        private String pic;
        private String link;

        public LinkedImage(String pic, String url) {
            this.pic = pic;
            this.link = url;
        }

        public String getPic() {
            return pic;
        }

        public String getLink() {
            return link;
        }
    }

    public static class NewGoodsItem {
        private String goodsId; // 商品id
        private String cover; // 封面
        private String goodsName; // 商品名称
        private boolean standRecover; // 现货
        private String activityPrice; // 活动价
        private String bananaGift;
    }

    public static class SceneSection {
        private String sceneImage; // 场景头图
        private String sceneUrl; // 场景url
        private StyleConfig style;
        /**
         * A section is created only when its source goods list is non-empty, so this list always
         * has at least one item.
         */
        private List<SceneGoodsItem> goods;

        public String getSceneImage() {
            return sceneImage;
        }

        public String getSceneUrl() {
            return sceneUrl;
        }

        public List<SceneGoodsItem> getGoods() {
            return goods;
        }

        @NonNull
        public StyleConfig getStyle() {
            return style;
        }
    }

    public static class SceneGoodsItem {
        private String goodsId; // 商品id
        private String cover; // 封面
        private String goodsName; // 商品名称
        private boolean standRecover; // 现货
        private String activityPrice; // 活动价
        private String bananaGift;

        public String getGoodsId() {
            return goodsId;
        }

        public String getCover() {
            return cover;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public boolean isStandRecover() {
            return standRecover;
        }

        public String getActivityPrice() {
            return activityPrice;
        }

        public String getBananaGift() {
            return bananaGift;
        }
    }

    /**
     * Colours are kept as raw strings and checked only when read. An invalid colour is discarded
     * at its first has-check, so later reads treat it as absent.
     */
    public static class StyleConfig {
        private String backgroundColor;
        private String backgroundImage;
        private String bottomColor;
        private String bottomImage;
        private String fontColor;

        /**
         * Returns true only for a non-empty string that ColorUtils accepts. A rejected value is
         * cleared to null here, so it is never handed to parseColor.
         */
        public boolean hasBackgroundColor() {
            if (TextUtils.isEmpty(backgroundColor)) {
                return false;
            } else if (ColorUtils.isValidColor(backgroundColor)) {
                return true;
            } else {
                // Clearing the field means later calls stop at the empty check and skip validating
                // the same bad string again.
                backgroundColor = null;
                return false;
            }
        }

        public boolean hasBackgroundImage() {
            return !TextUtils.isEmpty(backgroundImage);
        }

        public boolean hasBottomColor() {
            if (TextUtils.isEmpty(bottomColor)) {
                return false;
            } else if (ColorUtils.isValidColor(bottomColor)) {
                return true;
            } else {
                bottomColor = null;
                return false;
            }
        }

        public boolean hasBottomImage() {
            return !TextUtils.isEmpty(bottomImage);
        }

        public boolean hasFontColor() {
            if (TextUtils.isEmpty(fontColor)) {
                return false;
            } else if (ColorUtils.isValidColor(fontColor)) {
                return true;
            } else {
                fontColor = null;
                return false;
            }
        }

        public String getBackgroundImage() {
            return backgroundImage;
        }

        public String getBottomImage() {
            return bottomImage;
        }

        /**
         * Because hasBackgroundColor runs first, parseColor only ever receives a string that
         * ColorUtils has already accepted. A missing or invalid colour yields defaultColor.
         */
        public int getBackgroundColorOr(final int defaultColor) {
            if (hasBackgroundColor()) {
                return ColorUtils.parseColor(backgroundColor);
            }

            return defaultColor;
        }

        public int getBottomColorOr(final int defaultColor) {
            if (hasBottomColor()) {
                return ColorUtils.parseColor(bottomColor);
            }

            return defaultColor;
        }

        public int getFontColorOr(final int defaultColor) {
            if (hasFontColor()) {
                return ColorUtils.parseColor(fontColor);
            }

            return defaultColor;
        }

        /**
         * Returns null for a missing or invalid font colour, so callers get either a validated
         * string or nothing.
         */
        public String getFontColorString() {
            return hasFontColor() ? fontColor : null;
        }
    }


    /**
     * Builds the whole view model in a single pass over the entity; the entity itself must be
     * non-null because its getters are called without a check. Each module re-reads the module map
     * and decides on its own whether its block is created, left null, or filled with an empty
     * style, so the order of the sections only decides the order of the work.
     */
    public static IndexPageVo fromEntity(final IndexViewV2Entity entity) {
        IndexPageVo vo = new IndexPageVo();

        vo.top = new TopBlock();
        final ModelMap modelMap = entity.getModelMap();
        if (null != modelMap) {
            final ModelMap.TopModel topModel = modelMap.getTopModel();
            if (null != topModel) {
                // A background image is resolved only for a non-empty source, so
                // TopBlock.hasBackgroundImage stays false when the server sends nothing.
                if (!TextUtils.isEmpty(topModel.getBackGroundImg())) {
                    vo.top.backgroundImage = ImageUrls.resolveUrl(topModel.getBackGroundImg());
                }

                if (!TextUtils.isEmpty(topModel.getBottomImg())) {
                    vo.top.bottomImage = ImageUrls.resolveUrl(topModel.getBottomImg());
                }
            }
        }

        // 轮播图
        vo.carousel = new CarouselBlock();
        vo.carousel.ads = new ArrayList<>();
        List<CarouselAdListBean> carouselAdList = entity.getCarouselAdList();
        // An empty or missing ad list leaves ads as the empty list created above rather than null.
        if (0 != CollectionUtils.sizeOf(carouselAdList)) {
            for (CarouselAdListBean carouselAdListBean : carouselAdList) {
                CarouselAd carouselAd = new CarouselAd();
                carouselAd.image = ImageUrls.resolveUrl(carouselAdListBean.getAdImg());
                carouselAd.url = carouselAdListBean.getAdUrl();
                vo.carousel.ads.add(carouselAd);
            }
        }

        // icon图标 styleConfig
        final ModelMap iconModelMap = entity.getModelMap();
        if (null != iconModelMap) {
            final ModelMap.IconModelBean model = iconModelMap.getIconModel();
            if (null != model) {
                // The carousel style is filled from the icon model, including its font colour. The
                // carousel style is non-null on every branch, which is what the @NonNull getter
                // relies on.
                vo.carousel.style = new StyleConfig();
                vo.carousel.style.backgroundImage = ImageUrls.resolveUrl(model.getBackGroundImg());
                vo.carousel.style.backgroundColor = model.getBackGroundColor();
                vo.carousel.style.bottomImage = ImageUrls.resolveUrl(model.getBottomImg());
                vo.carousel.style.bottomColor = model.getBottomColor();
                vo.carousel.style.fontColor = model.getFontColor();
            } else {
                vo.carousel.style = new StyleConfig();
            }
        } else {
            vo.carousel.style = new StyleConfig();
        }


        // banana
        final ModelMap bananaModelMap = entity.getModelMap();
        if (null != bananaModelMap) {
            // The banana block is created whenever the module map exists, even when both the
            // number and the banana model are absent.
            vo.banana = new BananaBlock();
            vo.banana.bananaNum = bananaModelMap.getBananaNum();
            final ModelMap.BananaModelBean model = bananaModelMap.getBananaModel();
            if (null != model) {
                vo.banana.style = new StyleConfig();
                vo.banana.style.backgroundImage = ImageUrls.resolveUrl(model.getBackGroundImg());
                vo.banana.style.backgroundColor = model.getBackGroundColor();
                vo.banana.style.bottomImage = ImageUrls.resolveUrl(model.getBottomImg());
                vo.banana.style.bottomColor = model.getBottomColor();
                vo.banana.style.fontColor = model.getFontColor();
            } else {
                vo.banana.style = new StyleConfig();
            }
        }

        // zdy
        final ModelMap zdyModelMap = entity.getModelMap();
        if (null != zdyModelMap) {
            List<ZdyModelBean> zdyModel = zdyModelMap.getZdyModel();
            if (0 != CollectionUtils.sizeOf(zdyModel)) {
                vo.zdyBlocks = new ArrayList<>();
                for (final ZdyModelBean model : zdyModel) {
                    final ZdyBlock block = new ZdyBlock();
                    block.style = new StyleConfig();
                    block.style.backgroundImage = ImageUrls.resolveUrl(model.getBackGroundImg());
                    block.style.backgroundColor = model.getBackGroundColor();
                    block.images = ImageUrls.resolveUrls(model.getMainImg());
                    // For example, style 2 with main images "a,b" and a single url gives type 2,
                    // image count 2 and url count 1. That entry is kept because its image count
                    // matches its type.
                    block.type = 2 == model.getStyle() ? 2 : 1;
                    // The main-url string is split into one entry per image slot, so the counts
                    // compared below refer to the same slots.
                    block.urls = StringUtils.splitToList(model.getMainUrl());
                    // keep the block only when its image or url count matches its type
                    if ((CollectionUtils.sizeOf(block.images) == block.type) || (CollectionUtils.sizeOf(block.urls) == block.type)) {
                        vo.zdyBlocks.add(block);
                    }
                }
            }
        }

        // bobao
        final ModelMap bobaoModelMap = entity.getModelMap();
        if (null != bobaoModelMap) {
            List<BobaoArticleBean> articleBeans = bobaoModelMap.getBobaoArticle();
            // The bobao block is built only when there is at least one article. Without articles,
            // bobao stays null and the bobao model's style is never read.
            if (CollectionUtils.sizeOf(articleBeans) != 0) {
                vo.bobao = new BobaoBlock();
                vo.bobao.titles = new ArrayList<>(articleBeans.size());
                vo.bobao.articles = new ArrayList<>(articleBeans.size());
                for (int i = 0; i < articleBeans.size(); i++) {
                    BobaoArticleBean bobaoArticleBean = articleBeans.get(i);
                    vo.bobao.titles.add(articleBeans.get(i).getTitle());
                    vo.bobao.articles.add(new BobaoArticle(bobaoArticleBean.getId(), bobaoArticleBean.getTitle()));
                }

                // style
                final ModelMap.BobaoModelBean model = bobaoModelMap.getBobaoModel();
                if (null != model) {
                    vo.bobao.style = new StyleConfig();
                    vo.bobao.style.backgroundImage = ImageUrls.resolveUrl(model.getBackGroundImg());
                    vo.bobao.style.backgroundColor = model.getBackGroundColor();
                    vo.bobao.style.bottomImage = ImageUrls.resolveUrl(model.getBottomImg());
                    vo.bobao.style.bottomColor = model.getBottomColor();
                    vo.bobao.style.fontColor = model.getFontColor();
                } else {
                    vo.bobao.style = new StyleConfig();
                }
            }
        }

        // czx
        final ModelMap czxModelMap = entity.getModelMap();
        // There are three ways to build the countdown, and all three read the same time-limit
        // info. They are a full four-cell grid, an empty grid when the czx model has no images,
        // and an empty grid with no style when no czx model exists.
        if (null != czxModelMap) {
            ModelMap.CzxModelBean model = czxModelMap.getCzxModel();
            if (null != model) {
                final List<String> images = ImageUrls.resolveUrls(model.getMainImg());
                final List<String> urls = StringUtils.splitToList(model.getMainUrl());
                // Both lists must have exactly four entries, because the grid loop below reads
                // indexes 0 to 3 from each. For example, four images with three urls fails this
                // check, and since the image count is not zero, countdown stays null.
                if (4 == CollectionUtils.sizeOf(images)
                        && 4 == CollectionUtils.sizeOf(urls))

                {
                    vo.countdown = new CountdownBlock();
                    vo.countdown.style = new StyleConfig();
                    vo.countdown.style.backgroundImage = ImageUrls.resolveUrl(model.getBackGroundImg());
                    vo.countdown.style.backgroundColor = model.getBackGroundColor();
                    vo.countdown.grid = new ArrayList<>();
                    for (int i = 0; i < 4; i++) {
                        GridEntry gridEntry = new GridEntry();
                        // Each grid image is passed through resolveUrl again after resolveUrls,
                        // and the url comes from the same index.
                        gridEntry.image = ImageUrls.resolveUrl(images.get(i));
                        gridEntry.url = urls.get(i);
                        vo.countdown.grid.add(gridEntry);
                    }

                    IndexViewV2Entity.TimeLimitInfoBean tlBean = entity.getTimeLimitInfo();
                    if (null == tlBean) {
                        vo.countdown.endTime = 0;
                    } else {
                        // A positive diff time is added to elapsedRealtime, so it is read as
                        // milliseconds left. With a zero or negative diff, goods stays null and
                        // endTime stays 0, so getRemainingMillis returns 0.
                        if (tlBean.getDiffTime() > 0) {
                            vo.countdown.endTime = SystemClock.elapsedRealtime() + tlBean.getDiffTime();
                            List<IndexViewV2Entity.TimeLimitInfoBean.TimeLimitGoodsListBean> goodses = tlBean.getTimeLimitGoodsList();
                            vo.countdown.goods = new ArrayList<>();
                            if (CollectionUtils.sizeOf(goodses) != 0) {
                                // At most three goods are shown. A list of 5 gives a size of 3 and
                                // keeps the first three in source order, while a list of 2 keeps
                                // both.
                                int size = CollectionUtils.sizeOf(goodses) <= 3 ? CollectionUtils.sizeOf(goodses)
                                        : 3;
                                for (int i = 0; i < size; i++) {
                                    IndexViewV2Entity.TimeLimitInfoBean.TimeLimitGoodsListBean goods = goodses.get(i);

                                    TimeLimitGoods tGood = new TimeLimitGoods();
                                    // Goods covers get the goods-index image style, while prices
                                    // have trailing decimal zeros trimmed by NumberUtils.
                                    tGood.cover = ImageUrls.resolveStyleUrl(goods.getCover(), "style/goods_indexs");
                                    tGood.activityPrice = NumberUtils.trimDecimalZeros(goods.getActivityPrice());
                                    tGood.tagPrice = NumberUtils.trimDecimalZeros(goods.getTagPrice());
                                    tGood.bananaGift = goods.getBananaGift();
                                    vo.countdown.goods.add(tGood);
                                }
                            }
                        } else {
                            vo.countdown.endTime = 0;
                        }
                    }
                } else if (0 == CollectionUtils.sizeOf(images)) {
                    vo.countdown = new CountdownBlock();
                    vo.countdown.style = new StyleConfig();
                    vo.countdown.grid = new ArrayList<>();
                    vo.countdown.style.backgroundImage = ImageUrls.resolveUrl(model.getBackGroundImg());
                    vo.countdown.style.backgroundColor = model.getBackGroundColor();
                    IndexViewV2Entity.TimeLimitInfoBean tlBean = entity.getTimeLimitInfo();
                    if (null == tlBean) {
                        vo.countdown.endTime = 0;
                    } else {
                        if (tlBean.getDiffTime() > 0) {
                            vo.countdown.endTime = SystemClock.elapsedRealtime() + tlBean.getDiffTime();
                            List<IndexViewV2Entity.TimeLimitInfoBean.TimeLimitGoodsListBean> goodses = tlBean.getTimeLimitGoodsList();
                            vo.countdown.goods = new ArrayList<>();
                            if (CollectionUtils.sizeOf(goodses) != 0) {
                                int size = CollectionUtils.sizeOf(goodses) <= 3 ? CollectionUtils.sizeOf(goodses)
                                        : 3;
                                for (int i = 0; i < size; i++) {
                                    IndexViewV2Entity.TimeLimitInfoBean.TimeLimitGoodsListBean goods = goodses.get(i);

                                    TimeLimitGoods tGood = new TimeLimitGoods();
                                    tGood.cover = ImageUrls.resolveStyleUrl(goods.getCover(), "style/goods_indexs");
                                    tGood.activityPrice = NumberUtils.trimDecimalZeros(goods.getActivityPrice());
                                    tGood.tagPrice = NumberUtils.trimDecimalZeros(goods.getTagPrice());
                                    tGood.bananaGift = goods.getBananaGift();
                                    vo.countdown.goods.add(tGood);
                                }
                            }
                        } else {
                            vo.countdown.endTime = 0;
                        }
                    }
                }
            } else {
                // With no czx model the countdown still exists, so a running sale can be shown.
                // Its style is empty and its grid has no cells.
                vo.countdown = new CountdownBlock();
                vo.countdown.style = new StyleConfig();
                vo.countdown.grid = new ArrayList<>();
                IndexViewV2Entity.TimeLimitInfoBean tlBean = entity.getTimeLimitInfo();
                if (null == tlBean) {
                    vo.countdown.endTime = 0;
                } else {
                    if (tlBean.getDiffTime() > 0) {
                        vo.countdown.endTime = SystemClock.elapsedRealtime() + tlBean.getDiffTime();
                        List<IndexViewV2Entity.TimeLimitInfoBean.TimeLimitGoodsListBean> goodses = tlBean.getTimeLimitGoodsList();
                        vo.countdown.goods = new ArrayList<>();
                        if (CollectionUtils.sizeOf(goodses) != 0) {
                            int size = CollectionUtils.sizeOf(goodses) <= 3 ? CollectionUtils.sizeOf(goodses)
                                    : 3;
                            for (int i = 0; i < size; i++) {
                                IndexViewV2Entity.TimeLimitInfoBean.TimeLimitGoodsListBean goods = goodses.get(i);

                                TimeLimitGoods tGood = new TimeLimitGoods();
                                tGood.cover = ImageUrls.resolveStyleUrl(goods.getCover(), "style/goods_indexs");
                                tGood.activityPrice = NumberUtils.trimDecimalZeros(goods.getActivityPrice());
                                tGood.tagPrice = NumberUtils.trimDecimalZeros(goods.getTagPrice());
                                tGood.bananaGift = goods.getBananaGift();
                                vo.countdown.goods.add(tGood);
                            }
                        }
                    } else {
                        vo.countdown.endTime = 0;
                    }
                }
            }
        }

        // mkx
        vo.mkxBlocks = new ArrayList<>();
        final ModelMap mkxModelMap = entity.getModelMap();
        if (null != mkxModelMap) {
            List<ModelMap.MkxModel> models = mkxModelMap.getMkxModel();
            if (CollectionUtils.sizeOf(models) != 0) {
                for (final ModelMap.MkxModel model : models) {
                    // An mkx model is used only if it has a main image or at least one group
                    // entry. Otherwise it produces no block at all.
                    if (!TextUtils.isEmpty(model.getMainImg())
                            || CollectionUtils.sizeOf(model.getModelJson()) != 0) {
                        final MkxBlock block = new MkxBlock();
                        block.style = new StyleConfig();
                        block.style.backgroundColor = model.getBackGroundColor();
                        block.style.backgroundImage = ImageUrls.resolveUrl(model.getBackGroundImg());
                        // The block is added to the list before its main image and groups are
                        // filled. This works because the list holds the same object that is filled
                        // in below.
                        vo.mkxBlocks.add(block);

                        final String mainImg = model.getMainImg();
                        if (!TextUtils.isEmpty(mainImg)) {
                            block.mainImage = new ImageLink();
                            block.mainImage.image = ImageUrls.resolveUrl(mainImg);
                            block.mainImage.url = model.getMainUrl();
                        }

                        List<ModelMap.MkxModel.ModelJsonBean> mkxModels = model.getModelJson();
                        if (CollectionUtils.sizeOf(mkxModels) != 0) {
                            block.groups = new ArrayList<>();
                            for (final ModelMap.MkxModel.ModelJsonBean modelJson : mkxModels) {
                                final String groupType = modelJson.getGroupType();
                                // Type "2" needs both of its first two pictures to be non-empty; a
                                // type-"2" group with an empty second picture is dropped without
                                // trace.
                                if ("2".equals(groupType)) {
                                    if (!TextUtils.isEmpty(modelJson.getGroupPic1()) && !TextUtils.isEmpty(modelJson.getGroupPic2())) {
                                        final List<LinkedImage> images = new ArrayList<>(2);
                                        images.add(new LinkedImage(ImageUrls.resolveUrl(modelJson.getGroupPic1()), modelJson.getGroupLink1()));
                                        images.add(new LinkedImage(ImageUrls.resolveUrl(modelJson.getGroupPic2()), modelJson.getGroupLink2()));
                                        block.groups.add(images);
                                    }
                                } else if ("3".equals(groupType)) {
                                    if (!TextUtils.isEmpty(modelJson.getGroupPic1())
                                            && !TextUtils.isEmpty(modelJson.getGroupPic2())
                                            && !TextUtils.isEmpty(modelJson.getGroupPic3())) {
                                        final List<LinkedImage> images = new ArrayList<>(2);
                                        images.add(new LinkedImage(ImageUrls.resolveUrl(modelJson.getGroupPic1()), modelJson.getGroupLink1()));
                                        images.add(new LinkedImage(ImageUrls.resolveUrl(modelJson.getGroupPic2()), modelJson.getGroupLink2()));
                                        images.add(new LinkedImage(ImageUrls.resolveUrl(modelJson.getGroupPic3()), modelJson.getGroupLink3()));
                                        block.groups.add(images);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // newGoods
        final List<NewGoodsEntity> newGoodsList = entity.getNewGoodsList();

        vo.newGoods = new ArrayList<>();
        // A null new-goods list is treated as empty, so newGoods always ends up a list, possibly
        // empty.
        for (final NewGoodsEntity bean : null != newGoodsList ? newGoodsList : new ArrayList<NewGoodsEntity>()) {
            final NewGoodsItem item = new NewGoodsItem();
            item.goodsId = bean.getGoodsId();
            item.goodsName = bean.getGoodsName();
            item.cover = ImageUrls.resolveStyleUrl(bean.getCover(), "style/goods_indexs");
            item.activityPrice = NumberUtils.trimDecimalZeros(bean.getActivityPrice());
            // Only a source value of exactly 1 marks the item as in stock; 0, 2 or any other value
            // gives false.
            item.standRecover = 1 == bean.getStandRecover();
            item.bananaGift = bean.getBananaGift();
            vo.newGoods.add(item);
        }

        // sceneSeciton
        final List<ScenespecialAdListBean> scenespecialAdList = entity.getScenespecialAdList();
        vo.sceneSections = new ArrayList<>();
        // Scene entries without goods are skipped entirely, including their scene image and url.
        if (0 != CollectionUtils.sizeOf(scenespecialAdList)) {
            for (final ScenespecialAdListBean bean : scenespecialAdList) {
                List<ScenespecialAdListBean.GoodsListBean> goodsList = bean.getGoodsList();
                if (0 != CollectionUtils.sizeOf(goodsList)) {
                    SceneSection section = new SceneSection();
                    section.sceneImage = ImageUrls.resolveUrl(bean.getSceneImg());
                    section.sceneUrl = bean.getSceneUrl();
                    section.goods = new ArrayList<>();
                    // Scene styles carry only a background colour; their other style fields stay
                    // null.
                    section.style = new StyleConfig();
                    section.style.backgroundColor = bean.getBackGroundColor();
                    for (final ScenespecialAdListBean.GoodsListBean goodsBean : goodsList) {
                        SceneGoodsItem sceneGoodsItem = new SceneGoodsItem();
                        sceneGoodsItem.goodsName = goodsBean.getGoodsName();
                        sceneGoodsItem.cover = ImageUrls.resolveStyleUrl(goodsBean.getCover(), "style/goods_indexs");
                        sceneGoodsItem.standRecover = 1 == goodsBean.getStandRecover();
                        sceneGoodsItem.activityPrice = NumberUtils.trimDecimalZeros(goodsBean.getActivityPrice());
                        sceneGoodsItem.goodsId = goodsBean.getGoodsId();
                        sceneGoodsItem.bananaGift = goodsBean.getBananaGift();
                        section.goods.add(sceneGoodsItem);
                    }
                    vo.sceneSections.add(section);
                }
            }
        }

        // likeStyle
        final ModelMap likeModelMap = entity.getModelMap();
        // Unlike the other styled blocks, a missing like model leaves likeStyle null instead of an
        // empty StyleConfig.
        if (null != likeModelMap) {
            final ModelMap.LikeModelBean model = likeModelMap.getLikeModel();
            if (null != model) {
                vo.likeStyle = new StyleConfig();
                vo.likeStyle.backgroundImage = ImageUrls.resolveUrl(model.getBackGroundImg());
                vo.likeStyle.backgroundColor = model.getBackGroundColor();
                vo.likeStyle.bottomImage = ImageUrls.resolveUrl(model.getBottomImg());
                vo.likeStyle.bottomColor = model.getBottomColor();
                vo.likeStyle.fontColor = model.getFontColor();
            }
        }

        // suspendMenu
        final List<IndexViewV2Entity.SuspensionMenu> menus = entity.getIndexSuspensionList();
        if (0 != CollectionUtils.sizeOf(menus)) {
            // Only the first suspension entry is used, and any later entries are ignored.
            final IndexViewV2Entity.SuspensionMenu source = menus.get(0);
            vo.suspensionMenu = new SuspensionMenu();
            vo.suspensionMenu.url = source.getUrl();
            vo.suspensionMenu.image = ImageUrls.resolveUrl(source.getImg());
        }

        return vo;
    }
}
