/*
 * Bundle keys for dialog texts; AlertDialogFragment reads the message, positive and negative keys
 * with an empty default.
 */
package com.obbemex.shop.uicore.dialog.view;

public final class DialogKey {
    public static final String MESSAGE_TEXT = "dialog_message";
    public static final String POSITIVE_TEXT = "dialog_positiveText";
    public static final String NEGATIVE_TEXT = "dialog_negativeText";
    public static final String NEUTRAL_TEXT = "dialog_neutral_text";
    public static final String TITLE_TEXT = "dialog_title";

    public static final String LOADING_TEXT = "dialog_loading_text";
}
