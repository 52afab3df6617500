/*
 * Two lists of text lines with getters only; a list the data lacked reads back as null.
 */
package com.briraria.buy.shop.module;

import java.util.List;

/**
 * The rent rules: the discount lines and the overdue lines shown in the rent question dialog.
 */
public class RentRuleBean {
    private List<String> discount;
    private List<String> overdue;

    public List<String> getDiscount() {
        return discount;
    }

    public List<String> getOverdue() {
        return overdue;
    }
}
