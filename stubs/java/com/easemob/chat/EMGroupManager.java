// Stand-in for the EaseMob SDK's EMGroupManager: the user's groups from the stand-in server (group ids).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.List;

public class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Groups are kept on the server only, so there is nothing to load locally. */
    public void loadAllGroups() {
    }

    public List<String> getGroupsFromServer() throws EaseMobException {
        return EMChatManager.names(EMChatManager.post("groups.mapi", "token", EMChatManager.getInstance().token()));
    }
}
