// Stand-in backend server: nearby galleries, their artists and artworks, artwork comments (API.md §2.5).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Content.map;

public class GalleryModule implements Module {
    static class Gallery {
        int id;
        String name, address, phone;
        double x, y;
        List<Integer> artists = new ArrayList<>();
    }

    static class Artwork {
        int id, gallery, artist, viewCount;
        String name, description, picture, video, size, weight, createDate, marketQuotation;
        List<Content.Comment> comments = new ArrayList<>();
    }

    static class Seed {
        List<Gallery> galleries;
        List<Artwork> artworks;
    }

    private StubServer s;
    private Seed seed;

    @Override
    public void install(StubServer server) {
        s = server;
        s.handle("s/list\\.mapi", this::list);
        s.handle("s/(\\d+)/view\\.mapi", this::view);
        s.handle("s/(\\d+)/artWorks\\.mapi", this::artworks);
        s.handle("a/(\\d+)/view\\.mapi", this::artwork);
        s.handle("a/(\\d+)/comments\\.mapi", r -> Content.comments(s, comments(r), r.page(), "user", false));
        s.handle("api/sec/artWork/(\\d+)/comment/add\\.mapi", r -> Content.addComment(r, comments(r)));
    }

    @Override
    public void reset() {
        seed = s.readSeed("galleries.json", Seed.class);
    }

    private Gallery gallery(Req r) {
        return Content.byId(seed.galleries, g -> g.id, Content.id(r));
    }

    private Artwork work(Req r) {
        return Content.byId(seed.artworks, a -> a.id, Content.id(r));
    }

    private List<Content.Comment> comments(Req r) {
        Artwork a = work(r);
        return a == null ? null : a.comments;
    }

    /** Kilometres between two points given as longitude, latitude. */
    private static double km(double x1, double y1, double x2, double y2) {
        double dLat = Math.toRadians(y2 - y1), dLon = Math.toRadians(x2 - x1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(y1)) * Math.cos(Math.toRadians(y2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** All galleries: nearest first from x (longitude), y (latitude); by id with "" distance without them. */
    private Object list(Req r) {
        double x = Content.num(r, "x"), y = Content.num(r, "y");
        boolean located = x != 0 || y != 0;
        List<Gallery> l = new ArrayList<>(seed.galleries);
        l.sort(located ? Comparator.comparingDouble(g -> km(x, y, g.x, g.y)) : Comparator.comparingInt(g -> g.id));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Gallery g : l) {
            double d = km(x, y, g.x, g.y);
            String distance = !located ? "" : d < 1 ? Math.round(d * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", d);
            out.add(map("id", "" + g.id, "name", g.name, "address", g.address, "distance", distance, "x", g.x, "y", g.y));
        }
        return out;
    }

    private Object view(Req r) {
        Gallery g = Content.found(gallery(r));
        List<Map<String, Object>> artists = new ArrayList<>();
        for (int id : g.artists) artists.add(s.user(id).brief());
        return map("id", "" + g.id, "name", g.name, "address", g.address, "phone", g.phone, "artists", artists);
    }

    /** The gallery's artworks, newest (highest id) first, paged; [] for an unknown gallery. */
    private Object artworks(Req r) {
        int id = Content.id(r);
        List<Artwork> l = new ArrayList<>();
        for (Artwork a : seed.artworks) if (a.gallery == id) l.add(a);
        l.sort(Comparator.comparingInt((Artwork a) -> a.id).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Artwork a : StubServer.page(l, r.page())) out.add(map("id", "" + a.id, "name", a.name, "picture", a.picture));
        return out;
    }

    private Object artwork(Req r) {
        Artwork a = Content.found(work(r));
        a.viewCount++;
        return map("id", "" + a.id, "name", a.name, "description", a.description, "picture", a.picture,
                "video", a.video, "viewCount", "" + a.viewCount, "size", a.size, "weight", a.weight,
                "createDate", a.createDate, "marketQuotation", a.marketQuotation, "artist", s.user(a.artist).brief());
    }
}
