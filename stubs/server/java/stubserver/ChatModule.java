// Stand-in for the EaseMob chat service's server side: login with the chat password, contacts, blacklist, groups, nick.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ChatModule implements Module {
    private StubServer s;
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<Integer, List<String>> blacklists = new HashMap<>();
    private final Map<Integer, String> nicks = new HashMap<>();

    @Override
    public void install(StubServer server) {
        s = server;
        s.handle("chat/login\\.mapi", this::login);
        s.handle("chat/logout\\.mapi", r -> {
            sessions.remove(r.param("token"));
            return result(true);
        });
        s.handle("chat/contacts\\.mapi", r -> {
            List<String> ids = new ArrayList<>();
            for (int id : session(r).friends) ids.add(String.valueOf(id));
            return result(ids);
        });
        s.handle("chat/blacklist\\.mapi", r -> result(blacklists.getOrDefault(session(r).id, new ArrayList<>())));
        s.handle("chat/blacklist/save\\.mapi", r -> {
            String names = r.param("names");
            List<String> list = new ArrayList<>();
            if (names != null) for (String n : names.split(",")) if (!n.isEmpty()) list.add(n);
            blacklists.put(session(r).id, list);
            return result(true);
        });
        s.handle("chat/groups\\.mapi", r -> {
            session(r);
            return result(new ArrayList<>());
        });
        s.handle("chat/nick\\.mapi", r -> {
            nicks.put(session(r).id, String.valueOf(r.param("nick")));
            return result(true);
        });
    }

    @Override
    public void reset() {
        sessions.clear();
        blacklists.clear();
        nicks.clear();
    }

    private static Map<String, Object> result(Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", value);
        return m;
    }

    /** username = the user's id, password = the plain chat password; answers {"result":true,"token":…}. */
    private Object login(Req r) {
        UserRec u;
        try {
            u = s.user(Integer.parseInt(String.valueOf(r.param("username"))));
        } catch (NumberFormatException e) {
            u = null;
        }
        if (u == null || u.chatPassword.isEmpty() || !u.chatPassword.equals(r.param("password"))) {
            throw new HttpError(401, "invalid chat user or password");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, u.id);
        Map<String, Object> m = result(true);
        m.put("token", token);
        return m;
    }

    private UserRec session(Req r) {
        Integer id = sessions.get(r.param("token"));
        UserRec u = id == null ? null : s.user(id);
        if (u == null) throw new HttpError(401, "not logged in to chat");
        return u;
    }
}
