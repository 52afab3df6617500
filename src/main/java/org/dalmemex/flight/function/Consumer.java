/*
 * Single-method callback that takes one value and returns nothing, so it can be a lambda target.
 */
package org.dalmemex.flight.function;

public interface Consumer<T> {
    void accept(T value);
}
