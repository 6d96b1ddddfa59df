/*
 * Wraps a list of FriendCircle entries in one public field named result.
 */
package com.pribetia.model;

import java.util.List;

public class CircleResultMessage {

    public List<FriendCircle> result;
}
