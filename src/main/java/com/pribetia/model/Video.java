/*
 * Pairs a video path with a MediaPlayer; the constructor stores the player it is given rather than
 * creating one.
 */
package com.pribetia.model;

import android.media.MediaPlayer;

/**
 * @description 视频对象
 */
public class Video {
    public Video(String path, MediaPlayer mediaPlayer) {
        this.path = path;
        this.mediaPlayer = mediaPlayer;
    }

    public Video() {
    }

    public String path;//视频路径
    public MediaPlayer mediaPlayer;//视频播放器

}
