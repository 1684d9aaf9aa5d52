// Stand-in for the Hyphenate IM SDK (not served by the registries): message body base.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
