// Stand-in for the app's backend (in memory, for the tests and the start): chat contacts, offline messages and history (chat.do), fed by the chat server.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubs.backend.Backend.on;
import static stubs.backend.UserActions.*;

/**
 * The backend keeps chat history and groups. stubs/chat/server.js asks /internal/groups?uid=N for
 * the groups a user joins when registering, and posts every relayed message to /internal/chat as
 * {event, data, delivered: [uids that got it live]}; a recipient who was not online finds it in
 * chat.do?action=getOfflineChat (or getOfflineAskChat) once, as the app expects.
 */
final class ChatActions {
    static void register() {
        on("chat", "info", ChatActions::info);
        on("chat", "getOfflineChat", r -> offline(userId(r), "true".equals(r.param("fdmb")) ? "fdmb" : "chat", null));
        on("chat", "getOfflineAskChat", r -> offline(userId(r), "ask", r.param("qid")));
        on("chat", "getChatHistory", ChatActions::history);
        on("chat", "getQunHistory", ChatActions::history);
        on("chat", "uploadChatImage", ChatActions::upload);
        on("chat", "uploadChatAudio", ChatActions::upload);
        on("chat", "getChatImage", r -> MediaActions.file(str(store.find("files", "id", r.param("id")), "path")));
        on("chat", "getChatAudio", r -> MediaActions.file(str(store.find("files", "id", r.param("id")), "path")));
        on("internal", "groups", r -> {
            JsonArray a = new JsonArray();
            for (long q : groupsOf(user(r.longParam("uid")))) a.add(q);
            return a;
        });
        on("internal", "chat", ChatActions::store);
    }

    /** Group ids of a user: its own group, the groups it is a member of, and a child's parent's. */
    static Set<Long> groupsOf(JsonObject u) {
        Set<Long> ids = new LinkedHashSet<>();
        if (u == null) return ids;
        JsonObject own = qunOf(u);
        if (own != null) ids.add(id(own));
        for (JsonObject m : store.where("qun_members", "uid", id(u))) ids.add((long) num(m, "qid"));
        return ids;
    }

    /** ChatEntity: the user's groups, family and teachers, each with its unread count. */
    static Object info(Req r) {
        JsonObject u = r.user("uid");
        if (u == null) return Res.error(1002, "用户不存在");
        JsonObject o = new JsonObject();
        JsonArray quns = new JsonArray(), family = new JsonArray(), teachers = new JsonArray();
        Set<Long> seen = new LinkedHashSet<>();
        int total = 0;
        for (long qid : groupsOf(u)) {
            JsonObject q = store.find("quns", "id", qid);
            if (q == null) continue;
            JsonObject cq = new JsonObject();
            cq.addProperty("qid", qid);
            cq.addProperty("name", str(q, "name"));
            int n = unread(id(u), "chat", m -> same(m, "qid", qid));
            total += n;
            cq.addProperty("offlineCount", n);
            quns.add(cq);
            for (JsonObject m : store.where("qun_members", "qid", qid)) {
                JsonObject mu = user(num(m, "uid"));
                if (mu == null || id(mu) == id(u) || !seen.add(id(mu))) continue;
                JsonObject c = new JsonObject();
                c.addProperty("uid", id(mu));
                c.addProperty("nickName", str(m, "petName").isEmpty() ? nameOf(mu) : str(m, "petName"));
                c.addProperty("username", str(mu, "username"));
                int k = unread(id(u), "chat", msg -> same(msg, "from_uid", id(mu)) && isOneToOne(msg));
                total += k;
                c.addProperty("offlineCount", k);
                (isTeacher(mu) ? teachers : family).add(c);
            }
        }
        JsonObject count = new JsonObject();
        count.addProperty("total", total);
        o.add("chatCount", count);
        o.add("myqun", quns);
        o.add("myFamily", family);
        o.add("myTeacher", teachers);
        return o;
    }

    static boolean isOneToOne(JsonObject m) {
        String q = str(m, "qid");
        return q.isEmpty() || q.equals("0");
    }

    interface Match {
        boolean test(JsonObject message);
    }

    static int unread(long uid, String channel, Match match) {
        int n = 0;
        for (JsonObject box : store.where("inbox", "uid", uid)) {
            if (num(box, "read") != 0) continue;
            JsonObject m = store.find("chats", "id", num(box, "chat_id"));
            if (m != null && channel.equals(str(m, "channel")) && match.test(m)) n++;
        }
        return n;
    }

