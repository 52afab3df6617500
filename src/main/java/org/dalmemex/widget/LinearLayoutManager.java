package org.dalmemex.widget;

/**
 * Other name of {@link StackLayout}: items one below the other.
 */
public class LinearLayoutManager extends StackLayout {
}
