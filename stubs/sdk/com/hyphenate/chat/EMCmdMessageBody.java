// Stand-in for the Hyphenate SDK's com.hyphenate.chat.EMCmdMessageBody (not served by any
// registry): a command body.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
