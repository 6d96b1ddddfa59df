package com.pribetia.network.response.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GalleryModel implements Serializable {
    /**
     * address : 地址
     * artists : [{"id":"ID","nickname":"昵称","picture":"头像","realname":"真实姓名"}]
     * id : 画廊ID
     * name : 画廊名字
     * phone : 联系电话
     */

    public String address;
    public String id;
    public String name;
    public String phone;
    public ArrayList<ArtistModel> artists;

    public static class ArtistModel implements Serializable {
        /**
         * id : ID
         * nickname : 昵称
         * picture : 头像
         * realname : 真实姓名
         */

        public String id;
        public String nickname;
        public String picture;
        public String realname;
    }
}
