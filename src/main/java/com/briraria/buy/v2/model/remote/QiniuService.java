/*
 * Declares an interface with no endpoints or constants to call.
 */
package com.briraria.buy.v2.model.remote;

public interface QiniuService {
}
