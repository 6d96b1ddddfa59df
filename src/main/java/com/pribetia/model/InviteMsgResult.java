/*
 * Wraps the list of InviteMessage entries under the field result.
 */
package com.pribetia.model;

import com.pribetia.im.domain.InviteMessage;

import java.util.List;

/**
 * @description 查询添加请求信息服务器返回数据模型
 */
public class InviteMsgResult {

    public List<InviteMessage> result;
}
