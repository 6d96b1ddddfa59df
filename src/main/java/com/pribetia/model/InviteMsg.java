/*
 * Invite entry with a numeric id, a real name and a nickname.
 */
package com.pribetia.model;

/**
 * @description 添加请求的用户
 */
public class InviteMsg {
    public int id;
    public String realname;
    public String nickname;
}
