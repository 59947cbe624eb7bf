// Stand-in for the app's backend (in memory, for the tests and the start): accounts, promises, appeals, rewards (user.do).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import static stubs.backend.Backend.on;

/**
 * The user.do actions, and the registration of the other modules of this half (qun, family,
 * internet, yipark: {@link FamilyActions}; chat: {@link ChatActions}; media, startPicture, upload,
 * myselfws: {@link MediaActions}). Shared helpers for those classes live here.
 */
public final class UserActions {
    static final Store store = Backend.store;
    static final int PAGE = 10;
    static final String NO_HANDLE = "NO_HANDLE", HANDLED = "HANDLED";
    private static final Random RND = new Random();

    public static void register() {
        on("user", "login", r -> login(r, false));
        on("user", "login2", r -> login(r, true));
        on("user", "add", UserActions::add);
        on("user", "verifycode", UserActions::verifycode);
        on("user", "checkPhone", UserActions::checkPhone);
        on("user", "setPwd", UserActions::setPwd);
        on("user", "setPayPwd", UserActions::setPayPwd);
        on("user", "info", r -> r.user() == null ? Res.unauthorized() : Res.ok(userJson(r.user())));
        on("user", "myInfo", r -> userOf(r) == null ? Res.fail(1002, "用户不存在") : Res.ok(userJson(userOf(r))));
        on("user", "getMyChild", r -> Res.ok(userJson(childOf(userOf(r)))));
        on("user", "getAllMyFamily", r -> family(r, false));
        on("user", "getMyFamily", r -> family(r, true));
        on("user", "getAllStudent", UserActions::students);
        on("user", "getHavingClassMoudule", r -> first("class_settings"));
        on("user", "getDefaultRegisterPaper", r -> first("register_papers"));
        on("user", "getDefaultTestPaper", r -> first("register_papers"));
        on("user", "getActivityInfo", r -> Res.ok(store.table("activities")));
        on("user", "clientInstallInfo", r -> log("installs", r, "version", "where"));
        on("user", "countClicks", r -> log("clicks", r, "uid", "funcCode"));
        on("user", "updateChanelId", UserActions::updateChannel);
        on("user", "getUserBytes", UserActions::userBytes);
        on("user", "getUserMobileBytes", UserActions::mobileBytes);
        // appeals
        on("user", "addAppeal", UserActions::addAppeal);
        on("user", "getAllPromiseAppeal", r -> Res.ok(Res.page(appeals(a -> same(a, "uid", userId(r))), page(r), PAGE)));
        on("user", "getAllWaitingPromiseAppeal", r -> Res.ok(Res.page(appeals(a -> same(a, "handleUid", userId(r))), page(r), PAGE)));
        on("user", "replyAppeal", UserActions::replyAppeal);
        on("user", "delAppeal", r -> store.delete("appeals", "id", r.any("appealId", "id")) ? Res.done("删除成功") : Res.error(1002, "申诉不存在"));
        on("user", "getAppealNum", r -> Res.ok(appeals(a -> same(a, "uid", userId(r)) && status(r, a, null)).size()));
        on("user", "getWaitingDealAppealNum", r -> Res.ok(appeals(a -> same(a, "handleUid", userId(r)) && status(r, a, NO_HANDLE)).size()));
        // promises: wishes and small targets share one table
        on("user", "addMywish", UserActions::addWish);
        on("user", "submitSmallTarget", UserActions::addWish);
        on("user", "updateMywish", UserActions::updateWish);
        on("user", "getMyWish", r -> wishes(w -> involves(w, userId(r))));
        on("user", "getMyWish2", r -> wishes(w -> involves(w, userId(r))));
        on("user", "getMySmallTarget", r -> wishes(w -> involves(w, userId(r)) && num(w, "status") == 0));
        on("user", "getMySmallTargetHistroy", r -> Res.slice(wishList(w -> involves(w, userId(r)) && num(w, "status") != 0), page(r), PAGE));
        on("user", "getMySmallTarget2", r -> wishes(pair(r, "execute_uid", "supervisor_uid")));
        on("user", "getMySmallTargetHistroy2", r -> Res.page(wishList(pair(r, "execute_uid", "supervisor_uid")), page(r), PAGE));
        on("user", "getTargetStatus", r -> status(store.table("wishes"), w -> involves(w, userId(r))));
        on("user", "getTargetStatus2", r -> status(store.table("wishes"), pair(r, "execute_uid", "supervisor_uid")));
        on("user", "confirmSmallTarget", r -> confirm("wishes", r, "execute_uid", "supervisor_uid"));
        on("user", "finshSamllTarget", r -> finish("wishes", r.any("id", "tid")));
        // big targets
        on("user", "addBig", UserActions::addBig);
        on("user", "addBig2", UserActions::addBig);
        on("user", "updateBig", UserActions::updateBig);
        on("user", "getMyBigTarget", r -> bigTargets(r, t -> same(t, "exchange_uid", userId(r)) || same(t, "supervisorUid", userId(r))));
        on("user", "getMyBigTarget2", r -> bigTargets(r, bigFilter(r)));
        on("user", "getBigTargetStatus", r -> status(store.table("bigtargets"), t -> same(t, "exchange_uid", userId(r)) || same(t, "supervisorUid", userId(r))));
        on("user", "getBigTargetStatus2", r -> status(store.table("bigtargets"), bigFilter(r)));
        on("user", "confirmBigTarget", r -> confirm("bigtargets", r, "exchange_uid", "supervisorUid"));
        on("user", "finishBigTarget", r -> finish("bigtargets", r.any("tid", "id")));
        on("user", "exchangeFolows", UserActions::exchangeFlowers);
        // rewards
        on("user", "addMyFruit", UserActions::addFruit);
        on("user", "jzjcAction", UserActions::rewardOrPunish);
        on("user", "thanksForYou", UserActions::thanks);
        on("user", "getTodayMyFruit", r -> fruitInfo(todayFruits(r)));
        on("user", "getTotolayMyFruit", r -> totals(fruits(userId(r), f -> true)));
        on("user", "getMyFruitHistoryTime", r -> Res.slice(days(fruits(userId(r), f -> true)), page(r), PAGE));
        on("user", "getMyFruitHistory", r -> Res.slice(days(fruits(userId(r), f -> true)), page(r), PAGE));
        on("user", "getMyFruitHistoryByDayTime", r -> fruitInfo(fruits(userId(r), f -> day(f).equals(dayOf(r.param("dateTime"))))));
        on("user", "getMyFruitHistoryByTime", UserActions::fruitDetail);
        on("user", "getMyFruitSummary", UserActions::fruitSummary);
        on("user", "getHonestValues", UserActions::honestValues);
        on("user", "getShareUrl", UserActions::shareSites);
        on("user", "getTimeMachine", UserActions::timeMachine);
        // behaviour records and suggestions
        on("user", "addAction", UserActions::addAction);
        on("user", "getActionHistory", r -> actionHistory(r, null));
        on("user", "getActionHistoryByYesToday", r -> actionHistory(r, day(-1)));
        on("user", "getActionSuggest", r -> suggestions(r, "action", null));
        on("user", "getActionSuggestByYestoday", r -> suggestions(r, "action", day(-1)));
        on("user", "getGrowthSuggest", r -> suggestions(r, "growth", null));
        on("user", "getGrowthSuggestByYestoday", r -> suggestions(r, "growth", day(-1)));

        FamilyActions.register();
        ChatActions.register();
        MediaActions.register();
    }

