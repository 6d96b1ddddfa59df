/*
 * Wraps a list of User under result; toString labels that list userList.
 */
package com.pribetia.model;

import java.util.List;

/**
 * 获取所有用户信息>>服务器返回数据
 */
public class Result {
    public List<User> result;

    @Override
    public String toString() {
        return "Result{" +
                "userList=" + result +
                '}';
    }
}
