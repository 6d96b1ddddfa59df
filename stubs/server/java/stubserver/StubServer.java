// Stand-in for the app's backend server (API.md): in memory, seeded from stubs/server/seed, files from stubs/server/files.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern ROOT = Pattern.compile("/(app|yisuo|service)/(.*)");

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Object[]> routes = new ArrayList<>(); // {Pattern, Handler}
    private final List<Module> modules = new ArrayList<>();
    private final Map<Integer, UserRec> users = new TreeMap<>();
    private final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Path root = Paths.get(System.getProperty("stubserver.root", "."), "stubs", "server").toAbsolutePath().normalize();
    private final Path uploads;
    Map<String, Object> settings = new TreeMap<>();
    private volatile Pattern failing, holding;
    private volatile CountDownLatch held = new CountDownLatch(0);

    private StubServer(int port) throws IOException {
        uploads = Files.createTempDirectory("stubserver-");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        modules.add(new CoreModule());
        modules.add(new ChatModule());
        modules.add(new WorksModule());
        modules.add(new NewsModule());
        modules.add(new GalleryModule());
        modules.add(new CircleModule());
        for (Module m : modules) m.install(this);
    }

    /** 0 = a free port; binds 127.0.0.1; loads all modules' seeds. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.reset();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        deleteUploads();
        uploads.toFile().delete();
    }

    /** Back to the seed: users and settings reload, every module reseeds, tokens and uploads are dropped. */
    public synchronized void reset() {
        failing = null;
        holding = null;
        held.countDown();
        tokens.clear();
        smsCodes.clear();
        deleteUploads();
        JsonObject seed = readSeed("users.json", JsonObject.class);
        settings = GSON.fromJson(seed.get("settings"), new TypeToken<TreeMap<String, Object>>() {}.getType());
        List<UserRec> list = GSON.fromJson(seed.get("users"), new TypeToken<List<UserRec>>() {}.getType());
        users.clear();
        for (UserRec u : list) {
            u.fill();
            users.put(u.id, u);
        }
        for (Module m : modules) m.reset();
    }

    /** The last SMS code sent to the phone (also printed on the console). */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    void sms(String phone, String code) {
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + s.baseUrl() + " (roots app/, yisuo/, service/)");
    }

    /** For tests of failure paths: until reset(), tails that match the regex answer 500. */
    public void fail(String tailRegex) {
        failing = Pattern.compile(tailRegex);
    }

    /** For tests of late replies: until release() or reset(), tails that match the regex wait before they are handled. */
    public void hold(String tailRegex) {
        held = new CountDownLatch(1);
        holding = Pattern.compile(tailRegex);
    }

    public void release() {
        held.countDown();
    }

    // ---- for modules ----

    /** tail = the path after /app/, /yisuo/ or /service/; the regex must match it whole. */
    public void handle(String tailRegex, Handler h) {
        routes.add(new Object[]{Pattern.compile(tailRegex), h});
    }

    public UserRec user(int id) {
        return users.get(id);
    }

    public Collection<UserRec> users() {
        return users.values();
    }

    void addUser(UserRec u) {
        u.fill();
        users.put(u.id, u);
    }

    String issueToken(UserRec u) {
        String t = UUID.randomUUID().toString();
        tokens.put(t, u.id);
        return t;
    }

    UserRec tokenUser(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** Saves an upload; dir "image" or "upload/image"; returns e.g. "upload/image/<uuid>.jpg". */
    public String store(String dir, String ext, byte[] data) {
        String d = dir.startsWith("upload/") ? dir : "upload/" + dir;
        String rel = d + "/" + UUID.randomUUID().toString().replace("-", "") + "." + ext.replaceFirst("^\\.", "");
        try {
            Path p = file(rel);
            Files.createDirectories(p.getParent());
            Files.write(p, data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return rel;
    }

    /** Where a served file lives: uploads in a temporary folder, the rest under stubs/server/files. */
    public Path file(String relativePath) {
        String rel = relativePath.replace('\\', '/').replaceFirst("^/+", "");
        Path base = rel.startsWith("upload/") ? uploads : root.resolve("files");
        Path p = base.resolve(rel).normalize();
        if (!p.startsWith(base)) throw new HttpError(404, "not found");
        return p;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 10 a page, page >= 1; [] past the end. */
    public static <T> List<T> page(List<T> all, int page) {
        int from = (Math.max(page, 1) - 1) * 10;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
    }

    /** Reads stubs/server/seed/<name> with Gson. */
    public <T> T readSeed(String name, java.lang.reflect.Type type) {
        try {
            return GSON.fromJson(new String(Files.readAllBytes(root.resolve("seed").resolve(name)),
                    StandardCharsets.UTF_8), type);
        } catch (IOException e) {
            throw new IllegalStateException("seed " + name, e);
        }
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) {
        try {
            String method = ex.getRequestMethod();
            Matcher m = ROOT.matcher(ex.getRequestURI().getPath());
            if (!m.matches()) throw new HttpError(404, "not found");
            String tail = m.group(2);
            boolean get = method.equals("GET") || method.equals("HEAD");
            if (get && !tail.isEmpty() && Files.isRegularFile(file(tail))) {
                try {
                    serveFile(ex, file(tail), method.equals("HEAD"));
                } catch (IOException e) {
                    // the client went away (players close streams early)
                }
                return;
            }
            if (holding != null && holding.matcher(tail).matches()) held.await();
            if (failing != null && failing.matcher(tail).matches()) throw new HttpError(500, "failing");
            for (Object[] route : routes) {
                Matcher tm = ((Pattern) route[0]).matcher(tail);
                if (tm.matches()) {
                    Req r;
                    try {
                        r = request(ex, tail);
                    } catch (IOException e) {
                        return; // the client went away
                    }
                    r.matcher = tm;
                    Object result;
                    synchronized (this) {
                        if (tail.startsWith("api/") && !tail.equals("api/post/remove.mapi")) r.user();
                        if (tail.startsWith("api/sec/")) r.checkSign();
                        result = ((Handler) route[1]).handle(r);
                    }
                    send(ex, 200, result instanceof String ? (String) result : GSON.toJson(result));
                    return;
                }
            }
            throw new HttpError(404, "not found");
        } catch (HttpError e) {
            JsonObject o = new JsonObject();
            o.addProperty("error", e.getMessage());
            send(ex, e.status, o.toString());
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("error", String.valueOf(e));
            send(ex, 500, o.toString());
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String json) {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream os = ex.getResponseBody()) {
            ex.sendResponseHeaders(status, b.length);
            os.write(b);
        } catch (IOException e) {
            // the client went away
        }
    }

    private Req request(HttpExchange ex, String tail) throws IOException {
        Req r = new Req();
        r.tail = tail;
        r.server = this;
        String query = ex.getRequestURI().getRawQuery();
        r.addPairs(query, true);
        byte[] raw = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (b.find()) multipart(r, raw, b.group(1));
        } else {
            r.body = new String(raw, StandardCharsets.UTF_8);
            if (!type.contains("json")) {
                // a raw StringEntity body with the token in the query is not URL-encoded (API.md §2.3)
                boolean rawBody = query != null && r.params.containsKey("access_token");
                r.addPairs(r.body, !rawBody);
            }
        }
        return r;
    }

    private static void multipart(Req r, byte[] raw, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = java.util.Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher fname = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (fname.find()) {
                    if (name.group(1).equals("file")) {
                        r.file = data;
                        r.fileName = fname.group(1);
                    }
                } else {
                    r.params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void serveFile(HttpExchange ex, Path p, boolean head) throws IOException {
        String n = p.getFileName().toString().toLowerCase();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".mp4") ? "video/mp4"
                : n.endsWith(".gif") ? "image/gif" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
        long size = Files.size(p), from = 0, to = size - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, size - Long.parseLong(m.group(2)));
            } else {
                from = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        long len = to - from + 1;
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, len);
        try (RandomAccessFile f = new RandomAccessFile(p.toFile(), "r"); OutputStream os = ex.getResponseBody()) {
            f.seek(from);
            byte[] buf = new byte[65536];
            while (len > 0) {
                int n2 = f.read(buf, 0, (int) Math.min(buf.length, len));
                if (n2 < 0) break;
                os.write(buf, 0, n2);
                len -= n2;
            }
        }
    }

    private void deleteUploads() {
        if (uploads == null || !Files.isDirectory(uploads)) return;
        try (Stream<Path> s = Files.walk(uploads)) {
            s.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(uploads)).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
