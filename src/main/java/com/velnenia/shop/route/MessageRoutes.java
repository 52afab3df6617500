/*
 * Maps the single `"message"` path to the message-center activity by class name. `canLoad` matches
 * by prefix, so `"messages/x"` is also claimed even though only `"message"` is registered.
 */
package com.velnenia.shop.route;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velnenia.shop.router.ClassNameRoute;

import org.dalmemex.flight.Loader;
import org.dalmemex.flight.Registrar;

public class MessageRoutes implements Loader {
  @Override
  public void load(@NonNull Registrar registrar) {
    registrar.addResolver(ClassNameRoute.create(
        "message",
        "com.velnenia.shop.module.message.MessageCenter"
    ));
  }

  @Override
  public boolean canLoad(@Nullable String path) {
    return path != null
        && path.startsWith("message");
  }
}
