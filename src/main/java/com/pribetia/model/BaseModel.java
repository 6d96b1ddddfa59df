/*
 * Declares abstract getter and setter pairs for username, nick and header; each subclass decides
 * how the values are stored.
 */
package com.pribetia.model;

/**
 * 联系人的用户名、昵称与分组字母
 */
public abstract class BaseModel {
    public abstract String getUsername();

    public abstract void setUsername(String username);

    public abstract String getNick();

    public abstract void setNick(String nick);

    public abstract String getHeader();

    public abstract void setHeader(String header);
}
