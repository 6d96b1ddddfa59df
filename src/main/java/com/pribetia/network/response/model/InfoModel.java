package com.pribetia.network.response.model;

public class InfoModel{
    /**
     * content : 内容
     * id : ID
     * picture : 图片
     * title : 标题
     * type : 文章类型
     */

    public String content;
    public String id;
    public String picture;
    public String title;
    public String type;
}
