/*
 * Declares a class with no fields or methods.
 */
package org.dalmemex.opensdk.wechat.media;

public class EmptyMedia {
}
