package com.pribetia.network.response.model;

public class RecommendResponseModel {

    /**
     * id : 作品ID
     * name : 名称
     * picture : 图片名称
     * video : 视频名称
     * viewCount : 查看数量
     */

    public String id;
    public String name;
    public String picture;
    public String video;
    public String viewCount;
}
