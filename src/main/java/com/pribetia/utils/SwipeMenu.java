package com.pribetia.utils;

/**
 * 侧滑菜单，由 SwipeMenuCreator 生成菜单项。
 */
public class SwipeMenu {
}
