/*
 * Artist record whose fields are all strings: id, name, phone, address, photo and artwork. The
 * no-argument constructor leaves them all null so they can be filled one by one.
 */
package com.pribetia.model;

/**
 * @description 艺术家数据模型
 */
public class Artist {
    public Artist(){}
    /**
     * id : 1
     * name : 艺术行
     * phone : 10000
     * address : www
     */
    public String id;
    public String name;
    public String phone;
    public String address;
    public String photo;
    public String artwork;

    public Artist(String id, String name, String phone, String address, String photo, String artwork) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.photo = photo;
        this.artwork = artwork;
    }
}
