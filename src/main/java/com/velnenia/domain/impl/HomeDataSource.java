package com.velnenia.domain.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import b.a.f_2;

import com.velnenia.domain.AppConfigService;
import com.velnenia.domain.ContentService;
import com.velnenia.domain.MemberService;
import com.velnenia.domain.UserService;
import com.velnenia.domain.model.SearchCategoryInfo;
import com.velnenia.domain.model.VipExpenses;
import com.velnenia.domain.error.InvalidParamException;
import com.velnenia.domain.support.DomainProvider;
import com.velnenia.domain.support.ErrorMapper;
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
import com.velnenia.repository.util.image.ImageUrls;

import org.b.a.b.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MemberService by combining HomeApi, GoodsApi, BananaApi and the app config service
 * into view models. Every public stream delivers its result through the scheduler supplied by
 * b.a.a.b.a_2.
 */
class HomeDataSource implements MemberService {
    private Context context;
    private HomeApi apiService;
    private GoodsApi goodsRemote;
    private UserLocalStore mineCache;
    private BananaApi configRemote;
    private ContentService contentService;
    private UserService userManager;
    private AppConfigService vipRepository;

    HomeDataSource(Context context,
                   HomeApi apiService,
                   GoodsApi goodsRemote,
                   UserLocalStore mineCache,
                   BananaApi configRemote,
                   ContentService contentService,
                   AppConfigService vipRepository) {
        this.context = context;
        // The user service comes from DomainProvider for this context, not from the constructor
        // arguments.
        this.userManager = DomainProvider.getInstance(context).getUserService();
        this.apiService = apiService;
        this.goodsRemote = goodsRemote;
        this.mineCache = mineCache;
        this.configRemote = configRemote;
        this.contentService = contentService;
        this.vipRepository = vipRepository;
    }

