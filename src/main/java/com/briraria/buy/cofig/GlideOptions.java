package com.briraria.buy.cofig;

import com.bumptech.glide.request.RequestOptions;

/** The app's request options, set by {@link GlideRequests#setRequestOptions}. */
public final class GlideOptions extends RequestOptions {
}
