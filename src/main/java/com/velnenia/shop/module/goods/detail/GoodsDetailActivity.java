/*
 * Shows one goods record, looked up by the "id" intent extra, as three swipeable pages plus a
 * bottom action bar. initView binds the views, gets the domain services and registers broadcast
 * receivers. initData builds the status layout, pager and click handlers. Its last step switches
 * the layout to status 2. The refresh view's listener fetches the record, stores it in goods, sets
 * the action buttons from its stock state, and broadcasts "GoodsDetailActivity_Update_goods" so
 * pages re-read it through GoodsDetailHost. Each request's Disposable is kept in disposables under
 * a key and cleared in onDestroy.
 */
package com.velnenia.shop.module.goods.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.core.BroadcastHelper;
import com.velnenia.core.RequestTracker;
import com.velnenia.domain.ItemService;
import com.velnenia.domain.GoodsService;
import com.velnenia.domain.NotificationService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.model.GoodsDetail;
import com.velnenia.domain.model.ShareInfo;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.integration.share.ShareDialogBuilder;
import com.velnenia.shop.R;
import com.velnenia.shop.router.RouterUtils;
import com.velnenia.shop.module.goods.detail.info.GoodsInfoFragment;
import com.velnenia.shop.module.goods.detail.info.SkuWindow;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.design.BadgeImageView;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.status.DefaultRefreshStatusViewV2;
import com.velnenia.uicore.status.NetworkFailureStatusView;
import com.velnenia.uicore.status.PageRefreshListener;
import com.velnenia.uicore.widget.UITabLayout;

import org.b.a.statusbar.StatusBarUtils;
import org.b.a.statusbar.StatusLayout;
import org.dalmemex.flight.Flight;
import io.reactivex.disposables.Disposable;

public class GoodsDetailActivity extends AbstractControlActivity implements GoodsDetailHost {
  private View toolbar;
  private ImageView navigateButton;
  private UITabLayout tabLayout;
  private ImageView shareButton;
  private GoodsDetailPagerAdapter pagerAdapter;
  private ViewPager viewPager;
  private ImageView customerServiceTab;
  private ImageView collectTab;
  private BadgeImageView shopCartTab;
  private TextView buyNowButton;
  private TextView addToCartButton;
  private TextView unableActionButton;
  private View willActionButton;
  private TextView putAwayTimeText;
  private StatusLayout statusLayout;
  private String goodsId;
  /**
   * Keys used here are "detail", "cancelCollect", "collectGoods" and "getCount"; onDestroy clears
   * the tracker so pending callbacks stop touching views after the activity is gone.
   */
  private RequestTracker disposables = new RequestTracker();
  private GoodsService goodsService;
  private ItemService collectService;
  private NotificationService cartService;
  /**
   * Null until the first successful detail load; getGoods hands this same object to the pages, and
   * the collect handlers and updateGoods change it in place.
   */
  private GoodsDetail goods;

