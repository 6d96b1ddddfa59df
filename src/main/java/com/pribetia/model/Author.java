/*
 * Author record with a nickname, chat password, picture and numeric id; the empty constructor
 * leaves the strings null and id at zero.
 */
package com.pribetia.model;

/**
 * @description 作者信息
 */
public class Author {
    public Author(){};
    public Author(String nickname, String chatPassword, String picture, int id) {
        this.nickname = nickname;
        this.chatPassword = chatPassword;
        this.picture = picture;
        this.id = id;
    }

    public String nickname;
    public String chatPassword;
    public String picture;
    public int id;
}
