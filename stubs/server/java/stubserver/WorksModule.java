// Stand-in backend server: personal works, their comments, my works and the artist page (API.md §2.3).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Content.map;

public class WorksModule implements Module {
    static class Work {
        int id, owner, viewCount;
        String name, description, picture, video, uploadDate, createDate, size, weight, marketQuotation;
        List<Content.Comment> comments = new ArrayList<>();
    }

    static class Seed {
        List<Work> works;
    }

    private StubServer s;
    private List<Work> works;

    @Override
    public void install(StubServer server) {
        s = server;
        s.handle("personalWork\\.mapi", this::list);
        s.handle("personalWork/(\\d+)/view\\.mapi", this::view);
        s.handle("personalWork/(\\d+)/comments\\.mapi", r -> Content.comments(s, comments(r), r.page(), "user", false));
        s.handle("api/sec/personalWork/(\\d+)/comment/add\\.mapi", r -> Content.addComment(r, comments(r)));
        s.handle("api/personalWork/mylist\\.mapi", r -> items(of(r.user().id)));
        s.handle("api/sec/personalWork/add\\.mapi", this::add);
        s.handle("user/(\\d+)/personalWorks\\.mapi", this::artist);
    }

    @Override
    public void reset() {
        works = s.<Seed>readSeed("works.json", Seed.class).works;
    }

    private Work work(Req r) {
        return Content.byId(works, w -> w.id, Content.id(r));
    }

    private List<Content.Comment> comments(Req r) {
        Work w = work(r);
        return w == null ? null : w.comments;
    }

    /** Newest first (upload time, then id). */
    private List<Work> sorted() {
        List<Work> l = new ArrayList<>(works);
        l.sort(Comparator.comparing((Work w) -> w.uploadDate).thenComparingInt(w -> w.id).reversed());
        return l;
    }

    private List<Work> of(int owner) {
        List<Work> l = new ArrayList<>();
        for (Work w : sorted()) if (w.owner == owner) l.add(w);
        return l;
    }

    private static List<Map<String, Object>> items(List<Work> l) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Work w : l) out.add(map("id", "" + w.id, "name", w.name, "picture", w.picture, "video", w.video,
                "viewCount", "" + w.viewCount));
        return out;
    }

    private Object list(Req r) {
        String k = r.param("keyword") == null ? "" : r.param("keyword").toLowerCase(Locale.ROOT);
        List<Work> l = new ArrayList<>();
        for (Work w : sorted()) {
            String text = w.name + "\n" + w.description + "\n" + s.user(w.owner).nickname;
            if (text.toLowerCase(Locale.ROOT).contains(k)) l.add(w);
        }
        return items(StubServer.page(l, r.page()));
    }

    private Object view(Req r) {
        Work w = Content.found(work(r));
        w.viewCount++;
        Map<String, Object> m = items(Collections.singletonList(w)).get(0);
        m.putAll(map("description", w.description, "size", w.size, "weight", w.weight, "createDate", w.createDate,
                "uploadDate", w.uploadDate, "marketQuotation", w.marketQuotation, "user", s.user(w.owner).brief()));
        return m;
    }

    /** Raw body (not percent-decoded, sign already checked): [desc=..&]name=..&video=..&sign=.. */
    private Object add(Req r) {
        Work w = new Work();
        for (Work o : works) w.id = Math.max(w.id, o.id);
        w.id++;
        w.owner = r.user().id;
        w.name = r.param("name") == null ? "" : r.param("name");
        w.description = r.param("desc") == null ? "" : r.param("desc");
        w.video = r.param("video") == null ? "" : r.param("video");
        w.picture = w.video.length() < 4 ? "" : w.video.substring(0, w.video.length() - 4) + ".jpg";
        w.uploadDate = StubServer.now();
        w.createDate = w.size = w.weight = w.marketQuotation = "";
        works.add(w);
        return map("result", true);
    }

    private Object artist(Req r) {
        UserRec u = Content.found(s.user(Content.id(r)));
        return map("id", "" + u.id, "realname", u.realname, "picture", u.picture, "profession", u.profession,
                "comanyName", u.companyName, "personalWorkRests", items(StubServer.page(of(u.id), r.page())));
    }
}
