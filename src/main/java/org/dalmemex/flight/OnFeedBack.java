/*
 * onPost receives a Response and onFail a Throwable; Ticket.out hands it to TicketMachine.
 */
package org.dalmemex.flight;

public interface OnFeedBack {
    void onPost(Response response);
    void onFail(Throwable e);
}
