/*
 * Builds the data behind several screens (member page, index page, guess goods paging, category
 * browsing, the help and balance summaries and a gift poster) by chaining remote requests into
 * view models. Most methods run a fixed sequence of flatMap steps, and each step fills in one more
 * part of the same view-model object before passing it on. Optional steps catch their own errors
 * and put in fixed fallback values, so only the steps without such a handler can fail the whole
 * stream. Guess-goods paging goes through one private loader, which several public methods share.
 */
package com.velnenia.domain.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;


import com.velnenia.domain.AppConfigService;
import com.velnenia.domain.ContentService;
import com.velnenia.domain.MemberService;
import com.velnenia.domain.UserService;
import com.velnenia.domain.model.SearchCategoryInfo;
import com.velnenia.domain.model.VipExpenses;
import com.velnenia.domain.exception.InvalidParamException;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorMapper;
import com.velnenia.domain.viewmodel.GuessGoodsItem;
import com.velnenia.domain.viewmodel.HelpPageData;
import com.velnenia.domain.viewmodel.IndexPageVo;
import com.velnenia.domain.viewmodel.MenuItem;
import com.velnenia.domain.viewmodel.MineData;
import com.velnenia.domain.viewmodel.PosterData;
import com.velnenia.repository.local2.UserLocalStore;
import com.velnenia.repository.remote.BananaApi;
import com.velnenia.repository.remote.GoodsApi;
import com.velnenia.repository.remote.HomeApi;
import com.velnenia.repository.remote.data.BananaExchangeEntity;
import com.velnenia.repository.remote.data.GuessGoodsListEntity;
import com.velnenia.repository.remote.data.IndexMenuEntity;
import com.velnenia.repository.remote.data.IndexViewV2Entity;
import com.velnenia.repository.remote.data.MineViewEntity;
import com.velnenia.repository.remote.data.PopIndexGiftBananaEntity;
import com.velnenia.repository.remote.data.SearchCategoryViewInfoEntity;
import com.velnenia.repository.remote.data.StringServerEntity;
import com.velnenia.repository.remote.data.UserProfileEntity;
import com.velnenia.repository.common.image.ImageUrls;

import org.utils.base.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MemberService by combining HomeApi, GoodsApi, BananaApi and the app config service
 * into view models. Every public stream delivers its result through the scheduler supplied by
 * AndroidSchedulers.mainThread().
 */
class HomeDataSource implements MemberService {
    /**
     * Used for the network check in getMineData, for the locally stored register reward and as the
     * Glide context when the poster bitmap is loaded.
     */
    private Context context;
    /**
     * Main remote source: the mine view, index data, icon menu, category lists, banana exchange
     * categories and the gift poster all come from here.
     */
    private HomeApi apiService;
    /**
     * Only loadGuessGoods reads this; every guess-goods page is fetched through it.
     */
    private GoodsApi goodsRemote;
    /**
     * Written in getMineData with each mine view entity that is fetched successfully; this class
     * never reads it back.
     */
    private UserLocalStore mineCache;
    /**
     * Supplies the two copy values that the help-page builders read: type 1 becomes the register
     * reward and type 2 the order reward percent.
     */
    private BananaApi configRemote;
    private ContentService contentService;
    /**
     * Not injected like the other collaborators; the constructor looks it up from DomainProvider
     * for the given context.
     */
    private UserService userManager;
    /**
     * Source of VipExpenses, which gives the VIP period quantity and the VIP state used by
     * getMineData and the help-page builders.
     */
    private AppConfigService vipRepository;

    /**
     * Stores the injected collaborators. Only the user service is resolved here rather than passed
     * in, so building this object requires DomainProvider to be usable for the context.
     */
    HomeDataSource(Context context,
                   HomeApi apiService,
                   GoodsApi goodsRemote,
                   UserLocalStore mineCache,
                   BananaApi configRemote,
                   ContentService contentService,
                   AppConfigService vipRepository) {
        this.context = context;
        // The user service comes from the DomainProvider instance for this context. Any test or
        // caller that builds this class directly gets that provider's service and cannot supply
        // its own.
        this.userManager = DomainProvider.getInstance(context).getUserService();
        this.apiService = apiService;
        this.goodsRemote = goodsRemote;
        this.mineCache = mineCache;
        this.configRemote = configRemote;
        this.contentService = contentService;
        this.vipRepository = vipRepository;
    }