    // ---- account -------------------------------------------------------------------------------

    static Object login(Req r, boolean wrapped) {
        String name = r.any("phone", "username"), pwd = r.param("password");
        JsonObject u = userByName(name);
        if (u == null) return wrapped ? Res.fail(1002, "该账号不存在，请先注册") : Res.error(1002, "该账号不存在，请先注册");
        if (pwd == null || !pwd.equals(str(u, "password"))) return wrapped ? Res.fail(1001, "密码错误") : Res.error(1001, "密码错误");
        u.addProperty("lastLogin", now());
        return wrapped ? Res.ok(userJson(u)) : userJson(u);
    }

    static Object add(Req r) {
        String phone = r.any("phone", "username", "mobile"), pwd = r.any("password", "pwd");
        String role = r.any("rolecode") == null ? "3" : r.any("rolecode");
        if (phone == null || !phone.matches("1\\d{10}")) return Res.error(1001, "手机号码格式不正确");
        if (pwd == null || pwd.length() < 6) return Res.error(1001, "密码不能少于6位");
        if (userByName(phone) != null) return Res.error(1003, "该手机号已注册");
        if (!takeCode(phone, r.any("verifycode", "verifyCode", "code"))) return Res.error(1004, "验证码错误或已过期");
        JsonObject u = newUser(phone, phone, pwd, role, "用户" + phone.substring(7));
        JsonObject inviter = userByName(r.any("inviteCode", "invite", "invite_code"));
        if (inviter != null) u.addProperty("inviter_uid", id(inviter));
        for (String f : new String[] {"deviceId", "ip", "sellerId"}) if (r.has(f)) u.addProperty(f, r.param(f));
        return userJson(u);
    }

    static JsonObject newUser(String username, String phone, String pwd, String role, String nick) {
        JsonObject u = new JsonObject();
        u.addProperty("username", username);
        u.addProperty("password", pwd);
        u.addProperty("nickName", nick);
        u.addProperty("petName", "");
        u.addProperty("phone", phone);
        u.addProperty("rolecode", role);
        for (String f : new String[] {"gradeid", "invite_uid", "flowers", "stars", "hearts", "money", "honests", "sponsor", "provinceid", "cityid", "areaid"})
            u.addProperty(f, 0);
        u.addProperty("happyPromise", "");
        u.addProperty("defaultPass", "");
        u.addProperty("payPwd", "");
        u.addProperty("isactive", 1);
        u.addProperty("create_time", now());
        store.insert("users", u);
        u.addProperty("avatar", "/img/" + id(u) + ".png");
        return u;
    }

    static Object verifycode(Req r) {
        String phone = r.any("phone");
        if (phone == null || !phone.matches("1\\d{10}")) return Res.error(1001, "手机号码格式不正确");
        String code = System.getProperty("star.sms.code", String.format("%06d", RND.nextInt(1000000)));
        store.delete("sms", "phone", phone);
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        row.addProperty("code", code);
        row.addProperty("time", now());
        store.insert("sms", row);
        System.err.println("[backend] SMS to " + phone + ": 验证码 " + code);
        return Res.done("验证码已发送");
    }

    /** True when code is the last one sent to phone (it is then used up). */
    static boolean takeCode(String phone, String code) {
        JsonObject row = store.find("sms", "phone", phone);
        if (row == null || code == null || !code.equals(str(row, "code"))) return false;
        store.delete("sms", "phone", phone);
        return true;
    }

    static Object checkPhone(Req r) {
        String phone = r.any("phone");
        JsonObject u = userByName(phone);
        if (u == null) return Res.error(1002, "该手机号未注册");
        if (!takeCode(phone, r.any("verifycode", "code"))) return Res.error(1004, "验证码错误或已过期");
        return userJson(u);
    }

    static Object setPwd(Req r) {
        JsonObject u = r.user("uid");
        String pwd = r.any("password", "pwd", "newPwd", "newPassword");
        if (u == null) return Res.error(1002, "用户不存在");
        if (pwd == null || pwd.length() < 6) return Res.error(1001, "密码不能少于6位");
        u.addProperty("password", pwd);
        return Res.done("修改成功");
    }

