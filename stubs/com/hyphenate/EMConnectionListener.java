// Stand-in for the Hyphenate IM SDK (not served by the registries): connection state listener.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
