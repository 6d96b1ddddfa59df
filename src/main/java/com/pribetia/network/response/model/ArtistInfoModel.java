package com.pribetia.network.response.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ArtistInfoModel implements Serializable {

    /**
     * comanyName : 工作单位
     * id : 艺术家ID
     * personalWorkRests : [{"id":"作品ID","name":"名称","picture":"图片名称","video":"视频名称","viewCount":"查看数量"}]
     * picture : 头像
     * profession : 职业
     * realname : 真实姓名
     */

    public String comanyName;
    public String id;
    public String picture;
    public String profession;
    public String realname;
    public ArrayList<PersonalArtwork> personalWorkRests;

    public static class PersonalArtwork implements Serializable {
        /**
         * id : 作品ID
         * name : 名称
         * picture : 图片名称
         * video : 视频名称
         * viewCount : 查看数量
         */

        public String id;
        public String name;
        public String picture;
        public String video;
        public String viewCount;
    }
}
