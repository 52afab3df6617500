/*
 * Empty subclass of the framework android.app.DialogFragment, adding no behaviour.
 */
package com.obbemex.shop.uicore.dialog.view;

import android.app.DialogFragment;

public class AddressDialogFragment extends DialogFragment {
}
