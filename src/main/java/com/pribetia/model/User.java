/*
 * User model that extends BaseModel and is Serializable, holding profile text, chat password,
 * unread count, numeric id, name, header and a friend flag. The BaseModel username, nick and
 * header accessors map straight onto name, nickname and header. There is no separate username
 * field, so setUsername overwrites name. toString prints every field, including chatPassword and
 * ischecked.
 */
package com.pribetia.model;

import java.io.Serializable;

/**
 * @description 用户模型
 */
public class User extends BaseModel implements Serializable{

    /**
     * profession : hst
     * companyName : mcdolicy
     * description : の先輩に
     * unreadMsgCount : 1
     * id : 564
     * header : a
     */



    public String realname;
    public String nickname;
    public String picture;
    public String chatPassword;
    public String profession;
    public String companyName;
    public String description;
    public int unreadMsgCount;
    public int id;
    public String name;
    public String header;
    /**
     * Defaults to false unless it is passed to the twelve-argument constructor.
     */
    public boolean friend;

    public User() {
    }

    /**
     * Sets only name; every other field keeps its default of null, zero or false.
     */
    public User(String name) {
        this.name = name;
    }


    public User(String realname, String nickname, String picture, String chatPassword, String profession, String companyName, String description, int unreadMsgCount, int id, String name, String header,boolean friend) {
        this.realname = realname;
        this.nickname = nickname;
        this.picture = picture;
        this.chatPassword = chatPassword;
        this.profession = profession;
        this.companyName = companyName;
        this.description = description;
        this.unreadMsgCount = unreadMsgCount;
        this.id = id;
        this.name = name;
        this.header = header;
        this.friend = friend;
    }

    @Override
    public String getUsername() {
        return name;
    }

    @Override
    public void setUsername(String username) {
        name = username;
    }

    @Override
    public String getNick() {
        return nickname;
    }

    @Override
    public void setNick(String nick) {
        nickname = nick;
    }

    @Override
    public String getHeader() {
        return header;
    }

    @Override
    public void setHeader(String header) {
        this.header = header;
    }

    @Override
    public String toString() {
        return "User{" +
                "realname='" + realname + '\'' +
                ", nickname='" + nickname + '\'' +
                ", picture='" + picture + '\'' +
                ", chatPassword='" + chatPassword + '\'' +
                ", profession='" + profession + '\'' +
                ", companyName='" + companyName + '\'' +
                ", description='" + description + '\'' +
                ", unreadMsgCount=" + unreadMsgCount +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", header='" + header + '\'' +
                ", friend=" + friend +
                ", ischecked=" + ischecked +
                '}';
    }

    /**
     * As a field initializer, this runs on every construction path, including the twelve-argument
     * constructor that does not take it.
     */
    public boolean ischecked = false;//选择联系人所用
}
