/*
 * Parcelable carrying one string field, isBan, so it can move between Android components.
 * writeToParcel writes that string, the Parcel constructor reads it back, and CREATOR links the
 * two.
 */
package com.zalravex.app.model.im;

import android.os.Parcel;
import android.os.Parcelable;

public class HandlerSpeakData implements Parcelable {
    /**
     * Kept as raw text; this class offers no boolean view of it, so callers must compare its value
     * themselves.
     */
    private String isBan;

    protected HandlerSpeakData(Parcel in) {
        isBan = in.readString();
    }

    public static final Creator<HandlerSpeakData> CREATOR = new Creator<HandlerSpeakData>() {
        @Override
        public HandlerSpeakData createFromParcel(Parcel in) {
            return new HandlerSpeakData(in);
        }

        @Override
        public HandlerSpeakData[] newArray(int size) {
            return new HandlerSpeakData[size];
        }
    };

    public String getIsBan() {
        return isBan;
    }

    public void setIsBan(String isBan) {
        this.isBan = isBan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isBan);
    }
}
