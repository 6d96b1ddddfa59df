// Stand-in backend server: friend circle posts, their comments and likes (API.md §2.6).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.Content.map;

public class CircleModule implements Module {
    static class Post {
        int id, author;
        String text = "", createTime, video, address = "";
        double x, y;
        List<String> images = new ArrayList<>();
        List<Content.Comment> comments = new ArrayList<>();
        List<Integer> zans = new ArrayList<>();
    }

    static class Seed {
        List<Post> posts;
    }

    /** api/post/add.mapi's JSON body (model.SendCircleMessage). */
    static class Message {
        String text, video, x, y, address;
        List<String> images;
    }

    private StubServer s;
    private List<Post> posts;

    @Override
    public void install(StubServer server) {
        s = server;
        s.handle("api/post/list\\.mapi", this::list);
        s.handle("api/post/myList\\.mapi", r -> briefs(r, p -> p.author == r.user().id));
        s.handle("api/post/friendList\\.mapi", r -> briefs(r, p -> p.author == (int) Content.num(r, "pid")));
        s.handle("api/post/add\\.mapi", this::add);
        s.handle("api/post/remove\\.mapi", this::remove);
        s.handle("api/sec/post/comment/add\\.mapi", this::comment);
        s.handle("api/sec/post/comment/remove\\.mapi", this::uncomment);
        s.handle("api/sec/post/zan/add\\.mapi", r -> like(r, true));
        s.handle("api/sec/post/zan/remove\\.mapi", r -> like(r, false));
    }

    @Override
    public void reset() {
        posts = s.<Seed>readSeed("posts.json", Seed.class).posts;
    }

    private Post post(Req r) {
        return Content.byId(posts, p -> p.id, (int) Content.num(r, "pid"));
    }

    private static Map<String, Object> result(boolean ok, String msg) {
        return map("result", ok, "msg", msg);
    }

    /** Posts that pass who, newest (highest id) first, below the cursor `from`, 10 at a time. */
    private List<Post> page(Req r, Predicate<Post> who) {
        int from = (int) Content.num(r, "from");
        List<Post> l = new ArrayList<>();
        for (Post p : posts) if (who.test(p) && (from <= 0 || p.id < from)) l.add(p);
        l.sort((a, b) -> b.id - a.id);
        return StubServer.page(l, 1);
    }

    private Map<String, Object> person(int id) {
        UserRec u = s.user(id);
        return map("id", "" + u.id, "nickname", u.nickname, "realname", u.realname);
    }

    /** The token user's and friends' posts in model.FriendCircle's shape (int x/y). */
    private Object list(Req r) {
        UserRec me = r.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Post p : page(r, p -> p.author == me.id || me.friends.contains(p.author))) {
            UserRec a = s.user(p.author);
            List<Map<String, Object>> comments = new ArrayList<>(), zans = new ArrayList<>();
            for (Content.Comment c : p.comments) {
                comments.add(map("id", "" + c.id, "comment", c.content, "createTime", c.createTime,
                        "user", person(c.user), "replyUser", c.reply == null ? null : person(c.reply)));
            }
            for (int z : p.zans) zans.add(person(z));
            out.add(map("id", p.id, "text", p.text, "createTime", p.createTime, "images", p.images, "video", p.video,
                    "x", (int) p.x, "y", (int) p.y, "address", p.address,
                    "author", map("id", a.id, "nickname", a.nickname, "picture", a.picture.isEmpty() ? null : a.picture),
                    "commentCount", p.comments.size(), "zanCount", p.zans.size(), "isZan", p.zans.contains(me.id),
                    "comments", comments, "zans", zans));
        }
        return map("result", out);
    }

    /** myList / friendList: model.CirclePersonalMessage's shape (double x/y). */
    private Object briefs(Req r, Predicate<Post> who) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Post p : page(r, who)) {
            out.add(map("id", p.id, "text", p.text, "createTime", p.createTime, "images", p.images, "video", p.video,
                    "address", p.address, "x", p.x, "y", p.y));
        }
        return map("result", out);
    }

    private Object add(Req r) {
        Message m = StubServer.GSON.fromJson(r.body, Message.class);
        boolean video = m != null && m.video != null && !m.video.isEmpty();
        if (m == null || (m.text == null || m.text.isEmpty()) && (m.images == null || m.images.isEmpty()) && !video) {
            return result(false, "内容为空");
        }
        Post p = new Post();
        for (Post o : posts) p.id = Math.max(p.id, o.id);
        p.id++;
        p.author = r.user().id;
        p.text = m.text == null ? "" : m.text;
        p.createTime = StubServer.now();
        p.video = video ? m.video : null;
        if (m.images != null) p.images.addAll(m.images);
        p.x = Content.num(m.x);
        p.y = Content.num(m.y);
        p.address = m.address == null ? "" : m.address;
        posts.add(p);
        return result(true, "发布成功");
    }

    /** Without a token anyone may delete; with one only the author. */
    private Object remove(Req r) {
        Post p = post(r);
        UserRec u = r.userOrNull();
        if (p == null || u != null && u.id != p.author) return result(false, "删除失败");
        posts.remove(p);
        return result(true, "删除成功");
    }

    private Object comment(Req r) {
        Post p = post(r);
        String body = r.param("body");
        if (p == null || body == null || body.isEmpty()) return result(false, "评论失败");
        Content.Comment c = Content.comment(r.user().id, body, StubServer.now());
        int cid = (int) Content.num(r, "cid");
        for (Content.Comment o : p.comments) if (o.id == cid && cid != 0) c.reply = o.user;
        p.comments.add(c);
        return result(true, "评论成功");
    }

    /** Deletes comment cid if the token's user wrote it. */
    private Object uncomment(Req r) {
        int cid = (int) Content.num(r, "cid"), me = r.user().id;
        for (Post p : posts) if (p.comments.removeIf(c -> c.id == cid && c.user == me)) return result(true, "删除成功");
        return result(false, "删除失败");
    }

    /** zan/add (a toggle: false when already liked) and zan/remove. */
    private Object like(Req r, boolean add) {
        Post p = add ? Content.found(post(r)) : post(r);
        Integer me = r.user().id;
        if (p == null) return result(false, "未赞过");
        boolean liked = p.zans.contains(me);
        if (add && !liked) p.zans.add(me);
        if (!add && liked) p.zans.remove(me);
        return add ? result(!liked, liked ? "已经赞过了" : "点赞成功！！！") : result(liked, liked ? "取消成功" : "未赞过");
    }
}
