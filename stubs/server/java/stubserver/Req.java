// Stand-in backend server: one API request (tail, parameters from query and body, upload, token user).
package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;

public class Req {
    public String tail;
    public byte[] file;
    public String fileName;
    public String body;

    final Map<String, String> params = new LinkedHashMap<>();
    Matcher matcher;
    StubServer server;

    /** Regex group of the tail. */
    public String group(int i) {
        return matcher.group(i);
    }

    /** From the query or the body (form, multipart or raw k=v body); null if absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** pageNumber; absent, bad or below 1 gives 1. */
    public int page() {
        try {
            return Math.max(1, Integer.parseInt(param("pageNumber").trim()));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    /** The token's user, else HttpError 401. */
    public UserRec user() {
        UserRec u = userOrNull();
        if (u == null) throw new HttpError(401, "invalid_token");
        return u;
    }

    public UserRec userOrNull() {
        return server.tokenUser(param("access_token"));
    }

    /** Recomputes sign as API.md §1 says, else HttpError 403. */
    public void checkSign() {
        String token = param("access_token");
        StringBuilder sb = new StringBuilder("access_token=").append(token == null ? "" : token);
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            String k = e.getKey();
            if (k.equals("sign") || k.equals("access_token") || e.getValue().isEmpty()) continue;
            sb.append('&').append(k).append('=').append(e.getValue());
        }
        String sign = param("sign");
        if (sign == null || !sign.equalsIgnoreCase(md5(sb.toString()))) {
            throw new HttpError(403, "bad sign");
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds k=v pairs split on '&' and the first '='; decoded as a form when decode is set. */
    void addPairs(String text, boolean decode) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (decode) {
                k = decode(k);
                v = decode(v);
            }
            params.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
