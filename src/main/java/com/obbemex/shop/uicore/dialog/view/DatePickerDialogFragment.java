/*
 * Plain class with no members and no dialog base type.
 */
package com.obbemex.shop.uicore.dialog.view;

public class DatePickerDialogFragment {
}
