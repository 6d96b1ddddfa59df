package com.pribetia.model;

public class InformationComment {
    public int avatar;//头像
    public String commentContent;//评论内容
    public String name;//用户名
    public long time;//评论时间
}
