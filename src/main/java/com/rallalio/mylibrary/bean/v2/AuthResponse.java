package com.rallalio.mylibrary.bean.v2;

/**
 * Answer of every login endpoint ({@code /api/auth/...}); also posted on EventBus after a login.
 */
public class AuthResponse {

    private String token;
    private long user_id;
    private boolean vip;
    private String nickname;

    public String getToken() {
        return token;
    }

    public long getUser_id() {
        return user_id;
    }

    public boolean isVip() {
        return vip;
    }

    public String getNickname() {
        return nickname;
    }
}
