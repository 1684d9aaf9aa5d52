// Stand-in for the Alibaba player SDK (not served by the registries): decoder in use (0 hardware, 1 software).
package com.alivc.player;

public class NDKCallback {
    static int decoderType = 1;

    public static int getDecoderType() {
        return decoderType;
    }
}
