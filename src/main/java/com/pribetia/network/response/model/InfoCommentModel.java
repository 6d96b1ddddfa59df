package com.pribetia.network.response.model;

import java.io.Serializable;

public class InfoCommentModel implements Serializable {

    /**
     * author : {"id":"作者ID","nickname":"昵称","picture":"头像","realname":"真实姓名"}
     * content : 内容
     * createTime : 创建时间
     * id : ID
     */

    public Author author;
    public String content;
    public String createTime;
    public String id;

    public static class Author implements Serializable {
        /**
         * id : 作者ID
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
