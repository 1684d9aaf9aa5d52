// Stand-in for the Hyphenate EaseUI kit (not served by the registries): a chat user's profile.
package com.hyphenate.easeui.domain;

/**
 * Chat user profile in this stub; an unset nickname reads back as the username.
 */
public class EaseUser {
    private final String username;
    private String nickname;
    private String avatar;
    private String initialLetter;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() { return username; }

    public String getNickname() { return nickname == null ? username : nickname; }

    public void setNickname(String nickname) { this.nickname = nickname; }

    public String getAvatar() { return avatar; }

    public void setAvatar(String avatar) { this.avatar = avatar; }

    public String getInitialLetter() { return initialLetter; }

    public void setInitialLetter(String initialLetter) { this.initialLetter = initialLetter; }
}
