/*
 * Deprecated contract for a source that returns the FAQ items of help page data.
 */
package com.velnenia.shop.module.home.banana;

import com.velnenia.domain.viewmodel.HelpPageData;

import java.util.List;

@Deprecated
interface BananaDataSource {

    List<HelpPageData.FaqItem> getItems();
}
