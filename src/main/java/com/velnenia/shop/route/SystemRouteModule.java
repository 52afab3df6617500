/*
 * Registers two routes that hand off to system apps instead of app screens: a dialer opened with a
 * tel: URI, and the camera asked to save a photo to a URI the caller supplies. Each builds its
 * Intent from the request's extras. canLoad claims paths beginning with "system".
 */
package com.velnenia.shop.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velnenia.shop.router.BaseIntentRoute;

import org.dalmemex.flight.Loader;
import org.dalmemex.flight.Registrar;
import org.dalmemex.flight.Request2;

/**
 * 系统级的服务路由规则
 */

public class SystemRouteModule implements Loader {
    @Override
    public void load(@NonNull Registrar registrar) {
        registrar.addResolver(new BaseIntentRoute("system/dial") {
            @Override
            protected Intent buildIntent(@NonNull Context context, @NonNull Request2 request) {
                Bundle bundle = request.getExtras();
                String tel = bundle.getString("tel");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // A missing or empty tel extra gives the URI "tel:" with no number, so an Intent
                // is still built. A tel of 10086 gives "tel:10086". The number is inserted as is,
                // without encoding.
                String url = String.format("tel:%s",
                        TextUtils.isEmpty(tel) ? "" : tel);
                intent.setData(Uri.parse(url));
                return intent;
            }
        });

        registrar.addResolver(new BaseIntentRoute("system/takepicture") {
            @Override
            protected Intent buildIntent(@NonNull Context context, @NonNull Request2 request) {
                Bundle bundle = request.getExtras();
                // The uri extra is passed on as is under MediaStore.EXTRA_OUTPUT, the place where
                // ACTION_IMAGE_CAPTURE writes the full image. The caller must create this URI
                // before routing.
                Uri uri = bundle.getParcelable("uri");
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                return intent;
            }
        });
    }

    @Override
    public boolean canLoad(@Nullable String path) {
        // Returns false for null, and true for "system/dial", "system/takepicture" and any other
        // path with the "system" prefix.
        return path != null && path.startsWith("system");
    }
}
