/*
 * A single personal post: numeric id, address, double coordinates, image list, video, creation
 * time and text. The constructor takes y before x, the same order as the sample in the field
 * comment.
 */
package com.pribetia.model;

import java.util.List;

public class CirclePersonalMessage {
    public CirclePersonalMessage(int id, String address, double y, double x, List<String> images, String video, String createTime, String text) {
        this.id = id;
        this.address = address;
        this.y = y;
        this.x = x;
        this.images = images;
        this.video = video;
        this.createTime = createTime;
        this.text = text;
    }

    /**
     * id : 1
     * address : 厦门软件园
     * y : 24.87
     * x : 48.34
     * images : []
     * video :
     * text : 周末一起去看电影哦
     */
    public int id;
    public String address;
    public double y;
    public double x;
    public List<String> images;
    public String video;
    public String createTime;
    public String text;
}