    /**
     * Returns the member page in up to three stages: the user profile, then the mine view mapped
     * to MineData, then VIP expenses attached to it. Errors from the profile or mine view stages
     * reach the subscriber. A VIP failure is absorbed, and the subscriber gets MineData without
     * VIP expenses.
     */
    @Override
    public Observable<MineData> getMineData() {
        // Checked once, when the method is called. If it fails, no request is made and the caller
        // gets the mapped network-error stream instead of the chain below.
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }
        // The profile value itself is never read. It only gates the chain, so the mine view is
        // requested once for each profile the user service emits, and only after it emits.
        return userManager.getUserProfile()
                .flatMap(new Function<UserProfileEntity, ObservableSource<MineData>>() {
                    @Override
                    public ObservableSource<MineData> apply(UserProfileEntity user) {
                        return apiService.fetchMineView()
                                .flatMap(new Function<MineViewEntity, ObservableSource<MineData>>() {
                                    @Override
                                    public ObservableSource<MineData> apply(MineViewEntity entity) {
                                        // The raw entity is saved before mapping and before the
                                        // VIP step. The cache is updated even if a later step
                                        // fails or the subscriber disposes.
                                        mineCache.save(entity);
                                        // MineData is built from the same entity that was cached,
                                        // so what is stored and what is shown match for this
                                        // request.
                                        return Observable.just(MineData.from(entity));
                                    }
                                })
                                .flatMap(new Function<MineData, ObservableSource<MineData>>() {
                                    @Override
                                    public ObservableSource<MineData> apply(final MineData mineData) {
                                        // Fills the MineData produced just above in place. The VIP
                                        // stream only adds data; it never replaces the object.
                                        return vipRepository.getVipExpenses()
                                                .flatMap(new Function<VipExpenses, ObservableSource<MineData>>() {
                                                    @Override
                                                    public ObservableSource<MineData> apply(VipExpenses vip) {
                                                        // Mutates the captured mineData, so the same
                                                        // instance is emitted whether this branch or the
                                                        // error fallback below runs.
                                                        mineData.setVipExpenses(vip);
                                                        return Observable.just(mineData);
                                                    }
                                                })
                                                .onErrorResumeNext(Observable.just(mineData));
                                    }
                                })
                                .subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the index page in three sequential stages on one IndexPageVo. First the index data,
     * whose failure ends the stream. Then the icon menu, which may replace the carousel items.
     * Then the first guess-goods page. The last two stages resume with the page unchanged if they
     * fail, so a page always comes out once the index data succeeds.
     */
    @Override
    public Observable<IndexPageVo> getIndexPage(final int pageSize) {
        // This is the only required request in the method: it has no error handler, so its failure
        // is what the subscriber sees.
        return apiService.fetchIndexData()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<IndexViewV2Entity, ObservableSource<IndexPageVo>>() {
                    @Override
                    public ObservableSource<IndexPageVo> apply(IndexViewV2Entity data) {
                        // The entity is converted once. Later stages mutate this IndexPageVo
                        // instead of building new ones.
                        return Observable.just(IndexPageVo.fromEntity(data));
                    }
                })
                .flatMap(new Function<IndexPageVo, ObservableSource<IndexPageVo>>() {
                    @Override
                    public ObservableSource<IndexPageVo> apply(final IndexPageVo indexPage) {
                        // Optional stage. Any error from the menu request, or any exception thrown
                        // while mapping it, goes to the resume handler below, which keeps the page
                        // as it was.
                        return apiService.fetchIconMenu()
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<IndexMenuEntity, ObservableSource<IndexPageVo>>() {
                                    @Override
                                    public ObservableSource<IndexPageVo> apply(IndexMenuEntity topMenus) {
                                        // The carousel items are replaced only when the switch is
                                        // exactly the string "1". Any other value, or null, leaves
                                        // the items built by fromEntity.
                                        String iconSwitch = topMenus.getIconSwitch();
                                        if (TextUtils.equals(iconSwitch, "1")) {
                                            List<IndexMenuEntity.CategoryListBean> categoryListBeans = topMenus.getCategoryList();
                                            // Only a list of 1 to 5 categories is used. For
                                            // example, 3 categories replace the carousel items,
                                            // while 0 or 6 categories leave them as they are.
                                            // CollectionUtils.sizeOf is used instead of size(), in
                                            // line with its use for possibly null lists elsewhere
                                            // here.
                                            if (CollectionUtils.sizeOf(categoryListBeans) != 0 && CollectionUtils.sizeOf(categoryListBeans) <= 5) {
                                                List<MenuItem> menuList = new ArrayList<>();
                                                // Every menu item gets the font colour of the
                                                // existing carousel style. The menu entries take on
                                                // the look of the carousel they replace.
                                                IndexPageVo.StyleConfig styleConfig = indexPage.getCarousel().getStyle();
                                                for (IndexMenuEntity.CategoryListBean item : categoryListBeans) {
                                                    menuList.add(MenuItem.from(item, styleConfig.getFontColorString()));
                                                }
                                                // Replaces the carousel items with the menu built
                                                // above, in the order of the category list.
                                                indexPage.setCarouselItems(menuList);
                                                return Observable.just(indexPage);
                                            } else {
                                                return Observable.just(indexPage);
                                            }

                                        } else {
                                            return Observable.just(indexPage);
                                        }
                                    }
                                })
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends IndexPageVo>>() {
                                    @Override
                                    public ObservableSource<? extends IndexPageVo> apply(Throwable throwable) {
                                        return Observable.just(indexPage);
                                    }
                                });
                    }
                })
                .flatMap(new Function<IndexPageVo, ObservableSource<IndexPageVo>>() {
                    @Override
                    public ObservableSource<IndexPageVo> apply(final IndexPageVo indexPage) {
                        // Always requests page 1 without any ids to exclude. The 96-item cap in
                        // loadGuessGoods still applies: for example, a pageSize of 100 gives 1 *
                        // 100 > 96, so an empty list is set with no request.
                        return loadGuessGoods(1, pageSize, null)
                                .flatMap(new Function<List<GuessGoodsItem>, ObservableSource<IndexPageVo>>() {
                                    @Override
                                    public ObservableSource<IndexPageVo> apply(List<GuessGoodsItem> items) {
                                        // Replaces the page's guess-goods list with this page,
                                        // which may be empty.
                                        indexPage.setGuessGoods(items);
                                        return Observable.just(indexPage);
                                    }
                                })
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends IndexPageVo>>() {
                                    @Override
                                    public ObservableSource<? extends IndexPageVo> apply(Throwable throwable) {
                                        return Observable.just(indexPage);
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Public paging entry: runs the shared loader and only adds the hop to the main thread. The
     * goods list is turned into excluded ids, as loadGuessGoods describes.
     */
    @Override
    public Observable<List<GuessGoodsItem>> listGuessGoods(int pageStart, int pageSize, List<GuessGoodsItem> goods) {
        return loadGuessGoods(pageStart, pageSize, goods)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads one guess-goods page. The ids of the items in goods are joined into a comma-separated
     * string and sent with the request. A null or empty goods list sends null instead. This method
     * does not switch the result back to the main thread, so public callers add that themselves.
     */
    private Observable<List<GuessGoodsItem>> loadGuessGoods(final int pageStart, int pageSize, List<GuessGoodsItem> goods) {
        String guessGoodIds = null;
        if (CollectionUtils.sizeOf(goods) != 0) {
            // Every item adds its id followed by a comma. For example, items with ids "a" and "b"
            // give "a,b," before trimming.
            final StringBuffer buffer = new StringBuffer();
            for (GuessGoodsItem item : goods) {
                buffer.append(item.getGoodsId()).append(",");
            }
            // Drops the trailing comma. At least one item was appended, so the buffer is never
            // empty here: "a,b," becomes "a,b".
            guessGoodIds = buffer.substring(0, buffer.length() - 1);
        }
        // nothing is loaded past the first 96 items
        if (pageStart * pageSize > 96) {
            // The check uses the end position of the requested page. For example, page 4 with size
            // 24 gives 96 and is still requested, while page 5 with size 20 gives 100 and returns
            // an empty list without a request. The ids built above are not used in that case.
            return Observable.just(new ArrayList<>());
        }

        // The request runs on the io scheduler. Its errors are not handled here, so each caller
        // decides whether they fail its stream.
        return goodsRemote.fetchGuessGoods(pageStart, pageSize, guessGoodIds)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<GuessGoodsListEntity, ObservableSource<List<GuessGoodsItem>>>() {
                    @Override
                    public ObservableSource<List<GuessGoodsItem>> apply(GuessGoodsListEntity entity) {
                        // A response with null or empty data gives an empty list instead of an
                        // error, so callers cannot tell "no more goods" from "nothing found".
                        List<GuessGoodsItem> items = new ArrayList<>();
                        List<GuessGoodsListEntity.DataBean> list = entity.getData();
                        if (CollectionUtils.sizeOf(list) != 0) {
                            for (GuessGoodsListEntity.DataBean dataBean : list) {
                                // Each data bean maps to exactly one item, in server order.
                                items.add(GuessGoodsItem.from(dataBean));
                            }
                        }
                        return Observable.just(items);
                    }
                });
    }

    /**
     * Loads the category screen in one request. The first-level list becomes the tabs. The first
     * tab's detail view (second-level categories and brands) is built from the same response, so
     * no second request is needed for it.
     */
    @Override
    public Observable<SearchCategoryInfo> getCategoryPage() {
        return apiService.fetchCategoryOneList()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<SearchCategoryViewInfoEntity, ObservableSource<SearchCategoryInfo>>() {
                    @Override
                    public ObservableSource<SearchCategoryInfo> apply(SearchCategoryViewInfoEntity entity) {
                        // Always emitted, even when the response has no first-level categories. In
                        // that case the info has neither categories nor a view set.
                        SearchCategoryInfo info = new SearchCategoryInfo();
                        if (CollectionUtils.sizeOf(entity.getCategoryOneList()) != 0) {
                            List<SearchCategoryInfo.CategoryOne> ones = new ArrayList<>();
                            for (SearchCategoryViewInfoEntity.CategoryOneListBean bean : entity.getCategoryOneList()) {
                                ones.add(SearchCategoryInfo.CategoryOne.fromBean(bean));
                            }
                            info.setCategoryOnes(ones);

                            SearchCategoryInfo.SearchCategoryView searchCategoryView = new SearchCategoryInfo.SearchCategoryView();
                            // Cannot be out of bounds, because this branch runs only when the list
                            // is non-empty. The first category is the one whose view is prepared
                            // here.
                            SearchCategoryInfo.CategoryOne one = ones.get(0);
                            searchCategoryView.setCategoryOne(one);
                            // The view's advertisement is taken from the selected first-level
                            // category, not from a separate field of the response.
                            searchCategoryView.setAdvertisement(one.getAdvertisement());

                            // An empty or null second-level list leaves the view's categories
                            // unset rather than empty.
                            if (CollectionUtils.sizeOf(entity.getCategoryTwoList()) != 0) {
                                List<SearchCategoryInfo.CategoryTwo> twos = new ArrayList<>();
                                for (SearchCategoryViewInfoEntity.CategoryTwoListBean bean : entity.getCategoryTwoList()) {
                                    twos.add(SearchCategoryInfo.CategoryTwo.fromBean(bean));
                                }
                                searchCategoryView.setCategoryTwos(twos);
                            }

                            // Same as the second-level list: brands stay unset when the response
                            // has none.
                            if (CollectionUtils.sizeOf(entity.getBrandList()) != 0) {
                                List<SearchCategoryInfo.Brand> brands = new ArrayList<>();
                                for (SearchCategoryViewInfoEntity.BrandListBean bean : entity.getBrandList()) {
                                    brands.add(SearchCategoryInfo.Brand.fromBean(bean));
                                }
                                searchCategoryView.setBrands(brands);
                            }

                            info.setView(searchCategoryView);
                        }
                        return Observable.just(info);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads the detail view for a chosen first-level category. A null item or an empty id fails at
     * once with InvalidParamException and makes no request. Otherwise the second-level categories
     * and brands are fetched by the item's id.
     */
    @Override
    public Observable<SearchCategoryInfo.SearchCategoryView> getCategoryView(final SearchCategoryInfo.CategoryOne item) {
        if (item == null || TextUtils.isEmpty(item.getId())) {
            return Observable.error(new InvalidParamException());
        } else {
            return apiService.fetchCategoryTwoList(item.getId())
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<SearchCategoryViewInfoEntity, ObservableSource<SearchCategoryInfo.SearchCategoryView>>() {
                        @Override
                        public ObservableSource<SearchCategoryInfo.SearchCategoryView> apply(SearchCategoryViewInfoEntity entity) {
                            SearchCategoryInfo.SearchCategoryView view = new SearchCategoryInfo.SearchCategoryView();
                            // The advertisement and category come from the item passed in, so the
                            // view shows what the caller selected even though the response carries
                            // only the lists.
                            view.setAdvertisement(item.getAdvertisement());
                            view.setCategoryOne(item);
                            // As in getCategoryPage, sections with no entries are left unset, not
                            // set to empty lists.
                            if (CollectionUtils.sizeOf(entity.getCategoryTwoList()) != 0) {
                                List<SearchCategoryInfo.CategoryTwo> items = new ArrayList<>();
                                for (SearchCategoryViewInfoEntity.CategoryTwoListBean bean : entity.getCategoryTwoList()) {
                                    items.add(SearchCategoryInfo.CategoryTwo.fromBean(bean));
                                }
                                view.setCategoryTwos(items);
                            }

                            if (CollectionUtils.sizeOf(entity.getBrandList()) != 0) {
                                List<SearchCategoryInfo.Brand> brands = new ArrayList<>();
                                for (SearchCategoryViewInfoEntity.BrandListBean bean : entity.getBrandList()) {
                                    brands.add(SearchCategoryInfo.Brand.fromBean(bean));
                                }
                                view.setBrands(brands);
                            }
                            return Observable.just(view);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread());
        }

    }

    /**
     * Builds the help page in six steps on one HelpPageData: guess goods, local register reward,
     * banana count, register reward copy, order percent copy and VIP data. The guess-goods step
     * has no error handler, so its failure fails the stream. Every later remote step falls back to
     * fixed values and lets the page continue.
     */
    @Override
    public Observable<HelpPageData> getBananaPage(final int pageSize) {
        // Page 1 with no excluded ids, so the 96-item cap in loadGuessGoods decides whether a
        // request is made.
        return loadGuessGoods(1, pageSize, null)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<List<GuessGoodsItem>, ObservableSource<HelpPageData>>() {
                    @Override
                    public ObservableSource<HelpPageData> apply(List<GuessGoodsItem> itemList) {
                        // The page object is created here, once per subscription. Login state and
                        // the default FAQs are read when the goods arrive, not when the method is
                        // called.
                        HelpPageData helpPage = new HelpPageData();
                        helpPage.setLoggedIn(userManager.isLoggedIn());
                        helpPage.setGuessGoods(itemList);
                        helpPage.setFaqs(HelpPageData.defaultFaqs());
                        return Observable.just(helpPage);
                    }
                })
                .flatMap(new Function<HelpPageData, ObservableSource<HelpPageData>>() {
                    @Override
                    public ObservableSource<HelpPageData> apply(HelpPageData helpPage) {
                        // This local reward is overwritten by the copy value further down, or by
                        // "100" if that request fails. It is therefore never the final value.
                        helpPage.setRegisterReward(DomainProvider.getRegisterReward(context));
                        return Observable.just(helpPage);
                    }
                })
                .flatMap(new Function<HelpPageData, ObservableSource<HelpPageData>>() {
                    @Override
                    public ObservableSource<HelpPageData> apply(final HelpPageData helpPage) {
                        // Both the banana count and the content are filled from the same mine view
                        // value.
                        return apiService.fetchMineView()
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<MineViewEntity, ObservableSource<HelpPageData>>() {
                                    @Override
                                    public ObservableSource<HelpPageData> apply(MineViewEntity entity) {
                                        helpPage.setBananaNum(entity.getBananaNum());
                                        helpPage.setContent(entity.getBananaNum());
                                        return Observable.just(helpPage);
                                    }
                                })
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HelpPageData>>() {
                                    @Override
                                    public ObservableSource<? extends HelpPageData> apply(Throwable throwable) {
                                        // On failure only the banana count is set to "0". The content is
                                        // left unset.
                                        helpPage.setBananaNum("0");
                                        return Observable.just(helpPage);
                                    }
                                });
                    }
                })
                .flatMap(new Function<HelpPageData, ObservableSource<HelpPageData>>() {
                    @Override
                    public ObservableSource<HelpPageData> apply(final HelpPageData helpPage) {
                        // The type 1 copy value replaces the register reward set two steps
                        // earlier.
                        return configRemote.fetchCopyValueType1()
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<StringServerEntity, ObservableSource<HelpPageData>>() {
                                    @Override
                                    public ObservableSource<HelpPageData> apply(StringServerEntity entity) {
                                        helpPage.setRegisterReward(entity.getData());
                                        return Observable.just(helpPage);
                                    }
                                })
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HelpPageData>>() {
                                    @Override
                                    public ObservableSource<? extends HelpPageData> apply(Throwable throwable) {
                                        // The fallback reward is "100" when the reward request fails.
                                        helpPage.setRegisterReward("100");
                                        return Observable.just(helpPage);
                                    }
                                });
                    }
                })
                .flatMap(new Function<HelpPageData, ObservableSource<HelpPageData>>() {
                    @Override
                    public ObservableSource<HelpPageData> apply(final HelpPageData helpPage) {
                        // The type 2 copy value becomes the order reward percent. On failure the
                        // fixed fallback below is used.
                        return configRemote.fetchCopyValueType2()
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<StringServerEntity, ObservableSource<HelpPageData>>() {
                                    @Override
                                    public ObservableSource<HelpPageData> apply(StringServerEntity entity) {
                                        helpPage.setOrderRewardPercent(entity.getData());
                                        return Observable.just(helpPage);
                                    }
                                })
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HelpPageData>>() {
                                    @Override
                                    public ObservableSource<? extends HelpPageData> apply(Throwable throwable) {
                                        // The fallback percent is "40" when the percent request fails.
                                        helpPage.setOrderRewardPercent("40");
                                        return Observable.just(helpPage);
                                    }
                                });
                    }
                })
                .flatMap(new Function<HelpPageData, ObservableSource<HelpPageData>>() {
                    @Override
                    public ObservableSource<HelpPageData> apply(final HelpPageData helpPage) {
                        // The VIP data comes last, so the period and VIP flag are filled in after
                        // every copy value.
                        return vipRepository.getVipExpenses()
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<VipExpenses, ObservableSource<HelpPageData>>() {
                                    @Override
                                    public ObservableSource<HelpPageData> apply(VipExpenses vip) {
                                        // The period quantity is copied as given. Only the
                                        // fallback below puts in a fixed value.
                                        helpPage.setVipPeriods(vip.getQuantity());
                                        // vip is true only for a VIP state of exactly 1. Any
                                        // other state, or a failed config request, leaves it
                                        // false.
                                        helpPage.setVip(vip.getVipState() == 1);
                                        return Observable.just(helpPage);
                                    }
                                })
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HelpPageData>>() {
                                    @Override
                                    public ObservableSource<? extends HelpPageData> apply(Throwable throwable) {
                                        // When app config fails, the periods fall back to "12" and
                                        // the user does not count as VIP.
                                        helpPage.setVipPeriods("12");
                                        helpPage.setVip(false);
                                        return Observable.just(helpPage);
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the balance summary with the same remote steps as getBananaPage, but without guess
     * goods or FAQs, and adds the banana exchange categories at the end. The HelpPageData is
     * created when the method is called, not per subscription, so every subscription to the
     * returned stream fills the same instance.
     */
    @Override
    public Observable<HelpPageData> getBalanceSummary() {
        final HelpPageData helpPage = new HelpPageData();
        // The login state is read when the method is called. A later login or logout does not
        // change the value of a stream already returned.
        helpPage.setLoggedIn(userManager.isLoggedIn());
        // The first mine view fetch; a second one runs two steps later and sets the same fields
        // again.
        return apiService.fetchMineView()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<MineViewEntity, ObservableSource<HelpPageData>>() {
                    @Override
                    public ObservableSource<HelpPageData> apply(MineViewEntity entity) {
                        helpPage.setBananaNum(entity.getBananaNum());
                        helpPage.setContent(entity.getBananaNum());
                        return Observable.just(helpPage);
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HelpPageData>>() {
                    @Override
                    public ObservableSource<? extends HelpPageData> apply(Throwable throwable) {
                        // Only the banana count gets a fallback. Content keeps whatever it held
                        // before.
                        helpPage.setBananaNum("0");
                        return Observable.just(helpPage);
                    }
                })
                .flatMap(new Function<HelpPageData, ObservableSource<HelpPageData>>() {
                    @Override
                    public ObservableSource<HelpPageData> apply(HelpPageData helpPage) {
                        // As in getBananaPage, this value is replaced by the type 1 copy value, or
                        // by its fallback, a few steps later.
                        helpPage.setRegisterReward(DomainProvider.getRegisterReward(context));
                        return Observable.just(helpPage);
                    }
                })
                .flatMap(new Function<HelpPageData, ObservableSource<HelpPageData>>() {
                    @Override
                    public ObservableSource<HelpPageData> apply(final HelpPageData helpPage) {
                        // The second fetch overwrites the first. If the first succeeds with "5"
                        // and this one fails, the count becomes "0" while the content keeps "5".
                        return apiService.fetchMineView()
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<MineViewEntity, ObservableSource<HelpPageData>>() {
                                    @Override
                                    public ObservableSource<HelpPageData> apply(MineViewEntity entity) {
                                        helpPage.setBananaNum(entity.getBananaNum());
                                        helpPage.setContent(entity.getBananaNum());
                                        return Observable.just(helpPage);
                                    }
                                })
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HelpPageData>>() {
                                    @Override
                                    public ObservableSource<? extends HelpPageData> apply(Throwable throwable) {
                                        helpPage.setBananaNum("0");
                                        return Observable.just(helpPage);
                                    }
                                });
                    }
                })
                .flatMap(new Function<HelpPageData, ObservableSource<HelpPageData>>() {
                    @Override
                    public ObservableSource<HelpPageData> apply(final HelpPageData helpPage) {
                        return configRemote.fetchCopyValueType1()
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<StringServerEntity, ObservableSource<HelpPageData>>() {
                                    @Override
                                    public ObservableSource<HelpPageData> apply(StringServerEntity entity) {
                                        helpPage.setRegisterReward(entity.getData());
                                        return Observable.just(helpPage);
                                    }
                                })
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HelpPageData>>() {
                                    @Override
                                    public ObservableSource<? extends HelpPageData> apply(Throwable throwable) {
                                        // The same register reward fallback as in getBananaPage.
                                        helpPage.setRegisterReward("100");
                                        return Observable.just(helpPage);
                                    }
                                });
                    }
                })
                .flatMap(new Function<HelpPageData, ObservableSource<HelpPageData>>() {
                    @Override
                    public ObservableSource<HelpPageData> apply(final HelpPageData helpPage) {
                        return configRemote.fetchCopyValueType2()
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<StringServerEntity, ObservableSource<HelpPageData>>() {
                                    @Override
                                    public ObservableSource<HelpPageData> apply(StringServerEntity entity) {
                                        helpPage.setOrderRewardPercent(entity.getData());
                                        return Observable.just(helpPage);
                                    }
                                })
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HelpPageData>>() {
                                    @Override
                                    public ObservableSource<? extends HelpPageData> apply(Throwable throwable) {
                                        // The same order percent fallback as in getBananaPage.
                                        helpPage.setOrderRewardPercent("40");
                                        return Observable.just(helpPage);
                                    }
                                });
                    }
                })
                .flatMap(new Function<HelpPageData, ObservableSource<HelpPageData>>() {
                    @Override
                    public ObservableSource<HelpPageData> apply(final HelpPageData helpPage) {
                        return vipRepository.getVipExpenses()
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<VipExpenses, ObservableSource<HelpPageData>>() {
                                    @Override
                                    public ObservableSource<HelpPageData> apply(VipExpenses vip) {
                                        helpPage.setVipPeriods(vip.getQuantity());
                                        // VIP counts only when the state is exactly 1; every other
                                        // state leaves the flag false.
                                        helpPage.setVip(vip.getVipState() == 1);
                                        return Observable.just(helpPage);
                                    }
                                })
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HelpPageData>>() {
                                    @Override
                                    public ObservableSource<? extends HelpPageData> apply(Throwable throwable) {
                                        // The same VIP fallback as in getBananaPage: the periods
                                        // become "12" and the flag false.
                                        helpPage.setVipPeriods("12");
                                        helpPage.setVip(false);
                                        return Observable.just(helpPage);
                                    }
                                });
                    }
                })
                .flatMap(new Function<HelpPageData, ObservableSource<HelpPageData>>() {
                    @Override
                    public ObservableSource<HelpPageData> apply(final HelpPageData helpPage) {
                        // The last step has no error handler, so if the exchange category request
                        // fails, the whole summary fails even though every earlier step succeeded.
                        return apiService.fetchBananaExchangeCategories()
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<BananaExchangeEntity, ObservableSource<HelpPageData>>() {
                                    @Override
                                    public ObservableSource<HelpPageData> apply(BananaExchangeEntity entity) {
                                        // The exchange category data is stored as returned, with
                                        // no mapping.
                                        helpPage.setBananaHeaders(entity.getData());
                                        return Observable.just(helpPage);
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a summary with the same steps as getBalanceSummary except the final banana exchange
     * categories. Because every remote step here has a fallback, the stream emits a page whenever
     * the steps complete, even if each request fails. The page instance is created at call time
     * and shared by all subscriptions.
     */
    @Override
    public Observable<HelpPageData> getPointsSummary() {
        final HelpPageData helpPage = new HelpPageData();
        // Read at call time, as in getBalanceSummary.
        helpPage.setLoggedIn(userManager.isLoggedIn());
        return apiService.fetchMineView()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<MineViewEntity, ObservableSource<HelpPageData>>() {
                    @Override
                    public ObservableSource<HelpPageData> apply(MineViewEntity entity) {
                        helpPage.setBananaNum(entity.getBananaNum());
                        helpPage.setContent(entity.getBananaNum());
                        return Observable.just(helpPage);
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HelpPageData>>() {
                    @Override
                    public ObservableSource<? extends HelpPageData> apply(Throwable throwable) {
                        // Only the count falls back to "0"; content is left as it was.
                        helpPage.setBananaNum("0");
                        return Observable.just(helpPage);
                    }
                })
                .flatMap(new Function<HelpPageData, ObservableSource<HelpPageData>>() {
                    @Override
                    public ObservableSource<HelpPageData> apply(HelpPageData helpPage) {
                        // Replaced by the type 1 copy value or its fallback later in the chain.
                        helpPage.setRegisterReward(DomainProvider.getRegisterReward(context));
                        return Observable.just(helpPage);
                    }
                })
                .flatMap(new Function<HelpPageData, ObservableSource<HelpPageData>>() {
                    @Override
                    public ObservableSource<HelpPageData> apply(final HelpPageData helpPage) {
                        // The second fetch overwrites the fields set by the first, as in
                        // getBalanceSummary.
                        return apiService.fetchMineView()
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<MineViewEntity, ObservableSource<HelpPageData>>() {
                                    @Override
                                    public ObservableSource<HelpPageData> apply(MineViewEntity entity) {
                                        helpPage.setBananaNum(entity.getBananaNum());
                                        helpPage.setContent(entity.getBananaNum());
                                        return Observable.just(helpPage);
                                    }
                                })
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HelpPageData>>() {
                                    @Override
                                    public ObservableSource<? extends HelpPageData> apply(Throwable throwable) {
                                        helpPage.setBananaNum("0");
                                        return Observable.just(helpPage);
                                    }
                                });
                    }
                })
                .flatMap(new Function<HelpPageData, ObservableSource<HelpPageData>>() {
                    @Override
                    public ObservableSource<HelpPageData> apply(final HelpPageData helpPage) {
                        return configRemote.fetchCopyValueType1()
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<StringServerEntity, ObservableSource<HelpPageData>>() {
                                    @Override
                                    public ObservableSource<HelpPageData> apply(StringServerEntity entity) {
                                        helpPage.setRegisterReward(entity.getData());
                                        return Observable.just(helpPage);
                                    }
                                })
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HelpPageData>>() {
                                    @Override
                                    public ObservableSource<? extends HelpPageData> apply(Throwable throwable) {
                                        // The register reward fallback matches the other summary
                                        // builders.
                                        helpPage.setRegisterReward("100");
                                        return Observable.just(helpPage);
                                    }
                                });
                    }
                })
                .flatMap(new Function<HelpPageData, ObservableSource<HelpPageData>>() {
                    @Override
                    public ObservableSource<HelpPageData> apply(final HelpPageData helpPage) {
                        return configRemote.fetchCopyValueType2()
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<StringServerEntity, ObservableSource<HelpPageData>>() {
                                    @Override
                                    public ObservableSource<HelpPageData> apply(StringServerEntity entity) {
                                        helpPage.setOrderRewardPercent(entity.getData());
                                        return Observable.just(helpPage);
                                    }
                                })
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HelpPageData>>() {
                                    @Override
                                    public ObservableSource<? extends HelpPageData> apply(Throwable throwable) {
                                        // The order percent fallback matches the other summary
                                        // builders.
                                        helpPage.setOrderRewardPercent("40");
                                        return Observable.just(helpPage);
                                    }
                                });
                    }
                })
                .flatMap(new Function<HelpPageData, ObservableSource<HelpPageData>>() {
                    @Override
                    public ObservableSource<HelpPageData> apply(final HelpPageData helpPage) {
                        return vipRepository.getVipExpenses()
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<VipExpenses, ObservableSource<HelpPageData>>() {
                                    @Override
                                    public ObservableSource<HelpPageData> apply(VipExpenses vip) {
                                        helpPage.setVipPeriods(vip.getQuantity());
                                        // Only a VIP state of exactly 1 sets the flag.
                                        helpPage.setVip(vip.getVipState() == 1);
                                        return Observable.just(helpPage);
                                    }
                                })
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HelpPageData>>() {
                                    @Override
                                    public ObservableSource<? extends HelpPageData> apply(Throwable throwable) {
                                        // On failure the periods become "12" and the user is not
                                        // treated as VIP.
                                        helpPage.setVipPeriods("12");
                                        helpPage.setVip(false);
                                        return Observable.just(helpPage);
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the gift poster entry, keeps its link URL and loads its image as a bitmap before
     * emitting. The caller gets the image already decoded. A failed image load still gives a
     * poster, with a null bitmap, while a failed entry request fails the stream.
     */
    @Override
    public Observable<PosterData> getGiftBananaPoster() {
        return apiService.fetchPopGiftBanana()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<PopIndexGiftBananaEntity, ObservableSource<PosterData>>() {
                    @Override
                    public ObservableSource<PosterData> apply(PopIndexGiftBananaEntity banana) {
                        PosterData data = new PosterData();
                        // The link URL is set before the image load, so it is present even when
                        // the bitmap is not.
                        data.setUrl(banana.getUrl());
                        try {
                            // Glide's submit().get() blocks until the image is decoded, so this
                            // runs on the thread that delivers the response, before the hop to the
                            // main thread. The image path is resolved to a full URL through
                            // ImageUrls first.
                            Bitmap bitmap = com.bumptech.glide.Glide.with(context)
                                    .asBitmap()
                                    .load(ImageUrls.getImageUrl(banana.getImg()))
                                    .submit()
                                    .get();
                            data.setBitmap(bitmap);
                        } catch (Exception e) {
                            data.setBitmap(null);
                        }
                        return Observable.just(data);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
