/*
 * Runs the sale-order checkout screen: it fetches an order page for the goods sequence passed in
 * the intent, shows it as address, commit-info and goods cells, and submits it for payment. The
 * field orderPage holds the latest page; banana toggling and coupon results modify it and send it
 * back through reloadOrderPage, while address results replace only its address. Submitting first
 * checks for a pay password when bananas are enabled; otherwise it calls prepayOrder, or
 * repayOrder for source type 1, and both of those end in onOrderCommitted, which routes to a
 * payment screen and closes this one. Each request's Disposable is registered with requestManager,
 * which is cleared in onDestroy.
 */
package com.velnenia.shop.module.order.commit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.velnenia.core.BroadcastHelper;
import com.velnenia.core.RequestTracker;
import com.velnenia.core.format.StringUtils;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.PaymentService;
import com.velnenia.domain.ProductService;
import com.velnenia.domain.OrderService;
import com.velnenia.domain.model.CouponBO;
import com.velnenia.domain.model.DefaultAddress;
import com.velnenia.domain.model.DeliveryAddress;
import com.velnenia.domain.model.PayPageBO;
import com.velnenia.domain.model.SaleOrderPage;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.status.DefaultRefreshStatusViewV2;
import com.velnenia.uicore.status.NetworkFailureStatusView;
import com.velnenia.uicore.status.PageRefreshListener;
import com.velnenia.uicore.toolbar.UIToolbar;

import java.util.Locale;

import org.utils.base.PriceUtils;
import org.b.a.statusbar.StatusLayout;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;
import io.reactivex.disposables.Disposable;

/**
 * Implements CommitOrderView so collaborators can read the current page and source type and hand
 * back a payment page.
 */
public class CommitSaleOrderActivity extends AbstractControlActivity implements CommitOrderView {
  private UIToolbar toolbar;
  private RecyclerView recyclerView;
  private View bottomView;
  private TextView payButton;
  private TextView needPayPriceView;
  private TextView giftBananaQuantityView;
  /**
   * Goods sequence from the launching intent; it is sent to fetch the order page and forwarded to
   * the coupon picker.
   */
  private String orderGoodsSequence;

  /**
   * Request codes for the address and coupon pickers; onActivityResult matches results against
   * them.
   */
  private static final int REQUEST_SELECT_ADDRESS = 0X01;
  private static final int REQUEST_SELECT_COUPON = 0X02;
  /**
   * Value of the intent's from extra, 0 when absent; 1 selects repayOrder on submit and makes
   * onOrderCommitted broadcast a cart change.
   */
  private int sourceType;
  private StatusLayout statusController;
  /**
   * Latest page from the order service; null until the first successful load, and read by the pay
   * button, the pickers' result handling and getOrderPage.
   */
  private SaleOrderPage orderPage;
  private DeliveryAddressAdapter addressAdapter;
  private CommitInfoCell couponAdapter;
  private GoodsListAdapter goodsAdapter;
  private OrderService orderService;
  private ProductService addressService;
  private PaymentService passwordService;


  /**
   * Holds the Disposable of each subscription under a string key.
   */
  private RequestTracker requestManager = new RequestTracker();

  @Override
  protected void initView(@Nullable Bundle savedInstanceState) {
    orderGoodsSequence = getIntent().getStringExtra("orderGoodsSequence");
    sourceType = getIntent().getIntExtra("from", 0);
    orderService = DomainProvider.get(this).getOrderService();
    addressService = DomainProvider.get(this).getProductService();
    passwordService = DomainProvider.get(this).getPaymentService();
    setContentView(R.layout.activity_order_sale_commit);
    toolbar = (UIToolbar) findViewById(R.id.mToolbar);
    recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    needPayPriceView = (TextView) findViewById(R.id.needPayPriceTextView);
    payButton = (TextView) findViewById(R.id.payButton);
    bottomView = findViewById(R.id.bottomView);
    giftBananaQuantityView = (TextView) findViewById(R.id.giftBananaQuantityTextView);
    // The status layout is built around the recycler view; initData adds its status views and
    // switches between them and the content.
    statusController = new StatusLayout(recyclerView);
  }

