package com.pribetia.network.response.model;

import java.io.Serializable;

public class ArtworkModel implements Serializable {
    /**
     * id : ID
     * name : 名称
     * picture : 图片
     */

    public String id;
    public String name;
    public String picture;
}