    /** The unread messages of a user in a channel (optionally one group), oldest first; they are then read. */
    static Object offline(long uid, String channel, String qid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject box : store.where("inbox", "uid", uid)) {
            if (num(box, "read") != 0) continue;
            JsonObject m = store.find("chats", "id", num(box, "chat_id"));
            if (m == null || !channel.equals(str(m, "channel")) || (qid != null && !same(m, "qid", qid))) continue;
            box.addProperty("read", 1);
            out.add(chatJson(m));
        }
        out.sort((a, b) -> str(a, "create_time").compareTo(str(b, "create_time")));
        return out;
    }

    /** UserChat / UserAskChat. */
    static JsonObject chatJson(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(m));
        o.addProperty("content", str(m, "content"));
        o.addProperty("create_time", str(m, "create_time"));
        o.addProperty("from_uid", num(m, "from_uid"));
        o.addProperty("to_uid", num(m, "to_uid"));
        o.addProperty("nickName", str(m, "nickName").isEmpty() ? nameOf(user(num(m, "from_uid"))) : str(m, "nickName"));
        String q = str(m, "qid");
        if ("ask".equals(str(m, "channel"))) o.addProperty("qid", q);
        else o.addProperty("qid", q.matches("\\d+") ? Long.parseLong(q) : 0);
        o.addProperty("imgs", str(m, "imgs"));
        o.addProperty("audios", str(m, "audios"));
        return o;
    }

    /** Messages of a group (qid) or between two users, older than last_id, the newest limit of them, oldest first. */
    static Object history(Req r) {
        String qid = r.any("qid");
        long a = r.longParam("from_uid"), b = r.longParam("to_uid"), last = r.longParam("last_id");
        int limit = r.intParam("limit") > 0 ? r.intParam("limit") : 20;
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject m : store.table("chats")) {
            if (last > 0 && id(m) >= last) continue;
            boolean hit = qid != null && !qid.equals("0") ? same(m, "qid", qid)
                    : isOneToOne(m) && ((num(m, "from_uid") == a && num(m, "to_uid") == b) || (num(m, "from_uid") == b && num(m, "to_uid") == a));
            if (hit) all.add(chatJson(m));
        }
        return all.subList(Math.max(0, all.size() - limit), all.size());
    }

    static Object upload(Req r) {
        File f = r.file("imgFile") != null ? r.file("imgFile") : r.anyFile();
        if (f == null) return Res.error(1001, "没有收到文件");
        MediaActions.saveFile(f, r.user("uid"));
        return Res.text(Backend.uploadUrl(f));
    }

    /** POST /internal/chat from the chat server: keeps the message and an inbox row per recipient. */
    static Object store(Req r) throws Exception {
        JsonObject in = JsonParser.parseString(r.param("body")).getAsJsonObject();
        String event = str(in, "event");
        JsonElement d = in.get("data");
        if (d != null && d.isJsonArray() && d.getAsJsonArray().size() > 0) d = d.getAsJsonArray().get(0);
        if (d != null && d.isJsonPrimitive()) d = JsonParser.parseString(d.getAsString());
        JsonObject data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
        String channel = event.equals("qun_fdmb_chat") ? "fdmb" : event.equals("qun_ask_chat") ? "ask" : "chat";
        long from = data.has("from_uid") ? num(data, "from_uid") : num(data, "uid");
        String qid = str(data, "qid");
        boolean group = !qid.isEmpty() && !qid.equals("0");
        JsonObject m = new JsonObject();
        m.addProperty("channel", channel);
        m.addProperty("event", event);
        m.addProperty("qid", group ? qid : "0");
        m.addProperty("from_uid", from);
        m.addProperty("to_uid", num(data, "to_uid"));
        for (String f : new String[] {"nickName", "content", "imgs", "audios"}) m.addProperty(f, str(data, f));
        m.addProperty("create_time", str(data, "create_time").isEmpty() ? now() : str(data, "create_time"));
        store.insert("chats", m);

        Set<Long> to = new LinkedHashSet<>();
        if (group && channel.equals("ask")) {
            boolean known = false;
            for (JsonObject s : store.where("ask_sessions", "qid", qid)) {
                to.add((long) num(s, "uid"));
                known |= num(s, "uid") == from;
            }
            if (!known) {
                JsonObject s = new JsonObject();
                s.addProperty("qid", qid);
                s.addProperty("uid", from);
                store.insert("ask_sessions", s);
            }
            if (num(data, "to_uid") > 0) to.add((long) num(data, "to_uid"));
            JsonObject cls = store.find("tenClasses", "uuid", qid); // a tutoring session: its pupils and tutors
            if (cls != null) {
                for (JsonObject su : store.where("tenSignups", "classId", id(cls))) to.add((long) num(su, "uid"));
                for (String t : str(cls, "teacher_ids").split(",")) if (t.trim().matches("\\d+")) to.add(Long.parseLong(t.trim()));
            }
        } else if (group) {
            for (JsonObject mem : store.where("qun_members", "qid", qid)) to.add((long) num(mem, "uid"));
            JsonObject q = store.find("quns", "id", qid);
            if (q != null) to.add((long) num(q, "uid"));
        } else if (num(data, "to_uid") > 0) {
            to.add((long) num(data, "to_uid"));
        }
        to.remove(from);
        Set<Long> live = new LinkedHashSet<>();
        if (in.has("delivered")) for (JsonElement e : in.getAsJsonArray("delivered")) live.add(e.getAsLong());
        for (long uid : to) {
            JsonObject box = new JsonObject();
            box.addProperty("chat_id", id(m));
            box.addProperty("uid", uid);
            box.addProperty("read", live.contains(uid) ? 1 : 0);
            store.insert("inbox", box);
        }
        JsonObject o = Res.msg(1000, "成功");
        o.addProperty("id", id(m));
        o.addProperty("recipients", to.size());
        return o;
    }
}
