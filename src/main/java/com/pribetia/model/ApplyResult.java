/*
 * Holds a reply's result and msg strings; toString prints both quoted.
 */
package com.pribetia.model;

public class ApplyResult {
    public String result;
    public String msg;
    @Override
    public String toString() {
        return "ApplyResult{" +
                "result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

}
