// Stand-in for the app's backend (in memory, for the tests and the start): family group, rules, allowed sites, limits (qun, family, internet, yipark).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static stubs.backend.Backend.on;
import static stubs.backend.UserActions.*;

/** The family group (qun.do), family rules (family.do), allowed websites (internet.do) and play limits (yipark.do). */
final class FamilyActions {
    private static final Random RND = new Random();

    static void register() {
        on("qun", "create", FamilyActions::create);
        on("qun", "getqun", r -> {
            JsonObject q = qunOf(userOf(r));
            return q == null ? Res.error(1000, "您还没有亲人团，请先创建") : qunJson(q);
        });
        on("qun", "addquser", FamilyActions::addMember);
        on("qun", "updatequser", FamilyActions::updateMember);
        on("qun", "delquser", FamilyActions::deleteMember);
        on("qun", "getExamTimeByTid", r -> Res.text(45));
        on("qun", "updateuserregion", FamilyActions::region);
        on("qun", "getallcitydata", r -> areas("cities", null, null));
        on("qun", "getnewcitydata", r -> areas("cities", "is_system", 1));
        on("qun", "getallareadata", r -> areas("areas", null, null));
        on("qun", "getnewareadata", r -> areas("areas", "is_system", 1));
        on("qun", "chooseprovince", r -> areas("cities", "provinceid", r.param("provinceid")));
        on("qun", "choosecity", r -> areas("areas", "cityid", r.param("cityid")));
        on("qun", "starapkurl", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("appUrlAbouste", Backend.url("/apk/star.apk"));
            return o;
        });

