/*
 * Outgoing post payload with text, image list, video, coordinates, address, and an integer list
 * named at. Unlike the received post models, x and y are strings here; the sample in the field
 * comment has x 22.54964 and y 114.02527.
 */
package com.pribetia.model;

import java.util.List;

public class SendCircleMessage {
    public SendCircleMessage(String text, List<String> images, String video, String x, String y, String address,List<Integer> at) {
        this.text = text;
        this.images = images;
        this.video = video;
        this.x = x;
        this.y = y;
        this.address = address;
        this.at = at;
    }

    /**
     * text : 好冷啊!
     * x : 22.54964
     * y : 114.02527
     * address : 深圳市福田区机动车检测中心(车管所网点)
     */

    public String text;
    public List<String> images;
    public String video;
    public String x;
    public String y;
    public String address;
    public List<Integer> at;
}