    static Object setPayPwd(Req r) {
        JsonObject u = r.me();
        if (u == null) return Res.unauthorized();
        String old = str(u, "payPwd"), pay = r.any("payPwd");
        if (!old.isEmpty() && !old.equals(r.param("oldPayPwd"))) return Res.error(1001, "原支付密码错误");
        if (pay == null || !pay.matches("\\d{6}")) return Res.error(1001, "支付密码须为6位数字");
        u.addProperty("payPwd", pay);
        return Res.done("设置成功");
    }

    static Object updateChannel(Req r) {
        JsonObject u = r.user();
        if (u == null) return Res.error(1002, "用户不存在");
        u.addProperty("channelid", r.param("channelid"));
        u.addProperty("bid", r.param("bid"));
        return Res.done("成功");
    }

    static Object userBytes(Req r) {
        JsonObject u = r.user();
        if (u == null) return Res.error(1002, "用户不存在");
        u.addProperty("bytes", r.longParam("bytes"));
        u.addProperty("did", r.param("did"));
        return Res.done("成功");
    }

    static Object mobileBytes(Req r) {
        JsonObject u = r.user();
        if (u == null) return Res.error(1002, "用户不存在");
        JsonObject child = isChild(u) ? u : childOf(u), parent = isChild(u) ? user(num(u, "invite_uid")) : u;
        JsonObject o = new JsonObject();
        o.addProperty("childBytes", kb(child));
        o.addProperty("parentBytes", kb(parent));
        o.addProperty("role", num(u, "rolecode"));
        return o;
    }

    private static String kb(JsonObject u) {
        return u == null ? "0kb" : (long) dnum(u, "bytes") / 1024 + "kb";
    }

    static Object family(Req r, boolean withSelf) {
        JsonObject u = userOf(r);
        List<JsonObject> out = new ArrayList<>();
        JsonObject q = qunOf(u);
        if (q != null) for (JsonObject m : store.where("qun_members", "qid", id(q))) {
            JsonObject mu = user(num(m, "uid"));
            if (mu != null && (withSelf || id(mu) != id(u))) {
                JsonObject v = userJson(mu);
                if (!str(m, "petName").isEmpty()) v.addProperty("petName", str(m, "petName"));
                out.add(v);
            }
        }
        return out;
    }

    static Object students(Req r) {
        JsonObject u = userOf(r);
        Map<Long, JsonObject> kids = new LinkedHashMap<>();
        if (u != null) {
            for (JsonObject c : store.where("users", "invite_uid", id(u))) if (isChild(c)) kids.put(id(c), c);
            for (JsonObject m : store.where("qun_members", "uid", id(u)))
                for (JsonObject o : store.where("qun_members", "qid", num(m, "qid"))) {
                    JsonObject c = user(num(o, "uid"));
                    if (isChild(c)) kids.put(id(c), c);
                }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : kids.values()) {
            JsonObject s = new JsonObject();
            s.addProperty("uid", id(c));
            s.addProperty("nickName", str(c, "nickName"));
            out.add(s);
        }
        return out;
    }

    static Object first(String table) {
        List<JsonObject> rows = store.table(table);
        return rows.isEmpty() ? Res.error(1002, "没有数据") : rows.get(0);
    }

    /** Keeps what the app reports (installs, clicks) and answers success. */
    static Object log(String table, Req r, String... fields) {
        JsonObject row = new JsonObject();
        for (String f : fields) row.addProperty(f, r.param(f));
        row.addProperty("time", now());
        store.insert(table, row);
        return Res.done("成功");
    }

    // ---- appeals -------------------------------------------------------------------------------

    static Object addAppeal(Req r) {
        JsonObject u = r.user();
        String content = r.any("content");
        if (u == null) return Res.error(1002, "用户不存在");
        if (content == null) return Res.error(1001, "请填写申诉内容");
        long to = r.has("handleUid") ? r.longParam("handleUid") : isChild(u) ? num(u, "invite_uid") : 0;
        JsonObject h = user(to);
        JsonObject a = new JsonObject();
        a.addProperty("uid", id(u));
        a.addProperty("content", content);
        a.addProperty("appealType", r.intParam("appealType"));
        a.addProperty("handleUid", h == null ? 0 : to);
        a.addProperty("status", NO_HANDLE);
        a.addProperty("handleResult", "");
        a.addProperty("createTime", now());
        store.insert("appeals", a);
        return Res.ok(id(a));
    }

