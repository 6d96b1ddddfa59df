package com.pribetia.network.response.model;

import java.util.ArrayList;

public class LoginResponseModel {

    /**
     * expiration : 过期时间
     * refreshToken : {"expiration":"过期时间","value":"刷新Token值"}
     * scope : 权限
     * tokenType : token类型（保留字段）
     * value : token值
     */

    public String expiration;
    public RefreshToken refreshToken;
    public String tokenType;
    public String value;
    public ArrayList<String> scope;

    public static class RefreshToken {
        /**
         * expiration : 过期时间
         * value : 刷新Token值
         */

        public String expiration;
        public String value;
    }
}
