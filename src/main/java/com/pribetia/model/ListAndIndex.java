/*
 * Serializable pair of a string ArrayList and an int i; both field types are serializable, so the
 * pair serializes as a whole.
 */
package com.pribetia.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ListAndIndex implements Serializable{
    public ArrayList<String> list;
    public int i;

    public ListAndIndex(ArrayList<String> list, int i) {
        this.list = list;
        this.i = i;
    }
}
