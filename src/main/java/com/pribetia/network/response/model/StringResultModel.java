/*
 * Holds a single public string result field from a response.
 */
package com.pribetia.network.response.model;

public class StringResultModel {
    /**
     * result : 文件存储名称
     */

    public String result;
}
