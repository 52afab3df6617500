/*
 * Lets order-commit helpers read the current order page and source type, and report a committed
 * order's payment page.
 */
package com.velnenia.shop.module.order.commit;

import com.velnenia.domain.model.PayPageBO;
import com.velnenia.domain.model.SaleOrderPage;

interface CommitOrderView {

  SaleOrderPage getOrderPage();

  void onOrderCommitted(PayPageBO info);

  int getSourceType();
}
