/*
 * Declares an empty public builder class with no fields or methods.
 */
package com.obbemex.shop.uicore.dialog;

public class ShareDialogBuilder {
}
