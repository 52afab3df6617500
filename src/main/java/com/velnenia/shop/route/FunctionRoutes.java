/*
 * Routes the media picker, image preview and QR scanner to activities named by class string. The
 * media-picker route copies all request extras. It then converts four string parameters into the
 * int and boolean extras the picker reads. `canLoad` accepts paths starting with `"function"` or
 * `"QRScan"`, since the scanner path shares no common prefix with the others.
 */
package com.velnenia.shop.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velnenia.shop.router.BaseIntentRoute;
import com.velnenia.shop.router.ClassNameRoute;

import org.utils.base.PriceUtils;
import org.dalmemex.flight.Loader;
import org.dalmemex.flight.Registrar;
import org.dalmemex.flight.Request2;

public class FunctionRoutes implements Loader {

  @Override
  public void load(@NonNull Registrar registrar) {
    registrar.addResolver(new BaseIntentRoute("function/mediapick") {
      @Override
      protected Intent buildIntent(@NonNull Context context, @NonNull Request2 request) {
        Intent intent = new Intent();
        intent.setClassName(context, "org.dalmemex.mediapicker.MediaPickerActivity");
        Bundle originBundle = request.getExtras();
        Bundle bundle = new Bundle();
        // Copying every extra first lets parameters that need no conversion pass through
        // unchanged; the blocks below then overwrite only the typed keys.
        bundle.putAll(originBundle);

        // Convert string route parameters to the typed extras the picker expects
        String maxSelectNumber = originBundle.getString("maxSelectNumber");
        // A missing or empty value leaves the key as it was copied, so the picker receives nothing
        // typed for it.
        if (!TextUtils.isEmpty(maxSelectNumber)) {
          bundle.remove("maxSelectNumber");
          // The String value is replaced by an int under the same key, parsed with default 0; for
          // example `"9"` becomes 9.
          bundle.putInt("maxSelectNumber", PriceUtils.parseOrDefault(maxSelectNumber, 0));
        }

        String enablePreview = originBundle.getString("enablePreview");
        if (!TextUtils.isEmpty(enablePreview)) {
          bundle.remove("enablePreview");
          // Becomes true only for `"1"`; any other non-empty value, such as `"true"`, becomes
          // false.
          bundle.putBoolean("enablePreview", isFlagOn(enablePreview));
        }

        String showCamera = originBundle.getString("showCamera");
        if (!TextUtils.isEmpty(showCamera)) {
          bundle.remove("showCamera");
          bundle.putBoolean("showCamera", isFlagOn(showCamera));
        }

        String enableEdit = originBundle.getString("enableEdit");
        if (!TextUtils.isEmpty(enableEdit)) {
          bundle.remove("enableEdit");
          bundle.putBoolean("enableEdit", isFlagOn(enableEdit));
        }

        intent.putExtras(bundle);
        return intent;
      }
    });

    registrar.addResolver(ClassNameRoute.create(
        "function/imagePreview",
        "org.dalmemex.mediapicker.PreviewImagePageActivity"
    ));

    // The path is `"QRScan"` with no group prefix, which is why `canLoad` needs a second prefix
    // check.
    registrar.addResolver(ClassNameRoute.create(
        "QRScan",
        "com.uuzuche.lib_zxing.activity.CaptureActivity"
    ));
  }

  @Override
  public boolean canLoad(@Nullable String path) {
    return path != null
        && (path.startsWith("function")
        || path.startsWith("QRScan"));
  }

  /**
   * Only the exact string `"1"` counts as on; `"true"`, `"yes"` and `" 1"` are all off.
   */
  private boolean isFlagOn(String flag) {
    return "1".equals(flag);
  }
}
