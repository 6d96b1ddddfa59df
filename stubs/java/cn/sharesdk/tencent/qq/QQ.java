// Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ (test identity "test-qq-openid").
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME, "test-qq-openid", "QQ测试用户");
    }
}