    static List<JsonObject> appeals(Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.table("appeals")) if (p.test(a)) out.add(appealJson(a));
        out.sort(Comparator.comparing((JsonObject a) -> !NO_HANDLE.equals(str(a, "status"))).thenComparing(a -> str(a, "createTime"), Comparator.reverseOrder()));
        return out;
    }

    static JsonObject appealJson(JsonObject a) {
        JsonObject v = a.deepCopy();
        JsonObject from = user(num(a, "uid")), h = user(num(a, "handleUid"));
        v.addProperty("petName", from == null ? "" : nameOf(from));
        v.addProperty("handleName", h == null ? "星星老师" : nameOf(h));
        return v;
    }

    static boolean status(Req r, JsonObject a, String dflt) {
        String s = r.any("status");
        if (s == null) s = dflt;
        return s == null || s.equals(str(a, "status"));
    }

    static Object replyAppeal(Req r) {
        JsonObject a = store.find("appeals", "id", r.any("appealId", "id"));
        if (a == null) return Res.fail(1002, "申诉不存在");
        a.addProperty("status", HANDLED);
        a.addProperty("handleResult", r.any("reply", "handleResult", "content") == null ? "" : r.any("reply", "handleResult", "content"));
        a.addProperty("handleTime", now());
        return Res.ok(null);
    }

    // ---- promises --------------------------------------------------------------------------------

    static Object addWish(Req r) {
        JsonObject creator = r.user("uid", "add_uid");
        if (creator == null) return Res.error(1002, "用户不存在");
        String promise = r.any("promise", "content", "title");
        if (promise == null) return Res.error(1001, "请填写约定内容");
        JsonObject w = new JsonObject();
        setWish(w, r);
        if (!w.has("execute_uid")) w.addProperty("execute_uid", isChild(creator) ? id(creator) : id(or(childOf(creator), creator)));
        if (!w.has("supervisor_uid")) w.addProperty("supervisor_uid", isChild(creator) ? num(creator, "invite_uid") : id(creator));
        if (!w.has("star_time")) w.addProperty("star_time", day(0));
        w.addProperty("status", 0);
        w.addProperty("executeConfirm", same(w, "execute_uid", id(creator)) ? 1 : 0);
        w.addProperty("supervisorConfirm", same(w, "supervisor_uid", id(creator)) ? 1 : 0);
        w.addProperty("create_time", now());
        store.insert("wishes", w);
        return Res.ok(wishJson(w));
    }

    static Object updateWish(Req r) {
        JsonObject w = store.find("wishes", "id", r.any("id", "tid"));
        if (w == null) return Res.error(1002, "约定不存在");
        setWish(w, r);
        JsonObject me = r.me();
        if (me != null) { // the other side confirms the changed promise again
            w.addProperty("executeConfirm", same(w, "execute_uid", id(me)) ? 1 : 0);
            w.addProperty("supervisorConfirm", same(w, "supervisor_uid", id(me)) ? 1 : 0);
        }
        return Res.ok(wishJson(w));
    }

    private static void setWish(JsonObject w, Req r) {
        String[][] fields = {{"promise", "promise", "content", "title"}, {"goal", "goal"}, {"award", "award", "reward"},
                {"star_time", "star_time", "startTime", "start_time"}};
        for (String[] f : fields) {
            String v = r.any(java.util.Arrays.copyOfRange(f, 1, f.length));
            if (v != null) w.addProperty(f[0], v);
        }
        String days = r.any("long_time", "longTime", "days");
        if (days != null) w.addProperty("long_time", (long) Double.parseDouble(days));
        String ex = r.any("execute_uid", "executeUid", "exec_uid"), sup = r.any("supervisor_uid", "supervisorUid");
        if (ex != null) w.addProperty("execute_uid", Long.parseLong(ex));
        if (sup != null) w.addProperty("supervisor_uid", Long.parseLong(sup));
        if (r.has("isDefault")) w.addProperty("isDefault", r.intParam("isDefault"));
        if (r.has("status")) w.addProperty("status", r.intParam("status"));
        String file = r.any("fileId", "fileIds"), fileI = r.any("fileIdI", "fileId2");
        if (file != null) w.add("fileBean", fileBean(file));
        if (fileI != null) w.add("fileBeanI", fileBean(fileI));
    }

    static JsonObject wishJson(JsonObject w) {
        JsonObject v = withFiles(w.deepCopy());
        v.addProperty("execute_nickname", nameOf(user(num(w, "execute_uid"))));
        v.addProperty("supervisor_nickname", nameOf(user(num(w, "supervisor_uid"))));
        return v;
    }

    static List<JsonObject> wishList(Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : store.table("wishes")) if (p.test(w)) out.add(wishJson(w));
        out.sort(Comparator.comparing((JsonObject w) -> str(w, "create_time")).reversed());
        return out;
    }

    static Object wishes(Predicate<JsonObject> p) {
        return wishList(p);
    }

    static boolean involves(JsonObject w, long uid) {
        return same(w, "execute_uid", uid) || same(w, "supervisor_uid", uid);
    }

    /** Rows matching the executeUid and supervisorUid parameters that were sent. */
    static Predicate<JsonObject> pair(Req r, String execField, String supField) {
        String ex = r.any("executeUid"), sup = r.any("supervisorUid");
        return w -> (ex == null || same(w, execField, ex)) && (sup == null || same(w, supField, sup));
    }

    static Predicate<JsonObject> bigFilter(Req r) {
        if (r.any("executeUid") == null && r.any("supervisorUid") == null)
            return t -> same(t, "exchange_uid", userId(r)) || same(t, "supervisorUid", userId(r));
        return pair(r, "exchange_uid", "supervisorUid");
    }

    static Object status(List<JsonObject> rows, Predicate<JsonObject> p) {
        int done = 0, open = 0;
        for (JsonObject w : rows) if (p.test(w)) { if (num(w, "status") == 1) done++; else open++; }
        JsonObject s = new JsonObject();
        s.addProperty("finished", done);
        s.addProperty("notFinished", open);
        return Res.ok(s);
    }

    static Object confirm(String table, Req r, String execField, String supField) {
        JsonObject t = store.find(table, "id", r.any("tid", "id"));
        JsonObject u = r.user();
        if (t == null || u == null) return Res.error(1002, "约定不存在");
        if (same(t, execField, id(u))) t.addProperty("executeConfirm", 1);
        else if (same(t, supField, id(u)) || !isChild(u)) t.addProperty("supervisorConfirm", 1);
        else t.addProperty("executeConfirm", 1);
        return Res.done("确认成功");
    }

    static Object finish(String table, String id) {
        JsonObject t = store.find(table, "id", id);
        if (t == null) return Res.error(1002, "约定不存在");
        t.addProperty("status", 1);
        t.addProperty("finish_time", now());
        return Res.done("操作成功");
    }

    static Object addBig(Req r) {
        JsonObject creator = r.user("add_uid", "uid");
        if (creator == null) return Res.error(1002, "用户不存在");
        String name = r.any("exchange_name");
        if (name == null) return Res.error(1001, "请填写奖励");
        JsonObject t = new JsonObject();
        t.addProperty("add_uid", id(creator));
        t.addProperty("exchange_uid", r.has("exchange_uid") ? r.longParam("exchange_uid") : id(or(childOf(creator), creator)));
        t.addProperty("supervisorUid", r.has("supervisorUid") ? r.longParam("supervisorUid") : isChild(creator) ? num(creator, "invite_uid") : id(creator));
        t.addProperty("exchange_name", name);
        t.addProperty("exchange_desc", r.any("exchange_desc") == null ? "" : r.any("exchange_desc"));
        t.addProperty("flowers", r.intParam("flowers"));
        t.addProperty("status", 0);
        t.addProperty("isDef", r.intParam("isDef"));
        t.addProperty("executeConfirm", same(t, "exchange_uid", id(creator)) ? 1 : 0);
        t.addProperty("supervisorConfirm", same(t, "supervisorUid", id(creator)) ? 1 : 0);
        t.add("fileBean", fileBean(r.has("fileId") ? r.param("fileId") : "")); // the lists read fileBean.path, empty when none
        t.addProperty("create_time", now());
        store.insert("bigtargets", t);
        return Res.ok(bigJson(t));
    }

    static Object updateBig(Req r) {
        JsonObject t = store.find("bigtargets", "id", r.any("id", "tid"));
        if (t == null) return Res.error(1002, "目标不存在");
        if (r.has("flowers")) t.addProperty("flowers", r.intParam("flowers"));
        for (String f : new String[] {"exchange_name", "exchange_desc"}) if (r.has(f)) t.addProperty(f, r.param(f));
        if (r.has("isDef")) t.addProperty("isDef", r.intParam("isDef"));
        if (r.has("fileId")) t.add("fileBean", fileBean(r.param("fileId")));
        return Res.done("修改成功");
    }

    static JsonObject bigJson(JsonObject t) {
        JsonObject v = withFiles(t.deepCopy());
        v.addProperty("exchange_nickname", nameOf(user(num(t, "exchange_uid"))));
        v.addProperty("supervisorName", nameOf(user(num(t, "supervisorUid"))));
        return v;
    }

    /** MyBigTargetsInfo, which also reads as a ResponseMsg (code 1000) for the screens that take it so. */
    static Object bigTargets(Req r, Predicate<JsonObject> p) {
        JsonObject o = Res.msg(1000, "成功");
        JsonArray list = new JsonArray();
        List<JsonObject> rows = store.table("bigtargets");
        rows.sort(Comparator.comparing((JsonObject t) -> str(t, "create_time")).reversed());
        for (JsonObject t : rows) if (p.test(t)) list.add(bigJson(t));
        JsonObject owner = user(r.has("executeUid") ? r.longParam("executeUid") : userId(r));
        o.addProperty("flowers_total", owner == null ? 0 : num(owner, "flowers"));
        o.add("bigtargets", list);
        return o;
    }

    /** The executor trades the target's flowers for its reward. */
    static Object exchangeFlowers(Req r) {
        JsonObject t = store.find("bigtargets", "id", r.any("id", "tid"));
        if (t == null) return Res.fail(1002, "目标不存在");
        if (num(t, "exchanged") == 1) return Res.fail(1003, "该奖励已兑换");
        JsonObject u = user(r.has("uid") ? r.longParam("uid") : num(t, "exchange_uid"));
        int need = num(t, "flowers"), have = u == null ? 0 : num(u, "flowers");
        if (have < need) return Res.fail(1001, "红花不足，还差" + (need - have) + "朵");
        u.addProperty("flowers", have - need);
        t.addProperty("exchanged", 1);
        t.addProperty("status", 1);
        addFruitRow(id(u), 0, -need, 0, 0, "兑换奖励：" + str(t, "exchange_name"));
        return Res.done("兑换成功，用掉" + need + "朵红花");
    }

    // ---- rewards ---------------------------------------------------------------------------------

    static Object addFruit(Req r) {
        JsonObject u = r.user();
        if (u == null) return Res.error(1002, "用户不存在");
        int flowers = (int) Math.round(r.doubleParam("flowers"));
        addFruitRow(id(u), r.intParam("type"), flowers, 0, 0, r.any("context", "content") == null ? "" : r.any("context", "content"));
        u.addProperty("flowers", num(u, "flowers") + flowers);
        return Res.done("获得" + flowers + "朵红花");
    }

    /** FruitType JZJL (5) rewards, JZCF (6) punishes: the uid is the parent, its child gets or loses the flowers. */
    static Object rewardOrPunish(Req r) {
        JsonObject u = r.user();
        if (u == null) return Res.error(1002, "用户不存在");
        JsonObject child = childOf(u);
        if (child == null) return Res.error(1002, "请先在亲人团中添加孩子");
        int f = Math.abs((int) r.doubleParam("flowers")), type = r.intParam("type");
        int delta = type == 6 ? -Math.min(f, num(child, "flowers")) : f;
        child.addProperty("flowers", num(child, "flowers") + delta);
        JsonObject row = addFruitRow(id(child), type, delta, 0, 0, (type == 6 ? "惩罚：" : "奖励：") + (r.any("reason") == null ? "" : r.any("reason")));
        row.addProperty("from_uid", id(u));
        return Res.done(type == 6 ? "已扣除" + (-delta) + "朵红花" : "已奖励" + delta + "朵红花");
    }

    /** A thank-you gives the receiver flowers; the sender's sent red hearts count it. */
    static Object thanks(Req r) {
        JsonObject from = r.user("f_uid", "uid"), to = user(r.longParam("to_uid"));
        int f = Math.max(1, r.intParam("f"));
        if (from == null || to == null) return Res.error(1002, "找不到要感谢的人");
        String text = r.any("content") == null ? "" : r.any("content");
        to.addProperty("flowers", num(to, "flowers") + f);
        from.addProperty("hearts_sent", num(from, "hearts_sent") + f);
        addFruitRow(id(to), 1, f, 0, 0, nameOf(from) + "感谢你" + (text.isEmpty() ? "" : "：" + text));
        addFruitRow(id(from), 1, 0, 0, f, "感谢" + (r.any("nickname") == null ? nameOf(to) : r.any("nickname")) + (text.isEmpty() ? "" : "：" + text));
        return Res.done("感谢已送出");
    }

    static JsonObject addFruitRow(long uid, int type, int flowers, int stars, int hearts, String context) {
        JsonObject f = new JsonObject();
        f.addProperty("uid", uid);
        f.addProperty("type", type);
        f.addProperty("flowers", flowers);
        f.addProperty("stars", stars);
        f.addProperty("hearts", hearts);
        f.addProperty("context", context);
        f.addProperty("create_time", now());
        return store.insert("fruits", f);
    }

    static List<JsonObject> fruits(long uid, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : store.where("fruits", "uid", uid)) if (p.test(f)) out.add(f);
        out.sort(Comparator.comparing((JsonObject f) -> str(f, "create_time")).reversed());
        return out;
    }

    /** Today's rows of the uid (of the type, when one is sent); a parent's (role not 4) also hold those it gave its child. */
    static List<JsonObject> todayFruits(Req r) {
        Predicate<JsonObject> today = f -> day(f).equals(day(0)) && (!r.has("type") || same(f, "type", r.param("type")));
        List<JsonObject> rows = fruits(userId(r), today);
        if (!"4".equals(r.any("role"))) for (JsonObject f : store.where("fruits", "from_uid", userId(r))) if (today.test(f)) rows.add(f);
        rows.sort(Comparator.comparing((JsonObject f) -> str(f, "create_time")).reversed());
        return rows;
    }

    /** TodayMyFruitInfo: totals of the rows and one MyFruitVO per row. */
    static Object fruitInfo(List<JsonObject> rows) {
        JsonObject o = sums(rows);
        JsonArray list = new JsonArray();
        for (JsonObject f : rows) {
            JsonObject vo = new JsonObject();
            vo.addProperty("title", str(f, "context"));
            vo.addProperty("type", num(f, "type"));
            vo.addProperty("heart", num(f, "hearts"));
            vo.addProperty("flowers", num(f, "flowers"));
            list.add(vo);
        }
        o.add("list", list);
        return o;
    }

    static Object totals(List<JsonObject> rows) {
        JsonObject o = sums(rows);
        o.add("list", new JsonArray());
        return o;
    }

    private static JsonObject sums(List<JsonObject> rows) {
        int flowers = 0, stars = 0, hearts = 0, sent = 0;
        for (JsonObject f : rows) {
            flowers += Math.max(0, num(f, "flowers"));
            stars += Math.max(0, num(f, "stars"));
            sent += Math.max(0, -num(f, "stars"));
            hearts += num(f, "hearts");
        }
        JsonObject o = new JsonObject();
        o.addProperty("total_flowers", flowers);
        o.addProperty("total_star", stars);
        o.addProperty("tatal_redheart", hearts);
        o.addProperty("send_star", sent);
        return o;
    }

    static List<String> days(List<JsonObject> rows) {
        LinkedHashSet<String> d = new LinkedHashSet<>();
        for (JsonObject f : rows) d.add(day(f));
        return new ArrayList<>(d);
    }

    /** FragmentMXModel rows: fruitType 1 flowers, 2 stars, 3 red hearts; dateType 1 today, 2 this week, 3 this month. */
    static Object fruitDetail(Req r) {
        int fruitType = r.intParam("fruitType"), dateType = r.intParam("dateType");
        String field = fruitType == 2 ? "stars" : fruitType == 3 ? "hearts" : "flowers";
        String unit = fruitType == 2 ? "颗星星" : fruitType == 3 ? "颗红心" : "朵红花";
        String since = dateType == 1 ? day(0) : dateType == 2 ? day(-6) : dateType == 3 ? day(-29) : "";
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : fruits(userId(r), f -> num(f, field) != 0 && day(f).compareTo(since) >= 0)) {
            JsonObject m = new JsonObject();
            m.addProperty("create_time", str(f, "create_time"));
            int n = num(f, field);
            m.addProperty("titele", str(f, "context") + (n > 0 ? " +" : " ") + n + unit);
            out.add(m);
        }
        return Res.slice(out, page(r), PAGE);
    }

    static Object fruitSummary(Req r) {
        JsonObject u = r.user();
        if (u == null) return Res.unauthorized();
        int study = 0, hobby = 0, attain = 0, thanks = 0;
        for (JsonObject f : fruits(id(u), f -> num(f, "flowers") > 0)) {
            int t = num(f, "type"), n = num(f, "flowers");
            if (t == 2 || t == 3 || t == 4) study += n;
            else if (t == 7) hobby += n;
            else if (t == 5) attain += n;
            else if (t == 1) thanks += n;
        }
        int rank = 1;
        for (JsonObject o : store.table("users")) if (str(o, "rolecode").equals(str(u, "rolecode")) && num(o, "flowers") > num(u, "flowers")) rank++;
        JsonObject s = new JsonObject();
        s.addProperty("goodStudy", study);
        s.addProperty("goodHobby", hobby);
        s.addProperty("goodAttainment", attain);
        s.addProperty("thanksGiving", thanks);
        s.addProperty("evaluation", store.where("selfCommends", "uid", id(u)).size());
        s.addProperty("rank", rank);
        return s;
    }

    static Object honestValues(Req r) {
        JsonObject u = r.user();
        if (u == null) return Res.fail(1002, "用户不存在");
        JsonObject h = new JsonObject();
        h.addProperty("redHearts", num(u, "hearts"));
        h.addProperty("stars", num(u, "stars"));
        h.addProperty("flowers", num(u, "flowers"));
        h.addProperty("honests", num(u, "honests"));
        return Res.ok(h);
    }

    /** The websites the family members allowed, as ShareSite rows. */
    static Object shareSites(Req r) {
        JsonObject u = userOf(r);
        JsonObject q = qunOf(u);
        List<Long> uids = new ArrayList<>();
        if (q != null) for (JsonObject m : store.where("qun_members", "qid", id(q))) uids.add((long) num(m, "uid"));
        else if (u != null) uids.add(id(u));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : store.table("url_settings")) {
            if (!uids.contains((long) num(s, "uid"))) continue;
            JsonObject owner = user(num(s, "uid"));
            JsonObject v = new JsonObject();
            v.addProperty("avatar", abs(str(owner, "avatar")));
            v.addProperty("nickname", nameOf(owner));
            v.addProperty("shareSite", str(s, "addrUrl"));
            v.addProperty("siteDesc", str(s, "addrName"));
            out.add(v);
        }
        return Res.page(out, page(r), PAGE);
    }

    /** What happened to the user, newest first: rewards, promises and appeals. */
    static Object timeMachine(Req r) {
        long uid = userId(r);
        List<String[]> events = new ArrayList<>();
        for (JsonObject f : fruits(uid, f -> true)) events.add(new String[] {str(f, "create_time"), str(f, "context")});
        for (JsonObject w : store.table("wishes"))
            if (involves(w, uid)) events.add(new String[] {str(w, "create_time"), "约定：" + str(w, "promise") + (num(w, "status") == 1 ? "（已完成）" : "")});
        for (JsonObject a : store.where("appeals", "uid", uid)) events.add(new String[] {str(a, "createTime"), "申诉：" + str(a, "content")});
        events.sort((a, b) -> b[0].compareTo(a[0]));
        List<JsonObject> out = new ArrayList<>();
        for (String[] e : events) {
            JsonObject t = new JsonObject();
            t.addProperty("context", e[0].substring(0, Math.min(16, e[0].length())) + " " + e[1]);
            out.add(t);
        }
        return Res.page(out, page(r), PAGE);
    }

    // ---- behaviour -------------------------------------------------------------------------------

    static final Map<Integer, String> ACTION_NAMES = new LinkedHashMap<>();
    static {
        String[] names = {"每日美句", "拓展训练", "星品原创", "亲子名校", "兴趣爱好", "漫画天堂", "家庭作业", "星星社区", "快乐阅读", "最新提问",
                "英语练习", "练字练音", "亲情邮局", "辅导答疑", "每周测试", "竞赛擂台", "光荣榜"};
        for (int k = 0; k < names.length; k++) ACTION_NAMES.put(k + 1, names[k]);
    }

    static Object addAction(Req r) {
        JsonObject u = r.user();
        if (u == null) return Res.error(1002, "用户不存在");
        long start = r.longParam("startTime"), end = r.longParam("endTime");
        JsonObject a = new JsonObject();
        a.addProperty("uid", id(u));
        a.addProperty("type", r.intParam("type"));
        a.addProperty("minutes", Math.max(1, (end - start) / 60000));
        a.addProperty("remark", r.param("remark") == null ? "" : r.param("remark"));
        a.addProperty("create_time", start > 0 ? fmt("yyyy-MM-dd HH:mm:ss", new Date(start)) : now());
        store.insert("actions", a);
        return Res.done("成功");
    }

    /** ActionHistory per day and kind: how often and (in desc) how long; a parent's uid is answered with its child's. */
    static Object actionHistory(Req r, String onlyDay) {
        Map<String, int[]> agg = new LinkedHashMap<>();
        JsonObject u = userOf(r);
        List<JsonObject> rows = store.where("actions", "uid", id(isChild(u) ? u : or(childOf(u), u)));
        rows.sort(Comparator.comparing((JsonObject a) -> str(a, "create_time")).reversed());
        for (JsonObject a : rows) {
            if (onlyDay != null && !onlyDay.equals(day(a))) continue;
            int[] c = agg.computeIfAbsent(day(a) + "|" + num(a, "type"), k -> new int[2]);
            c[0]++;
            c[1] += num(a, "minutes");
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, int[]> e : agg.entrySet()) {
            String[] k = e.getKey().split("\\|");
            JsonObject h = new JsonObject();
            h.addProperty("dayTime", k[0]);
            h.addProperty("desc", ACTION_NAMES.getOrDefault(Integer.parseInt(k[1]), "学习活动") + " 共" + e.getValue()[1] + "分钟");
            h.addProperty("times", e.getValue()[0]);
            out.add(h);
        }
        return Res.slice(out, page(r), PAGE);
    }

    static Object suggestions(Req r, String kind, String onlyDay) {
        long uid = userId(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : store.where("suggestions", "kind", kind)) {
            if (num(s, "uid") != 0 && num(s, "uid") != uid) continue;
            if (onlyDay != null && !onlyDay.equals(day(s))) continue;
            JsonObject v = new JsonObject();
            v.addProperty("title", str(s, "title"));
            v.addProperty("content", str(s, "content"));
            out.add(v);
        }
        return Res.slice(out, page(r), PAGE);
    }

    // ---- shared helpers --------------------------------------------------------------------------

    static String str(JsonObject o, String f) {
        return Backend.str(o, f);
    }

    static int num(JsonObject o, String f) {
        return (int) dnum(o, f);
    }

    static double dnum(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return 0;
        try {
            return Double.parseDouble(e.getAsString());
        } catch (NumberFormatException x) {
            return 0;
        }
    }

    static long id(JsonObject o) {
        return o == null ? 0 : (long) dnum(o, "id");
    }

    static boolean same(JsonObject o, String f, Object v) {
        return Store.same(o.get(f), v);
    }

    static JsonObject or(JsonObject a, JsonObject b) {
        return a != null ? a : b;
    }

    static JsonObject user(long id) {
        return id <= 0 ? null : store.find("users", "id", id);
    }

    /** A user by phone, user name or uid. */
    static JsonObject userByName(String name) {
        if (name == null || name.isEmpty()) return null;
        JsonObject u = store.find("users", "phone", name);
        if (u == null) u = store.find("users", "username", name);
        if (u == null && name.matches("\\d{1,9}")) u = store.find("users", "id", name);
        return u;
    }

    /** The user named by the uid parameter, else the auth user. */
    static JsonObject userOf(Req r) {
        return r.user("uid");
    }

    static long userId(Req r) {
        JsonObject u = r.user("uid");
        return u != null ? id(u) : r.longParam("uid");
    }

    static int page(Req r) {
        String p = r.any("page", "pageNum", "pageNumber");
        return p == null ? 1 : Math.max(1, (int) Double.parseDouble(p));
    }

    static boolean isChild(JsonObject u) {
        return u != null && "4".equals(str(u, "rolecode"));
    }

    static boolean isTeacher(JsonObject u) {
        String r = str(u, "rolecode");
        return r.equals("2") || r.equals("5") || r.equals("11");
    }

    static String nameOf(JsonObject u) {
        if (u == null) return "";
        return !str(u, "petName").isEmpty() ? str(u, "petName") : !str(u, "nickName").isEmpty() ? str(u, "nickName") : str(u, "username");
    }

    /** The child of a parent: one that names the parent as invite_uid, else a child in the parent's group. */
    static JsonObject childOf(JsonObject u) {
        if (u == null) return null;
        for (JsonObject c : store.where("users", "invite_uid", id(u))) if (isChild(c)) return c;
        JsonObject q = qunOf(u);
        if (q != null) for (JsonObject m : store.where("qun_members", "qid", id(q))) {
            JsonObject c = user(num(m, "uid"));
            if (isChild(c) && id(c) != id(u)) return c;
        }
        return null;
    }

    /** The family group a user belongs to; a child without one falls back to its parent's. */
    static JsonObject qunOf(JsonObject u) {
        if (u == null) return null;
        JsonObject own = store.find("quns", "uid", id(u));
        if (own != null) return own;
        JsonObject m = store.find("qun_members", "uid", id(u));
        if (m != null) return store.find("quns", "id", num(m, "qid"));
        return isChild(u) && num(u, "invite_uid") > 0 ? qunOf(user(num(u, "invite_uid"))) : null;
    }

    /** The app's User: uid, and province/city/area as objects. */
    static JsonObject userJson(JsonObject u) {
        if (u == null) return null;
        JsonObject v = u.deepCopy();
        v.addProperty("uid", id(u));
        v.addProperty("avatar", abs(str(u, "avatar")));
        v.add("province", area("provinces", num(u, "provinceid"), "provinceid", "provincename"));
        v.add("city", area("cities", num(u, "cityid"), "cityid", "cityname"));
        v.add("area", area("areas", num(u, "areaid"), "areaid", "areaname"));
        return v;
    }

    static JsonObject area(String table, int id, String idField, String nameField) {
        JsonObject row = id == 0 ? null : store.find(table, idField, id);
        if (row != null) {
            JsonObject v = row.deepCopy();
            v.remove("id");
            return v;
        }
        JsonObject v = new JsonObject();
        v.addProperty(idField, id);
        v.addProperty(nameField, "");
        return v;
    }

    /** FileBeans whose path the seed gives as /img/.. get the server's address. */
    static JsonObject withFiles(JsonObject v) {
        for (String f : new String[] {"fileBean", "fileBeanI"})
            if (v.has(f) && v.get(f).isJsonObject()) v.getAsJsonObject(f).addProperty("path", abs(str(v.getAsJsonObject(f), "path")));
        return v;
    }

    /** FileBean {path} for an uploaded file id (from upload.do?action=uploadimage) or a URL. */
    static JsonObject fileBean(String fileId) {
        JsonObject f = store.find("files", "id", fileId);
        JsonObject b = new JsonObject();
        b.addProperty("path", f != null ? str(f, "path") : abs(fileId));
        return b;
    }

    /** Paths the seed gives as /img/.. or /media/.. become URLs on this server. */
    static String abs(String path) {
        return path != null && path.startsWith("/") ? Backend.url(path) : path;
    }

    static String fmt(String pattern, Date d) {
        return new SimpleDateFormat(pattern).format(d);
    }

    static String now() {
        return fmt("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** Today plus offset days, yyyy-MM-dd. */
    static String day(int offset) {
        return fmt("yyyy-MM-dd", new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    static String day(JsonObject row) {
        String t = str(row, "create_time");
        if (t.isEmpty()) t = str(row, "createTime");
        return t.length() >= 10 ? t.substring(0, 10) : t;
    }

    static String dayOf(String s) {
        return s == null ? "" : s.length() >= 10 ? s.substring(0, 10) : s;
    }

    /** Seed rows give "daysAgo"; they get a create_time (appeals: createTime) that many days back. */
    static void datesFromSeed() {
        for (String t : new String[] {"wishes", "bigtargets", "appeals", "fruits", "actions", "suggestions", "chats"})
            for (JsonObject row : store.table(t)) {
                if (!row.has("daysAgo")) continue;
                int back = num(row, "daysAgo");
                long n = id(row);
                String when = day(-back) + String.format(" %02d:%02d:00", 7 + n % 10, n * 7 % 60);
                row.addProperty(t.equals("appeals") ? "createTime" : "create_time", when);
                if (t.equals("wishes") && str(row, "star_time").isEmpty()) row.addProperty("star_time", when.substring(0, 10));
                row.remove("daysAgo");
            }
    }
}
