/*
 * Runs the launch screen. It first decides whether to show at all, records the first run, and then
 * asks the ad service for a splash ad. On success the ad image loads: tapping it opens its link or
 * the home route, and a 3.5 second countdown with a skip label leads to navigateNext. On failure a
 * default image shows and navigateNext runs after 1.2 seconds. navigateNext opens the guide on the
 * first run and home otherwise, then finishes; onDestroy releases the timer, the pending request
 * and the delayed callback.
 */
package com.velnenia.shop.module.launch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.velnenia.core.RequestTracker;
import com.velnenia.domain.AdService;
import com.velnenia.domain.KeyValueStore;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.remote.data.AdEntity;
import com.velnenia.shop.R;
import com.velnenia.shop.module.home.index.IndexGiftBananaDialog;
import com.velnenia.uicore.widget.StatusBarSupport;

import org.utils.base.CountDownTimer;
import org.dalmemex.flight.Flight;
import io.reactivex.disposables.Disposable;

public class SplashActivity extends AbstractControlActivity {

  private AdService adUseCase;

  private ImageView adImageView;
  private TextView skipTextView;
  private Handler handler;
  private CountDownTimer countDownTimer;
  private RequestTracker requestTracker = new RequestTracker();
  private boolean hasGuide;
  private boolean shouldShow = true;

  @Override
  protected void initView(@Nullable Bundle savedInstanceState) {
    // A launcher MAIN intent while this activity is not the task root means the app's task already
    // exists, so the splash closes at once and the user goes back to what was open; shouldShow
    // false makes initData skip everything.
    if (!isTaskRoot()) {
      Intent intent = getIntent();
      if (intent != null) {
        String action = intent.getAction();
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && Intent.ACTION_MAIN.equals(action)) {
          shouldShow = false;
          finish();
          return;
        }
      }
    }

    if(shouldShow){
        StatusBarSupport.setTransparent(this);

        adUseCase = DomainProvider.get(this).getAdService();
        KeyValueStore store = DomainProvider.get(this).getKeyValueStore();
        // The flag is read before markFirstRunDone clears it, so this launch still sees that it is
        // the first run.
        hasGuide = store.isFirstRun();
        store.markFirstRunDone();

        // Created in initView on the main thread, so the delayed fallback in onFailure runs there.
        handler = new Handler();

        setContentView(R.layout.activity_splash);
        adImageView = findViewById(R.id.adImageView);
        skipTextView = findViewById(R.id.skipTextView);

        IndexGiftBananaDialog.init(this);
    }
  }

  @Override
  protected void initData(@Nullable Bundle savedInstanceState) {
    if(shouldShow){
      // Skip stays hidden until an ad loads; only the success path shows it, and on failure the
      // fallback delay handles navigation.
      skipTextView.setVisibility(View.GONE);
      adUseCase.getAds()
          .subscribe(new ResultCallback<AdEntity.ItemEntity>() {
            @Override
            public void onSuccess(final AdEntity.ItemEntity item) {
              Glide.with(SplashActivity.this)
                  .asBitmap()
                  .load(ImageUrls.getImageUrl(item.getImg()))
                  .transition(BitmapTransitionOptions.withCrossFade(600))
                  .into(adImageView);
              adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                  // Only a jump URL that passes isValidUrl opens the web route, with from set to
                  // 0.
                  if(ImageUrls.isValidUrl(item.getJumpUrl())){
                    Flight.from(SplashActivity.this)
                        .to("web")
                        .param("from", 0)
                        .param("url", item.getJumpUrl())
                        .start();
                  }else{
                    //无法跳转
                    Flight.from(SplashActivity.this)
                        .to("supportHome")
                        .start();
                  }
                  // Cancelled before finishing; otherwise onFinish would still call navigateNext
                  // and open another screen.
                  if (countDownTimer != null) {
                    countDownTimer.cancel();
                  }
                  finish();
                }
              });
              skipTextView.setVisibility(View.VISIBLE);

              // 3500 ms in total with a 1000 ms step; onTick divides its value by 1000 and
              // truncates, so a value of 2500 shows as 2.
              countDownTimer = new CountDownTimer(
                  3500,
                  1000);
              countDownTimer.setOnTimeCountListener(new CountDownTimer.OnTimeCountListener() {
                @Override
                public void onTick(long second) {
                  skipTextView.setText(getString(R.string.format_skip_arrow,(int) (second/1000)));
                }

                @Override
                public void onFinish() {
                  navigateNext();
                }
              });
              countDownTimer.start();
            }


             @Override
             public void onSubscribe(Disposable disposable) {
              // Kept under the getAd key in requestTracker, which onDestroy clears.
              requestTracker.add("getAd", disposable);
             }

             @Override
             public void onFailure(ApiError result) {
              Glide.with(SplashActivity.this)
                  .asBitmap()
                  .load(R.drawable.ic_splash_header_default)
                  .transition(BitmapTransitionOptions.withCrossFade(600))
                  .into(adImageView);
              // Fallback navigation after 1200 ms; onDestroy removes this pending callback if the
              // activity closes first.
              handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                  navigateNext();
                }
              }, 1200);
            }

                }
          );

      // Skip uses the same navigateNext as the countdown; the running timer is cancelled in
      // onDestroy once finish takes effect.
      skipTextView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          navigateNext();
        }
      });
    }
  }

  /**
   * Reached from the countdown, the skip label and the failure delay; each path ends in finish, so
   * the splash does not stay behind the next screen.
   */
  public void navigateNext() {
    if(hasGuide){
      Flight.from(SplashActivity.this)
          .to("guide")
          .start();
    }else {
      Flight.from(SplashActivity.this)
          .to("supportHome")
          .start();
    }
    finish();
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // These fields stay null when initView closed early or no ad loaded, hence the checks.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    if (requestTracker != null) {
      requestTracker.clear();
    }
    if(handler != null){
      handler.removeCallbacksAndMessages(null);
    }
  }
}
