/*
 * Shows a tip dialog with three values taken from its arguments: a banana quantity, the money it
 * equals, and the exchange rate used. PayResultActivity fills these arguments under the keys read
 * here and shows the dialog after a paid result.
 */
package com.velnenia.shop.module.pay;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.velnenia.shop.R;
import com.velnenia.uicore.dialog.view.AlertDialog;
import com.velnenia.uicore.dialog.view.DialogView;

import java.util.Locale;

public class GetBananaTipDialog extends AlertDialog {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle arguments = getArguments();
        // The dialog shows its values only when arguments were supplied; without them no text or
        // positive button is set.
        if (arguments != null) {
            DialogView dialogView = getDialogView();
            // The text views live in the view_get_banana_tip layout that the dialog view inflates,
            // so they are looked up from that content view and not from the fragment's root.
            View contentView = dialogView.findView(R.layout.view_get_banana_tip);
            TextView bananaQuantityTextView = (TextView) contentView.findViewById(R.id.bananaQuantityTextView);
            TextView bananaMoneyTextView = (TextView) contentView.findViewById(R.id.bananaMoneyTextView);
            TextView bananaRate = (TextView) contentView.findViewById(R.id.bananaRate);
            bananaQuantityTextView.setText(String.valueOf(arguments.getString("bananaQuantity")));
            bananaMoneyTextView.setText(String.format(Locale.getDefault(), "(相当于%s元)", String.valueOf(arguments.getString("equivalentBanana"))));
            bananaRate.setText(String.format(Locale.getDefault(), "根据今日汇率%s计算得出", arguments.getString("exchangeRate")));
            // The positive button only closes the dialog and sends nothing back to the host.
            dialogView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
            dialogView.setPositiveText("知道了");
        }
    }
}
