/*
 * Plain holder of one public name field, which is null until set.
 */
package com.pribetia.model;

public class Artwork {
    public String name;
}
