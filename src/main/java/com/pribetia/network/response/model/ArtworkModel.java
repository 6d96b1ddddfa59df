package com.pribetia.network.response.model;

public class ArtworkModel {
    /**
     * id : ID
     * name : 名称
     * picture : 图片
     */

    public String id;
    public String name;
    public String picture;
}
