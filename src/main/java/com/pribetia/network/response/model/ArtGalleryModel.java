package com.pribetia.network.response.model;

public class ArtGalleryModel {
    /**
     * address : 地址
     * distance : 距离
     * id : ID
     * name : 画廊名称
     * x : 起点经度
     * y : 起点纬度
     */

    public String address;
    public String distance;
    public String id;
    public String name;
    public double x;
    public double y;
}
