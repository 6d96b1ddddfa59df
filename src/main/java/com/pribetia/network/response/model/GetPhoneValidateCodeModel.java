/*
 * Holds a single public boolean result field from a response.
 */
package com.pribetia.network.response.model;

public class GetPhoneValidateCodeModel{
    public boolean result;
}