  @Override
  protected void initView(@Nullable Bundle savedInstanceState) {
    goodsId = getIntent().getStringExtra("id");
    goodsService = DomainProvider.getInstance(this).getGoodsService();
    collectService = DomainProvider.getInstance(this).getItemService();
    cartService = DomainProvider.getInstance(this).getNotificationService();
    StatusBarUtils.setStatusBarColor(this, 0xffffffff);
    StatusBarUtils.setStatusBarDarkMode(this, true);
    setContentView(R.layout.activity_goods_detail);

    toolbar = findViewById(R.id.mToolbar);
    navigateButton = findViewById(R.id.toolbarNavigateButton);
    tabLayout = findViewById(R.id.toolbarTabLayout);
    shareButton = findViewById(R.id.shareButton);
    viewPager = findViewById(R.id.mViewPager);
    customerServiceTab = findViewById(R.id.customerServiceTabView);
    collectTab = findViewById(R.id.collectTabView);
    shopCartTab = findViewById(R.id.shopCartTabView);
    buyNowButton = findViewById(R.id.buyRightNowButton);
    addToCartButton = findViewById(R.id.joinShopCartButton);
    unableActionButton = findViewById(R.id.unableActionButton);
    willActionButton = findViewById(R.id.willActionButton);
    putAwayTimeText = findViewById(R.id.willPutAwayTimeText);
    statusLayout = new StatusLayout(findViewById(R.id.mContentView));

    // After a login, logout or open_member_success broadcast, the page is re-entered through
    // status 2 only if the layout currently reports status -1; otherwise the broadcast is ignored.
    BroadcastHelper.register(this, this, new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (statusLayout.getCurrentStatus() == -1) {
          statusLayout.showStatus(2);
        }
      }
    }, "login", "logout", "open_member_success");
    // Both cart broadcasts re-query the badge count, which refreshCartCount does only while the
    // layout reports status -1.
    BroadcastHelper.register(this, this, new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        refreshCartCount();
      }
    }, "join_shop_cart", "shop_cart_changed");
  }

  @Override
  protected void initData(@Nullable Bundle savedInstanceState) {
    shareButton.setVisibility(View.GONE);

    statusLayout.addStatusView(new NetworkFailureStatusView(this));
    DefaultRefreshStatusViewV2 refreshStatusView = new DefaultRefreshStatusViewV2(this);
    refreshStatusView.setOnPageRefreshListener(new PageRefreshListener() {
      @Override
      public void onPageRefresh() {
        // The result is observed on the Android main thread because showGoods changes view
        // visibility and text.
        goodsService.getGoodsDetail(goodsId)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ResultCallback<GoodsDetail>() {
              @Override
              public void onSubscribe(@NonNull Disposable disposable) {
                disposables.add("detail", disposable);
                // Sharing stays hidden while a request is in flight, because the share handler
                // reads goods.getShareInfo().
                shareButton.setVisibility(View.GONE);
              }

              @Override
              public void onSuccess(@NonNull GoodsDetail goodsDetail) {
                showGoods(goodsDetail);
              }

              @Override
              public void onFailure(@NonNull ApiError error) {
                ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                statusLayout.showStatus(3);
              }


              // Handles a successful load: it keeps the record, sets the bottom bar, syncs the
              // collect star and badge, notifies the pages, then shows the content.
              void showGoods(GoodsDetail goodsDetail) {
                goods = goodsDetail;
                shareButton.setVisibility(View.VISIBLE);
                // Stock state 0 is the only case that shows both purchase buttons; states -1 and
                // -3 show the disabled button with the sale_out or put_away text.
                if (goodsDetail.getStockState() == 0) {
                  buyNowButton.setVisibility(View.VISIBLE);
                  addToCartButton.setVisibility(View.VISIBLE);
                  unableActionButton.setVisibility(View.GONE);
                  willActionButton.setVisibility(View.GONE);
                } else if (goodsDetail.getStockState() == -1) {
                  buyNowButton.setVisibility(View.GONE);
                  addToCartButton.setVisibility(View.GONE);
                  unableActionButton.setVisibility(View.VISIBLE);
                  unableActionButton.setText(R.string.sale_out);
                  willActionButton.setVisibility(View.GONE);
                } else if (goodsDetail.getStockState() == -3) {
                  buyNowButton.setVisibility(View.GONE);
                  addToCartButton.setVisibility(View.GONE);
                  unableActionButton.setVisibility(View.VISIBLE);
                  unableActionButton.setText(R.string.put_away);
                  willActionButton.setVisibility(View.GONE);
                } else if (goodsDetail.getStockState() == -2) {
                  buyNowButton.setVisibility(View.GONE);
                  addToCartButton.setVisibility(View.GONE);
                  unableActionButton.setVisibility(View.GONE);
                  unableActionButton.setText(R.string.put_away);
                  willActionButton.setVisibility(View.VISIBLE);
                  putAwayTimeText.setText(goods.getSaleTime());
                } else {
                  buyNowButton.setVisibility(View.GONE);
                  addToCartButton.setVisibility(View.GONE);
                  unableActionButton.setVisibility(View.VISIBLE);
                  unableActionButton.setText("");
                  willActionButton.setVisibility(View.GONE);
                }
                collectTab.setSelected(goodsDetail.isCollected());
                setCartBadge(goodsDetail.getPurchaseLimit());
                // GoodsDetailFragment listens for this action and reloads its HTML from the newly
                // stored goods.
                LocalBroadcastManager.getInstance(GoodsDetailActivity.this).sendBroadcast(new Intent("GoodsDetailActivity_Update_goods"));
                statusLayout.showContent();
              }
            });
      }
    });
    statusLayout.addStatusView(refreshStatusView);

    // Page order matters: index 2 is the evaluation list that showEvaluateTab jumps to, and titles
    // must line up index for index with the fragments.
    pagerAdapter = new GoodsDetailPagerAdapter(getSupportFragmentManager(),
        new Fragment[]{
            new GoodsInfoFragment(),
            new GoodsDetailFragment(),
            new EvaluateListFragment()
        }, new CharSequence[]{
        getString(R.string.goods),
        getString(R.string.detail),
        getString(R.string.evaluate)
    });
    viewPager.setAdapter(pagerAdapter);
    // With three pages, a limit of 3 (at least count minus one) keeps every page alive, so swiping
    // never recreates the WebView or lists.
    viewPager.setOffscreenPageLimit(3);
    tabLayout.setViewPager(viewPager);
    // The toolbar starts fully transparent with tabs hidden; a page such as GoodsDetailFragment
    // raises it to 255 through the host.
    setToolbarAlpha(0);

    //导航按钮
    navigateButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    //客服
    customerServiceTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Flight.from(GoodsDetailActivity.this).to("customerService").start();
      }
    });
    //收藏
    collectTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The toggle direction comes from the tab's selected state, which showGoods seeds from
        // isCollected and the success handlers flip.
        if (DomainProvider.isLoggedIn(GoodsDetailActivity.this)) {
          if (collectTab.isSelected()) {
            collectService.deleteGoodsCollection(goodsId)
                .subscribe(new ResultCallback<String>() {
                  @Override
                  public void onSubscribe(@NonNull Disposable disposable) {
                    disposables.add("cancelCollect", disposable);
                    DialogHelper.showCommitLoading(GoodsDetailActivity.this);
                  }

                  @Override
                  public void onSuccess(@NonNull String msg) {
                    showCancelSuccess(msg);
                  }

                  @Override
                  public void onFailure(@NonNull ApiError error) {
                    ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                    DialogHelper.dismissLoading(GoodsDetailActivity.this);
                  }

                  void showCancelSuccess(String msg) {
                    ToastUtils.showToastText(getApplicationContext(), msg);
                    LocalBroadcastManager.getInstance(GoodsDetailActivity.this).sendBroadcast(new Intent("cancelCollectGoods"));
                    collectTab.setSelected(false);
                    // goods can still be null if collecting happens before the first load
                    // succeeds, so only the tab state is updated then.
                    if (goods != null) {
                      goods.setCollected(false);
                    }
                    // The loading dialog is dismissed on both success and failure, so it never
                    // stays on screen after a response.
                    DialogHelper.dismissLoading(GoodsDetailActivity.this);
                  }
                });
          } else {
            collectService.addGoodsCollection(goodsId)
                .subscribe(new ResultCallback<String>() {
                  @Override
                  public void onSubscribe(@NonNull Disposable disposable) {
                    disposables.add("collectGoods", disposable);
                    DialogHelper.showCommitLoading(GoodsDetailActivity.this);
                  }

                  @Override
                  public void onSuccess(@NonNull String msg) {
                    showCollectSuccess(msg);
                  }

                  @Override
                  public void onFailure(@NonNull ApiError error) {
                    ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                    DialogHelper.dismissLoading(GoodsDetailActivity.this);
                  }

                  void showCollectSuccess(String msg) {
                    ToastUtils.showToastText(getApplicationContext(), msg);
                    LocalBroadcastManager.getInstance(GoodsDetailActivity.this).sendBroadcast(new Intent("CollectGoods"));
                    collectTab.setSelected(true);
                    if (goods != null) {
                      goods.setCollected(true);
                    }
                    DialogHelper.dismissLoading(GoodsDetailActivity.this);
                  }
                });
          }
        } else {
          RouterUtils.openLogin(GoodsDetailActivity.this);
        }
      }
    });
    shopCartTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Flight.from(GoodsDetailActivity.this).to("shopCart").start();
      }
    });
    //立即购买
    buyNowButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Buy and add-to-cart open the same SkuWindow under the same tag; guests are sent to login
        // instead.
        if (DomainProvider.isLoggedIn(GoodsDetailActivity.this.getApplication())) {
          DialogHelper.showDialogFragment(new SkuWindow(), getSupportFragmentManager(), null, "skuWindowByActivity");
        } else {
          RouterUtils.openLogin(GoodsDetailActivity.this.getApplicationContext());
        }
      }
    });
    //加入购物车
    addToCartButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (DomainProvider.isLoggedIn(GoodsDetailActivity.this.getApplication())) {
          DialogHelper.showDialogFragment(new SkuWindow(), getSupportFragmentManager(), null, "skuWindowByActivity");
        } else {
          RouterUtils.openLogin(GoodsDetailActivity.this.getApplicationContext());
        }
      }
    });

    shareButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.e("tag", "shareButton");
        ShareInfo shareInfo = goods.getShareInfo();
        // Activity type 2 prefixes the shared title with the selected price and a fixed promotion
        // label, e.g. price 9.9 and title "Tea" give "【¥9.9 | 限时秒杀】 Tea"; any other type shares
        // the title unchanged.
        if (goods.getSelectedActivityType() == 2) {
          new ShareDialogBuilder(GoodsDetailActivity.this)
              .setTitle("【¥" + goods.getSelectedPrice() + " | 限时秒杀】 " + shareInfo.getTitle())
              .setImgUrl(shareInfo.getImage())
              .setLink(shareInfo.getLink())
              .setDesc(shareInfo.getDepict())
              .show();
        } else {
          new ShareDialogBuilder(GoodsDetailActivity.this)
              .setTitle(shareInfo.getTitle())
              .setImgUrl(shareInfo.getImage())
              .setLink(shareInfo.getLink())
              .setDesc(shareInfo.getDepict())
              .show();
        }
      }
    });

    // Final step of setup; the detail request is only made through the refresh view's listener.
    statusLayout.showStatus(2);
  }


  /**
   * Caps the badge text at "99+": 0 or negative clears text and hides the shape, 150 shows "99+",
   * and 7 shows "7".
   */
  private void setCartBadge(int count) {
    if (count < 1) {
      shopCartTab.setText(null);
      shopCartTab.setShowShape(false);
    } else if (count > 99) {
      shopCartTab.setText("99+");
      shopCartTab.setShowShape(true);
    } else {
      shopCartTab.setText(String.valueOf(count));
      shopCartTab.setShowShape(true);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Re-querying on every resume picks up cart changes made on screens opened from here, such as
    // the cart page.
    refreshCartCount();
  }


  @Override
  public void setToolbarAlpha(int alpha) {
    // mutate() gives this toolbar its own drawable state, so changing alpha does not alter other
    // views that share the same background resource.
    toolbar.getBackground().mutate().setAlpha(alpha);
    // Only fully opaque shows the tabs; 254 or any lower value keeps them invisible but still
    // taking up space.
    if (alpha == 255) {
      tabLayout.setVisibility(View.VISIBLE);
    } else {
      tabLayout.setVisibility(View.INVISIBLE);
    }
  }


  private void refreshCartCount() {
    // Does nothing unless the layout reports status -1, so a broadcast or resume in any other
    // status leaves the badge unchanged.
    if (statusLayout.getCurrentStatus() == -1) {
      cartService.getCartCount()
          .subscribe(new ResultCallback<Integer>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
              disposables.add("getCount", disposable);
            }

            @Override
            public void onSuccess(@NonNull Integer count) {
              handleCartCount(count);
            }

            // A failed count request is ignored and the badge keeps its previous value.
            @Override
            public void onFailure(@NonNull ApiError error) {
            }

            void handleCartCount(Integer count) {
              setCartBadge(count);
            }
          });
    }
  }

  @Override
  public GoodsDetail getGoods() {
    return goods;
  }

  @Override
  public void updateGoods(GoodsDetail.SkuSelection skuSelection) {
    // Expects a record to be loaded already, since goods is null until the first successful detail
    // request.
    this.goods.setSkuSelection(skuSelection);
  }

  @Override
  public void showEvaluateTab() {
    // Index 2 is EvaluateListFragment in the adapter's page array.
    viewPager.setCurrentItem(2);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    disposables.clear();
  }


  /**
   * Serves the fragment instances it was given, unchanged, so getItem returns the same object for
   * a position every time.
   */
  private static class GoodsDetailPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] pages;
    private CharSequence[] titles;

    GoodsDetailPagerAdapter(FragmentManager fm, Fragment[] pages, CharSequence[] titles) {
      super(fm);
      this.pages = pages;
      this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
      return pages[position];
    }

    @Override
    public int getCount() {
      return pages.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
      return titles[position];
    }
  }
}
