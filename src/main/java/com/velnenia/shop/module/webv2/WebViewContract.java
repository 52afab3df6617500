/*
 * A page listener that also exposes the PageProvider driving its page.
 */
package com.velnenia.shop.module.webv2;

import com.velnenia.shop.module.webv2.bridge.PageListener;
import com.velnenia.shop.module.webv2.bridge.PageProvider;

public interface WebViewContract extends PageListener {
    PageProvider getBridge();
}
