// Stand-in backend server: news of the information tab and their comments (API.md §2.4).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Content.map;

public class NewsModule implements Module {
    static class News {
        int id;
        String type, title, content, picture, createTime;
        List<Content.Comment> comments = new ArrayList<>();
    }

    static class Seed {
        List<News> news;
    }

    private StubServer s;
    private List<News> news;

    @Override
    public void install(StubServer server) {
        s = server;
        s.handle("n\\.mapi", this::list);
        s.handle("n/(\\d+)/view\\.mapi", this::view);
        s.handle("n/(\\d+)/comments\\.mapi", r -> Content.comments(s, comments(r), r.page(), "author", true));
        s.handle("api/sec/n/(\\d+)/comment/add\\.mapi", r -> Content.addComment(r, comments(r)));
    }

    @Override
    public void reset() {
        news = s.<Seed>readSeed("news.json", Seed.class).news;
    }

    private News item(Req r) {
        return Content.byId(news, n -> n.id, Content.id(r));
    }

    private List<Content.Comment> comments(Req r) {
        News n = item(r);
        return n == null ? null : n.comments;
    }

    private static Map<String, Object> json(News n) {
        return map("id", "" + n.id, "type", n.type, "title", n.title, "content", n.content, "picture", n.picture);
    }

    /** The given type (all when absent), newest first, paged. */
    private Object list(Req r) {
        String type = r.param("type");
        List<News> l = new ArrayList<>();
        for (News n : news) if (type == null || type.equals(n.type)) l.add(n);
        l.sort(Comparator.comparing((News n) -> n.createTime).thenComparingInt(n -> n.id).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (News n : StubServer.page(l, r.page())) out.add(json(n));
        return out;
    }

    private Object view(Req r) {
        News n = Content.found(item(r));
        Map<String, Object> m = json(n);
        m.put("createTime", n.createTime);
        m.put("commentCount", "" + n.comments.size());
        return m;
    }
}
