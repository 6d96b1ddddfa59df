// Stand-in for the EaseMob SDK's EMChatManager: chat login, nick and logout against the stand-in server's chat/ endpoints.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pribetia.network.RequestMapDev;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    private volatile String token;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /** Logs in off the calling thread; the callback comes on a background thread, as with the real SDK. */
    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Posts the credentials to the app server's chat endpoint and keeps the
                    // returned token, instead of connecting to EaseMob as the SDK does.
                    JsonObject o = post("login.mapi", "username", username, "password", password);
                    token = o.get("token").getAsString();
                } catch (EaseMobException e) {
                    // Every server or IO failure is reported as code -1, where the SDK gives
                    // specific error codes.
                    callback.onError(-1, e.getMessage());
                    return;
                }
                callback.onSuccess();
            }
        }, "EMChatManager-login").start();
    }

    /** The stand-in keeps no messages, so there are none to load. */
    public void loadAllConversations() {
    }

    public boolean updateCurrentUserNick(String nick) {
        try {
            post("nick.mapi", "token", token, "nick", nick);
            return true;
        } catch (EaseMobException e) {
            return false;
        }
    }

    public void logout() {
        try {
            post("logout.mapi", "token", token);
        } catch (EaseMobException e) {
            // the session is dropped here either way
        }
        token = null;
    }

    public void logout(final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                logout();
                if (callback != null) callback.onSuccess();
            }
        }, "EMChatManager-logout").start();
    }

    String token() {
        return token;
    }

    /** A list of Strings from the reply's "result". */
    static List<String> names(JsonObject o) {
        List<String> names = new ArrayList<String>();
        for (JsonElement e : o.getAsJsonArray("result")) names.add(e.getAsString());
        return names;
    }

    /** POSTs a form to {RequestMapDev.SERVER}app/chat/{tail}; a status >= 300 or an IO error throws. */
    static JsonObject post(String tail, String... keyValues) throws EaseMobException {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                if (keyValues[i + 1] == null) continue;
                if (form.length() > 0) form.append('&');
                form.append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(RequestMapDev.SERVER + "app/chat/" + tail).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = c.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int status = c.getResponseCode();
            InputStream in = status < 300 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            if (in != null) in.close();
            c.disconnect();
            String text = body.toString("UTF-8");
            if (status >= 300) throw new EaseMobException("chat server " + status + " " + text);
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new EaseMobException("chat server: " + e);
        }
    }
}
