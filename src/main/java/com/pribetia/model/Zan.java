/*
 * Like entry with a real name, nickname and string id; the empty constructor leaves all three
 * null.
 */
package com.pribetia.model;

/**
 * @description 点赞
 */
public class Zan {
    public Zan(){}
    public Zan(String realname, String nickname, String id) {
        this.realname = realname;
        this.nickname = nickname;
        this.id = id;
    }

    public String realname;
    public String nickname;
    public String id;
}
