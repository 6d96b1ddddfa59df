/*
 * Holds a list of Result objects, and each Result wraps its own list of users.
 */
package com.pribetia.model;

import java.util.List;

public class ContactBean {
    public List<Result> result;

    @Override
    public String toString() {
        return "ContactBean{" +
                "result=" + result +
                '}';
    }
}
