package com.pribetia.utils;

public class ZanBackMessage {
    /**
     * msg : 点赞成功！！！
     * result : true
     */

    public String msg;
    public boolean result;
}
