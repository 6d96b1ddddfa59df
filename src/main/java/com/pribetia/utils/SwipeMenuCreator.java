/*
 * Single-method callback; implementers are handed a SwipeMenu through create.
 */
package com.pribetia.utils;

/**
 * 侧滑菜单项生成器。
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
