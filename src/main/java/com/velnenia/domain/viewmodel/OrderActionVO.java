/*
 * An immutable button description: three public final fields set by the constructor, with no check
 * that style lies in 0 to 2.
 */
package com.velnenia.domain.viewmodel;

/**
 * One action button of an order or a package: the action id the screen dispatches on, its text,
 * and its style (0 primary, 1 secondary, 2 tertiary).
 */
public class OrderActionVO {
    public final int id;
    public final String text;
    public final int style;

    public OrderActionVO(int id, String text, int style) {
        this.id = id;
        this.text = text;
        this.style = style;
    }
}
