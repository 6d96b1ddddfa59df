package com.pribetia.utils;

public class TheTime {
    public float maxArtWorkVideoSec;//时间


    public float maxStatusVideoSec;
}
