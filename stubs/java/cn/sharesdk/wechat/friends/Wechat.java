// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat: no WeChat client is installed here.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME, "test-wechat-openid", "微信测试用户");
    }

    @Override
    public boolean isClientValid() {
        return false;
    }
}
