package com.rallalio.mylibrary.bean.v2;

/**
 * Answer of {@code GET /api/user/profile}; {@code vip_due_time} is in Unix seconds.
 */
public class ProfileResponse {

    private long user_id;
    private String nickname;
    private boolean vip;
    private long vip_due_time;

    public long getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isVip() {
        return vip;
    }

    public long getVip_due_time() {
        return vip_due_time;
    }
}