    @Override
    public f_2<MineData> getMemberInfo() {
        // When DomainProvider reports the context unavailable, this returns the mapped error
        // without touching the profile or network.
        if (DomainProvider.isUnavailable(context)) {
            return ErrorMapper.createError(context);
        }
        // The user profile must load first. If it fails, the chain errors before fetchMineView is
        // ever called.
        return userManager.getUserProfile()
                .a(new b.a.d.e<UserProfileEntity, b.a.i<MineData>>() {
                    @Override
                    public b.a.i<MineData> a(UserProfileEntity user) {
                        return apiService.fetchMineView()
                                .a(new b.a.d.e<MineViewEntity, b.a.i<MineData>>() {
                                    @Override
                                    public b.a.i<MineData> a(MineViewEntity entity) {
                                        // Each successful mine view is written to the local store
                                        // before it is mapped. A failure of fetchMineView
                                        // therefore leaves the stored copy as it was.
                                        mineCache.save(entity);
                                        return f_2.a(MineData.from(entity));
                                    }
                                })
                                .a(new b.a.d.e<MineData, b.a.i<MineData>>() {
                                    @Override
                                    public b.a.i<MineData> a(final MineData mineData) {
                                        return vipRepository.getAppConfig()
                                                .a(new b.a.d.e<VipExpenses, b.a.i<MineData>>() {
                                                    @Override
                                                    public b.a.i<MineData> a(VipExpenses vip) {
                                                        mineData.setExtra(vip);
                                                        return f_2.a(mineData);
                                                    }
                                                })
                                                .a(f_2.a(mineData));
                                    }
                                })
                                .b(b.a.g.a_2.b());
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<IndexPageVo> getMemberLevel(final int pageSize) {
        return apiService.fetchIndexData()
                .b(b.a.g.a_2.b())
                .a(new b.a.d.e<IndexViewV2Entity, b.a.i<IndexPageVo>>() {
                    @Override
                    public b.a.i<IndexPageVo> a(IndexViewV2Entity data) {
                        return f_2.a(IndexPageVo.fromEntity(data));
                    }
                })
                .a(new b.a.d.e<IndexPageVo, b.a.i<IndexPageVo>>() {
                    @Override
                    public b.a.i<IndexPageVo> a(final IndexPageVo indexPage) {
                        return apiService.fetchIconMenu()
                                .b(b.a.g.a_2.b())
                                .a(new b.a.d.e<IndexMenuEntity, b.a.i<IndexPageVo>>() {
                                    @Override
                                    public b.a.i<IndexPageVo> a(IndexMenuEntity topMenus) {
                                        String iconSwitch = topMenus.getIconSwitch();
                                        // Only an icon switch of exactly "1" enables the server
                                        // menu. A null or any other value keeps the defaults.
                                        // TextUtils.equals accepts null.
                                        if (TextUtils.equals(iconSwitch, "1")) {
                                            List<IndexMenuEntity.CategoryListBean> categoryListBeans = topMenus.getCategoryList();
                                            // Menus are replaced only when the server sends
                                            // between 1 and 5 categories. Zero, null, or more than
                                            // 5 categories leave the index page's existing menus
                                            // unchanged.
                                            if (b_2.a(categoryListBeans) != 0 && b_2.a(categoryListBeans) <= 5) {
                                                List<MenuItem> menuList = new ArrayList<>();
                                                // Every menu item takes its font colour from the
                                                // carousel style config. That config must therefore
                                                // be present on the index page before this step
                                                // runs.
                                                IndexPageVo.StyleConfig styleConfig = indexPage.getCarousel().getStyleConfig();
                                                for (IndexMenuEntity.CategoryListBean item : categoryListBeans) {
                                                    menuList.add(MenuItem.from(item, styleConfig.getFontColorString()));
                                                }
                                                indexPage.setMenus(menuList);
                                                return f_2.a(indexPage);
                                            } else {
                                                return f_2.a(indexPage);
                                            }

                                        } else {
                                            return f_2.a(indexPage);
                                        }
                                    }
                                })
                                .b(new b.a.d.e<Throwable, b.a.i<? extends IndexPageVo>>() {
                                    @Override
                                    public b.a.i<? extends IndexPageVo> a(Throwable throwable) {
                                        return f_2.a(indexPage);
                                    }
                                });
                    }
                })
                .a(new b.a.d.e<IndexPageVo, b.a.i<IndexPageVo>>() {
                    @Override
                    public b.a.i<IndexPageVo> a(final IndexPageVo indexPage) {
                        // The first page of guess goods is always loaded with no exclusion ids.
                        return loadGuessGoods(1, pageSize, null)
                                .a(new b.a.d.e<List<GuessGoodsItem>, b.a.i<IndexPageVo>>() {
                                    @Override
                                    public b.a.i<IndexPageVo> a(List<GuessGoodsItem> items) {
                                        indexPage.setGuessGoods(items);
                                        return f_2.a(indexPage);
                                    }
                                })
                                .b(new b.a.d.e<Throwable, b.a.i<? extends IndexPageVo>>() {
                                    @Override
                                    public b.a.i<? extends IndexPageVo> a(Throwable throwable) {
                                        return f_2.a(indexPage);
                                    }
                                });
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<List<GuessGoodsItem>> listMemberRights(int pageStart, int pageSize, List<GuessGoodsItem> goods) {
        return loadGuessGoods(pageStart, pageSize, goods)
                .a(b.a.a.b.a_2.a());
    }

    /**
     * Shared loader for the guess-goods lists. The goods passed in contribute their ids as a
     * comma-joined parameter to fetchGuessGoods. It does not set the result thread itself, so each
     * public caller adds its own observeOn step.
     */
    private f_2<List<GuessGoodsItem>> loadGuessGoods(final int pageStart, int pageSize, List<GuessGoodsItem> goods) {
        // Stays null when goods is empty or null. In that case no exclusion id string goes to
        // fetchGuessGoods.
        String guessGoodIds = null;
        if (b_2.a(goods) != 0) {
            final StringBuffer buffer = new StringBuffer();
            for (GuessGoodsItem item : goods) {
                buffer.append(item.getGoodsId()).append(",");
            }
            // Drops the trailing comma added after the last id, so ids 7, 9 and 12 become
            // "7,9,12". This only runs when the list is non-empty, so the buffer always has at
            // least one character to drop.
            guessGoodIds = buffer.substring(0, buffer.length() - 1);
        }
        // nothing is loaded past the first 96 items
        if (pageStart * pageSize > 96) {
            List<GuessGoodsItem> items = new ArrayList<>();
            return f_2.a(items);
        }

        return goodsRemote.fetchGuessGoods(pageStart, pageSize, guessGoodIds)
                .b(b.a.g.a_2.b())
                .a(new b.a.d.e<GuessGoodsListEntity, b.a.i<List<GuessGoodsItem>>>() {
                    @Override
                    public b.a.i<List<GuessGoodsItem>> a(GuessGoodsListEntity entity) {
                        List<GuessGoodsItem> items = new ArrayList<>();
                        List<GuessGoodsListEntity.DataBean> list = entity.getData();
                        // A null or empty data list from the server yields an empty item list
                        // rather than an error.
                        if (b_2.a(list) != 0) {
                            for (GuessGoodsListEntity.DataBean dataBean : list) {
                                items.add(GuessGoodsItem.from(dataBean));
                            }
                        }
                        return f_2.a(items);
                    }
                });
    }

    @Override
    public f_2<SearchCategoryInfo> getMemberCenter() {
        return apiService.fetchCategoryOneList()
                .b(b.a.g.a_2.b())
                .a(new b.a.d.e<SearchCategoryViewInfoEntity, b.a.i<SearchCategoryInfo>>() {
                    @Override
                    public b.a.i<SearchCategoryInfo> a(SearchCategoryViewInfoEntity entity) {
                        SearchCategoryInfo info = new SearchCategoryInfo();
                        // With no first-level categories, the returned info has neither its
                        // category list nor its view set.
                        if (b_2.a(entity.getCategoryOneList()) != 0) {
                            List<SearchCategoryInfo.CategoryOne> ones = new ArrayList<>();
                            for (SearchCategoryViewInfoEntity.CategoryOneListBean bean : entity.getCategoryOneList()) {
                                ones.add(SearchCategoryInfo.CategoryOne.fromBean(bean));
                            }
                            info.setCategoryOnes(ones);

                            SearchCategoryInfo.SearchCategoryView searchCategoryView = new SearchCategoryInfo.SearchCategoryView();
                            // The first first-level category becomes the initially selected one.
                            // This is reached only when the list is non-empty, so get(0) cannot go
                            // out of range.
                            SearchCategoryInfo.CategoryOne one = ones.get(0);
                            searchCategoryView.setCategoryOne(one);
                            searchCategoryView.setAdvertisement(one.getAdvertisement());

                            // Second-level categories and brands are optional. When either list is
                            // empty, its setter is skipped and the view keeps its default.
                            if (b_2.a(entity.getCategoryTwoList()) != 0) {
                                List<SearchCategoryInfo.CategoryTwo> twos = new ArrayList<>();
                                for (SearchCategoryViewInfoEntity.CategoryTwoListBean bean : entity.getCategoryTwoList()) {
                                    twos.add(SearchCategoryInfo.CategoryTwo.fromBean(bean));
                                }
                                searchCategoryView.setCategoryTwos(twos);
                            }

                            if (b_2.a(entity.getBrandList()) != 0) {
                                List<SearchCategoryInfo.Brand> brands = new ArrayList<>();
                                for (SearchCategoryViewInfoEntity.BrandListBean bean : entity.getBrandList()) {
                                    brands.add(SearchCategoryInfo.Brand.fromBean(bean));
                                }
                                searchCategoryView.setBrands(brands);
                            }

                            info.setView(searchCategoryView);
                        }
                        return f_2.a(info);
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<SearchCategoryInfo.SearchCategoryView> applyMembership(final SearchCategoryInfo.CategoryOne item) {
        // A null category or one with an empty id fails with InvalidParamException, with no
        // request sent.
        if (item == null || TextUtils.isEmpty(item.getId())) {
            return f_2.a(new InvalidParamException());
        } else {
            return apiService.fetchCategoryTwoList(item.getId())
                    .b(b.a.g.a_2.b())
                    .a(new b.a.d.e<SearchCategoryViewInfoEntity, b.a.i<SearchCategoryInfo.SearchCategoryView>>() {
                        @Override
                        public b.a.i<SearchCategoryInfo.SearchCategoryView> a(SearchCategoryViewInfoEntity entity) {
                            SearchCategoryInfo.SearchCategoryView view = new SearchCategoryInfo.SearchCategoryView();
                            // The advertisement and the selected category come from the caller's
                            // item, not from the response. Only the second-level categories and
                            // brands are fetched.
                            view.setAdvertisement(item.getAdvertisement());
                            view.setCategoryOne(item);
                            if (b_2.a(entity.getCategoryTwoList()) != 0) {
                                List<SearchCategoryInfo.CategoryTwo> items = new ArrayList<>();
                                for (SearchCategoryViewInfoEntity.CategoryTwoListBean bean : entity.getCategoryTwoList()) {
                                    items.add(SearchCategoryInfo.CategoryTwo.fromBean(bean));
                                }
                                view.setCategoryTwos(items);
                            }

                            if (b_2.a(entity.getBrandList()) != 0) {
                                List<SearchCategoryInfo.Brand> brands = new ArrayList<>();
                                for (SearchCategoryViewInfoEntity.BrandListBean bean : entity.getBrandList()) {
                                    brands.add(SearchCategoryInfo.Brand.fromBean(bean));
                                }
                                view.setBrands(brands);
                            }
                            return f_2.a(view);
                        }
                    })
                    .a(b.a.a.b.a_2.a());
        }

    }

    @Override
    public f_2<HelpPageData> getPointsRecords(final int pageSize) {
        return loadGuessGoods(1, pageSize, null)
                .b(b.a.g.a_2.b())
                .a(new b.a.d.e<List<GuessGoodsItem>, b.a.i<HelpPageData>>() {
                    @Override
                    public b.a.i<HelpPageData> a(List<GuessGoodsItem> itemList) {
                        HelpPageData helpPage = new HelpPageData();
                        helpPage.setSections(itemList);
                        helpPage.setFaqs(HelpPageData.defaultFaqs());
                        return f_2.a(helpPage);
                    }
                })
                .a(new b.a.d.e<HelpPageData, b.a.i<HelpPageData>>() {
                    @Override
                    public b.a.i<HelpPageData> a(HelpPageData helpPage) {
                        // This local subtitle is overwritten by fetchSubtitle further down, or by
                        // "100" if that request fails. It is therefore never the final value.
                        helpPage.setSubtitle(DomainProvider.getSubtitle(context));
                        return f_2.a(helpPage);
                    }
                })
                .a(new b.a.d.e<HelpPageData, b.a.i<HelpPageData>>() {
                    @Override
                    public b.a.i<HelpPageData> a(final HelpPageData helpPage) {
                        return apiService.fetchMineView()
                                .b(b.a.g.a_2.b())
                                .a(new b.a.d.e<MineViewEntity, b.a.i<HelpPageData>>() {
                                    @Override
                                    public b.a.i<HelpPageData> a(MineViewEntity entity) {
                                        helpPage.setTitle(entity.getBananaNum());
                                        helpPage.setContent(entity.getBananaNum());
                                        return f_2.a(helpPage);
                                    }
                                })
                                .b(new b.a.d.e<Throwable, b.a.i<? extends HelpPageData>>() {
                                    @Override
                                    public b.a.i<? extends HelpPageData> a(Throwable throwable) {
                                        // On failure only the title is set to "0". The content is
                                        // left unset.
                                        helpPage.setTitle("0");
                                        return f_2.a(helpPage);
                                    }
                                });
                    }
                })
                .a(new b.a.d.e<HelpPageData, b.a.i<HelpPageData>>() {
                    @Override
                    public b.a.i<HelpPageData> a(final HelpPageData helpPage) {
                        return configRemote.fetchSubtitle()
                                .b(b.a.g.a_2.b())
                                .a(new b.a.d.e<StringServerEntity, b.a.i<HelpPageData>>() {
                                    @Override
                                    public b.a.i<HelpPageData> a(StringServerEntity entity) {
                                        helpPage.setSubtitle(entity.getData());
                                        return f_2.a(helpPage);
                                    }
                                })
                                .b(new b.a.d.e<Throwable, b.a.i<? extends HelpPageData>>() {
                                    @Override
                                    public b.a.i<? extends HelpPageData> a(Throwable throwable) {
                                        // The fallback subtitle is "100" when fetchSubtitle fails.
                                        helpPage.setSubtitle("100");
                                        return f_2.a(helpPage);
                                    }
                                });
                    }
                })
                .a(new b.a.d.e<HelpPageData, b.a.i<HelpPageData>>() {
                    @Override
                    public b.a.i<HelpPageData> a(final HelpPageData helpPage) {
                        return configRemote.fetchFooter()
                                .b(b.a.g.a_2.b())
                                .a(new b.a.d.e<StringServerEntity, b.a.i<HelpPageData>>() {
                                    @Override
                                    public b.a.i<HelpPageData> a(StringServerEntity entity) {
                                        helpPage.setFooter(entity.getData());
                                        return f_2.a(helpPage);
                                    }
                                })
                                .b(new b.a.d.e<Throwable, b.a.i<? extends HelpPageData>>() {
                                    @Override
                                    public b.a.i<? extends HelpPageData> a(Throwable throwable) {
                                        // The fallback footer is "40" when fetchFooter fails.
                                        helpPage.setFooter("40");
                                        return f_2.a(helpPage);
                                    }
                                });
                    }
                })
                .a(new b.a.d.e<HelpPageData, b.a.i<HelpPageData>>() {
                    @Override
                    public b.a.i<HelpPageData> a(final HelpPageData helpPage) {
                        return vipRepository.getAppConfig()
                                .b(b.a.g.a_2.b())
                                .a(new b.a.d.e<VipExpenses, b.a.i<HelpPageData>>() {
                                    @Override
                                    public b.a.i<HelpPageData> a(VipExpenses vip) {
                                        helpPage.setLink(vip.getQuantity());
                                        // Pinned is true only for a VIP state of exactly 1. Any
                                        // other state, or a failed config request, leaves it
                                        // false.
                                        helpPage.setPinned(vip.getVipState() == 1);
                                        return f_2.a(helpPage);
                                    }
                                })
                                .b(new b.a.d.e<Throwable, b.a.i<? extends HelpPageData>>() {
                                    @Override
                                    public b.a.i<? extends HelpPageData> a(Throwable throwable) {
                                        // When app config fails, the link falls back to "12" and
                                        // the page is not pinned.
                                        helpPage.setLink("12");
                                        helpPage.setPinned(false);
                                        return f_2.a(helpPage);
                                    }
                                });
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<HelpPageData> getMemberBanner() {
        final HelpPageData helpPage = new HelpPageData();
        return apiService.fetchMineView()
                .b(b.a.g.a_2.b())
                .a(new b.a.d.e<MineViewEntity, b.a.i<HelpPageData>>() {
                    @Override
                    public b.a.i<HelpPageData> a(MineViewEntity entity) {
                        helpPage.setTitle(entity.getBananaNum());
                        helpPage.setContent(entity.getBananaNum());
                        return f_2.a(helpPage);
                    }
                })
                .b(new b.a.d.e<Throwable, b.a.i<? extends HelpPageData>>() {
                    @Override
                    public b.a.i<? extends HelpPageData> a(Throwable throwable) {
                        helpPage.setTitle("0");
                        return f_2.a(helpPage);
                    }
                })
                .a(new b.a.d.e<HelpPageData, b.a.i<HelpPageData>>() {
                    @Override
                    public b.a.i<HelpPageData> a(HelpPageData helpPage) {
                        helpPage.setSubtitle(DomainProvider.getSubtitle(context));
                        return f_2.a(helpPage);
                    }
                })
                .a(new b.a.d.e<HelpPageData, b.a.i<HelpPageData>>() {
                    @Override
                    public b.a.i<HelpPageData> a(final HelpPageData helpPage) {
                        return apiService.fetchMineView()
                                .b(b.a.g.a_2.b())
                                .a(new b.a.d.e<MineViewEntity, b.a.i<HelpPageData>>() {
                                    @Override
                                    public b.a.i<HelpPageData> a(MineViewEntity entity) {
                                        helpPage.setTitle(entity.getBananaNum());
                                        helpPage.setContent(entity.getBananaNum());
                                        return f_2.a(helpPage);
                                    }
                                })
                                .b(new b.a.d.e<Throwable, b.a.i<? extends HelpPageData>>() {
                                    @Override
                                    public b.a.i<? extends HelpPageData> a(Throwable throwable) {
                                        helpPage.setTitle("0");
                                        return f_2.a(helpPage);
                                    }
                                });
                    }
                })
                .a(new b.a.d.e<HelpPageData, b.a.i<HelpPageData>>() {
                    @Override
                    public b.a.i<HelpPageData> a(final HelpPageData helpPage) {
                        return configRemote.fetchSubtitle()
                                .b(b.a.g.a_2.b())
                                .a(new b.a.d.e<StringServerEntity, b.a.i<HelpPageData>>() {
                                    @Override
                                    public b.a.i<HelpPageData> a(StringServerEntity entity) {
                                        helpPage.setSubtitle(entity.getData());
                                        return f_2.a(helpPage);
                                    }
                                })
                                .b(new b.a.d.e<Throwable, b.a.i<? extends HelpPageData>>() {
                                    @Override
                                    public b.a.i<? extends HelpPageData> a(Throwable throwable) {
                                        helpPage.setSubtitle("100");
                                        return f_2.a(helpPage);
                                    }
                                });
                    }
                })
                .a(new b.a.d.e<HelpPageData, b.a.i<HelpPageData>>() {
                    @Override
                    public b.a.i<HelpPageData> a(final HelpPageData helpPage) {
                        return configRemote.fetchFooter()
                                .b(b.a.g.a_2.b())
                                .a(new b.a.d.e<StringServerEntity, b.a.i<HelpPageData>>() {
                                    @Override
                                    public b.a.i<HelpPageData> a(StringServerEntity entity) {
                                        helpPage.setFooter(entity.getData());
                                        return f_2.a(helpPage);
                                    }
                                })
                                .b(new b.a.d.e<Throwable, b.a.i<? extends HelpPageData>>() {
                                    @Override
                                    public b.a.i<? extends HelpPageData> a(Throwable throwable) {
                                        helpPage.setFooter("40");
                                        return f_2.a(helpPage);
                                    }
                                });
                    }
                })
                .a(new b.a.d.e<HelpPageData, b.a.i<HelpPageData>>() {
                    @Override
                    public b.a.i<HelpPageData> a(final HelpPageData helpPage) {
                        return vipRepository.getAppConfig()
                                .b(b.a.g.a_2.b())
                                .a(new b.a.d.e<VipExpenses, b.a.i<HelpPageData>>() {
                                    @Override
                                    public b.a.i<HelpPageData> a(VipExpenses vip) {
                                        helpPage.setLink(vip.getQuantity());
                                        helpPage.setPinned(vip.getVipState() == 1);
                                        return f_2.a(helpPage);
                                    }
                                })
                                .b(new b.a.d.e<Throwable, b.a.i<? extends HelpPageData>>() {
                                    @Override
                                    public b.a.i<? extends HelpPageData> a(Throwable throwable) {
                                        helpPage.setLink("12");
                                        helpPage.setPinned(false);
                                        return f_2.a(helpPage);
                                    }
                                });
                    }
                })
                .a(new b.a.d.e<HelpPageData, b.a.i<HelpPageData>>() {
                    @Override
                    public b.a.i<HelpPageData> a(final HelpPageData helpPage) {
                        // The banana exchange request has no fallback, unlike the steps before it.
                        // Its failure fails the whole banner chain and drops all the data
                        // collected so far.
                        return apiService.fetchBananaExchangeCategories()
                                .b(b.a.g.a_2.b())
                                .a(new b.a.d.e<BananaExchangeEntity, b.a.i<HelpPageData>>() {
                                    @Override
                                    public b.a.i<HelpPageData> a(BananaExchangeEntity entity) {
                                        helpPage.setBananaHeaders(entity.getData());
                                        return f_2.a(helpPage);
                                    }
                                });
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<HelpPageData> getPointsSummary() {
        final HelpPageData helpPage = new HelpPageData();
        return apiService.fetchMineView()
                .b(b.a.g.a_2.b())
                .a(new b.a.d.e<MineViewEntity, b.a.i<HelpPageData>>() {
                    @Override
                    public b.a.i<HelpPageData> a(MineViewEntity entity) {
                        helpPage.setTitle(entity.getBananaNum());
                        helpPage.setContent(entity.getBananaNum());
                        return f_2.a(helpPage);
                    }
                })
                .b(new b.a.d.e<Throwable, b.a.i<? extends HelpPageData>>() {
                    @Override
                    public b.a.i<? extends HelpPageData> a(Throwable throwable) {
                        helpPage.setTitle("0");
                        return f_2.a(helpPage);
                    }
                })
                .a(new b.a.d.e<HelpPageData, b.a.i<HelpPageData>>() {
                    @Override
                    public b.a.i<HelpPageData> a(HelpPageData helpPage) {
                        helpPage.setSubtitle(DomainProvider.getSubtitle(context));
                        return f_2.a(helpPage);
                    }
                })
                .a(new b.a.d.e<HelpPageData, b.a.i<HelpPageData>>() {
                    @Override
                    public b.a.i<HelpPageData> a(final HelpPageData helpPage) {
                        return apiService.fetchMineView()
                                .b(b.a.g.a_2.b())
                                .a(new b.a.d.e<MineViewEntity, b.a.i<HelpPageData>>() {
                                    @Override
                                    public b.a.i<HelpPageData> a(MineViewEntity entity) {
                                        helpPage.setTitle(entity.getBananaNum());
                                        helpPage.setContent(entity.getBananaNum());
                                        return f_2.a(helpPage);
                                    }
                                })
                                .b(new b.a.d.e<Throwable, b.a.i<? extends HelpPageData>>() {
                                    @Override
                                    public b.a.i<? extends HelpPageData> a(Throwable throwable) {
                                        helpPage.setTitle("0");
                                        return f_2.a(helpPage);
                                    }
                                });
                    }
                })
                .a(new b.a.d.e<HelpPageData, b.a.i<HelpPageData>>() {
                    @Override
                    public b.a.i<HelpPageData> a(final HelpPageData helpPage) {
                        return configRemote.fetchSubtitle()
                                .b(b.a.g.a_2.b())
                                .a(new b.a.d.e<StringServerEntity, b.a.i<HelpPageData>>() {
                                    @Override
                                    public b.a.i<HelpPageData> a(StringServerEntity entity) {
                                        helpPage.setSubtitle(entity.getData());
                                        return f_2.a(helpPage);
                                    }
                                })
                                .b(new b.a.d.e<Throwable, b.a.i<? extends HelpPageData>>() {
                                    @Override
                                    public b.a.i<? extends HelpPageData> a(Throwable throwable) {
                                        helpPage.setSubtitle("100");
                                        return f_2.a(helpPage);
                                    }
                                });
                    }
                })
                .a(new b.a.d.e<HelpPageData, b.a.i<HelpPageData>>() {
                    @Override
                    public b.a.i<HelpPageData> a(final HelpPageData helpPage) {
                        return configRemote.fetchFooter()
                                .b(b.a.g.a_2.b())
                                .a(new b.a.d.e<StringServerEntity, b.a.i<HelpPageData>>() {
                                    @Override
                                    public b.a.i<HelpPageData> a(StringServerEntity entity) {
                                        helpPage.setFooter(entity.getData());
                                        return f_2.a(helpPage);
                                    }
                                })
                                .b(new b.a.d.e<Throwable, b.a.i<? extends HelpPageData>>() {
                                    @Override
                                    public b.a.i<? extends HelpPageData> a(Throwable throwable) {
                                        helpPage.setFooter("40");
                                        return f_2.a(helpPage);
                                    }
                                });
                    }
                })
                .a(new b.a.d.e<HelpPageData, b.a.i<HelpPageData>>() {
                    @Override
                    public b.a.i<HelpPageData> a(final HelpPageData helpPage) {
                        return vipRepository.getAppConfig()
                                .b(b.a.g.a_2.b())
                                .a(new b.a.d.e<VipExpenses, b.a.i<HelpPageData>>() {
                                    @Override
                                    public b.a.i<HelpPageData> a(VipExpenses vip) {
                                        helpPage.setLink(vip.getQuantity());
                                        helpPage.setPinned(vip.getVipState() == 1);
                                        return f_2.a(helpPage);
                                    }
                                })
                                .b(new b.a.d.e<Throwable, b.a.i<? extends HelpPageData>>() {
                                    @Override
                                    public b.a.i<? extends HelpPageData> a(Throwable throwable) {
                                        helpPage.setLink("12");
                                        helpPage.setPinned(false);
                                        return f_2.a(helpPage);
                                    }
                                });
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<PosterData> getMemberBannerPoster() {
        return apiService.fetchPopGiftBanana()
                .b(b.a.g.a_2.b())
                .a(new b.a.d.e<PopIndexGiftBananaEntity, b.a.i<PosterData>>() {
                    @Override
                    public b.a.i<PosterData> a(PopIndexGiftBananaEntity banana) {
                        PosterData data = new PosterData();
                        // The name field carries the banner's url.
                        data.setName(banana.getUrl());
                        try {
                            // Loads the poster image synchronously through Glide's blocking get.
                            // It runs inside the flatMap, so it is on whichever thread the
                            // fetchPopGiftBanana result arrives on.
                            Bitmap bitmap = (Bitmap) com.bumptech.glide.c_2.b(context)
                                    .f()
                                    .a(ImageUrls.getImageUrl(banana.getImg()))
                                    .c()
                                    .get();
                            data.setBitmap(bitmap);
                        } catch (Exception e) {
                            data.setBitmap((Bitmap) null);
                        }
                        return f_2.a(data);
                    }
                })
                .a(b.a.a.b.a_2.a());
    }
}
