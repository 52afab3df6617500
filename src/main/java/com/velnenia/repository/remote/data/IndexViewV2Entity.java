/*
 * Holds a tree of plain mutable objects. The root groups a time-limited goods block, a new-goods
 * list, scene ads, carousel ads, classified ads, floating menu entries and a ModelMap of styled
 * sections. Data goes in only through setters and comes out only through getters. No method here
 * computes, validates, sorts or filters anything, so every rule about order, visibility or time
 * windows lives in the code that reads these objects. Every nested class is static, so each can be
 * created without an outer instance, and lists and nested objects are stored and returned by
 * reference.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * Root object. Every field starts as null because there is no field initializer and only the
 * implicit no-argument constructor, so a reader must handle any section being absent. No equals or
 * hashCode is defined, so two instances with identical content still compare unequal.
 */
public class IndexViewV2Entity {

    /**
     * A single object rather than a list, with its goods list inside TimeLimitInfoBean. A missing
     * block (null here) and an empty block (an empty inner list) are therefore different cases for
     * a reader.
     */
    private TimeLimitInfoBean timeLimitInfo;
    /**
     * The element type resolves to the nested NewGoodsEntity declared at the end of this class,
     * because that nested name is in scope here.
     */
    private List<NewGoodsEntity> newGoodsList;
    /**
     * Each element can carry its own goods list, so this field is two levels deep: scene ads
     * first, then the goods of each scene.
     */
    private List<ScenespecialAdListBean> scenespecialAdList;
    /**
     * Elements carry an order number and a show flag, but the list is kept exactly as set: nothing
     * here reorders it or drops entries.
     */
    private List<CarouselAdListBean> carouselAdList;
    /**
     * Classified ad entries, kept in the order they were set; classifiedOrder inside each element
     * is not applied here.
     */
    private List<ClassifiedAdBean> classifiedAd;
    /**
     * Entries of the SuspensionMenu type below; null until the setter runs, and an empty list is
     * stored as given.
     */
    private List<SuspensionMenu> indexSuspensionList;
    /**
     * Styling and section data grouped in ModelMap. While this is unset, a chained call such as
     * getModelMap().getTopModel() throws a NullPointerException.
     */
    private ModelMap modelMap;


    /**
     * Returns null until setTimeLimitInfo is called; the time-limited goods are reached only
     * through the returned object.
     */
    public TimeLimitInfoBean getTimeLimitInfo() {
        return timeLimitInfo;
    }