  @Override
  protected void initData(@Nullable Bundle savedInstanceState) {
    // One ViewCellAdapter stacks three cells in this order: the address, the commit-info cell held
    // as couponAdapter, then the goods rows.
    ViewCellAdapter cellAdapter = new ViewCellAdapter(this);
    addressAdapter = new DeliveryAddressAdapter();
    cellAdapter.addCell(addressAdapter);
    couponAdapter = new CommitInfoCell();
    cellAdapter.addCell(couponAdapter);
    goodsAdapter = new GoodsListAdapter(CellContext.with(this));
    cellAdapter.addCell(goodsAdapter);

    recyclerView.setAdapter(cellAdapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    statusController.addStatusView(new NetworkFailureStatusView(this));
    DefaultRefreshStatusViewV2 defaultRefreshStatusViewV2 = new DefaultRefreshStatusViewV2(this);
    // The only call that fetches the initial order page sits in this listener, so the first load
    // happens only when the status layout invokes onPageRefresh.
    defaultRefreshStatusViewV2.setOnPageRefreshListener(new PageRefreshListener() {
      @Override
      public void onPageRefresh() {
        orderService.getCreateOrderPage(orderGoodsSequence).subscribe(new ResultCallback<SaleOrderPage>() {
          @Override
          public void onSuccess(SaleOrderPage result) {
            showOrderPage(result);
          }

          @Override
          public void onSubscribe(Disposable disposable) {
            requestManager.add("info", disposable);
            // The bottom bar stays hidden while a page is loading and reappears only once a page
            // has been shown.
            bottomView.setVisibility(View.GONE);
          }

          @Override
          public void onFailure(ApiError error) {
            ToastUtils.showToastText(getApplicationContext(), error.getMessage());
            statusController.showStatus(3);
            // A server error additionally broadcasts shop_cart_changed and closes the screen;
            // other failures only toast and switch to status 3.
            if (error.isServerError()) {
              LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("shop_cart_changed"));
              finish();
            }
          }

          // Stores the page as the current one before binding it, so later clicks and picker
          // results act on this result.
          private void showOrderPage(SaleOrderPage result) {
            orderPage = result;
            addressAdapter.setAddress(result.getAddress());
            couponAdapter.setCommitInfo(result);
            goodsAdapter.setItems(result.getGoodsGroups());
            bottomView.setVisibility(View.VISIBLE);
            showPriceInfo(result.getGoodsPrice(), result.getBananaGiftSum());
            statusController.showContent();
          }
        });
      }
    });
    statusController.addStatusView(defaultRefreshStatusViewV2);

    // Both cells report taps to the shared actionListener, which opens pickers or toggles bananas.
    addressAdapter.setOnActionListener(actionListener);
    couponAdapter.setOnActionListener(actionListener);

    payButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // An order without an address is rejected locally before any request is made.
        if (orderPage.getAddress() == null) {
          ToastUtils.showToast(getApplicationContext(), R.string.msg_failure_commit_sale_order_no_address);
          return;
        }

        if (orderPage.isBananaEnabled()) { //先确认已设置支付密码，再输入支付密码
          // With bananas enabled, submission moves to the password window only after the service
          // confirms a pay password exists; otherwise the user is sent to the identity
          // verification route with the set-password route passed as its path extra.
          passwordService.hasPayPassword()
              .subscribe(new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                  DialogHelper.dismissLoading(CommitSaleOrderActivity.this);
                  if (result) {
                    CommitOrderInputPayPasswordWindow inputPayPasswordWindow = new CommitOrderInputPayPasswordWindow();
                    Bundle bundle = new Bundle();
                    DialogHelper.showDialogFragment(inputPayPasswordWindow, getSupportFragmentManager(), bundle, "payWindow");
                  } else {
                    ToastUtils.showToast(getApplicationContext(), R.string.msg_failure_pay_need_set_password);
                    Flight.from(CommitSaleOrderActivity.this)
                        .path("safe/verifyIdentity")
                        .with("path", "safe/setPayPassword")
                        .start();
                  }
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                  requestManager.add("isSetPayKey", disposable);
                  DialogHelper.showLoading(CommitSaleOrderActivity.this);
                }

                @Override
                public void onFailure(ApiError error) {
                  DialogHelper.dismissLoading(CommitSaleOrderActivity.this);
                  ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                }
              });
        } else {
          // Source type 1 calls repayOrder and any other value, including the default 0, calls
          // prepayOrder; both submit the current orderPage and share the create request key.
          switch (sourceType) {
            default: {
              orderService.prepayOrder(orderPage).subscribe(new ResultCallback<PayPageBO>() {
                @Override
                public void onSuccess(PayPageBO result) {
                  handlePayPage(result);
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                  requestManager.add("create", disposable);
                  DialogHelper.showLoading(CommitSaleOrderActivity.this);
                }

                @Override
                public void onFailure(ApiError error) {
                  DialogHelper.dismissLoading(CommitSaleOrderActivity.this);
                  ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                }

                // Dismisses the loading dialog before onOrderCommitted, which finishes the
                // activity.
                private void handlePayPage(PayPageBO result) {
                  DialogHelper.dismissLoading(CommitSaleOrderActivity.this);
                  onOrderCommitted(result);
                }
              });
              break;
            }
            case 1: {
              orderService.repayOrder(orderPage).subscribe(new ResultCallback<PayPageBO>() {

                @Override
                public void onSuccess(PayPageBO result) {
                  handlePayPage(result);
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                  requestManager.add("create", disposable);
                  DialogHelper.showLoading(CommitSaleOrderActivity.this);
                }

                @Override
                public void onFailure(ApiError error) {
                  DialogHelper.dismissLoading(CommitSaleOrderActivity.this);
                  ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                }

                private void handlePayPage(PayPageBO result) {
                  DialogHelper.dismissLoading(CommitSaleOrderActivity.this);
                  onOrderCommitted(result);
                }
              });
              break;
            }
          }
        }
      }
    });
    toolbar.setOnNavigateClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CommitSaleOrderActivity.this.finish();
      }
    });
    // Starts in status 2; the content replaces it only after a page loads successfully.
    statusController.showStatus(2);
    // Registered against this activity, an open_member_success broadcast puts the screen back to
    // status 2, but only while the status layout reports -1.
    BroadcastHelper.register(this, this, new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (statusController.getCurrentStatus() == -1) {
          statusController.showStatus(2);
        }
      }
    }, "open_member_success");

  }

  /**
   * Handles taps from the address and coupon cells; pickers are started for a result that
   * onActivityResult handles.
   */
  private OrderCommitListener actionListener = new OrderCommitListener() {
    @Override
    public void onSelectAddress() {
      Flight.from(CommitSaleOrderActivity.this)
          .path("user/deliveryAddress")
          .with("isSelectMode", true)
          .requestCode(REQUEST_SELECT_ADDRESS)
          .start();
    }

    @Override
    public void onSelectCoupon() {
      // The coupon picker receives the same goods sequence that was used to load the page.
      Flight.from(CommitSaleOrderActivity.this)
          .path("coupon/select")
          .with("orderGoodsSequence", orderGoodsSequence)
          .requestCode(REQUEST_SELECT_COUPON)
          .start();
    }

    @Override
    public void onUseBananaChanged(boolean enable) {
      // The flag is set on the current page first, so the refresh request carries the new choice.
      orderPage.setBananaEnabled(enable);
      reloadOrderPage();
    }
  };

  /**
   * Builds the need-pay label followed by the formatted price, with a colour span covering only
   * the price characters, then fills the gift quantity with trailing zeros trimmed from the sum.
   */
  private void showPriceInfo(String goodsPrice, String giftBananaSum) {
    SpannableStringBuilder textBuilder = new SpannableStringBuilder();
    textBuilder.append(getString(R.string.need_pay_colon));
    SpannableString priceString = new SpannableString(PriceUtils.format(goodsPrice));
    priceString.setSpan(new ForegroundColorSpan(0xffff4b3e),
        0, priceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    textBuilder.append(priceString);
    needPayPriceView.setText(textBuilder);
    giftBananaQuantityView.setText(String.format(Locale.getDefault(), " 赠%s根香蕉",
        StringUtils.trimTrailingZeros(giftBananaSum)));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    requestManager.clear();
  }

  @Override
  public SaleOrderPage getOrderPage() {
    return orderPage;
  }

  @Override
  public void onOrderCommitted(PayPageBO payPage) {
    ToastUtils.showToast(getApplicationContext(), R.string.msg_success_commit);
    if (sourceType == 1) {
      LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("shop_cart_changed"));
    }
    if (payPage.isNeedPay()) {
      Flight.from(CommitSaleOrderActivity.this)
          .path("pay/selectWay")
          .with("info", payPage)
          .start();
    } else {
      Flight.from(CommitSaleOrderActivity.this)
          .path("pay/result").with("orderNo", payPage.getOrderNo())
          .start();
    }
    finish();
  }

  @Override
  public int getSourceType() {
    return sourceType;
  }

  /**
   * 重新刷新订单
   */
  private void reloadOrderPage() {
    // Sends the current page, with any banana or coupon change already applied, and replaces it
    // with the recalculated page; unlike the first load it shows a loading dialog and never calls
    // showContent.
    orderService.refreshCreateOrderPage(orderPage).subscribe(new ResultCallback<SaleOrderPage>() {
      @Override
      public void onSuccess(SaleOrderPage result) {
        showOrderPage(result);
      }

      @Override
      public void onSubscribe(Disposable disposable) {
        requestManager.add("calcOrderPageV2", disposable);
        DialogHelper.showLoading(CommitSaleOrderActivity.this);
      }

      @Override
      public void onFailure(ApiError error) {
        DialogHelper.dismissLoading(CommitSaleOrderActivity.this);
        // A failed recalculation switches to status 3 while orderPage keeps its locally modified
        // values.
        statusController.showStatus(3);
        ToastUtils.showToastText(getApplicationContext(), error.getMessage());
      }

      private void showOrderPage(SaleOrderPage result) {
        DialogHelper.dismissLoading(CommitSaleOrderActivity.this);
        orderPage = result;
        addressAdapter.setAddress(result.getAddress());
        couponAdapter.setCommitInfo(result);
        goodsAdapter.setItems(result.getGoodsGroups());
        bottomView.setVisibility(View.VISIBLE);
        showPriceInfo(result.getGoodsPrice(), result.getBananaGiftSum());
      }
    });
  }

  @Override
  protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
    // An empty addressId means no explicit choice, so the current address is re-fetched (as the
    // default, or by id), or the default is fetched when there is none; a non-empty id is fetched
    // directly.
    if (requestCode == REQUEST_SELECT_ADDRESS && resultCode == RESULT_OK) {
      String selectAddressId = null;
      if (data != null) {
        selectAddressId = data.getStringExtra("addressId");
      }
      if (TextUtils.isEmpty(selectAddressId)) {
        DeliveryAddress currentAddress = orderPage.getAddress();
        if (currentAddress != null) {
          if (currentAddress.isDefault()) {
            //如果选择使用默认地址，就请求一下默认地址,更新到内存当中
            addressService.getDefaultAddress().subscribe(new ResultCallback<DefaultAddress>() {

              @Override
              public void onSuccess(DefaultAddress result) {
                showDefaultAddress(result);
              }

              @Override
              public void onSubscribe(Disposable disposable) {
                requestManager.add("defaultAddress", disposable);
                DialogHelper.showLoading(CommitSaleOrderActivity.this);
              }

              @Override
              public void onFailure(ApiError error) {
                DialogHelper.dismissLoading(CommitSaleOrderActivity.this);
                if (error.isServerError()) {
                  // Only a server error with code -1 clears the address from both the page and the
                  // cell; other failures keep the old address.
                  if (TextUtils.equals(error.getCode(), "-1")) {
                    orderPage.setAddress(null);
                    addressAdapter.setAddress(null);
                  }
                }
              }

              private void showDefaultAddress(DefaultAddress result) {
                DialogHelper.dismissLoading(CommitSaleOrderActivity.this);
                // Address results update only orderPage and the address cell; no recalculation
                // request is sent.
                orderPage.setAddress(result.getAddress());
                addressAdapter.setAddress(result.getAddress());
              }
            });
          } else {
            // A non-default current address is re-fetched by its id, so the cell shows the
            // service's copy.
            addressService.getAddress(currentAddress.getId()).subscribe(new ResultCallback<DeliveryAddress>() {
              @Override
              public void onSuccess(DeliveryAddress result) {
                showAddress(result);
              }

              @Override
              public void onSubscribe(Disposable disposable) {
                requestManager.add("address", disposable);
                DialogHelper.showLoading(CommitSaleOrderActivity.this);
              }

              @Override
              public void onFailure(ApiError error) {
                DialogHelper.dismissLoading(CommitSaleOrderActivity.this);
                if (error.isServerError()) {
                  if (TextUtils.equals(error.getCode(), "-1")) {
                    orderPage.setAddress(null);
                    addressAdapter.setAddress(null);
                  }
                }
              }

              private void showAddress(DeliveryAddress result) {
                DialogHelper.dismissLoading(CommitSaleOrderActivity.this);
                orderPage.setAddress(result);
                addressAdapter.setAddress(result);
              }
            });
          }
        } else {
          //请求默认地址
          addressService.getDefaultAddress().subscribe(new ResultCallback<DefaultAddress>() {

            @Override
            public void onSuccess(DefaultAddress result) {
              showDefaultAddress(result);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
              requestManager.add("defaultAddress", disposable);
              DialogHelper.showLoading(CommitSaleOrderActivity.this);
            }

            @Override
            public void onFailure(ApiError error) {
              DialogHelper.dismissLoading(CommitSaleOrderActivity.this);
              if (error.isServerError()) {
                if (TextUtils.equals(error.getCode(), "-1")) {
                  orderPage.setAddress(null);
                  addressAdapter.setAddress(null);
                }
              }
            }

            private void showDefaultAddress(DefaultAddress result) {
              DialogHelper.dismissLoading(CommitSaleOrderActivity.this);
              orderPage.setAddress(result.getAddress());
              addressAdapter.setAddress(result.getAddress());
            }
          });
        }
      } else { //使用选择的地址
        addressService.getAddress(selectAddressId).subscribe(new ResultCallback<DeliveryAddress>() {
          @Override
          public void onSuccess(DeliveryAddress result) {
            showAddress(result);
          }

          @Override
          public void onSubscribe(Disposable disposable) {
            requestManager.add("address", disposable);
            DialogHelper.showLoading(CommitSaleOrderActivity.this);
          }

          @Override
          public void onFailure(ApiError error) {
            DialogHelper.dismissLoading(CommitSaleOrderActivity.this);
            if (error.isServerError()) {
              if (TextUtils.equals(error.getCode(), "-1")) {
                orderPage.setAddress(null);
                addressAdapter.setAddress(null);
              }
            }
          }

          private void showAddress(DeliveryAddress result) {
            DialogHelper.dismissLoading(CommitSaleOrderActivity.this);
            orderPage.setAddress(result);
            addressAdapter.setAddress(result);
          }
        });
      }
    } else if (requestCode == REQUEST_SELECT_COUPON && resultCode == RESULT_OK) {
      // A missing intent leaves the coupon null, which is still set on the page, and a usefulCount
      // of -1 leaves the available count unchanged; for example usefulCount 3 sets the count to 3
      // before the reload.
      CouponBO couponBO = null;
      if (data != null) {
        couponBO = data.getParcelableExtra("coupon");
      }
      int usefulCount = -1;
      if (data != null) {
        usefulCount = data.getIntExtra("usefulCount", -1);
      }
      // The local variable points to the same object as the field, so reloadOrderPage sends these
      // changes.
      SaleOrderPage orderPage = this.orderPage;
      if (usefulCount != -1) {
        orderPage.setAvailableCouponCount(usefulCount);
      }
      orderPage.setCoupon(couponBO);
      reloadOrderPage();
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

}
