package com.briraria.buy.shop.view;

import com.briraria.android.frameworkbase.dialog.AlertDialogFragment;

/**
 *
 * 关于租赁相关建的提问弹窗
 */
public class QuestionRentDialog extends AlertDialogFragment {
}
