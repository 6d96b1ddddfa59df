package com.pribetia.network.response.model;

public class InfoDetailModel {

    /**
     * commentCount : 评论数量
     * content : 内容
     * createTime : 创建时间
     * id : ID
     * picture : 图片
     * title : 标题
     * type : 文章类型
     */

    public String commentCount;
    public String content;
    public String createTime;
    public String id;
    public String picture;
    public String title;
    public String type;
}
