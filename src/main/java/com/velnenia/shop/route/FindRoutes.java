/*
 * Registers `"find/..."` routes. Two are web routes whose URL is built per request from the `"id"`
 * extra, and one is a fixed-URL home page. `canLoad` claims non-null paths starting with `"find"`.
 */
package com.velnenia.shop.route;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.shop.router.WebIntentRoute;
import com.velnenia.shop.router.WebRoute;

import org.dalmemex.flight.Loader;
import org.dalmemex.flight.Registrar;
import org.dalmemex.flight.Request2;

public class FindRoutes implements Loader {

  @Override
  public void load(@NonNull Registrar registrar) {
    registrar.addResolver(new WebRoute("find/knowledge") {
      @Override
      public Intent applyExtras(Intent intent, @NonNull Request2 request) {
        // The id is read as a String; if the caller passes no `"id"`, `null` is handed to
        // `knowledgeUrl`.
        String knowledgeId = request.getExtras().getString("id");

        intent.putExtra("url", ImageUrls.knowledgeUrl(knowledgeId));
        // Put as a boolean extra for the web screen that this route opens.
        intent.putExtra("isAllowMultiple", false);
        return intent;
      }
    });

    registrar.addResolver(new WebRoute("find/article") {
      @Override
      public Intent applyExtras(Intent intent, @NonNull Request2 request) {
        // Same per-request pattern as the knowledge route, but the URL comes from `articleUrl`
        // instead.
        String articleId = request.getExtras().getString("id");

        intent.putExtra("url", ImageUrls.articleUrl(articleId));
        intent.putExtra("isAllowMultiple", false);
        return intent;
      }
    });

    registrar.addResolver(WebIntentRoute.create(
        "find/home",
        "https://wap.mall.example/#/find",
        "发现"
    ));
  }

  @Override
  public boolean canLoad(@Nullable String path) {
    return path != null
        && path.startsWith("find");
  }
}
