package com.briraria.socialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marker annotation with no members; SOURCE retention drops it at compile time.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SocialSupport {

}
