// Stand-in backend server: helpers shared by the content modules (works, news, galleries, circle posts).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

final class Content {
    private static int nextComment = 1000;

    private Content() {
    }

    /** A stored comment; reply = the user answered (circle posts only). */
    static class Comment {
        int id, user;
        Integer reply;
        String content, createTime;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The tail's {id}; 404 if it does not fit an int. */
    static int id(Req r) {
        try {
            return Integer.parseInt(r.group(1));
        } catch (NumberFormatException e) {
            throw new HttpError(404, "unknown id");
        }
    }

    /** The item of list whose id is want, or null. */
    static <T> T byId(List<T> list, ToIntFunction<T> id, int want) {
        for (T t : list) if (id.applyAsInt(t) == want) return t;
        return null;
    }

    static <T> T found(T o) {
        if (o == null) throw new HttpError(404, "not found");
        return o;
    }

    /** A decimal parameter; 0 when absent or bad. */
    static double num(Req r, String name) {
        return num(r.param(name));
    }

    static double num(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** One page of comments, newest first: {[id,] content, createTime, <userKey>: user brief}; [] for no list. */
    static List<Map<String, Object>> comments(StubServer s, List<Comment> all, int page, String userKey, boolean withId) {
        List<Comment> sorted = all == null ? new ArrayList<>() : new ArrayList<>(all);
        sorted.sort(Comparator.comparing((Comment c) -> c.createTime).thenComparingInt(c -> c.id).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Comment c : StubServer.page(sorted, page)) {
            Map<String, Object> m = withId ? map("id", "" + c.id) : new LinkedHashMap<>();
            m.put("content", c.content);
            m.put("createTime", c.createTime);
            m.put(userKey, s.user(c.user).brief());
            out.add(m);
        }
        return out;
    }

    /** Adds `body` (1-200 characters) by the token's user to list: {"result":"1"}, else "0" (also for no list). */
    static Map<String, Object> addComment(Req r, List<Comment> list) {
        String body = r.param("body");
        if (list == null || body == null || body.isEmpty() || body.length() > 200) return map("result", "0");
        list.add(comment(r.user().id, body, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date())));
        return map("result", "1");
    }

    static Comment comment(int user, String content, String createTime) {
        Comment c = new Comment();
        c.id = nextComment++;
        c.user = user;
        c.content = content;
        c.createTime = createTime;
        return c;
    }
}
