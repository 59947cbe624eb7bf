// Stand-in for the app's backend (in memory, for the tests and the start): the course actions.
package stubs.backend;

import static stubs.backend.StudyActions.store;
import static stubs.backend.StudyActions.arr;
import static stubs.backend.StudyActions.both;
import static stubs.backend.StudyActions.desc;
import static stubs.backend.StudyActions.eq;
import static stubs.backend.StudyActions.esc;
import static stubs.backend.StudyActions.fail;
import static stubs.backend.StudyActions.fileBean;
import static stubs.backend.StudyActions.html;
import static stubs.backend.StudyActions.isChild;
import static stubs.backend.StudyActions.knowledge;
import static stubs.backend.StudyActions.meId;
import static stubs.backend.StudyActions.number;
import static stubs.backend.StudyActions.now;
import static stubs.backend.StudyActions.obj;
import static stubs.backend.StudyActions.ok;
import static stubs.backend.StudyActions.firstParam;
import static stubs.backend.StudyActions.page;
import static stubs.backend.StudyActions.firstLongParam;
import static stubs.backend.StudyActions.pubUser;
import static stubs.backend.StudyActions.remove;
import static stubs.backend.StudyActions.row;
import static stubs.backend.StudyActions.rows;
import static stubs.backend.StudyActions.text;
import static stubs.backend.StudyActions.uidOf;
import static stubs.backend.StudyActions.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Course modules of the replacement backend: the course market (trainLesson), experience
 * pavilions (aflatunLesson, aflatunMember), tutoring organisations (organization,
 * organizationMember), guidance lessons (guidanceWs), the ten-person class (tensmallclass) and
 * sponsors (sponsor). Lessons of all three kinds live in one table, told apart by "parameter"
 * (0 training class, 1 pavilion lesson, 2 guidance lesson). Seed: seed/course.json.
 */
public class CourseActions {

	static final int TRAIN = 0, AFLATUN = 1, GUIDANCE = 2;

	// ------------------------------------------------------------------ helpers

	/** The user's star coins (the field the core keeps them in). */
	static long coins(JsonObject u) {
		for (String k : new String[] { "money", "coins", "coin", "stars" })
			if (u.has(k)) return number(u, k);
		return 0;
	}

	static void addCoins(JsonObject u, long d) {
		for (String k : new String[] { "money", "coins", "coin", "stars" })
			if (u.has(k)) {
				u.addProperty(k, number(u, k) + d);
				return;
			}
		u.addProperty("money", d);
	}

