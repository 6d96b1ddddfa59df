/*
 * Referenced user with a real name, nickname and string id, shaped the same as ReplyUser and Zan.
 */
package com.pribetia.model;

public class Users {
    public Users(){}
    public Users(String realname, String nickname, String id) {
        this.realname = realname;
        this.nickname = nickname;
        this.id = id;
    }

    public String realname;
    public String nickname;
    public String id;
}
