/*
 * Parcelable holder of two strings and an int flag, so it can pass between Android components. The
 * Parcel constructor and writeToParcel must keep the same order (needForward, subForward, then
 * isSend), or values land in the wrong fields. isSend() turns the raw int into a boolean.
 */
package com.zalravex.app.model.home;

import android.os.Parcel;
import android.os.Parcelable;

public class ForwardRemind implements Parcelable{

    /**
     * The only isSend value that isSend() treats as true; 0 or any other number gives false.
     */
    private static final int YES = 1;
    private String needForward;
    private int isSend;
    private String subForward;

    /**
     * Reads fields in exactly the order writeToParcel writes them; the int comes last.
     */
    protected ForwardRemind(Parcel in) {
        needForward = in.readString();
        subForward = in.readString();
        isSend = in.readInt();
    }

    /**
     * Used by the Parcel machinery to rebuild instances; newArray only allocates, leaving every
     * slot null.
     */
    public static final Creator<ForwardRemind> CREATOR = new Creator<ForwardRemind>() {
        @Override
        public ForwardRemind createFromParcel(Parcel in) {
            return new ForwardRemind(in);
        }

        @Override
        public ForwardRemind[] newArray(int size) {
            return new ForwardRemind[size];
        }
    };

    public int getIsSend() {
        return isSend;
    }

    public boolean isSend() {
        return YES == this.isSend;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public String getNeedForward() {
        return needForward;
    }

    public void setNeedForward(String needForward) {
        this.needForward = needForward;
    }

    public String getSubForward() {
        return subForward;
    }

    public void setSubForward(String subForward) {
        this.subForward = subForward;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(needForward);
        dest.writeString(subForward);
        dest.writeInt(isSend);
    }
}
