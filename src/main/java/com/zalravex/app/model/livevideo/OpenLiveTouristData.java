/*
 * Holds one int flag, openLiveTourist. isOpenLiveTourist is true only when the flag equals 1, and
 * toString prints the raw value.
 */
package com.zalravex.app.model.livevideo;

import java.io.Serializable;

public class OpenLiveTouristData implements Serializable {
    private int openLiveTourist;

    public int getOpenLiveTourist() {
        return openLiveTourist;
    }

    /**
     * An unset field defaults to 0, so it reads as false.
     */
    public boolean isOpenLiveTourist(){
        return openLiveTourist == 1;
    }

    public void setOpenLiveTourist(int openLiveTourist) {
        this.openLiveTourist = openLiveTourist;
    }


    @Override
    public String toString() {
        return "OpenLiveTouristData{" +
                "openLiveTourist=" + openLiveTourist +
                '}';
    }
}
