/*
 * Like entry with a string id, name and real name; the empty constructor leaves all three null.
 */
package com.pribetia.model;

/**
 * @description 点赞
 */
public class Praise {
    public String id;
    public String name;
    public String realname;

    public Praise(String id, String name, String realname) {
        this.id = id;
        this.name = name;
        this.realname = realname;
    }

    public Praise() {
    }
}
