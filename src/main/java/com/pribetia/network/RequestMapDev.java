/*
 * Builds the server endpoint URLs as constants. SERVER comes from the yisuo.server system
 * property, or a built-in default when it is unset, and every other URL is appended to BASE_URL.
 * The values are fixed when the class is first loaded, so the property must be set before then.
 */
package com.pribetia.network;

public class RequestMapDev {
    public static final String SERVER = System.getProperty("yisuo.server", "http://127.0.0.1:8080/");
    public static final String BASE_URL = SERVER + "yisuo/";

    /**
     * LOGIN and REFRESH share one token endpoint, so the request parameters decide which operation
     * the server runs.
     */
    public static final String LOGIN = BASE_URL + "oauth/token";
    public static final String REFRESH = BASE_URL + "oauth/token";

    public static final String RECOMMEND_LIST = BASE_URL + "personalWork.mapi";
    /**
     * UPLOAD_VIDEO and SENT_VIDEO resolve to the same path.
     */
    public static final String UPLOAD_VIDEO = BASE_URL + "common/video.mapi";

    /**
     * Registration uses three numbered steps on one path (add/1, add/2, add/3). The
     * forgot-password constants further down follow the same pattern on fp.
     */
    public static final String PHONE_VALIDATE_CODE = BASE_URL + "client/user/add/1.mapi";
    public static final String VALIDATE_CODE = BASE_URL + "client/user/add/2.mapi";
    public static final String REGISTER = BASE_URL + "client/user/add/3.mapi";

    public static final String ADD_THIRD_PARTY_ACCOUNT = BASE_URL + "client/user/add";

    public static final String FORGET_PWD_GET_PHONE_VALIDATE_CODE = BASE_URL + "client/user/fp/1.mapi";
    public static final String FORGET_PWD_VALIDATE_CODE = BASE_URL + "client/user/fp/2.mapi";
    public static final String RESET_PWD = BASE_URL + "client/user/fp/3.mapi";

    public static final String MY_ARTWORK = BASE_URL + "api/personalWork/mylist.mapi";

    public static final String RELEASE_WORK = BASE_URL + "api/sec/personalWork/add.mapi";

    /**
     * GET_MESSAGE and GET_USER_INFO point at the same userinfo endpoint.
     */
    public static final String GET_MESSAGE = BASE_URL + "api/userinfo.mapi";

    public static final String INFO_LIST = BASE_URL + "n.mapi";

    public static final String NEARBY_STADIUM = BASE_URL + "s/list.mapi";

    public static final String GET_FRIEND_CIRCLEMESSAGE = BASE_URL + "api/post/list.mapi";

    public static final String GET_FRIEND = BASE_URL + "api/post/friendList.mapi";
    public static final String GET_SYSTEM_INFO = BASE_URL + "systeminfo.mapi";

    public static final String SENT_CIRCLE_MESSAGE = BASE_URL + "api/post/add.mapi";
    public static final String DELETE_MESSAGE = BASE_URL + "api/post/remove.mapi";

    public static final String GET_MESSAGESIZE = BASE_URL + "api/quan/pendinginfo.mapi";
    public static final String SENT_VIDEO = BASE_URL + "common/video.mapi";
    public static final String SENT_PHOTO = BASE_URL + "common/image.mapi";
    /**
     * FRIEND ends with a slash, so a path segment can be appended to it directly.
     */
    public static final String FRIEND = BASE_URL + "api/friend/";
    public static final String PENDING_FRIEND = BASE_URL + "api/friend/pendingApprove.mapi";
    public static final String ZAN = BASE_URL + "api/sec/post/zan/add.mapi";
    public static final String CANCEL_ZAN = BASE_URL + "api/sec/post/zan/remove.mapi";
    public static final String GET_PERSONAL = BASE_URL + "api/post/myList.mapi";
    public static final String SEND_MESSAGE = BASE_URL + "api/sec/post/comment/add.mapi";
    public static final String REMOVE_REPLY = BASE_URL + "api/sec/post/comment/remove.mapi";
    /**
     * Holds only a path suffix with no BASE_URL, so it is not a usable URL on its own and has to
     * be appended after a prefix such as FRIEND plus a segment.
     */
    public static final String ADD_FRIEND2 = "/add.mapi";
    public static final String SEARCH_FRIEND_LIST = BASE_URL + "api/user/list.mapi";
    public static final String GET_FRIEND_LIST = BASE_URL + "api/friend/list.mapi";
    public static final String GET_USER_INFO = BASE_URL + "api/userinfo.mapi";
    public static final String SEND_PERSONALMESSAGE = BASE_URL + "api/sec/userinfo/update.mapi";

}
