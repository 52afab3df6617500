/*
 * Builds a buy-N-free-1 text from a quantity and checks that the quantity is between 1 and 5.
 */
package com.velnenia.repository.remote.validation;

import java.util.Locale;

public class PromotionFormatter {

    public static String formatBuyFreeText(int quantity) {
        return String.format(Locale.getDefault(), "买%d免1", quantity);
    }

    /**
     * Returns the same string as formatBuyFreeText; for example, 3 gives 买3免1.
     */
    public static String formatBuyFreeLabel(int quantity) {
        return String.format(Locale.getDefault(), "买%d免1", quantity);
    }

    /**
     * The format methods don't call this check, so 0 or 9 still format.
     */
    public static boolean isValidQuantity(int quantity) {
        return quantity > 0 && quantity <= 5;
    }
}
