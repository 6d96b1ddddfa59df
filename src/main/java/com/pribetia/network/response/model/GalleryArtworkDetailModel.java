package com.pribetia.network.response.model;

import java.io.Serializable;

public class GalleryArtworkDetailModel implements Serializable {

    /**
     * artist : {"id":"艺术家ID","nickname":"昵称","picture":"头像","realname":"真实姓名"}
     * createDate : 创建时间
     * description : 描述
     * id : ID
     * marketQuotation : 市场报价
     * name : 作品名称
     * picture : 图片
     * size : 尺寸
     * video : 视频
     * viewCount : 查看数量
     * weight : 重量
     */

    public User artist;
    public String createDate;
    public String description;
    public String id;
    public String marketQuotation;
    public String name;
    public String picture;
    public String size;
    public String video;
    public String viewCount;
    public String weight;

    public static class User implements Serializable {
        /**
         * id : 艺术家ID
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
