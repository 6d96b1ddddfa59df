package com.pribetia.network.response.model;

public class UserInfoModel {

    /**
     * chatPassword : 聊天密码
     * companyName : 公司名字
     * description : 描述 个人的详细简介
     * id : ID
     * nickname : 昵称
     * picture : 用户头像
     * profession : 职业
     * quanBgImg : 圈背景
     */

    public String chatPassword;
    public String companyName;
    public String description;
    public String id;
    public String nickname;
    public String picture;
    public String profession;
    public String quanBgImg;
}
