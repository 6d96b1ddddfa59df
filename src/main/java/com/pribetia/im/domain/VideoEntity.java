/*
 * Plain holder for a video's id, duration, size, title and file path.
 */
package com.pribetia.im.domain;

public class VideoEntity {
    public int ID;
    public int duration;
    public int size;
    public String title;
    public String filePath;
}
