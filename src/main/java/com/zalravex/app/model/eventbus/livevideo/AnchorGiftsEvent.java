/*
 * Carries a page number; the only constructor always replaces the -1 default.
 */
package com.zalravex.app.model.eventbus.livevideo;

import java.io.Serializable;

public class AnchorGiftsEvent implements Serializable {

    public int page = -1;

    public AnchorGiftsEvent(int page) {
        this.page = page;
    }
}
