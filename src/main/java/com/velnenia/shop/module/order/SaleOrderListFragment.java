/*
 * Shows one order type's orders in a paged, pull-to-refresh list and runs the per-order actions
 * offered on it. onAttach reads the order type from the "type" argument, gets the OrderService and
 * registers a receiver for order-change broadcasts. initView then builds the recycler, the adapter
 * and a RecyclerRefreshController whose loadCallbacks fetch pages of 10 orders. The adapter
 * reports taps to actionListener, which either navigates with Flight or calls OrderService, for
 * most calls behind a confirmation dialog, and restarts the refresh after most successful calls.
 * Action requests are kept in requestTracker and dropped together with the list requests in
 * onDestroyView.
 */
package com.velnenia.shop.module.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.velnenia.core.BroadcastHelper;
import com.velnenia.core.RequestTracker;
import com.velnenia.domain.OrderService;
import com.velnenia.domain.model.PayPageBO;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.viewmodel.OrderVo;
import com.velnenia.integration.AbstractControlFragment;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.repository.remote.data.OrderEvaluateEntity;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.dialog.AlertDialogBuilder;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.dialog.callback.Dismissable;
import com.velnenia.uicore.dialog.callback.DialogActionListener;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.status.StatusViewFactory;

import java.util.List;

import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

public class SaleOrderListFragment extends AbstractControlFragment {
  /**
   * Order type sent with every listOrders call; it is -2 when the fragment has no arguments or no
   * "type" key.
   */
  private int orderType;

  private OrderService orderService;

  private UniverseRefreshRecyclerView recyclerView;

  private RecyclerRefreshController listController;

  private OrderListAdapter adapter;

  /**
   * Holds the disposables of the order-action requests under fixed string keys, so a single
   * clear() in onDestroyView reaches all of them.
   */
  private RequestTracker requestTracker = new RequestTracker();

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    Bundle bundle = getArguments();
    if (bundle != null) {
      // The "type" argument is read once per attach, so a changed argument takes effect only on
      // the next attach.
      orderType = bundle.getInt("type", -2);
    } else {
      orderType = -2;
    }
    orderService = DomainProvider.get(getContext()).getOrderService();


