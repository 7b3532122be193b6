/*
 * Holds one user in an authorization relation. The type is set by the caller after loading, and
 * showName picks the text to display.
 */
package com.brivario.taopingmaster.bean.authority;

import android.text.TextUtils;

/**
 * 授权关系中的用户, type 1: 我授权给他人, 2: 他人授权给我 (set on the client).
 */
public class AuthorityRelationUser {

    private int type;
    private String username;
    private String nickname;
    private String headimgurl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    /**
     * 昵称, 没有昵称时显示用户名
     */
    public String showName() {
        // A null or empty nickname falls back to username; for example, nickname "" with username
        // "user01" shows "user01".
        return !TextUtils.isEmpty(nickname) ? nickname : username;
    }
}
