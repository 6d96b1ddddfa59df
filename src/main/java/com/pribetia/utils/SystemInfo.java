/*
 * Plain holder of two public float fields, both 0 until assigned.
 */
package com.pribetia.utils;

public class SystemInfo {
    public float maxArtWorkVideoSec;//时间


    public float maxStatusVideoSec;
}
