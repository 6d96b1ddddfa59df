/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.pribetia;

public final class Manifest {
    public static final class permission {
        /**
         * 自定义用来收发消息的相关权限
         */
        public static final java.lang.String JPUSH_MESSAGE="com.pribetia.permission.JPUSH_MESSAGE";
    }
}