        on("family", "mainuuserlist", r -> {
            JsonObject q = qunOf(userOf(r));
            return q == null ? new JsonArray() : qunJson(q).get("qusers");
        });
        on("family", "getrules", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rule : store.where("rules", "uid", userId(r)))
                if (!r.has("type") || same(rule, "type", r.param("type"))) out.add(rule);
            return out;
        });
        on("family", "addrules", FamilyActions::addRule);
        on("family", "updaterules", r -> {
            JsonObject rule = store.find("rules", "id", r.param("id"));
            if (rule == null) return Res.error(1002, "家规不存在");
            if (r.any("content") == null) return Res.error(1001, "内容不能为空");
            rule.addProperty("content", r.any("content"));
            return Res.done("修改成功");
        });

        on("internet", "getSetting", r -> Res.ok(sites(userOf(r))));
        on("internet", "saveSetting", FamilyActions::saveSite);
        on("internet", "delSetting", r -> store.delete("url_settings", "id", r.param("id")) ? Res.done("删除成功") : Res.error(1002, "网址不存在"));
        on("internet", "saveRecommendUrlList", FamilyActions::saveRecommended);

        on("yipark", "sendRecommendUrl", r -> Res.page(store.table("recommend_urls"), page(r), PAGE));
        on("yipark", "yiParklist", r -> {
            List<JsonObject> games = new ArrayList<>();
            for (JsonObject g : store.table("games")) {
                JsonObject v = g.deepCopy();
                v.addProperty("img", abs(str(g, "img")));
                v.addProperty("url", abs(str(g, "url")));
                games.add(v);
            }
            return Res.page(games, page(r), PAGE);
        });
        on("yipark", "getTime", r -> limit(userOf(r), r.intParam("type")));
        on("yipark", "getTime2", FamilyActions::playTime);
        on("yipark", "updateLimit", FamilyActions::updateLimit);
    }

    // ---- family group ----------------------------------------------------------------------------

    static Object create(Req r) {
        JsonObject u = userOf(r);
        if (u == null) return Res.error(1002, "用户不存在");
        JsonObject q = qunOf(u);
        if (q != null) return qunJson(q);
        q = new JsonObject();
        q.addProperty("uid", id(u));
        q.addProperty("name", nameOf(u) + "的亲人团");
        store.insert("quns", q);
        join(q, u, str(u, "petName").isEmpty() ? str(u, "nickName") : str(u, "petName"));
        JsonObject child = childOf(u);
        if (child != null && store.find("qun_members", "uid", id(child)) == null) join(q, child, nameOf(child));
        return qunJson(q);
    }

    static JsonObject join(JsonObject q, JsonObject u, String petName) {
        JsonObject m = new JsonObject();
        m.addProperty("qid", id(q));
        m.addProperty("uid", id(u));
        m.addProperty("petName", petName);
        m.addProperty("status", 1);
        return store.insert("qun_members", m);
    }

    /** Qun&lt;QunMember&gt;: {qid, qusers}. */
    static JsonObject qunJson(JsonObject q) {
        JsonObject o = new JsonObject();
        o.addProperty("qid", id(q));
        o.addProperty("uid", num(q, "uid"));
        o.addProperty("name", str(q, "name"));
        JsonArray members = new JsonArray();
        for (JsonObject m : store.where("qun_members", "qid", id(q))) {
            JsonObject u = user(num(m, "uid"));
            if (u != null) members.add(memberJson(u, m));
        }
        o.add("qusers", members);
        return o;
    }

    /**
     * QunMember; a child's password is shown (the parent hands it on), other members' are not. The
     * region is the member's own, or the group owner's for a member without one.
     */
    static JsonObject memberJson(JsonObject u, JsonObject m) {
        JsonObject v = userJson(u);
        JsonObject owner = user(num(store.find("quns", "id", num(m, "qid")), "uid"));
        JsonObject region = num(u, "provinceid") == 0 && owner != null ? userJson(owner) : v;
        JsonObject o = new JsonObject();
        for (String f : new String[] {"uid", "nickName", "username", "phone", "rolecode", "gradeid", "avatar"})
            if (v.has(f)) o.add(f, v.get(f));
        for (String f : new String[] {"province", "city", "area"}) o.add(f, region.get(f));
        o.addProperty("petName", str(m, "petName").isEmpty() ? nameOf(u) : str(m, "petName"));
        o.addProperty("password", isChild(u) ? str(u, "password") : "");
        o.addProperty("qid", num(m, "qid"));
        o.addProperty("status", num(m, "status"));
        return o;
    }

    static Object addMember(Req r) {
        JsonObject q = store.find("quns", "id", r.param("qid"));
        if (q == null) return Res.error(1002, "亲人团不存在，请先创建");
        String role = r.any("rolecode") == null ? "3" : r.any("rolecode");
        String phone = r.any("phone"), nick = r.any("nickname", "nickName", "petName");
        if (nick == null) return Res.error(1001, "请填写称呼");
        if (phone != null && !phone.matches("1\\d{10}")) return Res.error(1001, "手机号码格式不正确");
        JsonObject u = phone == null ? null : userByName(phone);
        if ("4".equals(role)) {
            if (phone != null && !takeCode(phone, r.any("verifycode"))) return Res.error(1004, "验证码错误或已过期");
            if (u != null && (!isChild(u) || num(u, "invite_uid") != num(q, "uid"))) return Res.error(1003, "该手机号已注册");
            if (u == null) {
                String pwd = String.format("%06d", RND.nextInt(1000000));
                u = newUser(phone != null ? phone : freeName(), phone == null ? "" : phone, pwd, "4", nick);
                u.addProperty("defaultPass", pwd);
            }
            u.addProperty("invite_uid", num(q, "uid"));
            u.addProperty("petName", nick);
            u.addProperty("nickName", nick);
            if (r.has("gradeid")) u.addProperty("gradeid", r.intParam("gradeid"));
            String[] area = (r.any("area") == null ? "" : r.any("area")).split("-");
            String[] fields = {"provinceid", "cityid", "areaid"};
            for (int k = 0; k < area.length && k < 3; k++) if (area[k].matches("\\d+")) u.addProperty(fields[k], Integer.parseInt(area[k]));
        } else {
            if (phone == null) return Res.error(1001, "请填写手机号码");
            if (u == null) { // an account the invited relative or teacher can log in with: password = last six digits
                u = newUser(phone, phone, phone.substring(5), role, nick);
                u.addProperty("defaultPass", phone.substring(5));
            }
        }
        for (JsonObject m : store.where("qun_members", "qid", id(q)))
            if (num(m, "uid") == id(u)) return Res.error(1003, "该成员已在亲人团中");
        return memberJson(u, join(q, u, nick));
    }

    private static String freeName() {
        String n;
        do n = "xd" + (100000 + RND.nextInt(900000)); while (userByName(n) != null);
        return n;
    }

    static Object updateMember(Req r) {
        JsonObject u = user(r.longParam("uid"));
        JsonObject m = null;
        for (JsonObject x : store.where("qun_members", "qid", r.param("qid"))) if (u != null && num(x, "uid") == id(u)) m = x;
        if (m == null) return Res.error(1002, "成员不存在");
        String nick = r.any("nickname", "nickName");
        if (nick != null) {
            m.addProperty("petName", nick);
            if (isChild(u)) u.addProperty("nickName", nick);
        }
        if (r.has("status")) m.addProperty("status", r.intParam("status"));
        String phone = r.any("phone");
        if (phone != null && !phone.equals(str(u, "phone"))) {
            if (userByName(phone) != null) return Res.error(1003, "该手机号已注册");
            u.addProperty("phone", phone);
        }
        for (String f : new String[] {"provinceid", "cityid", "areaid", "gradeid"}) if (r.intParam(f) > 0) u.addProperty(f, r.intParam(f));
        return Res.ok(memberJson(u, m));
    }

    static Object deleteMember(Req r) {
        JsonObject q = store.find("quns", "id", r.param("qid"));
        JsonObject u = userByName(r.any("phone", "uid"));
        if (q == null || u == null) return Res.error(1002, "成员不存在");
        if (num(q, "uid") == id(u)) return Res.error(1001, "创建者不能被删除");
        for (JsonObject m : store.where("qun_members", "qid", id(q)))
            if (num(m, "uid") == id(u)) {
                store.delete("qun_members", "id", id(m));
                return Res.done("删除成功");
            }
        return Res.error(1002, "成员不存在");
    }

    static Object region(Req r) {
        JsonObject u = userOf(r);
        if (u == null) return Res.text("false");
        u.addProperty("provinceid", r.intParam("provinceid"));
        u.addProperty("cityid", r.intParam("cityid"));
        u.addProperty("areaid", r.has("areid") ? r.intParam("areid") : r.intParam("areaid"));
        return Res.text("true");
    }

    static Object areas(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : field == null ? store.table(table) : store.where(table, field, value)) {
            JsonObject v = a.deepCopy();
            v.remove("id");
            out.add(v);
        }
        return out;
    }

    static Object addRule(Req r) {
        JsonObject u = userOf(r);
        if (u == null) return Res.error(1002, "用户不存在");
        if (r.any("content") == null) return Res.error(1001, "内容不能为空");
        JsonObject q = qunOf(u);
        JsonObject rule = new JsonObject();
        rule.addProperty("qid", q == null ? 0 : id(q));
        rule.addProperty("uid", id(u));
        rule.addProperty("type", r.intParam("type"));
        rule.addProperty("content", r.any("content"));
        return store.insert("rules", rule);
    }

    // ---- allowed websites ------------------------------------------------------------------------

    /** A child browses what its parent allowed and what it added itself. */
    static List<JsonObject> sites(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        if (u == null) return out;
        if (isChild(u)) out.addAll(store.where("url_settings", "uid", num(u, "invite_uid")));
        out.addAll(store.where("url_settings", "uid", id(u)));
        return out;
    }

    static Object saveSite(Req r) {
        JsonObject u = userOf(r);
        String name = r.any("addrName", "name"), url = r.any("addrUrl", "url");
        if (u == null) return Res.fail(1002, "用户不存在");
        if (name == null || url == null) return Res.fail(1001, "请填写网站名称和网址");
        if (!url.matches("(?i)https?://.*")) url = "http://" + url;
        for (JsonObject s : store.where("url_settings", "uid", id(u))) if (url.equals(str(s, "addrUrl"))) return Res.fail(1003, "该网址已添加");
        return Res.ok(id(addSite(id(u), name, url)));
    }

    static JsonObject addSite(long uid, String name, String url) {
        JsonObject s = new JsonObject();
        s.addProperty("uid", uid);
        s.addProperty("addrName", name);
        s.addProperty("addrUrl", url);
        return store.insert("url_settings", s);
    }

    static Object saveRecommended(Req r) {
        JsonObject u = r.user();
        if (u == null) return Res.unauthorized();
        int added = 0;
        for (String idStr : (r.any("ids") == null ? "" : r.any("ids")).split(",")) {
            JsonObject rec = store.find("recommend_urls", "id", idStr.trim());
            if (rec == null) continue;
            boolean dup = false;
            for (JsonObject s : store.where("url_settings", "uid", id(u))) dup |= str(s, "addrUrl").equals(str(rec, "url"));
            if (!dup) {
                addSite(id(u), str(rec, "urlName"), str(rec, "url"));
                added++;
            }
        }
        return Res.done("添加了" + added + "个网址");
    }

    // ---- limits: type 1 videos (minutes), 2 games (times), 3 tablet use window -------------------

    private static final String[][] DEFAULTS = {{}, {"30", "08:00", "21:00"}, {"5", "08:00", "21:00"}, {"0", "07:00", "21:30"}};

    private static JsonObject row(long uid, int type) {
        for (JsonObject l : store.where("limits", "uid", uid)) if (num(l, "type") == type) return l;
        return null;
    }

    /**
     * LimitSetting for a user: a child gets its parent's window and allowance, and what is left of
     * the allowance today once it has used some (the app writes that back with updateLimit).
     */
    static JsonObject limit(JsonObject u, int type) {
        long uid = u == null ? 0 : id(u);
        JsonObject own = row(uid, type), parent = isChild(u) ? row(num(u, "invite_uid"), type) : null;
        JsonObject setting = parent != null ? parent : own;
        String[] d = DEFAULTS[type >= 1 && type <= 3 ? type : 1];
        JsonObject o = new JsonObject();
        int time = setting != null ? num(setting, "time") : Integer.parseInt(d[0]);
        if (parent != null && own != null && day(0).equals(str(own, "day"))) time = num(own, "time");
        o.addProperty("time", time);
        o.addProperty("type", type);
        o.addProperty("start_time", setting != null && !str(setting, "start_time").isEmpty() ? str(setting, "start_time") : d[1]);
        o.addProperty("end_time", setting != null && !str(setting, "end_time").isEmpty() ? str(setting, "end_time") : d[2]);
        return o;
    }

    /** -1 outside the allowed hours, 0 when today's allowance is used up, else the allowance left. */
    static Object playTime(Req r) {
        JsonObject l = limit(userOf(r), r.intParam("type"));
        int now = minutes(UserActions.fmt("HH:mm", new java.util.Date()));
        if (now < minutes(str(l, "start_time")) || now > minutes(str(l, "end_time")))
            return Res.text(-1);
        return Res.text(Math.max(0, num(l, "time")));
    }

    /** "HH:mm" or "H:m" (as VoiceGameManagerActivity writes it) in minutes of the day. */
    private static int minutes(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0].trim()) * 60 + (p.length > 1 ? Integer.parseInt(p[1].trim().substring(0, Math.min(2, p[1].trim().length()))) : 0);
    }

    static Object updateLimit(Req r) {
        JsonObject u = userOf(r);
        if (u == null) return Res.error(1002, "用户不存在");
        int type = r.intParam("type");
        JsonObject l = row(id(u), type);
        if (l == null) {
            l = new JsonObject();
            l.addProperty("uid", id(u));
            l.addProperty("type", type);
            store.insert("limits", l);
        }
        l.addProperty("time", Math.max(0, r.intParam("time")));
        if (r.has("start_time")) l.addProperty("start_time", r.param("start_time"));
        if (r.has("end_time")) l.addProperty("end_time", r.param("end_time"));
        if (isChild(u)) l.addProperty("day", day(0));
        return Res.done("设置成功");
    }
}
