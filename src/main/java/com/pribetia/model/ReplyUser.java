/*
 * Referenced user with a real name, nickname and string id; its field layout matches Users and
 * Zan.
 */
package com.pribetia.model;

public class ReplyUser {
    public ReplyUser(){}
    public ReplyUser(String realname, String nickname, String id) {
        this.realname = realname;
        this.nickname = nickname;
        this.id = id;
    }

    public String realname;
    public String nickname;
    public String id;
}
