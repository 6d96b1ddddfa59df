/*
 * Holds a single public string result field from a response.
 */
package com.pribetia.network.response.model;

public class AddThirdPartyAccountModel {
    public String result;
}
