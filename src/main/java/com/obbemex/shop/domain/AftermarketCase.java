/*
 * Declares after-sales return submission, answered as an RxJava Observable of Strings.
 */
package com.obbemex.shop.domain;

import io.reactivex.Observable;

public interface AftermarketCase {
    Observable<String> commitReturnApply(String orderId, String  logisticsNo, String remark);
}
