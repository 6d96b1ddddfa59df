// Stand-in for the EaseMob SDK's EMContactManager: contacts (the user's friends) and blacklist from the stand-in server.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;

import java.util.List;

public class EMContactManager {
    private static final EMContactManager INSTANCE = new EMContactManager();

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    /** The logged-in user's friends' ids. */
    public List<String> getContactUserNames() throws EaseMobException {
        // Asks the app server's chat endpoint with the stored login token, not EaseMob's servers.
        return EMChatManager.names(EMChatManager.post("contacts.mapi", "token", EMChatManager.getInstance().token()));
    }

    public List<String> getBlackListUsernamesFromServer() throws EaseMobException {
        return EMChatManager.names(EMChatManager.post("blacklist.mapi", "token", EMChatManager.getInstance().token()));
    }

    public void saveBlackList(List<String> blackList) {
        StringBuilder names = new StringBuilder();
        for (String name : blackList) names.append(names.length() > 0 ? "," : "").append(name);
        try {
            EMChatManager.post("blacklist/save.mapi", "token", EMChatManager.getInstance().token(),
                    "names", names.toString());
        } catch (EaseMobException e) {
            EMLog.d("EMContactManager", "saveBlackList failed: " + e.getMessage());
        }
    }
}
