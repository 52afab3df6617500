// Stand-in for the Hyphenate SDK's com.hyphenate.chat.EMTextMessageBody (not served by any
// registry): a text body.
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
