/*
 * Wraps one boolean, read through isTrue; it is false until setValue is called.
 */
package com.obbemex.shop.repository.data;

public class BooleanBean {
    private boolean value;

    public boolean isTrue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
