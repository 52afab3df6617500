/*
 * Wraps a subscriber for EventBus's per-name lists; EventBus reads the package-private field
 * directly for its reference comparison and its EventReceiver type check.
 */
package org.dalmemex.eventbus;

public final class SubscriberInfo {

    Object subscriber;

    SubscriberInfo(Object subscriber) {
        this.subscriber = subscriber;
    }


    /**
     * The way to create an instance from outside the package, since the constructor is
     * package-private.
     */
    public static final class Builder {
        private Object subscriber;
        public Builder(Object subscriber) {
            this.subscriber = subscriber;
        }

        public SubscriberInfo build() {
            return new SubscriberInfo(subscriber);
        }

    }

}
