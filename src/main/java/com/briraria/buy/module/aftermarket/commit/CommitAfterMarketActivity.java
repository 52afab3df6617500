/*
 * Screen for submitting a return or exchange request for one ordered item. It reads the item from
 * the "goodsInfo" extra and fills a CommitAfterMarketInfo as the user picks the type, count and
 * reason. On confirm it either posts the request at once or first uploads the chosen pictures and
 * then posts with their remote paths. The confirm button is disabled while a request runs and
 * re-enabled on failure. The upload and post subscriptions share one CombineDisposable that is
 * disposed in onDestroy, and on success the screen sets result code 200 and finishes.
 */
package com.briraria.buy.module.aftermarket.commit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbemex.shop.core.rx.CombineDisposable;
import org.utils.base.collection.CollectionUtils;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteAfterMarketRepository;
import com.obbemex.shop.repository.remote.upload.UpdateFileService;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.NumberCounter;
import com.briraria.buy.view.appwidget.PictureSelectorController;
import com.briraria.buy.view.dialog.DialogFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.dalmemex.view.SimpleGridView;
import org.utils.base.StringConvert;

public class CommitAfterMarketActivity extends BaseV2Activity {
    /**
     * Holds the picture-upload and commit subscriptions under the keys "uploadPicture" and
     * "commit", so onDestroy can cancel whichever is still pending.
     */
    private CombineDisposable combineDisposable;
    private View actionConfirm;
    private ImageView ivGoodsPic;
    private TextView tvGoodsName;
    private TextView tvGoodsSku;
    private TextView tvGoodsPrice;
    private TextView tvGoodsQuantity;
    /**
     * Tick marks indexed by request type, in the order bindView fills them: 0 for return, 1 for
     * exchange.
     */
    private View[] ticks;
    /**
     * Index of the visible tick, -1 until the first updateTypeView call; it doubles as the type
     * value sent to the server.
     */
    private int tickIndex = -1;
    private View containerReturn;
    /**
     * 换货
     */
    private View containerExchange;
    private NumberCounter counterReturnGoods;
    private EditText etContent;
    private AfterMarketGoodsInfo afterMarketGoodsInfo;
    private CommitAfterMarketInfo commitAfterMarketInfo;

    private SimpleGridView mGridView;
    private PictureSelectorController mController;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // The extra is required: it is dereferenced on the next lines and throughout
        // onViewCreated, so a missing extra fails at once.
        afterMarketGoodsInfo = (AfterMarketGoodsInfo) getIntent().getSerializableExtra("goodsInfo");


        commitAfterMarketInfo = new CommitAfterMarketInfo();
        // The count starts at 1, matching the counter's minimum set in onViewCreated.
        commitAfterMarketInfo.setNumber(1);
        commitAfterMarketInfo.setOrderGoodsId(afterMarketGoodsInfo.orderGoodsId);

        combineDisposable = new CombineDisposable();
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mController = new PictureSelectorController(this, mGridView, 5);

        Glide.with(this)
                .load(afterMarketGoodsInfo.goodsPic)
                .apply(GlideUtils.primaryOptions())
                .into(ivGoodsPic);

        tvGoodsName.setText(afterMarketGoodsInfo.goodsName);
        tvGoodsSku.setText(afterMarketGoodsInfo.goodsSku);
        tvGoodsPrice.setText(StringConvert.chinaMoneyText(afterMarketGoodsInfo.goodsPrice));
        tvGoodsQuantity.setText(getString(R.string.format_quantity, String.valueOf(afterMarketGoodsInfo.goodsQuantity)));

        counterReturnGoods.setMinNumber(1);
        // The counter runs from 1 up to the ordered quantity; with a quantity of 3 the user can
        // request 1, 2 or 3.
        counterReturnGoods.setMaxNumber(afterMarketGoodsInfo.goodsQuantity);
        counterReturnGoods.setCurrentNumber(commitAfterMarketInfo.getNumber());
        counterReturnGoods.setOnNumberChangeListener(new NumberCounter.OnNumberChangeListener() {
            @Override
            public void onNumberChange(int number, boolean isByUser) {
                // Mirrors the counter's value into the request, so the posted number follows what
                // is shown.
                counterReturnGoods.setCurrentNumber(number);
                commitAfterMarketInfo.setNumber(number);
            }
        });

