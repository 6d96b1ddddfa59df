/*
 * Comment entry holding an id, a ReplyUser, a Users field named user, the creation time and the
 * comment text. The empty constructor leaves all of them null.
 */
package com.pribetia.model;

/**
 * @description 评论
 */
public class Comments {
    public Comments(){}
    public String id;
    public Comments(String id, ReplyUser replyUser, Users user, String createTime, String comment) {
        this.id = id;
        this.replyUser = replyUser;
        this.user = user;
        this.createTime = createTime;
        this.comment = comment;
    }

    public ReplyUser replyUser;
    public Users user;
    public String createTime;
    public String comment;
}
