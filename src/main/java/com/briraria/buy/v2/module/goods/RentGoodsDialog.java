/*
 * Declares an empty support-library dialog fragment with no members of its own.
 */
package com.briraria.buy.v2.module.goods;

import android.support.v4.app.DialogFragment;

public class RentGoodsDialog extends DialogFragment {
}
