/*
 * Full-screen banner page. It loads a banner from the local repository and shows its picture.
 * Tapping the picture opens home and then the banner's own route with its link and share fields. A
 * countdown started with 5000 and 1000 updates the skip label on each tick and opens home when it
 * finishes, and tapping the skip label opens home at once. If the banner cannot be loaded, home
 * opens straight away. The countdown runs alongside the banner load from the start, so home is
 * reached even while the picture is still loading.
 */
package com.briraria.buy.module.splash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obbemex.shop.core.rx.CombineDisposable;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.domain.core.SingleDomainObserver;
import com.obbemex.shop.domain.exception.DomainException;
import com.obbemex.shop.repository.core.RepositoryFactoryClient;
import com.obbemex.shop.repository.data.BannerItemBean;
import com.briraria.buy.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.flight.Flight;
import org.dalmemex.presentation.ControlActivity;
import org.utils.base.CountDownTimer;

public class BannerActivity extends ControlActivity {
    private ImageView ivBanner;
    private TextView tvSkip;
    /**
     * Keeps the banner load under the key "load" so onDestroy can dispose it.
     */
    private CombineDisposable mDisposable = new CombineDisposable();
    private CountDownTimer countDownTimer;
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The fullscreen flag is set before setContentView so the layout is drawn without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_banner);
        ivBanner = findViewById(R.id.iv_banner);
        tvSkip = findViewById(R.id.action_skip);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        RepositoryFactoryClient.getLocalRepositoryFactory(BannerActivity.this)
                .bannerRepository().getBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleDomainObserver<BannerItemBean>() {
                    @Override
                    public void onStart(Disposable value) {
                        mDisposable.addDisposable("load",value);
                    }

                    @Override
                    public void onSuccess(final BannerItemBean value) {
                        // White is used as both placeholder and error image, so a missing picture
                        // leaves a blank page instead of a broken one; dontAnimate skips the
                        // fade-in.
                        Glide.with(BannerActivity.this).asBitmap().load(value.getPic())
                                .apply(new RequestOptions()
                                        .placeholder(R.color.white)
                                        .error(R.color.white)
                                        .dontAnimate()
                                        .lock())
                                .into(ivBanner);
                        ivBanner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Home is opened first, then the banner route with the link and
                                // share fields. Finishing afterwards keeps back navigation from
                                // returning to this page.
                                Flight.with(BannerActivity.this).path("/home").out();
                                Flight.with(BannerActivity.this).path("service://banner")
                                        .withString("link",value.getLink())
                                        .withString("sharePicture",value.getShare_pic())
                                        .withString("shareTitle",value.getShare_title())
                                        .withString("shareContent",value.getShare_content())
                                        .out();
                                // Finishing leads to onDestroy, which cancels the countdown so it
                                // does not open home a second time.
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(DomainException e) {
                        // On a load failure the banner is skipped and home opens with a fade
                        // transition.
                        Flight.with(BannerActivity.this).path("/home")
                                .transition(android.R.anim.fade_in, android.R.anim.fade_out)
                                .out();
                        finish();
                    }
                });
        countDownTimer = new CountDownTimer(5000,1000);
        countDownTimer.setOnTimeCountListener(new CountDownTimer.OnTimeCountListener() {
            @Override
            public void onFinish() {
                Flight.with(BannerActivity.this).path("/home")
                        .transition(android.R.anim.fade_in, android.R.anim.fade_out)
                        .out();
                finish();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is cut to whole seconds by integer division and appended to
                // the skip text with "s". For example, 3400 ms becomes 3 and is shown as the skip
                // text followed by "3s".
                tvSkip.setText(String.format(getString(R.string.skip)+"%ss",millisUntilFinished/1000));
            }
        });
        countDownTimer.start();
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Flight.with(BannerActivity.this).path("/home")
                        .transition(android.R.anim.fade_in, android.R.anim.fade_out)
                        .out();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the load stops its callbacks from touching views after destruction, and
        // clearing the image drops the reference to the loaded bitmap.
        DisposableUtils.dispose(mDisposable);
        ivBanner.setImageDrawable(null);
        // countDownTimer is null if initData never ran.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }

}
