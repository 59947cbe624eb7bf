// Stand-in for the app's backend (in memory, for the tests and the start): videos, music, start pictures, uploads, star exchange (media, startPicture, upload, myselfws).
package stubs.backend;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static stubs.backend.Backend.on;
import static stubs.backend.UserActions.*;

/** Videos and music (media.do), start pictures, uploads and the flower/heart → star-coin exchange (myselfws.do). */
final class MediaActions {
    static void register() {
        on("startPicture", "getStartPicture", r -> {
            List<String> urls = new ArrayList<>();
            for (JsonObject p : store.table("start_pictures"))
                if (!r.has("type") || !p.has("type") || same(p, "type", r.param("type"))) urls.add(abs(str(p, "url")));
            return Res.ok(urls);
        });

        on("upload", "uploadimage", r -> {
            File f = r.file("imgFile") != null ? r.file("imgFile") : r.anyFile();
            if (f == null) return Res.error(1001, "没有收到文件");
            return Res.text(id(saveFile(f, r.me())));
        });
        on("upload", "uploadHeaderImage", r -> {
            File f = r.file("imgFile") != null ? r.file("imgFile") : r.anyFile();
            JsonObject u = r.user("uid");
            if (f == null || u == null) return Res.error(1001, "上传失败");
            saveFile(f, u);
            u.addProperty("avatar", Backend.uploadUrl(f));
            return Res.text(Backend.uploadUrl(f));
        });

        on("upload", "getHeaderImage", r -> {
            JsonObject u = user(r.longParam("uid"));
            return file(u == null ? null : abs(str(u, "avatar")));
        });

        on("myselfws", "getInfoByUid", r -> {
            JsonObject u = r.user();
            if (u == null) return Res.unauthorized();
            JsonObject o = new JsonObject();
            o.addProperty("money", num(u, "money"));
            o.addProperty("hearts", num(u, "hearts"));
            o.addProperty("flowers", num(u, "flowers"));
            return Res.ok(o);
        });
        on("myselfws", "getStarsByFlowers", r -> exchange(r, "flowers", 10, "朵红花"));
        on("myselfws", "getStarsByHeart", r -> exchange(r, "hearts", 5, "颗红心"));
        on("myselfws", "getScrollMark", r -> Res.ok(store.table("notices")));

        on("media", "videolist", r -> videos(r, v -> str(v, "formCode").isEmpty()
                && (!r.has("type") || (r.intParam("type") == 1) == (num(v, "coin") > 0))
                && (!r.has("vtype") || same(v, "vtype", r.param("vtype")))));
        on("media", "getfilmHall", r -> videos(r, v -> r.has("formCode") ? same(v, "formCode", r.param("formCode")) : !str(v, "formCode").isEmpty()));
        on("media", "musiclist", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : store.table("music")) {
                JsonObject v = m.deepCopy();
                v.addProperty("url", abs(str(m, "url")));
                out.add(v);
            }
            return Res.page(out, page(r), PAGE);
        });
        on("media", "addVideoFlowers", MediaActions::giveFlowers);
        on("media", "buyVideo", MediaActions::buy);
        on("media", "count", r -> {
            JsonObject v = store.find("videos", "id", r.any("videoId", "videoid"));
            if (v == null) return Res.fail(1002, "视频不存在");
            String f = r.intParam("type") == 1 ? "downloads" : "plays";
            v.addProperty(f, num(v, f) + 1);
            return Res.ok(String.valueOf(num(v, f)));
        });
    }

    /** The picture or recording behind one of this server's URLs. */
    static Object file(String url) throws java.io.IOException {
        byte[] b = Backend.bytesOf(url);
        return b == null ? new Res.Reply(404, "no such file", "text/plain") : Res.bytes(b, Backend.mimeOf(url));
    }

    /** An uploaded file keeps an id (the app sends it back as fileId) and its URL as path. */
    static JsonObject saveFile(File f, JsonObject owner) {
        JsonObject row = new JsonObject();
        row.addProperty("path", Backend.uploadUrl(f));
        row.addProperty("name", f.getName());
        row.addProperty("uid", id(owner));
        row.addProperty("create_time", now());
        return store.insert("files", row);
    }

    static Object exchange(Req r, String field, int rate, String unit) {
        JsonObject u = r.user();
        if (u == null) return Res.unauthorized();
        int have = num(u, field), coins = have / rate;
        if (coins == 0) return Res.error(1001, "满" + rate + unit + "才能兑换1个明星币");
        u.addProperty(field, have - coins * rate);
        u.addProperty("money", num(u, "money") + coins);
        addFruitRow(id(u), 0, field.equals("flowers") ? -coins * rate : 0, 0, 0, "兑换" + coins + "个明星币");
        return Res.done("兑换成功，获得" + coins + "个明星币");
    }

    /** SpecVideoMode; a paid video's address is given only to a user who bought it. */
    static JsonObject videoJson(JsonObject v, JsonObject me) {
        JsonObject o = v.deepCopy();
        o.addProperty("absoluteImg", abs(str(v, "absoluteImg")));
        boolean open = num(v, "coin") == 0 || (me != null && bought(me, v));
        if (open) o.addProperty("absoluteUrl", abs(str(v, "absoluteUrl")));
        else o.remove("absoluteUrl");
        return o;
    }

    static boolean bought(JsonObject u, JsonObject v) {
        for (JsonObject p : store.where("purchases", "uid", id(u))) if (num(p, "videoId") == id(v)) return true;
        return false;
    }

    static Object videos(Req r, Predicate<JsonObject> p) {
        JsonObject me = r.me();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : store.table("videos")) if (p.test(v)) out.add(videoJson(v, me));
        return Res.page(out, page(r), PAGE);
    }

    /** Giving flowers moves them from the user to the video; without enough the video comes back unchanged. */
    static Object giveFlowers(Req r) {
        JsonObject v = store.find("videos", "id", r.any("videoid", "videoId"));
        JsonObject u = r.user("uid");
        if (v == null) return Res.error(1002, "视频不存在");
        int n = Math.max(1, r.intParam("flowers"));
        if (u != null && num(u, "flowers") >= n) {
            u.addProperty("flowers", num(u, "flowers") - n);
            v.addProperty("flowers", num(v, "flowers") + n);
            addFruitRow(id(u), 0, -n, 0, 0, "给视频《" + str(v, "title") + "》送花");
        }
        return videoJson(v, u);
    }

    static Object buy(Req r) {
        JsonObject u = r.me();
        if (u == null) return Res.unauthorized();
        JsonObject v = store.find("videos", "id", r.any("videoId", "videoid"));
        if (v == null) return Res.error(1002, "视频不存在");
        if (!bought(u, v)) {
            int coin = num(v, "coin");
            if (num(u, "money") < coin) return Res.error(1001, "明星币不足，需要" + coin + "个");
            u.addProperty("money", num(u, "money") - coin);
            JsonObject p = new JsonObject();
            p.addProperty("uid", id(u));
            p.addProperty("videoId", id(v));
            p.addProperty("create_time", now());
            store.insert("purchases", p);
        }
        return Res.ok(abs(str(v, "absoluteUrl")));
    }
}
