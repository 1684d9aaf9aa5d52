/*
 * Serializable holder for a list of VideoInfo entries, and since the field is public it can be
 * read or replaced without the accessors.
 */
package com.zalravex.app.model.contact;

import java.io.Serializable;
import java.util.ArrayList;

public class FriendInfoListData implements Serializable {
   public ArrayList<VideoInfo> video;
   public ArrayList<VideoInfo> getVideo() {
        return video;
    }
   public void setVideo(ArrayList<VideoInfo> video) {
        this.video = video;
    }
}
