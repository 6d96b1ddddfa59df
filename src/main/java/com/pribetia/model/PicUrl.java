package com.pribetia.model;

/**
 * Description 发的说说中带的照片的 url 的数据类
 **/
public class PicUrl {
    public String result;

    public PicUrl(String result) {
        this.result = result;
    }
}
