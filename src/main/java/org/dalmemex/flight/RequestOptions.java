/*
 * Animation settings that Request.Builder.options copies unless noTransition is set; both
 * animations are -1 until transition is called.
 */
package org.dalmemex.flight;

public class RequestOptions {
    int enterAnim = -1;
    int exitAnim = -1;
    boolean noTransition = false;

    public boolean isNoTransition() {
        return noTransition;
    }


    public RequestOptions transition(int enterAnim, int exitAnim) {
        noTransition = false;
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }
}