	static double km(JsonObject o, Req r) {
		double lat = num(r, "latitude"), lon = num(r, "longitude");
		double la = n2(o, "latitude"), lo = n2(o, "longitude");
		if (lat == 0 && lon == 0 || la == 0 && lo == 0) return 0;
		double dLa = Math.toRadians(la - lat), dLo = Math.toRadians(lo - lon);
		double a = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(la)) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
		return Math.round(6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 10) / 10.0;
	}

	static double num(Req r, String k) {
		try {
			return r.param(k) == null ? 0 : Double.parseDouble(r.param(k));
		} catch (Exception e) {
			return 0;
		}
	}

	static double n2(JsonObject o, String k) {
		try {
			return o.has(k) ? o.get(k).getAsDouble() : 0;
		} catch (Exception e) {
			return 0;
		}
	}

	static boolean inRegion(JsonObject o, Req r) {
		return eq(o.getAsJsonObject("province"), "provinceid", firstLongParam(r, "provinceid")) && eq(o.getAsJsonObject("city"), "cityid", firstLongParam(r, "cityid"))
				&& eq(o.getAsJsonObject("area"), "areaid", firstLongParam(r, "areaid"));
	}

	/** pojo OrganizationInfo, with distance, comment count and whether this user joined. */
	static JsonObject org(JsonObject o, Req r) {
		if (o == null) return null;
		JsonObject x = o.deepCopy();
		long id = number(o, "id"), me = meId(r);
		x.addProperty("kms", km(o, r));
		x.addProperty("commentNum", rows("lessonComments", "orgId", id).size());
		x.addProperty("joined", rows("orgJoins", c -> number(c, "organizationId") == id && number(c, "uid") == me).isEmpty() ? 0 : 1);
		return x;
	}

	/** pojo AflatunInfo / ExperiencePavilion. */
	static JsonObject aflatun(JsonObject a, long me) {
		if (a == null) return null;
		JsonObject x = a.deepCopy();
		long id = number(a, "id");
		x.addProperty("isJoined", rows("aflatunJoins", c -> number(c, "aflatunId") == id && number(c, "uid") == me).isEmpty() ? 0 : 1);
		return x;
	}

	static List<JsonObject> enrollsOf(long lessonId) {
		return rows("enrolls", "lessonId", lessonId);
	}

	/** pojo TrainLesson (and InstitutionLesson's gradeName and subjectName). */
	static JsonObject lesson(JsonObject l) {
		if (l == null) return null;
		JsonObject x = l.deepCopy();
		x.addProperty("price", text(l, "price").isEmpty() ? "0" : text(l, "price"));
		x.addProperty("currentCount", enrollsOf(number(l, "id")).size());
		x.addProperty("belong", number(l, "parameter") == AFLATUN ? number(l, "aflatunId") : number(l, "orgId"));
		JsonObject g = row("grades", "gradeid", number(l, "gradeid")), su = row("subjects", "subjectid", number(l, "subjectid"));
		x.addProperty("gradeName", g == null ? "" : text(g, "gradename"));
		x.addProperty("subjectName", su == null ? "" : text(su, "subjectname"));
		JsonObject t = row("teachers", "uid", number(l, "teacherId"));
		JsonObject ex = l.has("extras") ? l.getAsJsonObject("extras").deepCopy() : new JsonObject();
		if (!ex.has("realname")) ex.addProperty("realname", t == null ? "" : text(t, "realName"));
		if (!ex.has("classroom")) ex.addProperty("classroom", text(l, "address"));
		if (!ex.has("curTimes")) ex.addProperty("curTimes", "1");
		x.add("extras", ex);
		return x;
	}

	/** pojo AflatunLesson. */
	static JsonObject aflatunLesson(JsonObject l, long me) {
		JsonObject a = aflatun(row("aflatuns", "id", number(l, "aflatunId")), me);
		JsonObject x = obj("id", number(l, "id"), "courseName", text(l, "name"), "startTime", text(l, "startTime"), "coin", (long) Double.parseDouble(text(l, "price").isEmpty() ? "0" : text(l, "price")),
				"address", text(l, "address"), "description", text(l, "description"), "aflatunInfo", a);
		if (a != null) for (String k : new String[] { "province", "city", "area" }) x.add(k, a.get(k));
		return x;
	}

	static JsonObject enrollInfo(JsonObject e) {
		return obj("id", number(e, "id"), "owner", pubUser(user(number(e, "uid"))), "verifyKey", text(e, "verifyKey"), "enrollTime", text(e, "enrollTime"));
	}

	static boolean finished(JsonObject e) {
		JsonObject l = row("courseLessons", "id", number(e, "lessonId"));
		return number(e, "status") == 1 || l != null && !text(l, "startTime").isEmpty() && text(l, "startTime").compareTo(now()) < 0;
	}

	/** The enrolments of this user in state 0 (waiting), 1 (finished) or 2 (finished, not yet evaluated). */
	static List<JsonObject> myEnrolls(long uid, long state, Predicate<JsonObject> lessonFilter) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject e : desc(rows("enrolls", "uid", uid))) {
			JsonObject l = row("courseLessons", "id", number(e, "lessonId"));
			if (l == null || !lessonFilter.test(l)) continue;
			boolean f = finished(e);
			if (state == 0 ? !f : state == 1 ? f : f && number(e, "commented") == 0) out.add(e);
		}
		return out;
	}

	static Object enrollPage(Req r, long state, Predicate<JsonObject> lessonFilter) {
		List<JsonElement> l = new ArrayList<>();
		for (JsonObject e : myEnrolls(StudyActions.owner(r), state, lessonFilter))
			l.add(obj("trainLesson", lesson(row("courseLessons", "id", number(e, "lessonId"))), "enrollInfo", enrollInfo(e)));
		return both(page(l, firstLongParam(r, "pageNumber"), 10));
	}

	/** A refused enrolment, cancellation or evaluation: the screens show the failure's body as it is, so it is the bare message. */
	static Object refuse(String msg) {
		return new Res.Reply(400, msg, "text/plain");
	}

	/** Enrols the logged-in user (or the child of an adult) in a lesson: pay password and coins checked. */
	static Object enroll(Req r, int kind) {
		JsonObject l = row("courseLessons", "id", firstLongParam(r, "lessonId", "id"));
		if (l == null || number(l, "parameter") != kind) return refuse("没有这门课程");
		JsonObject me = r.me();
		if (me == null) return refuse("请先登录");
		JsonObject who = isChild(me) ? me : StudyActions.childOf(me);
		if (who == null) who = me;
		long uid = uidOf(who), lid = number(l, "id");
		if (!rows("enrolls", e -> number(e, "uid") == uid && number(e, "lessonId") == lid).isEmpty()) return refuse("已经报名过这门课程");
		if (number(l, "capacity") > 0 && enrollsOf(lid).size() >= number(l, "capacity")) return refuse("名额已满");
		String pwd = r.param("payPwd");
		if (pwd != null) {
			if (text(me, "payPwd").isEmpty()) return refuse("请先设置支付密码");
			if (!text(me, "payPwd").equals(pwd)) return refuse("支付密码错误");
		}
		long price = 0;
		String sc = firstParam(r, "setCourseId", "setCourseIds", "courseIds");
		if (sc != null) for (String c : sc.split(",")) {
			JsonObject x = row("setCourses", "id", c.trim());
			if (x != null) price += number(x, "money");
		}
		else price = (long) Double.parseDouble(text(l, "price").isEmpty() ? "0" : text(l, "price"));
		if (price > 0) {
			if (coins(me) < price) return refuse("星币不足，需要" + price + "星币");
			addCoins(me, -price);
		}
		JsonObject e = store.insert("enrolls", obj("uid", uid, "payUid", uidOf(me), "lessonId", lid, "kind", kind, "verifyKey", String.valueOf(100000 + (long) (Math.random() * 900000)),
				"enrollTime", now(), "status", 0, "commented", 0, "paid", price, "setCourseId", sc == null ? "" : sc, "setCourseMoney", price));
		return ok(enrollInfo(e));
	}

	/** Makes the joined pavilion or organisation (key: its id field in the joins table) the user's default one. */
	static Object setDefault(Req r, String joins, String key, String notJoined) {
		long me = meId(r), id = firstLongParam(r, key);
		List<JsonObject> l = rows(joins, "uid", me);
		if (l.stream().noneMatch(j -> number(j, key) == id)) return fail(notJoined);
		for (JsonObject j : l) j.addProperty("selected", number(j, key) == id ? 1 : 0);
		return ok(obj(key, id));
	}

	static Object cancelJoin(Req r, String joins, String key, String notJoined) {
		long me = meId(r), id = firstLongParam(r, key);
		List<JsonObject> l = rows(joins, j -> number(j, "uid") == me && number(j, key) == id);
		if (l.isEmpty()) return fail(notJoined);
		remove(joins, l);
		return ok(obj(key, id));
	}

	static Object cancel(Req r) {
		JsonObject e = row("enrolls", "id", firstLongParam(r, "enrollId", "id"));
		if (e == null) return refuse("没有这条报名");
		if (finished(e)) return refuse("课程已经结束，不能取消");
		JsonObject payer = user(number(e, "payUid"));
		if (payer != null && number(e, "paid") > 0) addCoins(payer, number(e, "paid"));
		remove("enrolls", List.of(e));
		return ok(obj("enrollId", number(e, "id")));
	}

	/** A parent's evaluation of a lesson taken (score 1-4), shown in the organisation's comments. */
	static Object parComment(Req r) {
		JsonObject l = row("courseLessons", "id", firstLongParam(r, "lessonId", "id"));
		String c = firstParam(r, "content", "comment");
		if (l == null || c == null) return refuse("评价失败");
		long lid = number(l, "id"), me = meId(r);
		JsonObject child = StudyActions.childOf(r.me());
		long cu = child == null ? me : uidOf(child);
		for (JsonObject e : rows("enrolls", e -> number(e, "lessonId") == lid && (number(e, "uid") == cu || number(e, "uid") == me))) e.addProperty("commented", 1);
		store.insert("lessonComments", obj("uid", me, "lessonId", lid, "orgId", number(l, "orgId"), "aflatunId", number(l, "aflatunId"),
				"satisfy", Math.max(1, Math.min(4, firstLongParam(r, "satisfy", "satisfyType", "score", "type"))), "content", c, "fileId", firstParam(r, "fileId", "imgId", "resId", "upImgId"),
				"createTime", now()));
		return Res.text("评价成功！"); // the screen shows a successful reply as it is
	}

	static JsonObject lessonComment(JsonObject c) {
		return obj("poster", pubUser(user(number(c, "uid"))), "satisfy", number(c, "satisfy"), "content", text(c, "content"), "createTime", text(c, "createTime"));
	}

	static String commentsPage(Req r) {
		long lid = firstLongParam(r, "lessonId");
		JsonObject l = row("courseLessons", "id", lid);
		StringBuilder b = new StringBuilder();
		String[] sat = { "", "差", "普", "良", "优" };
		for (JsonObject c : desc(rows("lessonComments", "lessonId", lid)))
			b.append("<p><b>").append(esc(StudyActions.name(user(number(c, "uid"))))).append("</b>（").append(sat[(int) Math.max(1, Math.min(4, number(c, "satisfy")))])
					.append("）：").append(esc(text(c, "content"))).append(" <small>").append(esc(text(c, "createTime"))).append("</small></p>");
		return html(l == null ? "课程评价" : text(l, "name") + " 的评价", b.length() == 0 ? "<p>还没有评价</p>" : b.toString());
	}

	static JsonArray teacherList(Predicate<JsonObject> f) {
		JsonArray a = new JsonArray();
		for (JsonObject t : rows("teachers", f)) a.add(StudyActions.teacher(t));
		return a;
	}

	static JsonObject aflatunTeacher(JsonObject t) {
		return obj("uid", number(t, "uid"), "teacherName", text(t, "realName"), "integral", number(t, "integral"), "age", number(t, "age"), "sex", number(t, "gender"),
				"description", text(t, "desc"), "user", pubUser(user(number(t, "uid"))));
	}

	/** pojo CourseNightComment: the template's items by type and the students of the teacher's lessons. */
	static Object commentSet(Req r) {
		String tid = firstParam(r, "templateId") == null ? "0" : firstParam(r, "templateId");
		List<JsonObject> items = rows("commentTemplates", "templateId", tid);
		if (items.isEmpty()) items = rows("commentTemplates", "templateId", "0");
		JsonObject o = new JsonObject();
		for (int t = 1; t <= 3; t++) {
			JsonArray a = new JsonArray();
			for (JsonObject i : items)
				if (number(i, "type") == t) a.add(obj("id", number(i, "id"), "type", t, "content", text(i, "content"), "selection", 0, "createTime", text(i, "createTime")));
			o.add("comment" + t, a);
		}
		JsonArray users = new JsonArray();
		long me = meId(r);
		List<Long> seen = new ArrayList<>();
		for (JsonObject l : rows("courseLessons", "teacherId", me))
			for (JsonObject e : enrollsOf(number(l, "id"))) {
				JsonObject u = user(number(e, "uid"));
				if (u == null || seen.contains(uidOf(u))) continue;
				seen.add(uidOf(u));
				users.add(obj("id", uidOf(u), "type", 0, "content", "", "selection", 0, "createTime", "", "child_account", text(u, "username"), "child_petName", StudyActions.name(u)));
			}
		o.add("userList", users);
		return both(o);
	}

	/** pojo CourseCommentResult. */
	static JsonObject commentResult(JsonObject c) {
		JsonArray imgs = new JsonArray(), sl = new JsonArray();
		for (String id : text(c, "fileIds").split(",")) if (!id.isBlank()) imgs.add(fileBean(id.trim()));
		for (String kv : text(c, "comment").split(",")) {
			String[] x = kv.split("-");
			if (x.length != 2) continue;
			JsonObject i = row("commentTemplates", "id", x[0].trim());
			if (i != null) sl.add(obj("id", number(i, "id"), "type", number(i, "type"), "content", text(i, "content"), "selection", number(obj("v", x[1].trim()), "v"), "createTime", text(c, "createTime")));
		}
		JsonObject u2 = user(number(c, "studentUid"));
		return obj("id", number(c, "id"), "title", text(c, "title"), "u2", u2 == null ? obj("username", text(c, "studentAccount")) : pubUser(u2), "subjectId", number(c, "subjectId"),
				"commonProblem", text(c, "commonProblem"), "personalProblem", text(c, "personalProblem"), "imgFs", imgs, "commonF", fileBean(text(c, "commonFileId")),
				"personalF", fileBean(text(c, "personalFileId")), "slist", sl, "createTime", text(c, "createTime"));
	}

	// ------------------------------------------------------------------ registration

	public static void register() {
		trainLesson();
		aflatunLesson();
		organizations();
		others();
	}

	static void trainLesson() {
		StudyActions.on("trainLesson", "main", r -> {
			List<JsonObject> orgs = new ArrayList<>();
			for (JsonObject o : rows("orgs", null)) orgs.add(org(o, r));
			orgs.sort(Comparator.comparingDouble(o -> n2(o, "kms")));
			return both(obj("ads", arr(rows("ads", "kind", "ad")), "goodClasses", arr(rows("ads", "kind", "good")), "nearByOrgs", arr(orgs),
					"publicClasses", arr(rows("ads", "kind", "public"))));
		});
		StudyActions.on("trainLesson", "getMoreOrgs", r -> {
			List<JsonObject> orgs = new ArrayList<>();
			for (JsonObject o : rows("orgs", null)) orgs.add(org(o, r));
			orgs.sort(Comparator.comparingDouble(o -> n2(o, "kms")));
			return both(page(orgs, firstLongParam(r, "pageNumber"), 10));
		});
		StudyActions.on("trainLesson", "getRecommendOrgs", r -> {
			long uid = StudyActions.owner(r);
			JsonArray errs = new JsonArray(), funs = new JsonArray(), orgs = new JsonArray();
			List<Long> ks = new ArrayList<>();
			for (JsonObject e : rows("errorRecords", "uid", uid))
				if (number(e, "error_count") > 0 && !ks.contains(number(e, "knowledge_id"))) {
					ks.add(number(e, "knowledge_id"));
					errs.add(text(e, "knowledge_name"));
				}
			List<Long> ids = new ArrayList<>();
			for (JsonObject l : rows("courseLessons", l -> ks.contains(number(l, "knowledgeId")) || number(l, "lessonType") == 1)) {
				if (number(l, "lessonType") == 1 && !funs.contains(new com.google.gson.JsonPrimitive(text(l, "name")))) funs.add(text(l, "name"));
				if (number(l, "orgId") > 0 && !ids.contains(number(l, "orgId"))) {
					ids.add(number(l, "orgId"));
					orgs.add(org(row("orgs", "id", number(l, "orgId")), r));
				}
			}
			return both(obj("errorKnowledges", errs, "favouriteFuns", funs, "orgs", orgs));
		});
		StudyActions.on("trainLesson", "search", r -> {
			long type = firstLongParam(r, "type");
			String kw = firstParam(r, "keywords", "keyword");
			List<JsonElement> l = new ArrayList<>();
			for (JsonObject o : rows("orgs", null)) {
				long oid = number(o, "id");
				boolean orgHit = kw != null && text(o, "websiteName").contains(kw);
				List<JsonObject> ls = rows("courseLessons", x -> number(x, "orgId") == oid && number(x, "parameter") == TRAIN && eq(x, "type", type)
						&& (kw == null || orgHit || text(x, "name").contains(kw) || text(x, "knowledgeName").contains(kw)));
				if (ls.isEmpty() && !(orgHit && type <= 0)) continue;
				l.add(orgClasses(o, ls, r));
			}
			l.sort(Comparator.comparingDouble(x -> n2(x.getAsJsonObject().getAsJsonObject("orgInfo"), "kms")));
			return both(page(l, firstLongParam(r, "pageNumber"), 10));
		});
		StudyActions.on("trainLesson", "getOrgInfo", r -> {
			JsonObject o = row("orgs", "id", firstLongParam(r, "oid"));
			if (o == null) return fail("没有这个机构");
			return both(orgClasses(o, rows("courseLessons", x -> number(x, "orgId") == number(o, "id") && number(x, "parameter") == TRAIN), r));
		});
		StudyActions.on("trainLesson", "getOrgInfoByLessonId", r -> {
			JsonObject l = row("courseLessons", "id", firstLongParam(r, "lessonId"));
			JsonObject o = l == null ? null : row("orgs", "id", number(l, "orgId"));
			return o == null ? fail("没有这个机构") : both(org(o, r));
		});
		StudyActions.on("trainLesson", "getCommentSummary", r -> {
			long oid = firstLongParam(r, "oid");
			JsonArray a = new JsonArray();
			for (int t = 1; t <= 4; t++) {
				int tt = t;
				a.add(obj("type", t, "num", rows("lessonComments", c -> number(c, "orgId") == oid && number(c, "satisfy") == tt).size()));
			}
			return a;
		});
		StudyActions.on("trainLesson", "getCommentData", r -> {
			long oid = firstLongParam(r, "oid"), type = firstLongParam(r, "type");
			List<JsonElement> l = new ArrayList<>();
			for (JsonObject c : desc(rows("lessonComments", c -> number(c, "orgId") == oid && eq(c, "satisfy", type)))) l.add(lessonComment(c));
			return both(page(l, firstLongParam(r, "pageNumber"), 10));
		});
		StudyActions.on("trainLesson", "lessonDetail", r -> {
			JsonObject l = row("courseLessons", "id", firstLongParam(r, "id"));
			return l == null ? fail("没有这门课程") : both(lesson(l));
		});
		StudyActions.on("trainLesson", "enroll", r -> enroll(r, TRAIN));
		StudyActions.on("trainLesson", "cancel", CourseActions::cancel);
		// my courses in the market: 1 waiting, 2 finished, 3 to evaluate
		StudyActions.on("trainLesson", "getExcellentLesson", r -> enrollPage(r, Math.max(0, firstLongParam(r, "type") - 1), l -> number(l, "parameter") == TRAIN));
		// my courses of every kind (lessonType 1 interest, 3 published): 0 waiting, 1 finished, 2 to evaluate
		StudyActions.on("trainLesson", "getLessons", r -> {
			long lt = firstLongParam(r, "lessonType");
			return enrollPage(r, firstLongParam(r, "type"), l -> lt <= 0 || number(l, "parameter") == TRAIN && number(l, "lessonType") == lt);
		});
		StudyActions.on("trainLesson", "getInterestLessons", r -> {
			long type = firstLongParam(r, "type"), uid = StudyActions.owner(r);
			List<JsonElement> l = new ArrayList<>();
			for (JsonObject x : rows("courseLessons", x -> number(x, "parameter") == TRAIN && (type > 0 ? number(x, "lessonType") == type : number(x, "lessonType") == 1 || number(x, "lessonType") == 3)))
				if (rows("enrolls", e -> number(e, "uid") == uid && number(e, "lessonId") == number(x, "id")).isEmpty()) l.add(lesson(x));
			return both(page(l, firstLongParam(r, "pageNumber"), 10));
		});
		StudyActions.on("trainLesson", "getKnowledge", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject k : rows("knowledge", "unitId", firstLongParam(r, "unitId", "unitid"))) a.add(knowledge(k));
			return ok(a);
		});
		StudyActions.on("trainLesson", "getTrainLessonByKnowledgeId", r -> {
			long k = firstLongParam(r, "knowledgeId");
			List<JsonElement> l = new ArrayList<>();
			for (JsonObject x : rows("courseLessons", x -> number(x, "knowledgeId") == k)) l.add(lesson(x));
			return both(page(l, firstLongParam(r, "pageNumber"), 10));
		});
		StudyActions.on("trainLesson", "getTeacher", r -> {
			JsonObject t = row("teachers", "uid", firstLongParam(r, "teacherId"));
			return t == null ? fail("没有这位老师") : both(StudyActions.teacher(t));
		});
		// a teacher's lessons, their students, and the attendance record that finishes them
		StudyActions.on("trainLesson", "getTrainLessonForRecord", r -> {
			long me = meId(r);
			List<JsonElement> l = new ArrayList<>();
			for (JsonObject x : rows("courseLessons", "teacherId", me)) l.add(lesson(x));
			return both(page(l, firstLongParam(r, "pageNumber"), 10));
		});
		StudyActions.on("trainLesson", "getEnrolledUser", r -> {
			List<JsonElement> l = new ArrayList<>();
			for (JsonObject e : enrollsOf(firstLongParam(r, "lessonId"))) l.add(enrollInfo(e));
			return both(page(l, firstLongParam(r, "pageNumber"), 100));
		});
		StudyActions.on("trainLesson", "saveClassRecord", r -> {
			long lid = firstLongParam(r, "lessonId");
			String uids = firstParam(r, "uids");
			if (row("courseLessons", "id", lid) == null || uids == null) return fail("保存失败");
			for (String u : uids.split(","))
				for (JsonObject e : enrollsOf(lid)) if (StudyActions.same(text(e, "uid"), u.trim())) e.addProperty("status", 1);
			return ok(store.insert("classRecords", obj("lessonId", lid, "uids", uids, "teacherUid", meId(r), "createTime", now())));
		});
		StudyActions.on("trainLesson", "getSetCourseComment", CourseActions::commentSet);
		StudyActions.on("trainLesson", "submitParComment", CourseActions::parComment);
		StudyActions.onPage("trainLesson", "getComments", CourseActions::commentsPage);
	}

	static JsonObject orgClasses(JsonObject o, List<JsonObject> ls, Req r) {
		JsonArray lessons = new JsonArray(), comments = new JsonArray();
		for (JsonObject x : ls) lessons.add(lesson(x));
		for (JsonObject c : desc(rows("lessonComments", "orgId", number(o, "id")))) if (comments.size() < 5) comments.add(lessonComment(c));
		return obj("orgInfo", org(o, r), "lessons", lessons, "comments", comments);
	}

	static void aflatunLesson() {
		// pavilion lessons not yet taken; one's enrolments; enrol and cancel
		StudyActions.on("aflatunLesson", "getAflatunLessons", r -> {
			long uid = StudyActions.owner(r), type = firstLongParam(r, "type"), me = meId(r);
			List<JsonElement> l = new ArrayList<>();
			for (JsonObject x : rows("courseLessons", x -> number(x, "parameter") == AFLATUN && eq(x, "lessonType", type)))
				if (rows("enrolls", e -> number(e, "uid") == uid && number(e, "lessonId") == number(x, "id")).isEmpty()) l.add(aflatunLesson(x, me));
			return both(page(l, firstLongParam(r, "pageNumber"), 10));
		});
		StudyActions.on("aflatunLesson", "getLessons", r -> {
			long me = meId(r);
			List<JsonElement> l = new ArrayList<>();
			for (JsonObject e : myEnrolls(StudyActions.owner(r), firstLongParam(r, "type"), x -> number(x, "parameter") == AFLATUN)) {
				JsonObject x = row("courseLessons", "id", number(e, "lessonId"));
				JsonObject ae = obj("id", number(e, "id"), "uid", number(e, "uid"), "lessonId", number(e, "lessonId"), "setCourseId", text(e, "setCourseId"), "setCourseMoney", number(e, "setCourseMoney"),
						"bTime", text(e, "enrollTime"), "qTime", text(x, "startTime"), "status", finished(e) ? 1 : 0, "cancelTime", "", "user", pubUser(user(number(e, "uid"))));
				l.add(obj("aflatunLesson", aflatunLesson(x, me), "aflatunEnter", ae));
			}
			return both(page(l, firstLongParam(r, "pageNumber"), 10));
		});
		StudyActions.on("aflatunLesson", "enroll", r -> enroll(r, AFLATUN));
		StudyActions.on("aflatunLesson", "cancel", CourseActions::cancel);
		StudyActions.on("aflatunLesson", "getSetCourse", r -> {
			JsonObject o = new JsonObject();
			for (int t = 1; t <= 3; t++) o.add("course" + t, arr(rows("setCourses", "type", t)));
			return Res.ok(o);
		});
		StudyActions.on("aflatunLesson", "getSetCourseComment", CourseActions::commentSet);
		StudyActions.on("aflatunLesson", "getTeachersByAflatunId", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject t : rows("teachers", "aflatunId", firstLongParam(r, "aflatunId"))) a.add(aflatunTeacher(t));
			return ok(a);
		});
		StudyActions.on("aflatunLesson", "getTeachersByOrganizationId", r -> ok(teacherList(t -> number(t, "orgId") == firstLongParam(r, "oid"))));
		StudyActions.on("aflatunLesson", "getTeacherByUid", r -> {
			JsonObject t = row("teachers", "uid", firstLongParam(r, "teacherId", "uid"));
			return t == null ? fail("没有这位老师") : ok(aflatunTeacher(t));
		});
		// pavilions joined
		StudyActions.on("aflatunLesson", "myAflatunList", r -> {
			long me = meId(r);
			JsonArray a = new JsonArray();
			for (JsonObject j : rows("aflatunJoins", "uid", me)) {
				JsonObject x = j.deepCopy();
				x.add("aflatunInfo", aflatun(row("aflatuns", "id", number(j, "aflatunId")), me));
				a.add(x);
			}
			return a;
		});
		StudyActions.on("aflatunLesson", "setDefaultAflatun", r -> setDefault(r, "aflatunJoins", "aflatunId", "还没有加入这个体验馆"));
		StudyActions.on("aflatunLesson", "calcelJoinAflatun", r -> cancelJoin(r, "aflatunJoins", "aflatunId", "还没有加入这个体验馆"));
		StudyActions.on("aflatunLesson", "submitSpecifications", r -> {
			String c = firstParam(r, "content", "submitContent", "specifications");
			if (c == null) return fail("请填写需求");
			return ok(store.insert("requirements", obj("uid", firstLongParam(r, "uid") > 0 ? firstLongParam(r, "uid") : meId(r), "content", c, "time", firstParam(r, "time", "requireTime", "date"),
					"type", firstLongParam(r, "type", "classType"), "createTime", now())));
		});
		// a teacher's report on a student (bigType 1 midday, else evening), read by the family
		StudyActions.on("aflatunLesson", "submitCommentResult", r -> {
			String account = firstParam(r, "account", "content", "childAccount");
			if (account == null) return fail("请填写学生账号");
			JsonObject st = row("users", "username", account);
			if (st == null) st = row("users", "phone", account);
			JsonObject me = r.me();
			long big = firstLongParam(r, "bigType");
			String subj = text(StudyActions.subject(firstLongParam(r, "subjectId", "subjectid")), "subjectname");
			return ok(store.insert("courseComments", obj("bigType", big, "teacherUid", uidOf(me), "studentUid", uidOf(st), "studentAccount", account,
					"subjectId", firstLongParam(r, "subjectId", "subjectid"), "lessonId", firstLongParam(r, "lessonId"),
					"title", now().substring(0, 10) + (big == 1 ? " 午课" : " 晚课") + subj + "点评（" + StudyActions.name(me) + "）",
					"commonProblem", firstParam(r, "problem1", "commonProblem") == null ? "" : firstParam(r, "problem1", "commonProblem"),
					"personalProblem", firstParam(r, "problem2", "personalProblem") == null ? "" : firstParam(r, "problem2", "personalProblem"),
					"commonFileId", firstParam(r, "commonF", "upImgId2", "commonFileId"), "personalFileId", firstParam(r, "personalF", "upImgId3", "personalFileId"),
					"fileIds", firstParam(r, "contentFileIds", "upImgId1", "fileIds"), "comment", firstParam(r, "selection", "comment", "selections"), "createTime", now())));
		});
		StudyActions.on("aflatunLesson", "getCommentTitle", r -> {
			JsonObject me = r.me();
			long uid = uidOf(me), big = firstLongParam(r, "bigType");
			JsonObject child = StudyActions.childOf(me);
			long cu = child == null ? -1 : uidOf(child);
			List<JsonElement> l = new ArrayList<>();
			for (JsonObject c : desc(rows("courseComments", c -> (big == 1 ? number(c, "bigType") == 1 : number(c, "bigType") != 1)
					&& (number(c, "teacherUid") == uid || number(c, "studentUid") == uid || number(c, "studentUid") == cu))))
				l.add(commentResult(c));
			return both(page(l, firstLongParam(r, "pageNumber"), 10));
		});
		StudyActions.on("aflatunLesson", "getCommentDetailById", r -> {
			JsonObject c = row("courseComments", "id", firstLongParam(r, "id"));
			return c == null ? fail("没有这条点评") : both(commentResult(c));
		});
		StudyActions.on("aflatunLesson", "submitParComment", CourseActions::parComment);
		StudyActions.onPage("aflatunLesson", "getCommentsTest", CourseActions::commentsPage);

		// pavilions by region, join, and the member's own pavilion
		StudyActions.on("aflatunMember", "aflatunInfoList", r -> {
			long me = meId(r);
			JsonArray a = new JsonArray();
			for (JsonObject x : rows("aflatuns", x -> inRegion(x, r))) a.add(aflatun(x, me));
			return ok(a);
		});
		StudyActions.on("aflatunMember", "joinAflatunMember", r -> {
			long uid = firstLongParam(r, "uid") > 0 ? firstLongParam(r, "uid") : meId(r), id = firstLongParam(r, "aflatunId");
			if (row("aflatuns", "id", id) == null) return fail("没有这个体验馆");
			if (!rows("aflatunJoins", j -> number(j, "uid") == uid && number(j, "aflatunId") == id).isEmpty()) return fail("已经加入了这个体验馆");
			boolean first = rows("aflatunJoins", "uid", uid).isEmpty();
			return ok(store.insert("aflatunJoins", obj("uid", uid, "aflatunId", id, "joinTime", now(), "selected", first ? 1 : 0)));
		});
		StudyActions.on("aflatunMember", "getMemberInfoByUid", r -> {
			long uid = firstLongParam(r, "uid") > 0 ? firstLongParam(r, "uid") : meId(r);
			JsonObject a = row("aflatuns", "ownerUid", uid);
			if (a == null)
				for (JsonObject j : rows("aflatunJoins", "uid", uid)) if (a == null || number(j, "selected") == 1) a = row("aflatuns", "id", number(j, "aflatunId"));
			return a == null ? fail("还没有体验馆") : ok(aflatun(a, uid));
		});
		StudyActions.on("aflatunMember", "setMemberInfo", r -> {
			long uid = meId(r);
			JsonObject a = row("aflatuns", "id", firstLongParam(r, "id", "aflatunId"));
			if (a == null) a = row("aflatuns", "ownerUid", uid);
			if (a == null) return fail("还没有体验馆");
			for (String k : new String[] { "aflatunName", "introduce", "address", "phone" }) if (firstParam(r, k) != null) a.addProperty(k, firstParam(r, k));
			return ok(aflatun(a, uid));
		});
	}

	static void organizations() {
		StudyActions.on("organizationMember", "organizationInfoList", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject o : rows("orgs", o -> inRegion(o, r))) a.add(org(o, r));
			return ok(a);
		});
		StudyActions.on("organizationMember", "myOrganizationList", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject j : rows("orgJoins", "uid", meId(r))) a.add(obj("organizationInfo", org(row("orgs", "id", number(j, "organizationId")), r), "selected", number(j, "selected")));
			return a;
		});
		StudyActions.on("organizationMember", "joinOrganization", r -> {
			long me = meId(r), id = firstLongParam(r, "organizationId");
			if (row("orgs", "id", id) == null) return fail("没有这个机构");
			if (!rows("orgJoins", j -> number(j, "uid") == me && number(j, "organizationId") == id).isEmpty()) return fail("已经加入了这个机构");
			boolean first = rows("orgJoins", "uid", me).isEmpty();
			return ok(store.insert("orgJoins", obj("uid", me, "organizationId", id, "selected", first ? 1 : 0, "joinTime", now())));
		});
		StudyActions.on("organizationMember", "setDefaultOrganization", r -> setDefault(r, "orgJoins", "organizationId", "还没有加入这个机构"));
		StudyActions.on("organizationMember", "cancelJoinOrganization", r -> cancelJoin(r, "orgJoins", "organizationId", "还没有加入这个机构"));
		StudyActions.on("organization", "listTeachers", r -> ok(teacherList(t -> number(t, "orgId") == firstLongParam(r, "oid"))));
		StudyActions.on("organization", "getRecommendTeachInfo", r -> {
			// teachers of the organisation who teach the subjects the child got wrong most
			long oid = firstLongParam(r, "oid"), uid = firstLongParam(r, "uid") > 0 ? firstLongParam(r, "uid") : StudyActions.owner(r);
			List<Long> subs = new ArrayList<>();
			for (JsonObject e : rows("errorRecords", "uid", uid)) if (!subs.contains(number(e, "subject_id"))) subs.add(number(e, "subject_id"));
			JsonArray a = teacherList(t -> number(t, "orgId") == oid && (subs.isEmpty() || subs.contains(number(t, "subjectid"))));
			return ok(a);
		});
		// guidance lessons of organisations
		StudyActions.on("guidanceWs", "trainLessonList", r -> {
			long oid = firstLongParam(r, "oid"), g = firstLongParam(r, "gradeid"), sub = firstLongParam(r, "subjectid");
			List<JsonElement> l = new ArrayList<>();
			for (JsonObject x : rows("courseLessons", x -> number(x, "parameter") == GUIDANCE && eq(x, "orgId", oid) && eq(x, "gradeid", g) && eq(x, "subjectid", sub)))
				l.add(lesson(x));
			return both(page(l, firstLongParam(r, "pageNumber"), 10));
		});
		StudyActions.on("guidanceWs", "getLessons", r -> enrollPage(r, firstLongParam(r, "type"), l -> number(l, "parameter") == GUIDANCE));
		StudyActions.on("guidanceWs", "enroll", r -> enroll(r, GUIDANCE));
		StudyActions.on("guidanceWs", "cancel", CourseActions::cancel);
	}

	static void others() {
		// ten-person classes: open classes, sign up, my sign-ups
		StudyActions.on("tensmallclass", "gettensmallclassbyquery", r -> {
			long sub = firstLongParam(r, "subjectid"), g = firstLongParam(r, "gradeid");
			List<JsonObject> l = rows("tenClasses", x -> eq(x, "subjectid", sub) && eq(x, "gradeid", g) && text(x, "end_time").compareTo(now()) > 0);
			JsonArray a = new JsonArray();
			int pn = (int) Math.max(1, firstLongParam(r, "pageNumber"));
			for (int i = (pn - 1) * 10; i < Math.min(l.size(), pn * 10); i++) a.add(tenClass(l.get(i)));
			return a;
		});
		StudyActions.on("tensmallclass", "submitsignup", r -> {
			long uid = firstLongParam(r, "uid") > 0 ? firstLongParam(r, "uid") : meId(r), id = firstLongParam(r, "id", "classId");
			JsonObject c = row("tenClasses", "id", id);
			if (c == null) return Res.text("没有这个小班");
			if (!rows("tenSignups", x -> number(x, "uid") == uid && number(x, "classId") == id).isEmpty()) return Res.text("您已经报名了这个小班");
			if (rows("tenSignups", "classId", id).size() >= 10) return Res.text("这个小班已满十人");
			store.insert("tenSignups", obj("uid", uid, "classId", id, "createTime", now()));
			return Res.text("报名成功");
		});
		StudyActions.on("tensmallclass", "getsignupinfo", r -> {
			long uid = firstLongParam(r, "uid") > 0 ? firstLongParam(r, "uid") : meId(r);
			JsonArray a = new JsonArray();
			for (JsonObject x : desc(rows("tenSignups", "uid", uid))) {
				JsonObject c = row("tenClasses", "id", number(x, "classId"));
				if (c != null) a.add(tenClass(c));
			}
			return a;
		});
		// sponsors: the children funded and the donations made
		StudyActions.on("sponsor", "listChildren", r -> {
			long sp = firstLongParam(r, "sponsorId") > 0 ? firstLongParam(r, "sponsorId") : meId(r);
			List<Long> ids = new ArrayList<>();
			for (JsonObject x : rows("sponsorships", "sponsorId", sp)) if (!ids.contains(number(x, "childId"))) ids.add(number(x, "childId"));
			for (JsonObject x : rows("donations", "sponsorId", sp)) if (!ids.contains(number(x, "childId"))) ids.add(number(x, "childId"));
			List<JsonElement> l = new ArrayList<>();
			for (long id : ids) {
				JsonObject u = pubUser(user(id));
				if (u != null) l.add(u);
			}
			return both(page(l, firstLongParam(r, "pageNumber"), 10));
		});
		StudyActions.on("sponsor", "listDonation", r -> {
			long sp = firstLongParam(r, "uid", "sponsorId") > 0 ? firstLongParam(r, "uid", "sponsorId") : meId(r);
			List<JsonElement> l = new ArrayList<>();
			for (JsonObject d : desc(rows("donations", "sponsorId", sp))) {
				JsonObject x = d.deepCopy();
				x.addProperty("childName", StudyActions.name(user(number(d, "childId"))));
				l.add(x);
			}
			return both(page(l, firstLongParam(r, "pageNumber"), 10));
		});
		StudyActions.on("sponsor", "donate", r -> {
			long sp = firstLongParam(r, "sponsorId") > 0 ? firstLongParam(r, "sponsorId") : meId(r), child = firstLongParam(r, "childId", "uid");
			double amount = num(r, "amount");
			if (user(child) == null || amount <= 0) return fail("捐助失败");
			if (rows("sponsorships", x -> number(x, "sponsorId") == sp && number(x, "childId") == child).isEmpty())
				store.insert("sponsorships", obj("sponsorId", sp, "childId", child));
			return ok(store.insert("donations", obj("sponsorId", sp, "childId", child, "amount", amount, "createTime", now())));
		});
	}

	static JsonObject tenClass(JsonObject c) {
		JsonObject x = c.deepCopy();
		x.add("knowledgePoint", knowledge(row("knowledge", "id", number(c, "knowledgeId"))));
		x.addProperty("signupCount", rows("tenSignups", "classId", number(c, "id")).size());
		return x;
	}
}
