/*
 * Spend-threshold reduction on one goods group: it sums the checked items, subtracts the reduction
 * of the highest-index tier whose threshold the sum reaches, and builds a hint naming the next one
 * or two tiers. subtotal() feeds both totalAmount and hint, and findDiscount and hint pick the met
 * tier by the same backward scan, so both rely on tiers being ordered by ascending threshold.
 */
package com.velnenia.domain.vo.cart;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

/**
 * 满减活动
 */

public class FullReductionPromotion implements Promotion {

    private ShopCart.GoodsGroup cart;

    /**
     * Ordered tier list; hint reads tiers.get(0) when no tier is met, so it needs at least one
     * tier.
     */
    private List<ShopCart.FullReduction> tiers;

    public FullReductionPromotion(ShopCart.GoodsGroup cart, List<ShopCart.FullReduction> tiers) {
        this.cart = cart;
        this.tiers = tiers;
    }

    @Override
    public String totalAmount() {
        BigDecimal subtotal = subtotal();
        BigDecimal totalAmount = subtotal.subtract(findDiscount(subtotal));
        // Clamp: a subtotal of 80 with a met reduction of 100 would give -20, so "0.00" is
        // returned instead; an exact zero also falls through to the literal.
        if (totalAmount.compareTo(new BigDecimal("0.00")) > 0) {
            return totalAmount.toString();
        }
        return "0.00";
    }

    private BigDecimal subtotal() {
        BigDecimal subtotal = new BigDecimal("0.00");
        for (ShopCart.CartItem item : cart.getItems()) {
            if (item.isChecked()) {
                subtotal = subtotal.add(item.getSelectedSku().getCurrentPrice().multiply(new BigDecimal(item.getQuantity())));
            }
        }
        return subtotal;
    }

    @Override
    public boolean hasGift() {
        for (ShopCart.CartItem item : cart.getItems()) {
            if (item.isChecked() && item.getSelectedSku().hasPostage()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String hint() {
        BigDecimal subtotal = subtotal();
        ShopCart.FullReduction justNow = null;
        // Scans from the last tier down; compareTo < 1 means threshold <= subtotal, so the loop
        // stops at the first met tier and otherwise ends with justNow null.
        for (int i = tiers.size() - 1; i >= 0; i--) {
            justNow = tiers.get(i);
            if (justNow.getThresholdNumber().compareTo(subtotal) < 1) {
                break;
            } else {
                justNow = null;
            }
        }
        // No tier met: names the gap to the first tier and, if present, to the second; e.g.
        // thresholds 100 and 200 with subtotal 60 give gaps 40 and 140.
        if (justNow == null) {
            ShopCart.FullReduction tier1 = tiers.get(0);
            ShopCart.FullReduction tier2 = 1 < tiers.size() ? tiers.get(1) : null;
            StringBuilder b = new StringBuilder();
            b.append(String.format(Locale.getDefault(), "还差%s元", tier1.getThresholdNumber().subtract(subtotal).toString()));
            b.append(String.format(Locale.getDefault(), "满足%s元减%s元", tier1.getThreshold(), tier1.getReduction()));
            if (tier2 != null) {
                b.append(String.format(Locale.getDefault(), ",再购%s元", tier2.getThresholdNumber().subtract(subtotal).toString()));
                b.append(String.format(Locale.getDefault(), "立享%s元减%s元", tier2.getThreshold(), tier2.getReduction()));
            }
            return b.toString();
        } else {
            // indexOf returns the first element equal to justNow, and the branch then depends on
            // how many tiers lie above it.
            int index = tiers.indexOf(justNow);
            if (index == tiers.size() - 1) {
                return String.format(Locale.getDefault(), "已满足%s元减%s元", justNow.getThreshold(), justNow.getReduction());
            } else if (index == tiers.size() - 2) {
                ShopCart.FullReduction next = tiers.get(index + 1);
                return
                        String.format(Locale.getDefault(), "还差%s元", next.getThresholdNumber().subtract(subtotal).toString())
                                +
                                String.format(Locale.getDefault(), "满足%s元减%s元", next.getThreshold(), next.getReduction());
            } else {
                // Two or more tiers above: e.g. thresholds 100, 200, 300 with subtotal 150 meet
                // index 0, so the hint shows gaps of 50 to 200 and 150 to 300.
                ShopCart.FullReduction next = tiers.get(index + 1);
                ShopCart.FullReduction nextNext = tiers.get(index + 2);
                return
                        String.format(Locale.getDefault(), "还差%s元", next.getThresholdNumber().subtract(subtotal).toString())
                                +
                                String.format(Locale.getDefault(), "满足%s元减%s元", next.getThreshold(), next.getReduction())
                                +
                                String.format(Locale.getDefault(), ",再购%s元", nextNext.getThresholdNumber().subtract(subtotal).toString())
                                +
                                String.format(Locale.getDefault(), "立享%s元减%s元", nextNext.getThreshold(), nextNext.getReduction());
            }
        }
    }

    private BigDecimal findDiscount(BigDecimal subtotal) {
        for (int i = tiers.size() - 1; i >= 0; i--) {
            // Same test as in hint: returns the reduction of the highest-index tier with threshold
            // <= subtotal, or zero when none is met.
            if (tiers.get(i).getThresholdNumber().compareTo(subtotal) < 1) {
                return tiers.get(i).getReductionNumber();
            }
        }
        return new BigDecimal("0.00");
    }

    @Override
    public String label() {
        return "满减活动";
    }
}
