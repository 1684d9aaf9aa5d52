// Stand-in for the Aliyun VOD player SDK (not served by the registries): a video id with its play auth.
package com.aliyun.vodplayer.media;

public class AliyunPlayAuth {
    String vid;
    String playAuth;

    public String getVid() { return vid; }

    public String getPlayAuth() { return playAuth; }

    public static class AliyunPlayAuthBuilder {
        private final AliyunPlayAuth auth = new AliyunPlayAuth();

        public void setVid(String vid) { auth.vid = vid; }

        public void setPlayAuth(String playAuth) { auth.playAuth = playAuth; }

        public AliyunPlayAuth build() { return auth; }
    }
}