    // Either broadcast action restarts the first-page load, so order or package changes made on
    // other screens appear in this list.
    BroadcastHelper.register(context, this, new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        listController.startRefresh();
      }
    }, "order_changed", "order_package_changed");
  }

  @Override
  @NonNull
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // attachToRoot is false: the inflated view is returned to the framework rather than being
    // added to container here.
    return inflater.inflate(R.layout.framgment_sale_order_list, container, false);
  }

  @Override
  public void initView(
      @NonNull View rootView,
      @Nullable Bundle savedInstanceState
  ) {
    recyclerView = (UniverseRefreshRecyclerView) rootView.findViewById(R.id.mRecyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new OrderListAdapter(CellContext.from(this));
    ViewCellAdapter cellAdapter = new ViewCellAdapter(getContext());
    cellAdapter.addCell(adapter);
    recyclerView.setAdapter(cellAdapter);
    // The controller drives all three loads through loadCallbacks: the first page, pull-down
    // refresh and pull-up paging.
    listController = new RecyclerRefreshController(recyclerView, loadCallbacks);
    // The status views are configured here, before startRefresh below, so the first load result
    // already has its failure and empty views to show.
    listController.setupLoadMore();
    listController.showNetworkFailure();
    listController.setStatusView(StatusViewFactory.createEmptyView(getContext(),
        R.drawable.ic_status_page_empty_order,
        R.string.status_empty_page_description_order));
    listController.showDefaultStatus();

    // The listener is attached before the first load, so rows from the first page already report
    // their taps.
    adapter.setOnActionListener(actionListener);
    listController.startRefresh();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Each time the page becomes visible while the fragment is resumed, the list reloads from page
    // 1; a hint that arrives while the fragment is not resumed does nothing here.
    if (isVisibleToUser && isResumed()) {
      listController.startRefresh();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pending list and order-action requests are cancelled with the view, so their callbacks do
    // not touch the adapter or controller after the views are gone.
    listController.cancelRequests();
    requestTracker.clear();
  }

  /**
   * Each method returns the Disposable of its subscription to the controller, whose cancelRequests
   * in onDestroyView reaches these list loads.
   */
  private RecyclerRefreshController.RefreshDataSource loadCallbacks =
      new RecyclerRefreshController.RefreshDataSource() {
        @Override
        public Disposable pageRequest() {
          // The first page is always page 1 with 10 items and replaces whatever the adapter held;
          // a failure switches to the empty state and toasts the server message.
          return orderService.listOrders(orderType, 1, 10)
              .subscribe(new Consumer<List<OrderVo>>() {
                @Override
                public void accept(List<OrderVo> orderVos) {
                  adapter.setItems(orderVos);
                  // Only the batch just received is passed to isFullPage, not the whole list, so
                  // the controller's next-page state rests on this page alone.
                  listController.onLoadSuccess(adapter.isFullPage(orderVos));
                }
              }, new ErrorCallback() {
                @Override
                public void onError(ApiError error) {
                  listController.showEmptyState();
                  ToastUtils.showToastText(getAppContext(), error.getErrorMessage());
                }
              });
        }

        @Override
        public Disposable pullUpRequest() {
          // The next page number comes from the adapter, so paging continues from what has already
          // been appended.
          return orderService.listOrders(orderType,
              adapter.getNextPage(),
              10)
              .subscribe(new Consumer<List<OrderVo>>() {
                @Override
                public void accept(List<OrderVo> orderVos) {
                  // The count before and after the append gives the inserted range; with 10 rows
                  // shown and 7 new orders this calls notifyRangeInserted(10, 7), and an empty
                  // batch gives a count of 0.
                  int oldCount = adapter.getItemCount();
                  adapter.appendItems(orderVos);
                  adapter.notifyRangeInserted(oldCount, adapter.getItemCount() - oldCount);
                  listController.onLoadMoreSuccess(adapter.isFullPage(orderVos));
                }
              }, new ErrorCallback() {
                @Override
                public void onError(ApiError error) {
                  // A failed next page leaves the rows already shown untouched; it toasts the
                  // message and calls onLoadStart on the controller.
                  listController.onLoadStart();
                  ToastUtils.showToastText(getAppContext(), error.getErrorMessage());
                }
              });
        }

        @Override
        public Disposable pullDownRequest() {
          // Same request as pageRequest, but success is reported through onRefreshSuccess and a
          // failure calls onReload instead of showing the empty state.
          return orderService.listOrders(orderType, 1, 10)
              .subscribe(new Consumer<List<OrderVo>>() {
                @Override
                public void accept(List<OrderVo> orderVos) {
                  adapter.setItems(orderVos);
                  listController.onRefreshSuccess(adapter.isFullPage(orderVos));
                }
              }, new ErrorCallback() {
                @Override
                public void onError(ApiError error) {
                  listController.onReload();
                  ToastUtils.showToastText(getAppContext(), error.getErrorMessage());
                }
              });
        }

        @Override
        public boolean canLoadMore() {
          // Paging is allowed only once the list has rows, so an empty or failed first page never
          // triggers a pull-up request.
          return adapter.getItemCount() != 0;
        }
      };

  private OrderListAdapter.OnOrderActionListener actionListener =
      new OrderListAdapter.OnOrderActionListener() {
        @Override
        public void onOrderClick(OrderVo order) {
          // Opens the sale order detail screen, which gets only the order number.
          Flight.from(SaleOrderListFragment.this)
              .to("order/sale/detail")
              .with("orderNo", order.getOrderNo())
              .go();
        }

        @Override
        public void onOrderRefund(final OrderVo order) {
          // Sends remindOrder for this order with no confirmation dialog; the returned text is
          // toasted, and unlike the other order actions the list is not refreshed afterwards.
          orderService.remindOrder(order.getOrderNo())
              .subscribe(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                  // The cast makes overload resolution pick onSuccess(String) below; without it
                  // this call would resolve to this method again. The result is expected to be a
                  // String.
                  onSuccess((String) result);
                }

                @Override
                public void onSubscribe(Disposable request) {
                  // Stored under "remindOrder", so requestTracker.clear() in onDestroyView also
                  // reaches this request.
                  requestTracker.add("remindOrder", request);
                }

                public void onSuccess(String s) {
                  ToastUtils.showToastText(getContext(), s);
                }

                @Override
                public void onFailure(ApiError error) {
                  ToastUtils.showToastText(getContext(), error.getErrorMessage());
                }
              });
        }

        @Override
        public void onOrderDelete(final OrderVo order) {
          // deleteOrder is sent only from the positive action of the msg_order_delete dialog.
          DialogHelper.showAlert(getContext(), R.string.msg_order_delete, new DialogActionListener() {
            @Override
            public void onAction(@NonNull Dismissable dismissable) {
              // The dialog is closed before the request starts, so it does not stay open while the
              // request runs.
              dismissable.dismiss();
              orderService.deleteOrder(order.getOrderNo())
                  .subscribe(new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                      onSuccess((String) result);
                    }

                    @Override
                    public void onSubscribe(Disposable request) {
                      requestTracker.add("onDelete", request);
                    }

                    public void onSuccess(String s) {
                      ToastUtils.showToastText(getContext(), s);
                      // Reloading from page 1 after a successful delete replaces the rows, so the
                      // deleted order leaves the list.
                      listController.startRefresh();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                      ToastUtils.showToastText(getContext(), error.getErrorMessage());
                    }
                  });
            }
          }, null);
        }

        @Override
        public void onOrderCancel(final OrderVo order) {
          // Cancels an order through cancelPaidOrder after a dialog with a message and a
          // description; the negative button gets no listener.
          new AlertDialogBuilder(getContext())
              .setMessage(R.string.msg_order_cancel)
              .setDescription(R.string.msg_order_cancel_description)
              .setPositiveButton(new DialogActionListener() {
                @Override
                public void onAction(@NonNull Dismissable dismissable) {
                  dismissable.dismiss();
                  orderService.cancelPaidOrder(order.getOrderNo())
                      .subscribe(new ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                          onSuccess((String) result);
                        }

                        @Override
                        public void onSubscribe(Disposable request) {
                          // Each action uses its own key; the tracker shares this instance with
                          // the other order actions.
                          requestTracker.add("cancelOnPayed", request);
                        }

                        public void onSuccess(String s) {
                          ToastUtils.showToastText(getContext(), s);
                          listController.startRefresh();
                        }

                        @Override
                        public void onFailure(ApiError error) {
                          // A failure with an empty code or any code other than "-4" only toasts
                          // the server message; only "-4" opens the dialog below.
                          if (!TextUtils.isEmpty(error.getCode())) {
                            // "-4": not enough bananas left to return the gifted ones
                            if (TextUtils.equals(error.getCode(), "-4")) {
                              new AlertDialogBuilder(getContext())
                                  .setMessage("取消订单失败")
                                  .setDescription("取消订单需返还赠送香蕉，您的香蕉数量不足，取消订单失败，请联系客服处理")
                                  .setPositiveButton("联系客服", new DialogActionListener() {
                                    @Override
                                    public void onAction(@NonNull Dismissable dismissable) {
                                      dismissable.dismiss();
                                      // The dialog's positive button closes it and opens the
                                      // "customerService" route; the negative button gets no
                                      // listener.
                                      Flight.from(SaleOrderListFragment.this).to("customerService").go();
                                    }
                                  })
                                  .setNegativeButton("关闭", null)
                                  .show();
                            } else {
                              ToastUtils.showToastText(getContext(), error.getErrorMessage());
                            }
                          } else {
                            ToastUtils.showToastText(getContext(), error.getErrorMessage());
                          }
                        }
                      });

                }
              }).setNegativeButton(null)
              .show();
        }

        @Override
        public void onOrderPay(final OrderVo orderVo) {
          // Behind the msg_order_cancel confirmation this handler calls cancelOrder, not a payment
          // request, and files it under "cancelOnNonpayment".
          DialogHelper.showAlert(getContext(), R.string.msg_order_cancel, new DialogActionListener() {
            @Override
            public void onAction(@NonNull Dismissable dismissable) {
              dismissable.dismiss();
              orderService.cancelOrder(orderVo.getOrderNo())
                  .subscribe(new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                      onSuccess((String) result);
                    }

                    @Override
                    public void onSubscribe(Disposable request) {
                      requestTracker.add("cancelOnNonpayment", request);
                    }

                    public void onSuccess(String s) {
                      ToastUtils.showToastText(getContext(), s);
                      // As with the other list-changing actions, success reloads the list from
                      // page 1.
                      listController.startRefresh();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                      ToastUtils.showToastText(getContext(), error.getErrorMessage());
                    }
                  });
            }
          }, null);
        }

        @Override
        public void onPackageEdit(String orderNo, OrderVo order, OrderVo.OrderPackage orderPackage) {
          // When the order yields no evaluation entity for this package, the evaluation start
          // screen opens with only the package id; otherwise the commit screen also receives the
          // entity as "info".
          OrderEvaluateEntity entity = order.toEvaluateEntity(orderPackage);
          if (entity == null) {
            Flight.from(SaleOrderListFragment.this)
                .to("service/evaluate/order")
                .with("packageId", orderPackage.getPackageId())
                .go();
          } else {
            Flight.from(SaleOrderListFragment.this)
                .to("service/evaluate/commit")
                .with("packageId", orderPackage.getPackageId())
                .with("info", entity)
                .go();
          }
        }

        @Override
        public void onPackageCheck(String orderNo, OrderVo.OrderPackage orderPackage) {
          // Opens the return-goods application screen without passing the order number or the
          // package.
          Flight.from(SaleOrderListFragment.this)
              .to("returnGoods/apply")
              .go();
        }

        @Override
        public void onPackageDelete(final String orderNo, final OrderVo.OrderPackage orderPackage) {
          // After the confirmation dialog this handler calls confirmReceipt for one package of the
          // order, identified by both the order number and the package id.
          new AlertDialogBuilder(SaleOrderListFragment.this)
              .setMessage(R.string.msg_order_confirm)
              .setDescription("收货前请仔细的检查商品")
              .setPositiveButton(new DialogActionListener() {
                @Override
                public void onAction(@NonNull Dismissable dismissable) {
                  dismissable.dismiss();
                  orderService.confirmReceipt(orderNo, orderPackage.getPackageId())
                      .subscribe(new ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                          onSuccess((String) result);
                        }

                        @Override
                        public void onSubscribe(Disposable request) {
                          // Tracked under "confirmReceive", so the request is dropped with the
                          // view like the other order actions.
                          requestTracker.add("confirmReceive", request);
                        }

                        public void onSuccess(String s) {
                          ToastUtils.showToastText(getContext(), s);
                          // A successful receipt confirmation reloads the list from page 1, so the
                          // package shows its new state.
                          listController.startRefresh();
                        }

                        @Override
                        public void onFailure(ApiError error) {
                          ToastUtils.showToastText(getContext(), error.getErrorMessage());
                        }
                      });
                }
              }).setNegativeButton(null)
              .show();
        }

        @Override
        public void onPackageRemind(String orderNo, OrderVo.OrderPackage orderPackage) {
          // Opens the logistics screen with both the order number and the package id, so the shown
          // tracking belongs to that package.
          Flight.from(SaleOrderListFragment.this)
              .to("order/viewLogistics")
              .with("orderNo", orderNo)
              .with("packageId", orderPackage.getPackageId())
              .go();
        }

        @Override
        public void onPayInfoClick(PayPageBO payInfo) {
          // Hands the tapped PayPageBO as "info" to the pay-method selection screen; this fragment
          // makes no request of its own for it.
          Flight.from(SaleOrderListFragment.this)
              .to("pay/selectWay")
              .with("info", payInfo)
              .go();
        }
      };
}
