/*
 * Item holding an int image, a title and a description.
 */
package com.pribetia.model;

public class Information {
    public int image;
    public String title;//标题
    public String description;//描述

}
