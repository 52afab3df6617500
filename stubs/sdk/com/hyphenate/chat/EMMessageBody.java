// Stand-in for the Hyphenate SDK's com.hyphenate.chat.EMMessageBody (not served by any registry):
// the body of a Message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
