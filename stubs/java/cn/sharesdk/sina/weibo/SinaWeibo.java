// Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo (test identity "test-weibo-uid").
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME, "test-weibo-uid", "微博测试用户");
    }
}