        // Return is preselected; setType reads tickIndex only after updateTypeView has moved it,
        // so the request starts with type 0.
        updateTypeView(0);
        commitAfterMarketInfo.setType(tickIndex);
        setOnConfirmClickListener();
        // Each container click moves the tick first and then copies the new index into the
        // request; reversing the two calls would send the previous type.
        containerReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTypeView(0);
                commitAfterMarketInfo.setType(tickIndex);
            }
        });

        containerExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTypeView(1);
                commitAfterMarketInfo.setType(tickIndex);
            }
        });
    }

    private void setOnConfirmClickListener() {
        actionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason must contain non-blank text; otherwise a toast is shown and nothing
                // is sent.
                if (isCommitIfNotShowToast()) {
                    // The stored reason is the untrimmed text, even though the check above trims
                    // it.
                    commitAfterMarketInfo.setReason(etContent.getText().toString());

                    List<String> picturePathList = mController.getPicturePathList();
                    // With no pictures the request is posted at once, and the pics field keeps
                    // whatever value it already had.
                    if (CollectionUtils.listSize(picturePathList) == 0) {
                        actionConfirm.setEnabled(false);
                        observeCommit(commitAfterMarketInfo);
                    } else {
                        // With pictures, the upload runs first and the post starts only from its
                        // success callback, so the request carries remote paths rather than local
                        // ones.
                        UpdateFileService.create(CommitAfterMarketActivity.this)
                                .sync(picturePathList, new UpdateFileService.Observer() {

                                    @Override
                                    public void onSuccess(List<String> localPathList, List<String> remotePathList) {
                                        StringBuilder builder = new StringBuilder();
                                        for (String picture : remotePathList) {
                                            builder.append(picture);
                                            builder.append(",");
                                        }
                                        // Remote paths are joined with commas and the trailing
                                        // comma is cut off: ["a.jpg","b.jpg"] builds
                                        // "a.jpg,b.jpg," and becomes "a.jpg,b.jpg".
                                        commitAfterMarketInfo.setPics(builder.substring(0, builder.length() - 1));

                                        observeCommit(commitAfterMarketInfo);
                                    }

                                    @Override
                                    public void onError(String message) {
                                        // An upload failure closes the loading dialog, reports the
                                        // error and re-enables confirm so the user can retry.
                                        DialogFactory.dismissLoadingDialog(CommitAfterMarketActivity.this);
                                        GlobalToast.show(R.string.msg_failure_publish);
                                        actionConfirm.setEnabled(true);
                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        combineDisposable.addDisposable("uploadPicture", d);
                                        // Confirm is disabled as soon as the upload subscribes,
                                        // which blocks a second submit while it runs.
                                        actionConfirm.setEnabled(false);
                                    }
                                });
                    }
                }

            }
        });
    }

    /**
     * Posts the request fields on the io scheduler and handles the outcome on the main thread;
     * pics is whatever was set, and stays unset when no pictures were chosen.
     */
    private void observeCommit(CommitAfterMarketInfo info) {
        RemoteAfterMarketRepository repository = HttpHandler.create(RemoteAfterMarketRepository.class);

        repository.commitAfterMarket(ServerField.getAuthorizationHeader(), info.getType(), info.getOrderGoodsId(),
                info.getNumber(), info.getReason(), info.getPics())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        GlobalToast.show(R.string.msg_success_commit);
                        // Result code 200 is what AfterMarketListActivity checks, together with
                        // its request code 1, to reload its list.
                        setResult(200);
                        finish();
                    }

                    @Override
                    public void onFailure(FailureBean failureBean) {
                        GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                        // The button is re-enabled only on failure; on success the screen
                        // finishes, so it stays disabled.
                        actionConfirm.setEnabled(true);
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        combineDisposable.addDisposable("commit", disposable);
                    }

                });
    }

    /**
     * Returns true when the reason is non-blank after trimming; otherwise it shows the hint toast
     * itself and returns false, so callers need not show one.
     */
    private boolean isCommitIfNotShowToast() {
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            GlobalToast.show(R.string.tip_fill_aftermarket_reason);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for the picture selector's own request codes go to the controller, and all
        // others take the default path.
        if (mController.isActivityResult(requestCode)) {
            mController.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are routed with the same request-code check as onActivityResult.
        if (mController.isActivityResult(requestCode)) {
            mController.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows the tick at index and hides the previous one; selecting the current index does
     * nothing, and the first call from -1 only shows a tick. For example, calling with 0 and then
     * 1 shows tick 1, hides tick 0 and leaves tickIndex at 1.
     */
    private void updateTypeView(int index) {
        if (index == tickIndex) {
            return;
        }
        ticks[index].setVisibility(View.VISIBLE);
        if (tickIndex != -1) {
            ticks[tickIndex].setVisibility(View.GONE);
        }
        tickIndex = index;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending upload or commit, so their callbacks no longer reach this finished
        // screen.
        DisposableUtils.dispose(combineDisposable);
    }

    @Override
    protected void bindView() {
        actionConfirm = findViewById(R.id.action_confirm);
        ivGoodsPic = findViewById(R.id.iv_goods_pic);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvGoodsSku = findViewById(R.id.tv_goods_sku);
        tvGoodsPrice = findViewById(R.id.tv_goods_price);
        tvGoodsQuantity = findViewById(R.id.tv_goods_quantity);
        ticks = new View[]{
                findViewById(R.id.iv_return_tick),
                findViewById(R.id.iv_exchange_tick)
        };
        containerReturn = findViewById(R.id.container_return);
        containerExchange = findViewById(R.id.container_exchange);
        counterReturnGoods = findViewById(R.id.counter_return_goods);
        etContent = findViewById(R.id.et_content);
        mGridView = findViewById(R.id.mGridView);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_aftermarket_commit;
    }
}
