/*
 * Wraps a list of CirclePersonalMessage under the field name result.
 */
package com.pribetia.model;

import java.util.List;

public class CircleMessageList {
    public CircleMessageList(List<CirclePersonalMessage> result) {
        this.result = result;
    }

    public List<CirclePersonalMessage> result;
}
