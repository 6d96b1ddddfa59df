/*
 * Post data holder with text, creation time, video, image list, integer x and y, address, Author,
 * comment and like counts, an isZan flag, and the comment and Zan lists. Its fields and
 * constructor order match ResultItem one for one, so values can be copied field by field. The
 * coordinates are ints here, while CirclePersonalMessage uses doubles and SendCircleMessage uses
 * strings.
 */
package com.pribetia.model;

import java.util.List;

/**
 * @description 朋友圈的数据模型
 */
public class FriendCircle {
    public FriendCircle(){}
    /**
     * id : 2
     * text : 好冷啊!
     * video : test.mp4
     * address : 深圳市福田区机动车检测中心(车管所网点)
     * commentCount : 9
     * zanCount : 9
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

    public FriendCircle(int id, String text, String createTime, String video, List<String> images, int x, int y, String address, Author author, int commentCount, int zanCount, boolean isZan, List<Comments> comments, List<Zan> zans) {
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
