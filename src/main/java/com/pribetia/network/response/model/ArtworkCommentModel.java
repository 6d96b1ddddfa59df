package com.pribetia.network.response.model;

import java.io.Serializable;

public class ArtworkCommentModel implements Serializable {
    /**
     * content : 内容
     * createTime : 创建时间
     * user : {"id":"用户ID","nickname":"昵称","picture":"头像","realname":"真实姓名"}
     */

    public String content;
    public String createTime;
    public User user;

    public static class User implements Serializable {
        /**
         * id : 用户ID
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
