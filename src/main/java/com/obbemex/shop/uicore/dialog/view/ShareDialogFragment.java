/*
 * Empty subclass of the support-library DialogFragment with no behaviour.
 */
package com.obbemex.shop.uicore.dialog.view;

import android.support.v4.app.DialogFragment;

public class ShareDialogFragment extends DialogFragment {
}
