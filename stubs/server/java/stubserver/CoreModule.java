// Stand-in backend server: accounts, sign-up and password codes, profile, uploads and friends (API.md §2.1, §2.2, §2.7).
package stubserver;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class CoreModule implements Module {
    static final String CHAT_KEY = "YOUR_CHAT_PASSWORD_KEY";
    static final String THIRD_PARTY_PASSWORD = "YOUR_THIRD_PARTY_PASSWORD";
    private static final Random RANDOM = new Random();

    private StubServer s;
    /** purpose ("add" or "fp") + phone -> code */
    private final Map<String, String> codes = new HashMap<>();
    /** purpose + uuid -> phone */
    private final Map<String, String> uuids = new HashMap<>();
    /** from user id -> (to user id -> reason) */
    private final Map<Integer, Map<Integer, String>> pending = new HashMap<>();

    @Override
    public void install(StubServer server) {
        s = server;
        s.handle("systeminfo\\.mapi", r -> s.settings);
        s.handle("oauth/token", this::token);
        s.handle("api/userinfo\\.mapi", r -> userInfo(r.user()));
        s.handle("client/user/add", this::thirdParty);
        s.handle("client/user/(add|fp)/1\\.mapi", this::sendCode);
        s.handle("client/user/(add|fp)/2\\.mapi", this::checkCode);
        s.handle("client/user/add/3\\.mapi", this::register);
        s.handle("client/user/fp/3\\.mapi", this::resetPassword);
        s.handle("api/sec/userinfo/update\\.mapi", this::update);
        s.handle("common/image\\.mapi", this::image);
        s.handle("common/video\\.mapi", this::video);
        s.handle("api/user/list\\.mapi", this::findUsers);
        s.handle("api/friend/(\\w+)/add\\.mapi", this::addFriend);
        s.handle("api/friend/list\\.mapi", this::friends);
    }

    @Override
    public void reset() {
        codes.clear();
        uuids.clear();
        pending.clear();
    }

    private static Map<String, Object> result(Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", value);
        return m;
    }

    UserRec byLogin(String login) {
        for (UserRec u : s.users()) if (u.login.equals(login)) return u;
        return null;
    }

    private Object token(Req r) {
        if (!"YOUR_CLIENT_ID".equals(r.param("client_id")) || !"YOUR_CLIENT_SECRET".equals(r.param("client_secret"))
                || !"password".equals(r.param("grant_type"))) {
            throw new HttpError(401, "invalid_client");
        }
        UserRec u = byLogin(String.valueOf(r.param("username")));
        if (u == null || !u.password.equals(r.param("password"))) throw new HttpError(400, "invalid_grant");
        String expiration = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        Map<String, Object> refresh = new LinkedHashMap<>();
        refresh.put("value", UUID.randomUUID().toString());
        refresh.put("expiration", expiration);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("value", s.issueToken(u));
        m.put("expiration", expiration);
        m.put("tokenType", "bearer");
        m.put("refreshToken", refresh);
        m.put("scope", new String[]{"read", "write"});
        return m;
    }

    private Object userInfo(UserRec u) throws Exception {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(u.id));
        m.put("nickname", u.nickname);
        m.put("picture", u.picture);
        m.put("chatPassword", encrypt(u.chatPassword, CHAT_KEY));
        m.put("companyName", u.companyName);
        m.put("profession", u.profession);
        m.put("description", u.description);
        m.put("quanBgImg", u.quanBgImg);
        return m;
    }

    /** AES/ECB/PKCS5Padding, key = MD5 of the key text (16 bytes), Base64 text; utils.SafeUtil.decrypt reverses it. */
    static String encrypt(String plain, String key) throws Exception {
        byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    private UserRec newUser(String login, String password, String nickname) {
        UserRec u = new UserRec();
        for (UserRec o : s.users()) u.id = Math.max(u.id, o.id);
        u.id++;
        u.login = login;
        u.password = password;
        u.nickname = nickname;
        u.chatPassword = UUID.randomUUID().toString().substring(0, 8);
        s.addUser(u);
        return u;
    }

    private Object thirdParty(Req r) {
        String openid = r.param("openid");
        if (openid == null || openid.isEmpty()) return result("openid为空");
        String type = String.valueOf(r.param("type"));
        String prefix = type.equals("1") ? "WEIXIN-" : type.equals("2") ? "WEIBO-" : type.equals("3") ? "QQ-" : "";
        String login = prefix + openid;
        if (byLogin(login) != null) return result("1");
        String nickname = r.param("nickname");
        newUser(login, THIRD_PARTY_PASSWORD, nickname == null || nickname.isEmpty() ? login : nickname);
        return result("0");
    }

    private Object sendCode(Req r) {
        String purpose = r.group(1);
        String t = r.param("t");
        boolean known = t != null && byLogin(t) != null;
        if (purpose.equals("add") && (t == null || t.isEmpty() || known)) return result(false);
        if (purpose.equals("fp") && !known) return result("该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(purpose + t, code);
        s.sms(t, code);
        return result(true);
    }

    private Object checkCode(Req r) {
        String key = r.group(1) + r.param("t");
        String code = codes.get(key);
        if (code == null || !code.equals(r.param("code"))) return result("-1");
        codes.remove(key);
        String uuid = UUID.randomUUID().toString();
        uuids.put(r.group(1) + uuid, r.param("t"));
        return result(uuid);
    }

    private boolean useUuid(String purpose, Req r) {
        String t = r.param("t");
        return t != null && t.equals(uuids.remove(purpose + r.param("uuid")));
    }

    private Object register(Req r) {
        String t = r.param("t");
        if (t == null || byLogin(t) != null || !useUuid("add", r)) return result(false);
        String nickname = r.param("nickname");
        newUser(t, String.valueOf(r.param("password")), nickname == null || nickname.isEmpty() ? t : nickname);
        return result(true);
    }

    private Object resetPassword(Req r) {
        UserRec u = byLogin(String.valueOf(r.param("t")));
        String password = r.param("password");
        if (u == null || password == null || password.isEmpty() || !useUuid("fp", r)) return result(false);
        u.password = password;
        return result(true);
    }

    private static String keep(String old, String value) {
        return value == null || value.isEmpty() ? old : value;
    }

    private Object update(Req r) {
        UserRec u = r.user();
        u.companyName = keep(u.companyName, r.param("companyName"));
        u.description = keep(u.description, r.param("desc"));
        u.picture = keep(u.picture, r.param("imgPath"));
        u.nickname = keep(u.nickname, r.param("nickname"));
        u.profession = keep(u.profession, r.param("profession"));
        u.quanBgImg = keep(u.quanBgImg, r.param("quanBgImg"));
        return result(true);
    }

    private Object image(Req r) {
        if (r.file == null) throw new HttpError(400, "no file");
        String name = String.valueOf(r.fileName).toLowerCase();
        String ext = name.matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)") ? name.substring(name.lastIndexOf('.') + 1) : "jpg";
        return result(s.store("image", ext, r.file));
    }

    private Object video(Req r) throws IOException {
        if (r.file == null) throw new HttpError(400, "no file");
        String path = s.store("video", "mp4", r.file);
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 120; y++) img.setRGB(x, y, 0x556677);
        }
        ImageIO.write(img, "jpg", s.file(path.substring(0, path.length() - 4) + ".jpg").toFile());
        return result(path);
    }

    /** The upper-case first letter of the nickname's pinyin, or "#". */
    static String header(String nickname) {
        if (nickname == null || nickname.isEmpty()) return "#";
        char c = nickname.charAt(0);
        String letter = String.valueOf(c);
        if (c >= 0x4e00 && c <= 0x9fff) {
            try {
                HanyuPinyinOutputFormat f = new HanyuPinyinOutputFormat();
                f.setCaseType(HanyuPinyinCaseType.UPPERCASE);
                f.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                String[] p = PinyinHelper.toHanyuPinyinStringArray(c, f);
                if (p != null && p.length > 0) letter = p[0].substring(0, 1);
            } catch (Exception e) {
                letter = "#";
            }
        }
        letter = letter.toUpperCase();
        return letter.matches("[A-Z]") ? letter : "#";
    }

    private Map<String, Object> userJson(UserRec u, UserRec caller) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("nickname", u.nickname);
        m.put("picture", u.picture);
        m.put("realname", u.realname);
        m.put("profession", u.profession);
        m.put("companyName", u.companyName);
        m.put("description", u.description);
        m.put("header", header(u.nickname));
        m.put("friend", caller.friends.contains(u.id));
        return m;
    }

    private Object findUsers(Req r) {
        UserRec me = r.user();
        String q = r.param("s");
        List<Object> list = new ArrayList<>();
        if (q == null || q.isEmpty()) return list;
        q = q.toLowerCase();
        for (UserRec u : s.users()) {
            if (u.nickname.toLowerCase().contains(q) || u.login.toLowerCase().contains(q)) list.add(userJson(u, me));
        }
        return list;
    }

    private Object addFriend(Req r) {
        UserRec me = r.user();
        UserRec other;
        try {
            other = s.user(Integer.parseInt(r.group(1)));
        } catch (NumberFormatException e) {
            other = null;
        }
        if (other == null || other == me) throw new HttpError(404, "unknown user");
        String msg;
        if (me.friends.contains(other.id)) {
            msg = "The user has been friend.";
        } else if (pending.containsKey(other.id) && pending.get(other.id).containsKey(me.id)) {
            pending.get(other.id).remove(me.id);
            if (pending.containsKey(me.id)) pending.get(me.id).remove(other.id);
            me.friends.add(other.id);
            other.friends.add(me.id);
            msg = "You are friends now.";
        } else {
            pending.computeIfAbsent(me.id, k -> new HashMap<>()).put(other.id, String.valueOf(r.param("reason")));
            msg = "Your request is sending.";
        }
        Map<String, Object> m = result("1");
        m.put("msg", msg);
        return m;
    }

    private Object friends(Req r) {
        UserRec me = r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : me.friends) {
            UserRec u = s.user(id);
            if (u != null) list.add(userJson(u, me));
        }
        list.sort((a, b) -> {
            String ha = (String) a.get("header"), hb = (String) b.get("header");
            if (!ha.equals(hb)) return ha.equals("#") ? 1 : hb.equals("#") ? -1 : ha.compareTo(hb);
            return ((String) a.get("nickname")).compareTo((String) b.get("nickname"));
        });
        return result(list);
    }
}
