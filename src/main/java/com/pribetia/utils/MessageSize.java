/*
 * Plain holder for two counts: unread posts and friends awaiting approval.
 */
package com.pribetia.utils;

public class MessageSize {
    public int unreadPost;
    public int pendingApproveFriend;
}
