/*
 * Item with an int vedioPath, a name, and a play count kept as a string.
 */
package com.pribetia.model;

public class RecommendVideo {
    public int vedioPath;
    public String name;//名称
    public String playTimes;//播放次数
}
