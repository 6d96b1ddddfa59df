/*
 * Post entry with the same fourteen fields, in the same constructor order, as FriendCircle: id,
 * text, time, video, images, int x and y, address, Author, both counts, isZan, comments and zans.
 * The no-argument constructor leaves object fields null, the ints at zero and isZan false, so a
 * parser can fill the fields by name.
 */
package com.pribetia.model;

import java.util.List;

public class ResultItem {
    public ResultItem(){}
    /**
     * id : 12
     * text : 哦哦！！！
     * x : 108
     * address : 软件园二期
     * commentCount : 1
     * zanCount : 1
     * isZan : true
     */

    public int id;
    public String text;
    public String createTime;
    public String video;
    public List<String> images;
    public int x;
    public int y;
    public String address;
    public Author author;
    public int commentCount;
    public int zanCount;
    public boolean isZan;
    public List<Comments> comments;
    public List<Zan> zans;

    public ResultItem(int id, String text, String createTime, String video, List<String> images, int x, int y, String address, Author author, int commentCount, int zanCount, boolean isZan, List<Comments> comments, List<Zan> zans) {
        this.id = id;
        this.text = text;
        this.createTime = createTime;
        this.video = video;
        this.images = images;
        this.x = x;
        this.y = y;
        this.address = address;
        this.author = author;
        this.commentCount = commentCount;
        this.zanCount = zanCount;
        this.isZan = isZan;
        this.comments = comments;
        this.zans = zans;
    }

}
