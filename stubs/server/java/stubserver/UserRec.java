// Stand-in backend server: one user account (artists are users too).
package stubserver;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class UserRec {
    public int id;
    public String login, password, nickname, realname, picture,
            profession, companyName, description, quanBgImg, chatPassword /* plain */;
    public Set<Integer> friends = new LinkedHashSet<>();

    /** {id (String), nickname, picture, realname} */
    public Map<String, Object> brief() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(id));
        m.put("nickname", nickname);
        m.put("picture", picture);
        m.put("realname", realname);
        return m;
    }

    void fill() {
        if (login == null) login = "";
        if (password == null) password = "";
        if (nickname == null || nickname.isEmpty()) nickname = login;
        if (realname == null) realname = "";
        if (picture == null) picture = "";
        if (profession == null) profession = "";
        if (companyName == null) companyName = "";
        if (description == null) description = "";
        if (quanBgImg == null) quanBgImg = "";
        if (chatPassword == null) chatPassword = "";
        if (friends == null) friends = new LinkedHashSet<>();
    }
}