    public void setTimeLimitInfo(TimeLimitInfoBean timeLimitInfo) {
        this.timeLimitInfo = timeLimitInfo;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this entity. Returns null when the setter was never called.
     */
    public List<NewGoodsEntity> getNewGoodsList() {
        return newGoodsList;
    }

    /**
     * Keeps the caller's reference, so later changes the caller makes to that list show through
     * the getter, and passing null clears the section. Every list setter in this file behaves the
     * same way.
     */
    public void setNewGoodsList(List<NewGoodsEntity> newGoodsList) {
        this.newGoodsList = newGoodsList;
    }

    public List<ScenespecialAdListBean> getScenespecialAdList() {
        return scenespecialAdList;
    }

    public void setScenespecialAdList(List<ScenespecialAdListBean> scenespecialAdList) {
        this.scenespecialAdList = scenespecialAdList;
    }

    public List<CarouselAdListBean> getCarouselAdList() {
        return carouselAdList;
    }

    public void setCarouselAdList(List<CarouselAdListBean> carouselAdList) {
        this.carouselAdList = carouselAdList;
    }

    public List<ClassifiedAdBean> getClassifiedAd() {
        return classifiedAd;
    }

    public void setClassifiedAd(List<ClassifiedAdBean> classifiedAd) {
        this.classifiedAd = classifiedAd;
    }

    /**
     * Same reference-sharing as the other list getters: the caller and this entity see one list.
     */
    public List<SuspensionMenu> getIndexSuspensionList() {
        return indexSuspensionList;
    }

    public void setIndexSuspensionList(List<SuspensionMenu> indexSuspensionList) {
        this.indexSuspensionList = indexSuspensionList;
    }

    public ModelMap getModelMap() {
        return modelMap;
    }

    /**
     * Replaces the whole ModelMap at once; there is no way here to merge one section into an
     * existing map.
     */
    public void setModelMap(ModelMap modelMap) {
        this.modelMap = modelMap;
    }


    /**
     * One floating menu entry made of four Strings: an id, a name, a url and an image reference.
     * No field is checked, so an entry can have a null url or img, and the reader decides what to
     * do with it.
     */
    public static class SuspensionMenu {

        private String id;
        private String name;
        private String url;
        private String img;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    /**
     * Groups the sections in one object. Its fields mix single objects, lists and a plain String,
     * so each kind needs its own null or empty check. It shares no state with the root beyond
     * being referenced from it.
     */
    public static class ModelMap {

        private IconModelBean iconModel;
        private BobaoModelBean bobaoModel;
        /**
         * A list of article entries stored beside bobaoModel. The two are separate fields and
         * nothing ties an article to the model object, so either can be set without the other.
         */
        private List<BobaoArticleBean> bobaoArticle;
        private CzxModelBean czxModel;
        private LikeModelBean likeModel;
        private TopModel topModel;
        /**
         * List of ZdyModelBean whose length is whatever was set; each element carries its own
         * style number.
         */
        private List<ZdyModelBean> zdyModel;
        private BananaModelBean bananaModel;
        /**
         * Kept as a String rather than a number, so arithmetic or comparison needs parsing first.
         * A caller must handle null or non-numeric text.
         */
        private String bananaNum;
        /**
         * List of MkxModel. Unlike zdyModel, each element can nest its own modelJson list, giving
         * a second level of entries.
         */
        private List<MkxModel> mkxModel;

        public String getBananaNum() {
            return bananaNum;
        }

        /**
         * Stores the text unchanged, so "10" and "010" remain different values here.
         */
        public void setBananaNum(String bananaNum) {
            this.bananaNum = bananaNum;
        }

        public BobaoModelBean getBobaoModel() {
            return bobaoModel;
        }

        public void setBobaoModel(BobaoModelBean bobaoModel) {
            this.bobaoModel = bobaoModel;
        }

        public BananaModelBean getBananaModel() {
            return bananaModel;
        }

        public void setBananaModel(BananaModelBean bananaModel) {
            this.bananaModel = bananaModel;
        }

        public CzxModelBean getCzxModel() {
            return czxModel;
        }

        public void setCzxModel(CzxModelBean czxModel) {
            this.czxModel = czxModel;
        }

        public IconModelBean getIconModel() {
            return iconModel;
        }

        public void setIconModel(IconModelBean iconModel) {
            this.iconModel = iconModel;
        }

        public List<ZdyModelBean> getZdyModel() {
            return zdyModel;
        }

        /**
         * Stores the list reference as given, with no check on the style values inside.
         */
        public void setZdyModel(List<ZdyModelBean> zdyModel) {
            this.zdyModel = zdyModel;
        }

        public List<BobaoArticleBean> getBobaoArticle() {
            return bobaoArticle;
        }

        public void setBobaoArticle(List<BobaoArticleBean> bobaoArticle) {
            this.bobaoArticle = bobaoArticle;
        }

        public TopModel getTopModel() {
            return topModel;
        }

        public void setTopModel(TopModel topModel) {
            this.topModel = topModel;
        }

        public LikeModelBean getLikeModel() {
            return likeModel;
        }

        public void setLikeModel(LikeModelBean likeModel) {
            this.likeModel = likeModel;
        }

        public List<MkxModel> getMkxModel() {
            return mkxModel;
        }

        public void setMkxModel(List<MkxModel> mkxModel) {
            this.mkxModel = mkxModel;
        }

        /**
         * A title and an id, both Strings. Because the id is text, a value such as "007" keeps its
         * leading zeros.
         */
        public static class BobaoArticleBean {

            private String title;
            private String id;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

        /**
         * Block described by a name, a style number, a main image and url, and a background image
         * and color. MkxModel has the same fields except style, plus a nested list, but the two
         * share no supertype, so code written for one cannot take the other.
         */
        public static class ZdyModelBean {

            private String name;
            /**
             * Primitive int, so an unset style reads as 0 rather than null, and a reader cannot
             * tell an explicit 0 from a missing value.
             */
            private int style;
            private String mainImg;
            private String mainUrl;
            private String backGroundImg;
            private String backGroundColor;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getStyle() {
                return style;
            }

            public void setStyle(int style) {
                this.style = style;
            }

            public String getMainImg() {
                return mainImg;
            }

            public void setMainImg(String mainImg) {
                this.mainImg = mainImg;
            }

            public String getMainUrl() {
                return mainUrl;
            }

            public void setMainUrl(String mainUrl) {
                this.mainUrl = mainUrl;
            }

            public String getBackGroundImg() {
                return backGroundImg;
            }

            public void setBackGroundImg(String backGroundImg) {
                this.backGroundImg = backGroundImg;
            }

            public String getBackGroundColor() {
                return backGroundColor;
            }

            public void setBackGroundColor(String backGroundColor) {
                this.backGroundColor = backGroundColor;
            }
        }

        /**
         * Five String styling fields. LikeModelBean, BananaModelBean and BobaoModelBean declare
         * exactly the same five fields, yet they are distinct classes with no common parent. A
         * helper that applies these values must therefore be written per type or take the values
         * one by one.
         */
        public static class IconModelBean {

            private String backGroundImg;
            private String backGroundColor;
            private String bottomColor;
            private String bottomImg;
            private String fontColor;

            public String getBackGroundImg() {
                return backGroundImg;
            }

            public void setBackGroundImg(String backGroundImg) {
                this.backGroundImg = backGroundImg;
            }

            public String getBackGroundColor() {
                return backGroundColor;
            }

            public void setBackGroundColor(String backGroundColor) {
                this.backGroundColor = backGroundColor;
            }

            public String getBottomColor() {
                return bottomColor;
            }

            public void setBottomColor(String bottomColor) {
                this.bottomColor = bottomColor;
            }

            public String getBottomImg() {
                return bottomImg;
            }

            public void setBottomImg(String bottomImg) {
                this.bottomImg = bottomImg;
            }

            public String getFontColor() {
                return fontColor;
            }

            public void setFontColor(String fontColor) {
                this.fontColor = fontColor;
            }
        }

        /**
         * Same field set as IconModelBean. A change to one of these four styling classes does not
         * carry over to the others.
         */
        public static class LikeModelBean {

            private String backGroundImg;
            private String backGroundColor;
            private String bottomColor;
            private String bottomImg;
            private String fontColor;

            public String getBackGroundImg() {
                return backGroundImg;
            }

            public void setBackGroundImg(String backGroundImg) {
                this.backGroundImg = backGroundImg;
            }

            public String getBackGroundColor() {
                return backGroundColor;
            }

            public void setBackGroundColor(String backGroundColor) {
                this.backGroundColor = backGroundColor;
            }

            public String getBottomColor() {
                return bottomColor;
            }

            public void setBottomColor(String bottomColor) {
                this.bottomColor = bottomColor;
            }

            public String getBottomImg() {
                return bottomImg;
            }

            public void setBottomImg(String bottomImg) {
                this.bottomImg = bottomImg;
            }

            public String getFontColor() {
                return fontColor;
            }

            public void setFontColor(String fontColor) {
                this.fontColor = fontColor;
            }
        }

        /**
         * Block with a name, a main image and url, a background image and color, and a nested list
         * of ModelJsonBean groups. It has no style field, unlike ZdyModelBean.
         */
        public static class MkxModel {

            private String name;
            private String mainImg;
            private String mainUrl;
            private String backGroundImg;
            private String backGroundColor;
            /**
             * The nested list can be null or empty independently of the outer mkxModel list, so a
             * reader walking both levels needs a check at each level.
             */
            private List<ModelJsonBean> modelJson;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMainImg() {
                return mainImg;
            }

            public void setMainImg(String mainImg) {
                this.mainImg = mainImg;
            }

            public String getMainUrl() {
                return mainUrl;
            }

            public void setMainUrl(String mainUrl) {
                this.mainUrl = mainUrl;
            }

            public String getBackGroundImg() {
                return backGroundImg;
            }

            public void setBackGroundImg(String backGroundImg) {
                this.backGroundImg = backGroundImg;
            }

            public String getBackGroundColor() {
                return backGroundColor;
            }

            public void setBackGroundColor(String backGroundColor) {
                this.backGroundColor = backGroundColor;
            }

            public List<ModelJsonBean> getModelJson() {
                return modelJson;
            }

            /**
             * Stores the caller's list by reference, so later edits to that list show through
             * getModelJson.
             */
            public void setModelJson(List<ModelJsonBean> modelJson) {
                this.modelJson = modelJson;
            }

            /**
             * One group of up to three picture and link fields, stored as numbered fields rather
             * than a list. A group that sets fewer leaves the others null, and a fourth pair would
             * need new fields and accessors.
             */
            public static class ModelJsonBean {

                /**
                 * Held as a String, not an enum or int, so checks against expected kinds are
                 * string comparisons and an unknown value passes through unchanged.
                 */
                private String groupType;
                /**
                 * Nothing in the class links groupPic1 to groupLink1 beyond the shared number in
                 * their names; keep the numbering in step when adding or renaming fields.
                 */
                private String groupPic1;
                private String groupLink1;
                private String groupPic2;
                private String groupLink2;
                private String groupPic3;
                private String groupLink3;

                public String getGroupType() {
                    return groupType;
                }

                public void setGroupType(String groupType) {
                    this.groupType = groupType;
                }

                public String getGroupPic1() {
                    return groupPic1;
                }

                public void setGroupPic1(String groupPic1) {
                    this.groupPic1 = groupPic1;
                }

                public String getGroupLink1() {
                    return groupLink1;
                }

                public void setGroupLink1(String groupLink1) {
                    this.groupLink1 = groupLink1;
                }

                public String getGroupPic2() {
                    return groupPic2;
                }

                public void setGroupPic2(String groupPic2) {
                    this.groupPic2 = groupPic2;
                }

                public String getGroupLink2() {
                    return groupLink2;
                }

                public void setGroupLink2(String groupLink2) {
                    this.groupLink2 = groupLink2;
                }

                public String getGroupPic3() {
                    return groupPic3;
                }

                public void setGroupPic3(String groupPic3) {
                    this.groupPic3 = groupPic3;
                }

                public String getGroupLink3() {
                    return groupLink3;
                }

                public void setGroupLink3(String groupLink3) {
                    this.groupLink3 = groupLink3;
                }

            }
        }

        /**
         * Four String fields: a main image and url, and a background image and color. It has
         * neither a name nor the bottom and font fields of the styling classes.
         */
        public static class CzxModelBean {

            private String mainImg;
            private String mainUrl;
            private String backGroundImg;
            private String backGroundColor;

            public String getMainImg() {
                return mainImg;
            }

            public void setMainImg(String mainImg) {
                this.mainImg = mainImg;
            }

            public String getMainUrl() {
                return mainUrl;
            }

            public void setMainUrl(String mainUrl) {
                this.mainUrl = mainUrl;
            }

            public String getBackGroundImg() {
                return backGroundImg;
            }

            public void setBackGroundImg(String backGroundImg) {
                this.backGroundImg = backGroundImg;
            }

            public String getBackGroundColor() {
                return backGroundColor;
            }

            public void setBackGroundColor(String backGroundColor) {
                this.backGroundColor = backGroundColor;
            }
        }

        /**
         * Same five String styling fields as IconModelBean, kept as a separate type.
         */
        public static class BananaModelBean {

            private String backGroundImg;
            private String backGroundColor;
            private String bottomColor;
            private String bottomImg;
            private String fontColor;

            public String getBackGroundImg() {
                return backGroundImg;
            }

            public void setBackGroundImg(String backGroundImg) {
                this.backGroundImg = backGroundImg;
            }

            public String getBackGroundColor() {
                return backGroundColor;
            }

            public void setBackGroundColor(String backGroundColor) {
                this.backGroundColor = backGroundColor;
            }

            public String getBottomColor() {
                return bottomColor;
            }

            public void setBottomColor(String bottomColor) {
                this.bottomColor = bottomColor;
            }

            public String getBottomImg() {
                return bottomImg;
            }

            public void setBottomImg(String bottomImg) {
                this.bottomImg = bottomImg;
            }

            public String getFontColor() {
                return fontColor;
            }

            public void setFontColor(String fontColor) {
                this.fontColor = fontColor;
            }
        }

        /**
         * Same five String styling fields again. bobaoModel refers to this class, while the
         * article list uses BobaoArticleBean.
         */
        public static class BobaoModelBean {

            private String backGroundImg;
            private String backGroundColor;
            private String bottomColor;
            private String bottomImg;
            private String fontColor;

            public String getBackGroundImg() {
                return backGroundImg;
            }

            public void setBackGroundImg(String backGroundImg) {
                this.backGroundImg = backGroundImg;
            }

            public String getBackGroundColor() {
                return backGroundColor;
            }

            public void setBackGroundColor(String backGroundColor) {
                this.backGroundColor = backGroundColor;
            }

            public String getBottomColor() {
                return bottomColor;
            }

            public void setBottomColor(String bottomColor) {
                this.bottomColor = bottomColor;
            }

            public String getBottomImg() {
                return bottomImg;
            }

            public void setBottomImg(String bottomImg) {
                this.bottomImg = bottomImg;
            }

            public String getFontColor() {
                return fontColor;
            }

            public void setFontColor(String fontColor) {
                this.fontColor = fontColor;
            }
        }

        /**
         * Same field names as the other styling classes, but the three color fields are typed
         * Object while the two image fields are String. A reader gets whatever value was stored,
         * of any type, and must check or convert it; assigning one of these colors to a String
         * needs a cast or a toString call.
         */
        public static class TopModel {

            private String backGroundImg;
            /**
             * Object lets the setter accept a String, a number, a map or null alike; nothing here
             * narrows the type.
             */
            private Object backGroundColor;
            private Object bottomColor;
            private String bottomImg;
            private Object fontColor;

            public String getBackGroundImg() {
                return backGroundImg;
            }

            public void setBackGroundImg(String backGroundImg) {
                this.backGroundImg = backGroundImg;
            }

            /**
             * Returns the stored value as Object. Calling toString on it throws a
             * NullPointerException when it was never set, so check for null first.
             */
            public Object getBackGroundColor() {
                return backGroundColor;
            }

            public void setBackGroundColor(Object backGroundColor) {
                this.backGroundColor = backGroundColor;
            }

            public Object getBottomColor() {
                return bottomColor;
            }

            public void setBottomColor(Object bottomColor) {
                this.bottomColor = bottomColor;
            }

            public String getBottomImg() {
                return bottomImg;
            }

            public void setBottomImg(String bottomImg) {
                this.bottomImg = bottomImg;
            }

            public Object getFontColor() {
                return fontColor;
            }

            public void setFontColor(Object fontColor) {
                this.fontColor = fontColor;
            }
        }
    }

    /**
     * One classified ad entry with a name, a location name, an image, a url, an order number, an
     * id and a show flag. No method here reads classifiedOrder or ifShow, so sorting and hiding
     * are the reader's job.
     */
    public static class ClassifiedAdBean {

        private String classifiedName;
        private String locationName;
        private String classifiedImg;
        private String classifiedUrl;
        /**
         * An int that defaults to 0 when unset, so several unset entries all share order 0. A sort
         * on this field needs a tie-break if a repeatable result matters.
         */
        private int classifiedOrder;
        private String id;
        /**
         * Show flag kept as an int rather than a boolean, so any value is accepted and the reader
         * decides what each number means. An unset flag reads as 0.
         */
        private int ifShow;

        public int getIfShow() {
            return ifShow;
        }

        public void setIfShow(int ifShow) {
            this.ifShow = ifShow;
        }

        public String getClassifiedName() {
            return classifiedName;
        }

        public void setClassifiedName(String classifiedName) {
            this.classifiedName = classifiedName;
        }

        public String getLocationName() {
            return locationName;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

        public String getClassifiedImg() {
            return classifiedImg;
        }

        public void setClassifiedImg(String classifiedImg) {
            this.classifiedImg = classifiedImg;
        }

        public String getClassifiedUrl() {
            return classifiedUrl;
        }

        public void setClassifiedUrl(String classifiedUrl) {
            this.classifiedUrl = classifiedUrl;
        }

        public int getClassifiedOrder() {
            return classifiedOrder;
        }

        public void setClassifiedOrder(int classifiedOrder) {
            this.classifiedOrder = classifiedOrder;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Carousel ad entry with an image, a url, an order, a show flag, a location name, a name, a
     * begin and an end time, and an id.
     */
    public static class CarouselAdListBean {

        private String adImg;
        private String adUrl;
        /**
         * Defaults to 0 when unset; the list holding these entries is not sorted by it here.
         */
        private int adOrder;
        private int ifShow;
        private String adLocationName;
        private String adName;

        /**
         * Begin and end times are Strings, so no format is enforced and nothing compares them with
         * the current time. A reader that filters by time window must parse both and handle null
         * or malformed text.
         */
        private String beginTime;
        private String endTime;

        private String id;

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getAdImg() {
            return adImg;
        }

        public void setAdImg(String adImg) {
            this.adImg = adImg;
        }

        public String getAdUrl() {
            return adUrl;
        }

        public void setAdUrl(String adUrl) {
            this.adUrl = adUrl;
        }

        public int getAdOrder() {
            return adOrder;
        }

        public void setAdOrder(int adOrder) {
            this.adOrder = adOrder;
        }

        public int getIfShow() {
            return ifShow;
        }

        public void setIfShow(int ifShow) {
            this.ifShow = ifShow;
        }

        public String getAdLocationName() {
            return adLocationName;
        }

        public void setAdLocationName(String adLocationName) {
            this.adLocationName = adLocationName;
        }

        public String getAdName() {
            return adName;
        }

        public void setAdName(String adName) {
            this.adName = adName;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Scene ad entry with a name, an image, a url, an order, a goods id, a begin and an end time,
     * a show flag, a location name, an id, a goods list and a background color.
     */
    public static class ScenespecialAdListBean {

        private String sceneName;
        private String sceneImg;
        private String sceneUrl;
        private int sceneOrder;
        /**
         * A single goods id stored as a String next to goodsList. The two fields are independent,
         * and nothing checks that this id appears in the list.
         */
        private String goodsId;
        private String beginTime;
        private int ifShow;
        private String locationName;
        private String endTime;
        private String id;

        /**
         * Goods for this scene as GoodsListBean elements, stored and returned by reference like
         * every list here.
         */
        private List<GoodsListBean> goodsList;

        /**
         * Background color as free text with no format check.
         */
        private String backGroundColor;

        public String getSceneName() {
            return sceneName;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        public String getSceneImg() {
            return sceneImg;
        }

        public void setSceneImg(String sceneImg) {
            this.sceneImg = sceneImg;
        }

        public String getSceneUrl() {
            return sceneUrl;
        }

        public void setSceneUrl(String sceneUrl) {
            this.sceneUrl = sceneUrl;
        }

        public int getSceneOrder() {
            return sceneOrder;
        }

        public void setSceneOrder(int sceneOrder) {
            this.sceneOrder = sceneOrder;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public int getIfShow() {
            return ifShow;
        }

        public void setIfShow(int ifShow) {
            this.ifShow = ifShow;
        }

        public String getLocationName() {
            return locationName;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        /**
         * Replaces the list reference; passing null leaves getGoodsList returning null.
         */
        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        public String getBackGroundColor() {
            return backGroundColor;
        }

        public void setBackGroundColor(String backGroundColor) {
            this.backGroundColor = backGroundColor;
        }

        /**
         * Goods entry with the same ten fields as NewGoodsEntity but in a separate class, so
         * values move between the two only by copying field by field.
         */
        public static class GoodsListBean {

            /**
             * Prices are Strings and are kept exactly as set, for example "19.90" stays "19.90".
             * Arithmetic such as the difference between tagPrice and activityPrice needs parsing,
             * and null or non-numeric text must be handled first.
             */
            private String tagPrice;
            private String cover;
            private String goodsId;
            private String goodsName;
            /**
             * Primitive int, like activityType, so both read 0 when never set.
             */
            private int standRecover;
            private String activityPrice;
            private int activityType;
            private String description;
            private String activityName;
            /**
             * A String rather than a number, matching bananaNum in ModelMap.
             */
            private String bananaGift;

            public String getTagPrice() {
                return tagPrice;
            }

            public void setTagPrice(String tagPrice) {
                this.tagPrice = tagPrice;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public int getStandRecover() {
                return standRecover;
            }

            public void setStandRecover(int standRecover) {
                this.standRecover = standRecover;
            }

            public String getActivityPrice() {
                return activityPrice;
            }

            public void setActivityPrice(String activityPrice) {
                this.activityPrice = activityPrice;
            }

            public int getActivityType() {
                return activityType;
            }

            public void setActivityType(int activityType) {
                this.activityType = activityType;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getActivityName() {
                return activityName;
            }

            public void setActivityName(String activityName) {
                this.activityName = activityName;
            }

            public String getBananaGift() {
                return bananaGift;
            }

            public void setBananaGift(String bananaGift) {
                this.bananaGift = bananaGift;
            }
        }
    }

    /**
     * Time-limited block made of two long values and a goods list. localEndTime and diffTime are
     * plain numbers with no unit stated here, and neither is derived from the other, so any
     * countdown built from them is computed by the reader.
     */
    public static class TimeLimitInfoBean {

        /**
         * A long, so an unset value reads as 0, and a reader cannot tell it from an explicit 0.
         */
        private long localEndTime;
        /**
         * Stored independently of localEndTime; setting one does not update the other.
         */
        private long diffTime;
        /**
         * Can be null even when the enclosing block is present, so check both levels.
         */
        private List<TimeLimitGoodsListBean> timeLimitGoodsList;

        public long getLocalEndTime() {
            return localEndTime;
        }

        public void setLocalEndTime(long localEndTime) {
            this.localEndTime = localEndTime;
        }

        public long getDiffTime() {
            return diffTime;
        }

        public void setDiffTime(long diffTime) {
            this.diffTime = diffTime;
        }

        public List<TimeLimitGoodsListBean> getTimeLimitGoodsList() {
            return timeLimitGoodsList;
        }

        /**
         * Keeps the given reference; edits made later through either side are shared.
         */
        public void setTimeLimitGoodsList(List<TimeLimitGoodsListBean> timeLimitGoodsList) {
            this.timeLimitGoodsList = timeLimitGoodsList;
        }

        /**
         * Goods entry for the time-limited block. Unlike GoodsListBean and NewGoodsEntity, it has
         * no activityName but adds limitStock.
         */
        public static class TimeLimitGoodsListBean {

            /**
             * Text, like activityPrice below, so comparing the two needs both parsed first.
             */
            private String tagPrice; // 吊牌价
            private String cover;
            private String goodsId;
            private String goodsName;
            private int standRecover;
            private String activityPrice; // 秒杀价格
            private int activityType;
            private String description;
            private String bananaGift;
            /**
             * An int stock figure. Unset reads as 0, the same as a real zero, and the setter
             * accepts negative values without a check.
             */
            private int limitStock;

            /**
             * Returns the stored int as is; no stock is reserved or decremented anywhere here.
             */
            public int getLimitStock() {
                return limitStock;
            }

            public void setLimitStock(int limitStock) {
                this.limitStock = limitStock;
            }

            public String getTagPrice() {
                return tagPrice;
            }

            public void setTagPrice(String tagPrice) {
                this.tagPrice = tagPrice;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public int getStandRecover() {
                return standRecover;
            }

            public void setStandRecover(int standRecover) {
                this.standRecover = standRecover;
            }

            public String getActivityPrice() {
                return activityPrice;
            }

            public void setActivityPrice(String activityPrice) {
                this.activityPrice = activityPrice;
            }

            public int getActivityType() {
                return activityType;
            }

            public void setActivityType(int activityType) {
                this.activityType = activityType;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getBananaGift() {
                return bananaGift;
            }

            public void setBananaGift(String bananaGift) {
                this.bananaGift = bananaGift;
            }
        }
    }

    /**
     * New goods entry used by the root's newGoodsList. Its fields match GoodsListBean one for one,
     * including activityName, which TimeLimitGoodsListBean lacks.
     */
    public static class NewGoodsEntity {

        /**
         * Prices are text, as in GoodsListBean: kept exactly as set and parsed by any caller that
         * needs numbers.
         */
        private String tagPrice;
        private String cover;
        private String goodsId;
        private String goodsName;
        private int standRecover;
        private String activityPrice;
        private int activityType;
        private String description;
        /**
         * activityName exists here and in GoodsListBean but not in the time-limited goods type, so
         * code shared across the three goods types cannot rely on it.
         */
        private String activityName;
        /**
         * A String, as in the other goods types, stored without a format check.
         */
        private String bananaGift;

        public String getTagPrice() {
            return tagPrice;
        }

        public void setTagPrice(String tagPrice) {
            this.tagPrice = tagPrice;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getStandRecover() {
            return standRecover;
        }

        public void setStandRecover(int standRecover) {
            this.standRecover = standRecover;
        }

        public String getActivityPrice() {
            return activityPrice;
        }

        public void setActivityPrice(String activityPrice) {
            this.activityPrice = activityPrice;
        }

        public int getActivityType() {
            return activityType;
        }

        public void setActivityType(int activityType) {
            this.activityType = activityType;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getBananaGift() {
            return bananaGift;
        }

        public void setBananaGift(String bananaGift) {
            this.bananaGift = bananaGift;
        }
    }
}
