// Stand-in for the app's backend (in memory, for the tests and the start): the study actions.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Study modules of the replacement backend: class-sync practice, characters and words, weekly
 * tests, consolidation papers, error records, homework and remarks, self-evaluations, and the
 * forum/reading pages the app opens in a WebView. Seed: seed/study.json. Helpers here are also
 * used by CourseActions.
 */
public class StudyActions {

	static final Store store = Backend.store;
	/** This server's actions, for the URLs that its answers hand to the app; its pages' links and forms say /ws/ on the host the page was asked at. */
	static final String WS = Backend.url("/ws/");

	// ------------------------------------------------------------------ helpers

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static String text(JsonObject o, String f) {
		JsonElement e = o == null ? null : o.get(f);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static long number(JsonObject o, String f) {
		JsonElement e = o == null ? null : o.get(f);
		if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return 0;
		try {
			return (long) Double.parseDouble(e.getAsString().trim());
		} catch (Exception x) {
			return 0;
		}
	}

	/** First non-empty parameter among the given names (the app's senders spell them variously). */
	static String firstParam(Req r, String... names) {
		for (String k : names) {
			String v = r.param(k);
			if (v != null && !v.isEmpty() && !"null".equals(v)) return v;
		}
		return null;
	}

	static long firstLongParam(Req r, String... names) {
		String v = firstParam(r, names);
		try {
			return v == null ? 0 : (long) Double.parseDouble(v.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			Object v = kv[i + 1];
			String k = (String) kv[i];
			if (v == null) o.add(k, null);
			else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
			else if (v instanceof Number) o.addProperty(k, (Number) v);
			else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
			else o.addProperty(k, v.toString());
		}
		return o;
	}

	static JsonArray arr(List<? extends JsonElement> l) {
		JsonArray a = new JsonArray();
		for (JsonElement e : l) a.add(e);
		return a;
	}

	/** Copy of a table's rows, filtered. */
	static List<JsonObject> rows(String table, Predicate<JsonObject> f) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : new ArrayList<>(store.table(table))) if (f == null || f.test(o)) out.add(o);
		return out;
	}

	static List<JsonObject> rows(String table, String field, Object v) {
		String sv = String.valueOf(v);
		return rows(table, o -> same(text(o, field), sv));
	}

	static boolean same(String a, String b) {
		if (a.equals(b)) return true;
		try {
			return Double.parseDouble(a) == Double.parseDouble(b);
		} catch (Exception e) {
			return false;
		}
	}

	/** Removes these rows (each has the numeric id the store gave it). */
	static void remove(String table, List<JsonObject> l) {
		for (JsonObject o : l) store.delete(table, "id", number(o, "id"));
	}

	static JsonObject row(String table, String field, Object v) {
		List<JsonObject> l = rows(table, field, v);
		return l.isEmpty() ? null : l.get(0);
	}

	/** A numeric filter that passes when the wanted value is not given (0 or below). */
	static boolean eq(JsonObject o, String f, long want) {
		return want <= 0 || number(o, f) == want;
	}

	static JsonObject page(List<? extends JsonElement> rows, long pageNum, int size) {
		int pn = (int) Math.max(1, pageNum);
		JsonArray a = new JsonArray();
		for (int i = (pn - 1) * size; i < Math.min(rows.size(), pn * size); i++) a.add(rows.get(i));
		return obj("dataList", a, "pageCount", (rows.size() + size - 1) / size);
	}

	/**
	 * An object reply readable both as the object itself and as ResponseMsg of it: the object's
	 * own fields plus code, msg and t.
	 */
	static JsonObject both(JsonObject data) {
		JsonObject o = data.deepCopy();
		o.addProperty("code", 1000);
		o.addProperty("msg", "成功");
		o.add("t", data);
		return o;
	}

	static Object ok(JsonElement t) {
		return Res.ok(t);
	}

	/** A failed request (HTTP 400 with the message), which the app's models report as a failure. */
	static Object fail(String msg) {
		return Res.error(1001, msg);
	}

	/** Registers an action; paths of the stub's own files in the reply (/img/.., /media/..) become URLs. */
	static void on(String module, String action, Backend.Action a) {
		Backend.on(module, action, r -> {
			Object o = a.run(r);
			if (!(o instanceof JsonElement)) return o;
			JsonElement c = ((JsonElement) o).deepCopy();
			abs(c);
			return c;
		});
	}

	static void abs(JsonElement e) {
		if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int i = 0; i < a.size(); i++) {
				JsonElement x = a.get(i);
				if (x.isJsonPrimitive() && isPath(x.getAsString())) a.set(i, new com.google.gson.JsonPrimitive(Backend.url(x.getAsString())));
				else abs(x);
			}
		} else if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
				JsonElement x = m.getValue();
				if (x.isJsonPrimitive() && isPath(x.getAsString())) m.setValue(new com.google.gson.JsonPrimitive(Backend.url(x.getAsString())));
				else abs(x);
			}
		}
	}

	static boolean isPath(String v) {
		return v.startsWith("/img/") || v.startsWith("/media/") || v.startsWith("/uploads/");
	}

	/** Registers an action that answers an HTML page (a String reply is sent as text/html). */
	static void onPage(String module, String action, Backend.Action a) {
		on(module, action, r -> {
			Object o = a.run(r);
			return o instanceof String ? new Res.Reply(200, o, "text/html") : o;
		});
	}

	// users (the core's table)

	static long uidOf(JsonObject u) {
		return u == null ? 0 : number(u, u.has("uid") ? "uid" : "id");
	}

	static JsonObject user(long uid) {
		JsonObject u = row("users", "uid", uid);
		return u != null ? u : row("users", "id", uid);
	}

	static long meId(Req r) {
		return uidOf(r.me());
	}

	/** The uid parameter when given, else the logged-in user. */
	static long who(Req r) {
		long u = firstLongParam(r, "uid");
		return u > 0 ? u : meId(r);
	}

	static boolean isChild(JsonObject u) {
		return "4".equals(text(u, "rolecode"));
	}

	/** The child an adult looks after: invited by them, or in one family group with them. */
	static JsonObject childOf(JsonObject u) {
		if (u == null || isChild(u)) return u;
		long me = uidOf(u);
		for (JsonObject c : rows("users", o -> isChild(o)))
			if (number(c, "invite_uid") == me || number(c, "parentUid") == me) return c;
		for (String t : new String[] { "qun_members" })
			for (JsonObject m : rows(t, "uid", me)) {
				long qid = number(m, "qid");
				for (JsonObject o : rows(t, "qid", qid)) {
					JsonObject c = user(number(o, "uid"));
					if (isChild(c)) return c;
				}
			}
		return null;
	}

	/** Whose records a request reads: the uid given, else the logged-in child or an adult's child. */
	static long owner(Req r) {
		long u = firstLongParam(r, "uid", "childId");
		if (u > 0) return u;
		JsonObject c = childOf(r.me());
		return c != null ? uidOf(c) : meId(r);
	}

	/** The public fields of a user row (pojo User). */
	static JsonObject pubUser(JsonObject u) {
		if (u == null) return null;
		JsonObject o = new JsonObject();
		for (String k : new String[] { "username", "nickName", "petName", "phone", "rolecode", "avatar", "province", "city", "area" })
			if (u.has(k)) o.add(k, u.get(k));
		o.addProperty("uid", uidOf(u));
		o.addProperty("gradeid", number(u, "gradeid"));
		o.addProperty("flowers", number(u, "flowers"));
		return o;
	}

	static String name(JsonObject u) {
		if (u == null) return "";
		for (String k : new String[] { "petName", "nickName", "realName", "username" })
			if (!text(u, k).isEmpty()) return text(u, k);
		return "";
	}

	static String esc(String t) {
		return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
				+ "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	static String link(String module, String query, String text) {
		return "<a href='/ws/" + module + ".do?" + query + "'>" + esc(text) + "</a>";
	}

	/** pojo FileBean of a file the app uploaded (the core's "files" table; upload.do answers its id). */
	static JsonObject fileBean(String id) {
		JsonObject f = id == null || id.isEmpty() ? null : row("files", "id", id);
		return obj("path", f != null ? text(f, "path") : id != null && id.startsWith("http") ? id : "");
	}

	static JsonObject subject(long id) {
		JsonObject su = row("subjects", "subjectid", id);
		return obj("subjectid", id, "subjectname", su == null ? "" : text(su, "subjectname"));
	}

	static JsonObject knowledge(JsonObject k) {
		return obj("id", number(k, "id"), "knowledgeName", text(k, "knowledgeName"), "subjectid", number(k, "subjectid"), "unitId", number(k, "unitId"));
	}

	static JsonObject unit(JsonObject u) {
		return obj("id", number(u, "id"), "unit_name", text(u, "unit_name"), "termType", number(u, "termType"), "subjectid", number(u, "subjectid"), "gradeid", number(u, "gradeid"));
	}

	/** pojo TeacherInfo (the seed rows carry its fields). */
	static JsonObject teacher(JsonObject t) {
		return t.deepCopy();
	}

	static <T> List<T> desc(List<T> l) {
		Collections.reverse(l);
		return l;
	}

	// ------------------------------------------------------------------ registration

	public static void register() {
		exercise();
		myresult();
		consolidate();
		homework();
		selfCommend();
		forum();
	}

	// ------------------------------------------------------------------ exercise

	static void exercise() {
		on("exercise", "getallunitByTid", r -> {
			long grade = firstLongParam(r, "gradeid");
			if (grade <= 0) grade = number(user(who(r)), "gradeid");
			long sub = firstLongParam(r, "subjectid"), g = grade;
			JsonArray a = new JsonArray();
			for (JsonObject u : rows("units", o -> eq(o, "subjectid", sub) && eq(o, "gradeid", g))) a.add(unit(u));
			return a;
		});
		on("exercise", "getlessonlist", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject l : rows("unitLessons", "unitid", firstLongParam(r, "unitid"))) a.add(l);
			return a;
		});
		on("exercise", "getallknowledge", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject k : rows("knowledge", "unitId", firstLongParam(r, "unitid", "unitId"))) a.add(knowledge(k));
			return a;
		});
		on("exercise", "getfonts", r -> {
			long lesson = firstLongParam(r, "lessonid"), unit = firstLongParam(r, "unitid"), grade = firstLongParam(r, "gradeid");
			JsonArray a = new JsonArray();
			// by lesson, else by unit, else by the grade of the unit
			for (JsonObject f : rows("fonts", o -> lesson > 0 ? number(o, "lessonid") == lesson : unit > 0 ? number(o, "unitid") == unit
					: eq(row("units", "id", number(o, "unitid")), "gradeid", grade))) a.add(f);
			return a;
		});
		on("exercise", "getwords", r -> {
			long lesson = firstLongParam(r, "lessonid"), unit = firstLongParam(r, "unitid"), grade = firstLongParam(r, "gradeid");
			JsonArray a = new JsonArray();
			// by lesson, else by unit, else by the grade of the unit
			for (JsonObject w : rows("words", o -> lesson > 0 ? number(o, "lessonid") == lesson : unit > 0 ? number(o, "unitid") == unit
					: eq(row("units", "id", number(o, "unitid")), "gradeid", grade))) a.add(w);
			return a;
		});
		on("exercise", "getFlowersSetting", r -> arr(rows("flowerSettings", "menucode", firstParam(r, "menucode") == null ? "" : firstParam(r, "menucode"))));
		on("exercise", "getTeacher", r -> {
			List<JsonElement> l = new ArrayList<>();
			for (JsonObject t : rows("teachers", o -> number(o, "subjectid") > 0))
				l.add(obj("teacher_id", number(t, "uid"), "teacher_name", text(t, "realName"), "subjectid", number(t, "subjectid")));
			return both(page(l, firstLongParam(r, "page", "pageNumber"), 12));
		});
		on("exercise", "getSchool", r -> {
			List<JsonElement> l = new ArrayList<>();
			for (JsonObject t : rows("schools", null)) l.add(obj("school_id", number(t, "id"), "school_name", text(t, "name")));
			return both(page(l, firstLongParam(r, "page", "pageNumber"), 12));
		});
		// the weekly test: its length, the paper page, and the submitted answers
		on("exercise", "getExamTimeByTid", r -> {
			JsonObject paper = weeklyPaper(r);
			if (paper == null) return Res.text("0");
			long uid = who(r);
			return Res.text(done(uid, "exam", number(paper, "id")) ? "-1" : String.valueOf(number(paper, "minutes")));
		});
		onPage("exercise", "getExamPaperByTid", r -> {
			JsonObject paper = weeklyPaper(r);
			if (paper == null) return html("本周测试", "<p>暂时没有试卷</p>");
			long uid = who(r);
			if (done(uid, "exam", number(paper, "id"))) return html(text(paper, "name"), "<p>您已完成提交试卷</p>");
			return quizPage(text(paper, "name"), questionsOf(paper), uid, "exam", number(paper, "id"));
		});
		onPage("exercise", "getRandTenQuestionByKnowId", r -> {
			long kid = firstLongParam(r, "knowledgeid");
			JsonObject k = row("knowledge", "id", kid);
			List<JsonObject> qs = rows("questions", "knowledgeId", kid);
			Collections.shuffle(qs);
			if (qs.size() > 10) qs = qs.subList(0, 10);
			if (qs.isEmpty()) return html("基础训练", "<p>这个知识点还没有题目</p>");
			return quizPage(text(k, "knowledgeName") + " 基础训练", qs, who(r), "quiz", kid);
		});
		onPage("exercise", "submitAnswers", StudyActions::submitAnswers);
		on("exercise", "getPaperResultB", r -> {
			long uid = owner(r);
			return both(page(desc(rows("paperResults", "uid", uid)), firstLongParam(r, "pageNumber"), 10));
		});
		// homework and "strength" errors, by day
		on("exercise", "getHomeworkTimesByUid", r -> {
			long uid = who(r), type = firstLongParam(r, "type");
			return days(rows("hwErrors", o -> number(o, "uid") == uid && number(o, "type") == type));
		});
		on("exercise", "getErrorCountByTimeHw", r -> {
			long uid = who(r), type = firstLongParam(r, "type");
			String day = firstParam(r, "querytime");
			return arr(rows("hwErrors", o -> number(o, "uid") == uid && number(o, "type") == type && text(o, "date").equals(day)));
		});
		onPage("exercise", "getDetailsByHwid", r -> {
			long uid = who(r), hw = firstLongParam(r, "hw_id");
			JsonObject h = row("homework", "id", hw);
			StringBuilder b = new StringBuilder();
			for (JsonObject e : rows("hwErrors", o -> number(o, "uid") == uid && number(o, "hw_id") == hw))
				b.append(wrongList(e));
			return html(h == null ? "作业错题" : text(h, "name"), b.length() == 0 ? "<p>没有错题</p>" : b.toString());
		});
		on("exercise", "getAllStrengthFire", r -> {
			long uid = who(r);
			return days(rows("strengthErrors", "uid", uid));
		});
		onPage("exercise", "getStrengthDetailsByPaperId", r -> {
			long uid = who(r), pid = firstLongParam(r, "paperId");
			StringBuilder b = new StringBuilder();
			String title = "错题详情";
			for (JsonObject e : rows("strengthErrors", o -> number(o, "uid") == uid && number(o, "paperId") == pid)) {
				title = text(e, "title");
				b.append(wrongList(e));
			}
			return html(title, b.length() == 0 ? "<p>没有错题</p>" : b.toString());
		});
	}

	static JsonObject weeklyPaper(Req r) {
		long sub = firstLongParam(r, "subjectid"), grade = firstLongParam(r, "gradeid"), t = firstLongParam(r, "teacherid"), sc = firstLongParam(r, "schoolid"), d = firstLongParam(r, "difficulty");
		List<JsonObject> l = rows("weeklyPapers", o -> eq(o, "subjectid", sub) && eq(o, "gradeid", grade)
				&& (t > 0 ? number(o, "teacherid") == t : sc > 0 ? number(o, "schoolid") == sc : true));
		// the paper of the chosen difficulty when there is one, else the teacher's (or school's) paper
		for (JsonObject o : l) if (number(o, "difficulty") == d) return o;
		return l.isEmpty() ? null : l.get(0);
	}

	static boolean done(long uid, String kind, long ref) {
		return !rows("paperResults", o -> number(o, "uid") == uid && text(o, "kind").equals(kind) && number(o, "ref") == ref).isEmpty();
	}

	static List<JsonObject> questionsOf(JsonObject paper) {
		List<JsonObject> qs = new ArrayList<>();
		if (paper.has("knowledgeids"))
			for (JsonElement k : paper.getAsJsonArray("knowledgeids")) qs.addAll(rows("questions", "knowledgeId", k.getAsLong()));
		else qs.addAll(rows("questions", "knowledgeId", number(paper, "knowledgeid")));
		return qs;
	}

	static JsonArray days(List<JsonObject> l) {
		List<String> d = new ArrayList<>();
		for (JsonObject o : l) if (!d.contains(text(o, "date"))) d.add(text(o, "date"));
		d.sort(Comparator.reverseOrder());
		JsonArray a = new JsonArray();
		d.forEach(a::add);
		return a;
	}

	static String wrongList(JsonObject e) {
		StringBuilder b = new StringBuilder("<ol>");
		if (e.has("wrong"))
			for (JsonElement q : e.getAsJsonArray("wrong")) {
				JsonObject qo = row("questions", "id", q.getAsLong());
				if (qo != null) b.append("<li>").append(esc(text(qo, "content"))).append("<br>正确答案：").append(esc(text(qo, "answer"))).append("</li>");
			}
		return b.append("</ol>").toString();
	}

	/** A question page whose form sends the answers to exercise.do?action=submitAnswers. */
	static String quizPage(String title, List<JsonObject> qs, long uid, String kind, long ref) {
		StringBuilder b = new StringBuilder("<form method='get' action='/ws/exercise.do'>");
		b.append("<input type='hidden' name='action' value='submitAnswers'>");
		b.append("<input type='hidden' name='uid' id='uid' value='").append(uid).append("'>");
		b.append("<input type='hidden' name='kind' value='").append(kind).append("'>");
		b.append("<input type='hidden' name='ref' value='").append(ref).append("'>");
		StringBuilder ids = new StringBuilder();
		int i = 1;
		for (JsonObject q : qs) {
			long id = number(q, "id");
			ids.append(ids.length() == 0 ? "" : ",").append(id);
			b.append("<p>").append(i++).append(". ").append(esc(text(q, "content"))).append("</p>");
			if (q.has("options") && q.getAsJsonArray("options").size() > 0)
				for (JsonElement op : q.getAsJsonArray("options")) {
					String o = op.getAsString(), v = o.substring(0, 1);
					b.append("<label><input type='radio' name='q").append(id).append("' value='").append(esc(v)).append("'>").append(esc(o)).append("</label><br>");
				}
			else b.append("<input type='text' name='q").append(id).append("'>");
		}
		b.append("<input type='hidden' name='qids' value='").append(ids).append("'>");
		b.append("<p><button type='submit'>交卷</button></p></form>");
		b.append("<script>try{if(window.star){document.getElementById('uid').value=star.getLoginId();}}catch(e){}</script>");
		return html(title, b.toString());
	}

	/** Grades a question page: the score, the error records of each kind, and the result page. */
	static Object submitAnswers(Req r) {
		long uid = who(r);
		String kind = firstParam(r, "kind") == null ? "quiz" : firstParam(r, "kind");
		long ref = firstLongParam(r, "ref");
		List<JsonObject> wrong = new ArrayList<>();
		int total = 0;
		String qids = firstParam(r, "qids");
		if (qids != null)
			for (String q : qids.split(",")) {
				JsonObject qo = row("questions", "id", q.trim());
				if (qo == null) continue;
				total++;
				String a = r.param("q" + q.trim());
				if (a == null || !a.trim().equalsIgnoreCase(text(qo, "answer"))) wrong.add(qo);
			}
		int score = total == 0 ? 0 : (total - wrong.size()) * 100 / total;
		String day = today();
		// wrong answers by knowledge point (the error camp's "题目" tab)
		Map<Long, List<JsonObject>> byK = new LinkedHashMap<>();
		if (qids != null)
			for (String q : qids.split(",")) {
				JsonObject qo = row("questions", "id", q.trim());
				if (qo != null) byK.computeIfAbsent(number(qo, "knowledgeId"), k -> new ArrayList<>()).add(qo);
			}
		if (!kind.equals("homework"))
			for (Map.Entry<Long, List<JsonObject>> e : byK.entrySet()) {
				long kid = e.getKey();
				JsonObject k = row("knowledge", "id", kid);
				JsonObject rec = rows("errorRecords", o -> number(o, "uid") == uid && text(o, "date").equals(day) && number(o, "knowledge_id") == kid)
						.stream().findFirst().orElse(null);
				if (rec == null) rec = store.insert("errorRecords", obj("uid", uid, "date", day, "knowledge_id", kid, "knowledge_name", text(k, "knowledgeName"),
						"unique_key", uid + "-" + kid + "-" + day, "error_count", 0, "question_count", 0, "subject_id", number(k, "subjectid"), "wrong", new JsonArray()));
				rec.addProperty("question_count", number(rec, "question_count") + e.getValue().size());
				for (JsonObject q : e.getValue())
					if (wrong.contains(q)) {
						rec.addProperty("error_count", number(rec, "error_count") + 1);
						rec.getAsJsonArray("wrong").add(number(q, "id"));
					}
			}
		JsonArray w = new JsonArray();
		wrong.forEach(q -> w.add(number(q, "id")));
		String title;
		JsonObject examPaper;
		switch (kind) {
		case "homework": {
			JsonObject h = row("homework", "id", ref);
			title = h == null ? "作业" : text(h, "name");
			examPaper = obj("id", ref, "name", title, "knowledgeid", 0);
			if (!wrong.isEmpty())
				store.insert("hwErrors", obj("uid", uid, "date", day, "type", firstLongParam(r, "type"), "hw_id", ref, "subjectid", number(h, "subjectid"),
						"homework_name", title, "error_count", wrong.size(), "wrong", w));
			break;
		}
		case "exam":
		case "paper":
		case "contest": {
			JsonObject pa = kind.equals("exam") ? row("weeklyPapers", "id", ref) : kind.equals("contest") && row("register_papers", "id", ref) != null
					? row("register_papers", "id", ref) : row("examPapers", "id", ref);
			title = pa == null ? "试卷" : text(pa, "name");
			examPaper = obj("id", ref, "name", title, "knowledgeid", number(pa, "knowledgeid"));
			if (!wrong.isEmpty() && uid > 0)
				store.insert("strengthErrors", obj("uid", uid, "date", day, "paperId", ref, "title", title,
						"uniqueKey", uid + "-" + ref + "-" + System.currentTimeMillis(), "errorNum", wrong.size(), "wrong", w));
			break;
		}
		default: {
			JsonObject k = row("knowledge", "id", ref);
			title = (k == null ? "" : text(k, "knowledgeName")) + " 基础训练";
			examPaper = obj("id", ref, "name", title, "knowledgeid", ref);
		}
		}
		String label = Map.of("homework", "作业", "exam", "每周一战", "paper", "巩固试卷", "contest", "竞赛").getOrDefault(kind, "基础训练");
		if (uid > 0)
			store.insert("paperResults", obj("uid", uid, "kind", kind, "ref", ref, "examPaper", examPaper, "type", label, "createTime", now(), "score", score));
		String key = uid + "-" + ref;
		return html(title, "<p>得分：" + score + "（共 " + total + " 题，错 " + wrong.size() + " 题）</p>" + wrongList(obj("wrong", w))
				+ "<script>function share(){if(window.star)star.share('" + ref + "','" + key + "','" + score + "');}</script>"
				+ "<button onclick='share()'>分享成绩</button>");
	}

	// ------------------------------------------------------------------ myresult (error records)

	static void myresult() {
		on("myresult", "gettimesbyuid", r -> {
			long uid = who(r);
			return days(rows("errorRecords", "uid", uid));
		});
		on("myresult", "geterrorcountbytime", r -> {
			long uid = who(r);
			String day = firstParam(r, "querytime");
			return arr(rows("errorRecords", o -> number(o, "uid") == uid && text(o, "date").equals(day)));
		});
		on("myresult", "geterrorquestioncount", r -> {
			long uid = who(r);
			String day = today();
			return arr(rows("errorRecords", o -> number(o, "uid") == uid && text(o, "date").equals(day)));
		});
		on("myresult", "getStrengthErrorCount", r -> {
			long uid = who(r);
			String day = firstParam(r, "querytime");
			return arr(rows("strengthErrors", o -> number(o, "uid") == uid && text(o, "date").equals(day)));
		});
		onPage("myresult", "getdetailsbypointid", r -> {
			long uid = who(r), kid = firstLongParam(r, "knowledge_id");
			String day = firstParam(r, "querytime"), key = firstParam(r, "uniqueKey");
			StringBuilder b = new StringBuilder();
			String title = "错题详情";
			for (JsonObject e : rows("errorRecords", o -> number(o, "uid") == uid && number(o, "knowledge_id") == kid
					&& (day == null || text(o, "date").equals(day)) && (key == null || text(o, "unique_key").equals(key)))) {
				title = text(e, "knowledge_name");
				b.append(wrongList(e));
			}
			b.append("<p>").append(link("exercise", "action=getRandTenQuestionByKnowId&knowledgeid=" + kid, "再练一次")).append("</p>");
			return html(title, b.toString());
		});
		on("myresult", "getKnByknid", r -> {
			JsonObject k = row("knowledge", "id", firstLongParam(r, "knowledgeid"));
			JsonArray a = new JsonArray();
			if (k == null) return a;
			a.add(knowledge(k));
			for (JsonObject o : rows("knowledge", "unitId", number(k, "unitId"))) if (number(o, "id") != number(k, "id")) a.add(knowledge(o));
			return a;
		});
	}

	// ------------------------------------------------------------------ consolidate (papers)

	static void consolidate() {
		on("consolidate", "getSelectableInfo", r -> {
			JsonArray t = new JsonArray();
			for (JsonObject o : rows("teachers", null)) t.add(teacher(o));
			return both(obj("textBooks", arr(rows("textbooks", null)), "subjects", arr(rows("subjects", null)),
					"grades", arr(rows("grades", null)), "teachers", t));
		});
		on("consolidate", "getUnits", r -> {
			long term = firstLongParam(r, "termType"), tid = firstLongParam(r, "tid"), g = firstLongParam(r, "gradeid"), sub = firstLongParam(r, "subjectid");
			JsonArray a = new JsonArray();
			for (JsonObject u : rows("units", o -> eq(o, "termType", term) && eq(o, "tid", tid) && eq(o, "gradeid", g) && eq(o, "subjectid", sub)))
				a.add(unit(u));
			return ok(a);
		});
		on("consolidate", "getKnowledge", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject k : rows("knowledge", "unitId", firstLongParam(r, "unitId", "unitid"))) a.add(knowledge(k));
			return ok(a);
		});
		// teachers who have papers for a unit (type 4 and others) or a knowledge point (type 3)
		on("consolidate", "getTeachers", r -> {
			long num = firstLongParam(r, "num"), type = firstLongParam(r, "type");
			return teachersOf(rows("papers", o -> type == 3 ? number(o, "knowledgeId") == num : number(o, "unitId") == num));
		});
		on("consolidate", "getTeachers2", r -> teachersOf(termPapers(r)));
		on("consolidate", "getUnitPapers", r -> papers(r, o -> number(o, "ptype") == 4 && !text(o, "category").equals("honeydew") && unitTeacher(r, o)));
		on("consolidate", "getUnitPapers2", r -> papers(r, o -> number(o, "ptype") == 4 && !text(o, "category").equals("honeydew") && unitTeacher(r, o)));
		on("consolidate", "getHoneydew", r -> papers(r, o -> text(o, "category").equals("honeydew") && unitTeacher(r, o)));
		on("consolidate", "getKnowledgePapers", r -> papers(r, o -> number(o, "ptype") == 3 && number(o, "knowledgeId") == firstLongParam(r, "knowledgeId")
				&& eq(o, "teacherId", firstLongParam(r, "teacherId"))));
		on("consolidate", "getTermPapers", r -> papers(r, termPapers(r)::contains));
		on("consolidate", "getTermPapers2", r -> papers(r, termPapers(r)::contains));
		on("consolidate", "downloadPaper", StudyActions::download);
		on("consolidate", "downloadPaper2", StudyActions::download);
		on("consolidate", "getDownloadedPapers", r -> {
			long uid = who(r), type = firstLongParam(r, "type");
			List<JsonElement> l = new ArrayList<>();
			for (JsonObject d : desc(rows("paperDownloads", o -> number(o, "uid") == uid && eq(o, "ptype", type)))) {
				JsonObject pa = row("papers", "id", number(d, "paperid"));
				if (pa != null) l.add(paperInfo(pa, uid));
			}
			return ok(page(l, firstLongParam(r, "pageNumber"), 10));
		});
		on("consolidate", "deleteDownloadedPaper", r -> {
			long uid = who(r), pid = firstLongParam(r, "paperid"), type = firstLongParam(r, "ptype");
			List<JsonObject> l = rows("paperDownloads", o -> number(o, "uid") == uid && number(o, "paperid") == pid && eq(o, "ptype", type));
			if (l.isEmpty()) return fail("没有下载这份试卷");
			remove("paperDownloads", l);
			return ok(obj("paperid", pid));
		});
		// pages
		onPage("consolidate", "previewPaper", r -> {
			JsonObject pa = row("papers", "id", firstLongParam(r, "id"));
			if (pa == null) return html("试卷", "<p>没有这份试卷</p>");
			StringBuilder b = new StringBuilder("<p>").append(esc(text(pa, "unitName") + " " + text(pa, "knowledgeName"))).append("</p><ul>");
			for (JsonObject e : examPapersOf(pa))
				b.append("<li>").append(link("consolidate", "action=getExamPaper&id=" + number(e, "id") + "&uid=" + firstLongParam(r, "uid"), text(e, "name"))).append("</li>");
			for (JsonObject t : tipsOf(pa))
				b.append("<li>").append(link("consolidate", "action=viewTips&id=" + number(t, "id"), text(t, "name"))).append("</li>");
			return html(text(pa, "paperName"), b.append("</ul>").toString());
		});
		onPage("consolidate", "getExamPaper", r -> examPage(r, "paper"));
		onPage("consolidate", "contest", r -> examPage(r, "contest"));
		onPage("consolidate", "viewTips", r -> {
			JsonObject t = row("paperTips", "id", firstLongParam(r, "id"));
			return t == null ? html("答案提示", "<p>暂无提示</p>") : html(text(t, "name"), "<p>" + esc(text(t, "content")) + "</p>");
		});
		onPage("contest", "getContestDetailsByPaperId", r -> {
			JsonObject pa = row("register_papers", "id", firstLongParam(r, "paperId"));
			if (pa == null) pa = row("examPapers", "id", firstLongParam(r, "paperId"));
			return html(pa == null ? "竞赛成绩" : text(pa, "name"), "<p>我在这次竞赛中得了 " + esc(firstParam(r, "score")) + " 分！</p><p>"
					+ link("consolidate", "action=contest&id=" + firstLongParam(r, "paperId") + "&uid=0", "我也来试试") + "</p>");
		});
	}

	static boolean unitTeacher(Req r, JsonObject o) {
		return number(o, "unitId") == firstLongParam(r, "unitId") && eq(o, "teacherId", firstLongParam(r, "teacherId"));
	}

	static List<JsonObject> termPapers(Req r) {
		long term = firstLongParam(r, "termId", "termType"), mid = firstLongParam(r, "midTerm"), tid = firstLongParam(r, "tid"), sub = firstLongParam(r, "subjectid"), g = firstLongParam(r, "gradeid", "gradeId"),
				t = firstLongParam(r, "teacherId");
		return rows("papers", o -> number(o, "ptype") == 5 && eq(o, "termType", term) && number(o, "midTerm") == mid && eq(o, "tid", tid)
				&& eq(o, "subjectid", sub) && eq(o, "gradeid", g) && eq(o, "teacherId", t));
	}

	static JsonArray teachersOf(List<JsonObject> papers) {
		JsonArray a = new JsonArray();
		List<Long> seen = new ArrayList<>();
		for (JsonObject pa : papers) {
			long t = number(pa, "teacherId");
			JsonObject te = row("teachers", "uid", t);
			if (te != null && !seen.contains(t)) {
				seen.add(t);
				a.add(teacher(te));
			}
		}
		return a;
	}

	static List<JsonObject> examPapersOf(JsonObject pa) {
		List<JsonObject> l = new ArrayList<>();
		if (pa.has("examIds")) for (JsonElement e : pa.getAsJsonArray("examIds")) {
			JsonObject x = row("examPapers", "id", e.getAsLong());
			if (x != null) l.add(x);
		}
		return l;
	}

	static List<JsonObject> tipsOf(JsonObject pa) {
		List<JsonObject> l = new ArrayList<>();
		if (pa.has("tipIds")) for (JsonElement e : pa.getAsJsonArray("tipIds")) {
			JsonObject x = row("paperTips", "id", e.getAsLong());
			if (x != null) l.add(x);
		}
		return l;
	}

	/** pojo ConsolidatePaperInfo, isDone for this user. */
	static JsonObject paperInfo(JsonObject pa, long uid) {
		JsonObject o = pa.deepCopy();
		o.addProperty("paperid", number(pa, "id"));
		JsonArray ps = new JsonArray(), ts = new JsonArray();
		boolean doneAll = true;
		for (JsonObject e : examPapersOf(pa)) {
			ps.add(obj("id", number(e, "id"), "name", text(e, "name"), "knowledgeid", number(e, "knowledgeid")));
			doneAll &= done(uid, "paper", number(e, "id"));
		}
		for (JsonObject t : tipsOf(pa)) ts.add(obj("id", number(t, "id"), "name", text(t, "name")));
		o.add("papers", ps);
		o.add("tips", ts);
		o.addProperty("isDone", ps.size() > 0 && doneAll ? 1 : 0);
		return o;
	}

	static Object papers(Req r, Predicate<JsonObject> f) {
		long uid = who(r);
		List<JsonElement> l = new ArrayList<>();
		for (JsonObject pa : rows("papers", f)) l.add(paperInfo(pa, uid));
		return ok(page(l, firstLongParam(r, "pageNumber"), 20));
	}

	static Object download(Req r) {
		long uid = who(r), pid = firstLongParam(r, "paperid");
		JsonObject pa = row("papers", "id", pid);
		if (pa == null) return fail("没有这份试卷");
		long ptype = firstLongParam(r, "ptype") > 0 ? firstLongParam(r, "ptype") : number(pa, "ptype");
		if (!rows("paperDownloads", o -> number(o, "uid") == uid && number(o, "paperid") == pid).isEmpty()) return ok(obj("paperid", pid, "url", WS + "consolidate.do?action=previewPaper&uid=" + uid + "&id=" + pid));
		long coin = number(pa, "coin");
		JsonObject u = user(uid);
		if (coin > 0) {
			if (u == null || CourseActions.coins(u) < coin) return fail("星币不足，下载需要" + coin + "星币");
			CourseActions.addCoins(u, -coin);
		}
		store.insert("paperDownloads", obj("uid", uid, "paperid", pid, "ptype", ptype, "time", now()));
		return ok(obj("paperid", pid, "url", WS + "consolidate.do?action=previewPaper&uid=" + uid + "&id=" + pid));
	}

	static Object examPage(Req r, String kind) {
		// the guest test offered at registration is one of the core's register_papers
		JsonObject e = kind.equals("contest") ? row("register_papers", "id", firstLongParam(r, "id")) : null;
		if (e == null) e = row("examPapers", "id", firstLongParam(r, "id"));
		if (e == null) return html("试卷", "<p>没有这份试卷</p>");
		return quizPage(text(e, "name"), questionsOf(e), who(r), kind, number(e, "id"));
	}

	// ------------------------------------------------------------------ homework, remarks, reports

	static void homework() {
		on("homework", "uploadAnswerImage", r -> {
			java.io.File f = r.file("imgFile") != null ? r.file("imgFile") : r.anyFile();
			if (f == null) return fail("没有收到图片");
			store.insert("answerImages", obj("uid", meId(r), "url", Backend.uploadUrl(f), "createTime", now()));
			return Res.text(Backend.uploadUrl(f));
		});
		on("homework", "getRemarkInfo", r -> {
			long uid = owner(r), type = firstLongParam(r, "type");
			List<JsonObject> l = desc(rows("remarks", o -> number(o, "uid") == uid && (type == 5 ? number(o, "type") == 5 : number(o, "type") != 5)));
			JsonArray a = new JsonArray();
			int pn = (int) Math.max(1, firstLongParam(r, "pageNumber", "page"));
			for (int i = (pn - 1) * 10; i < Math.min(l.size(), pn * 10); i++) {
				JsonObject o = l.get(i).deepCopy();
				o.add("subject", subject(number(o, "subjectid")));
				a.add(o);
			}
			return a;
		});
		onPage("homework", "getHistoryUserInfo", r -> {
			long hw = firstLongParam(r, "homeworkid"), uid = firstLongParam(r, "uid");
			JsonObject h = row("homework", "id", hw);
			StringBuilder b = new StringBuilder();
			for (JsonObject m : rows("remarks", o -> number(o, "homeworkId") == hw && eq(o, "uid", uid)))
				b.append("<p>").append(esc(text(m, "create_time"))).append("：").append(esc(text(m, "remark"))).append("</p>");
			for (JsonObject e : rows("hwErrors", o -> number(o, "hw_id") == hw && eq(o, "uid", uid))) b.append("<p>错题 ").append(number(e, "error_count")).append(" 道</p>").append(wrongList(e));
			return html(h == null ? "评点详情" : text(h, "name"), b.length() == 0 ? "<p>暂无评点</p>" : b.toString());
		});
		on("homework", "getHomeworkReports", r -> {
			long uid = owner(r);
			return both(page(desc(rows("homeworkReports", o -> number(o, "uid") == uid || number(o, "uid") == 0)), firstLongParam(r, "pageNumber"), 10));
		});
		onPage("homework", "gradeReportList", r -> {
			JsonObject rep = row("homeworkReports", "id", firstLongParam(r, "id"));
			long uid = rep == null ? owner(r) : number(rep, "uid") > 0 ? number(rep, "uid") : owner(r);
			StringBuilder b = new StringBuilder("<table border='1'><tr><th>时间</th><th>内容</th><th>得分</th></tr>");
			for (JsonObject o : desc(rows("paperResults", "uid", uid)))
				b.append("<tr><td>").append(esc(text(o, "createTime"))).append("</td><td>").append(esc(text(o.getAsJsonObject("examPaper"), "name")))
						.append("</td><td>").append(number(o, "score")).append("</td></tr>");
			return html(rep == null ? "成绩报告" : "学习报告 " + text(rep, "startTime") + " 至 " + text(rep, "endTime"), b.append("</table>").toString());
		});
		onPage("make", "makeHomework2", r -> {
			long sub = firstLongParam(r, "subjectid"), uid = who(r), type = firstLongParam(r, "type"), school = firstLongParam(r, "isSchooled");
			List<JsonObject> hws = rows("homework", o -> eq(o, "subjectid", sub) && (type > 0 ? number(o, "type") == type : school > 0 ? number(o, "isSchooled") == 1 : number(o, "type") == 0 && number(o, "isSchooled") == 0));
			long hid = firstLongParam(r, "hwId", "id");
			JsonObject h = hid > 0 ? row("homework", "id", hid) : null;
			if (h == null) {
				StringBuilder b = new StringBuilder("<ul>");
				for (JsonObject o : hws) {
					String st = done(uid, "homework", number(o, "id")) ? "（已完成）" : "";
					b.append("<li>").append(link("make", "action=makeHomework2&subjectid=" + sub + "&uid=" + uid + "&hwId=" + number(o, "id"), text(o, "name") + st)).append("</li>");
				}
				return html(text(subject(sub), "subjectname") + "作业", hws.isEmpty() ? "<p>暂无作业</p>" : b.append("</ul>").toString());
			}
			String page = quizPage(text(h, "name"), questionsOf(h), uid, "homework", number(h, "id"));
			return page.replace("</form>", "<input type='hidden' name='type' value='" + type + "'></form>")
					.replace("</body>", "<script>try{star.startDoHomework();}catch(e){}</script><button onclick=\"star.pauseDoHomework('" + uid + "','" + number(h, "id")
							+ "')\">暂停</button></body>");
		});
		on("make", "goOnDoHomework", r -> {
			long uid = who(r), hw = firstLongParam(r, "hwId", "hw_id", "homeworkId", "homeworkid", "hwid");
			String t = firstParam(r, "time", "pauseTime", "goOnTimes", "minutes");
			JsonObject rec = store.insert("homeworkPauses", obj("uid", uid, "hwId", hw, "minutes", t == null ? "0" : t, "createTime", now()));
			return ok(rec);
		});
		onPage("errorstatistic", "errorStaPoints", r -> {
			Map<String, Long> m = new LinkedHashMap<>();
			for (JsonObject e : rows("errorRecords", null)) m.merge(text(e, "knowledge_name"), number(e, "error_count"), Long::sum);
			List<Map.Entry<String, Long>> l = new ArrayList<>(m.entrySet());
			l.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
			StringBuilder b = new StringBuilder("<ol>");
			int pn = (int) Math.max(1, firstLongParam(r, "pageNumber"));
			for (int i = (pn - 1) * 20; i < Math.min(l.size(), pn * 20); i++)
				b.append("<li>").append(esc(l.get(i).getKey())).append("：错 ").append(l.get(i).getValue()).append(" 次</li>");
			return html("错题排行榜", l.isEmpty() ? "<p>还没有错题记录</p>" : b.append("</ol>").toString());
		});
	}

	// ------------------------------------------------------------------ selfCommendResults

	static final String[] HABIT = { "", "好习惯", "好成绩", "好素养", "好品德" };

	static void selfCommend() {
		on("selfCommendResults", "getCommendByUid", r -> {
			long uid = owner(r), type = firstLongParam(r, "type");
			List<JsonElement> l = new ArrayList<>();
			for (JsonObject o : desc(rows("selfCommends", x -> number(x, "uid") == uid && eq(x, "type", type)))) {
				JsonObject c = o.deepCopy();
				c.add("subject", subject(number(o, "subjectid")));
				l.add(c);
			}
			return both(page(l, firstLongParam(r, "pageNumber"), 10));
		});
		on("selfCommendResults", "submitSelfCommendResults", r -> {
			long id = firstLongParam(r, "id");
			JsonObject me = r.me();
			JsonObject c = id > 0 ? row("selfCommends", "id", id) : null;
			if (c == null) {
				long uid = firstLongParam(r, "uid");
				if (uid <= 0) uid = uidOf(childOf(me));
				c = store.insert("selfCommends", obj("uid", uid, "type", firstLongParam(r, "type", "scoreType"), "subjectid", firstLongParam(r, "subjectid", "subjectId", "subject"),
						"studyProgram", firstLongParam(r, "program", "studyProgram", "projectType"), "score", firstLongParam(r, "score"), "selfCommend", "", "parCommend", "", "parUid", 0,
						"createTime", now()));
			}
			String self = firstParam(r, "selfCommend", "selfComment", "selfC");
			String par = firstParam(r, "parCommend", "parComment", "parC");
			if (self != null) c.addProperty("selfCommend", self);
			if (par != null) {
				c.addProperty("parCommend", par);
				c.addProperty("parUid", firstLongParam(r, "parUid") > 0 ? firstLongParam(r, "parUid") : meId(r));
			}
			return ok(c);
		});
		on("selfCommendResults", "submitParentsCommend", r -> {
			JsonObject c = row("selfCommends", "id", firstLongParam(r, "id"));
			if (c == null) return fail("没有这条成绩");
			c.addProperty("parCommend", firstParam(r, "parCommend", "parentComment", "commend", "content", "comment") == null ? "" : firstParam(r, "parCommend", "parentComment", "commend", "content", "comment"));
			c.addProperty("parUid", meId(r));
			return ok(c);
		});
		on("selfCommendResults", "getStarCommendByUid", r -> {
			long uid = owner(r);
			List<JsonElement> l = new ArrayList<>();
			for (JsonObject o : rows("starCommends", "uid", uid)) {
				JsonObject c = o.deepCopy();
				c.add("subject", subject(number(o, "subjectid")));
				l.add(c);
			}
			return both(page(l, firstLongParam(r, "pageNumber"), 10));
		});
		on("selfCommendResults", "submitStarSelfCommend", r -> {
			long uid = owner(r), sub = firstLongParam(r, "subjectid", "subjectId"), ptype = firstLongParam(r, "ptype");
			List<JsonObject> l = rows("starCommends", o -> number(o, "uid") == uid && eq(o, "subjectid", sub) && eq(o, "ptype", ptype));
			if (l.isEmpty()) return fail("没有这条评价");
			String c = firstParam(r, "commend", "comment", "content", "parentComment");
			l.get(0).addProperty("commend", c == null ? "" : c);
			return ok(l.get(0));
		});
		// dynamic evaluations: generated per week and type, answered by child and parent
		on("selfCommendResults", "autoGeneration", r -> {
			long uid = owner(r), type = firstLongParam(r, "type");
			if (uid <= 0) return fail("请先登录");
			JsonObject h = currentHistory(uid, type);
			if (h != null) return ok(h);
			h = store.insert("evalHistory", obj("uid", uid, "type", type, "week", week(), "title", week() + " " + HABIT[(int) Math.min(4, Math.max(0, type))] + "评价",
					"createTime", now()));
			for (JsonObject t : rows("evalTemplates", o -> eq(o, "type", type)))
				store.insert("evaluations", obj("historyId", number(h, "id"), "uid", uid, "content", text(t, "content"), "habitType", number(t, "habitType"), "type", type,
						"selection", 0, "par_uid", 0, "par_selection", 0));
			return ok(h);
		});
		on("selfCommendResults", "getDyEvaluationContent", r -> {
			long uid = owner(r), type = firstLongParam(r, "type"), hid = firstLongParam(r, "historyId");
			JsonObject h = hid > 0 ? row("evalHistory", "id", hid) : currentHistory(uid, type);
			List<JsonElement> l = new ArrayList<>();
			if (h != null)
				for (JsonObject e : rows("evaluations", "historyId", number(h, "id")))
					l.add(obj("id", number(e, "id"), "content", text(e, "content"), "habitType", number(e, "habitType"), "dynamicEvaluationSelection",
							obj("id", number(e, "id"), "uid", number(e, "uid"), "selection", number(e, "selection"), "par_uid", number(e, "par_uid"), "par_selection", number(e, "par_selection"))));
			return both(page(l, firstLongParam(r, "pageNumber"), 50));
		});
		on("selfCommendResults", "submitDyEvaluationSelection", r -> {
			JsonObject e = row("evaluations", "id", firstLongParam(r, "evaluationId", "dynamicEvaluationId", "dyEvaluationId", "id"));
			if (e == null) return fail("没有这条评价");
			JsonObject me = r.me();
			if (me == null || isChild(me)) e.addProperty("selection", firstLongParam(r, "selection"));
			else {
				e.addProperty("par_selection", firstLongParam(r, "par_selection", "parSelection"));
				e.addProperty("par_uid", uidOf(me));
			}
			return ok(e);
		});
		on("selfCommendResults", "submitDyEvaluationContent", r -> {
			long uid = owner(r), type = firstLongParam(r, "type");
			String c = firstParam(r, "content");
			if (c == null) return fail("请填写评价内容");
			JsonObject h = currentHistory(uid, type);
			if (h == null) h = store.insert("evalHistory", obj("uid", uid, "type", type, "week", week(), "title", week() + " 评价", "createTime", now()));
			return ok(store.insert("evaluations", obj("historyId", number(h, "id"), "uid", uid, "content", c, "habitType", firstLongParam(r, "habitType", "evaluationType", "typeIndex"),
					"type", type, "selection", 0, "par_uid", 0, "par_selection", 0)));
		});
		on("selfCommendResults", "getHistoryTime", r -> {
			long uid = owner(r), type = firstLongParam(r, "type");
			return both(page(desc(rows("evalHistory", o -> number(o, "uid") == uid && eq(o, "type", type))), firstLongParam(r, "pageNumber"), 10));
		});
	}

	static String week() {
		return new SimpleDateFormat("yyyy年第w周").format(new Date());
	}

	static JsonObject currentHistory(long uid, long type) {
		String w = week();
		List<JsonObject> l = rows("evalHistory", o -> number(o, "uid") == uid && number(o, "type") == type && text(o, "week").equals(w));
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	// ------------------------------------------------------------------ forum, glory, reading, better

	static void forum() {
		for (String a : new String[] { "showalltopic", "publishtopic", "starCommittee", "familytoEvents", "showallCompetition", "billboard" })
			onPage("bbsws", a, r -> topicList(r, a));
		onPage("bbsws", "postpage", StudyActions::topicPage);
		onPage("bbsws", "postpageHobby", r -> {
			String page = topicPage(r);
			long paper = firstLongParam(r, "paperid");
			return paper > 0 ? page.replace("</body>", "<p>" + link("consolidate", "action=contest&id=" + paper + "&uid=0", "参加活动测试") + "</p></body>") : page;
		});
		on("bbsws", "getCurrentYoungActivity", r -> {
			List<JsonObject> l = rows("topics", o -> number(o, "isActivity") == 1);
			if (l.isEmpty()) return fail("暂无活动");
			JsonObject t = l.get(l.size() - 1);
			return both(obj("postId", number(t, "id"), "title", text(t, "title")));
		});
		on("bbsws", "addTopic", r -> {
			String code = firstParam(r, "forumcode", "code"), c = firstParam(r, "content", "context");
			if (code == null || c == null) return fail("请填写内容");
			JsonObject me = r.me();
			return ok(store.insert("topics", obj("forumcode", code, "title", firstParam(r, "title") == null ? c.substring(0, Math.min(12, c.length())) : firstParam(r, "title"),
					"content", c, "uid", uidOf(me), "author", name(me), "isActivity", firstLongParam(r, "isActivity"), "img", firstParam(r, "img", "imgs", "imgId"), "createTime", now())));
		});
		on("bbsws", "reply", r -> {
			JsonObject t = row("topics", "id", firstLongParam(r, "topicid", "topicId"));
			String c = firstParam(r, "content", "context");
			if (t == null || c == null) return fail("回复失败");
			JsonObject me = r.me();
			return ok(store.insert("replies", obj("topicid", number(t, "id"), "content", c, "uid", uidOf(me), "author", name(me), "createTime", now())));
		});
		on("bbs", "getLavishActivity", r -> ok(arr(rows("lavishActivities", o -> eq(o, "type", firstLongParam(r, "type"))))));
		on("bbs", "getLavishActivityInfoByType", r -> {
			List<JsonObject> l = rows("lavishActivities", o -> eq(o, "type", firstLongParam(r, "type")));
			return l.isEmpty() ? fail("暂无活动") : ok(l.get(0));
		});
		onPage("glory", "glorylist", r -> {
			StringBuilder b = new StringBuilder("<ul>");
			for (JsonObject g : desc(rows("glory", null)))
				b.append("<li><b>").append(esc(text(g, "author"))).append("</b> ").append(esc(text(g, "title"))).append("<br>").append(esc(text(g, "content")))
						.append(" <small>").append(esc(text(g, "createTime"))).append("</small></li>");
			return html("光荣榜", b.append("</ul><button onclick=\"try{star.addContent();}catch(e){}\">我要发表</button>").toString());
		});
		on("glory", "addglory", r -> {
			String c = firstParam(r, "content", "context");
			if (c == null) return fail("请填写内容");
			JsonObject me = r.me();
			return ok(store.insert("glory", obj("title", firstParam(r, "title") == null ? "" : firstParam(r, "title"), "content", c, "uid", uidOf(me), "author", name(me),
					"img", firstParam(r, "img", "imgs", "imgId"), "createTime", now())));
		});
		onPage("happyreadingws", "getAllHappyReadPage", r -> {
			String code = firstParam(r, "forumcode");
			long id = firstLongParam(r, "id");
			if (id > 0) {
				JsonObject a = row("readings", "id", id);
				return a == null ? html("快乐阅读", "<p>没有这篇文章</p>") : html(text(a, "title"), "<p>" + esc(text(a, "content")) + "</p>");
			}
			List<JsonObject> l = rows("readings", o -> code == null || text(o, "forumcode").equals(code));
			StringBuilder b = new StringBuilder("<ul>");
			int pn = (int) Math.max(1, firstLongParam(r, "pageNumber"));
			for (int i = (pn - 1) * 10; i < Math.min(l.size(), pn * 10); i++)
				b.append("<li>").append(link("happyreadingws", "action=getAllHappyReadPage&forumcode=" + code + "&id=" + number(l.get(i), "id"), text(l.get(i), "title"))).append("</li>");
			return html("快乐阅读", l.isEmpty() ? "<p>暂无文章</p>" : b.append("</ul>").toString());
		});
		on("better", "getContent", r -> {
			String code = firstParam(r, "forumcode");
			return both(page(desc(rows("betterContents", o -> code == null || text(o, "forumcode").equals(code))), firstLongParam(r, "pageNumber"), 10));
		});
		onPage("better", "postpage", r -> {
			JsonObject b = row("betterContents", "id", firstLongParam(r, "topicid"));
			return b == null ? html("优优情报", "<p>没有这篇内容</p>") : html(text(b, "title"), "<p>" + esc(text(b, "content")) + "</p>");
		});
	}

	static Object topicList(Req r, String action) {
		String code = firstParam(r, "forumcode");
		long ptype = firstLongParam(r, "ptype");
		List<JsonObject> l = desc(rows("topics", o -> (code == null || text(o, "forumcode").startsWith(code)) && eq(o, "ptype", ptype)));
		if (action.equals("billboard")) l.sort((a, b) -> rows("replies", "topicid", number(b, "id")).size() - rows("replies", "topicid", number(a, "id")).size());
		StringBuilder b = new StringBuilder("<ul>");
		int pn = (int) Math.max(1, firstLongParam(r, "pageNumber"));
		for (int i = (pn - 1) * 10; i < Math.min(l.size(), pn * 10); i++) {
			JsonObject t = l.get(i);
			b.append("<li>").append(link("bbsws", "action=postpage&topicid=" + number(t, "id"), text(t, "title"))).append(" <small>").append(esc(text(t, "author")))
					.append(" ").append(rows("replies", "topicid", number(t, "id")).size()).append("回复</small></li>");
		}
		b.append("</ul>");
		if (code != null) b.append("<button onclick=\"try{star.addTopic('").append(esc(code)).append("');}catch(e){}\">发表</button>");
		JsonObject f = code == null ? null : row("forums", "forumcode", code);
		return html(f == null ? "星星社区" : text(f, "name"), l.isEmpty() ? "<p>还没有帖子</p>" + b : b.toString());
	}

	static String topicPage(Req r) {
		JsonObject t = row("topics", "id", firstLongParam(r, "topicid"));
		if (t == null) return html("帖子", "<p>没有这个帖子</p>");
		StringBuilder b = new StringBuilder("<p>").append(esc(text(t, "content"))).append("</p><p><small>").append(esc(text(t, "author") + " " + text(t, "createTime")))
				.append("</small></p><hr>");
		for (JsonObject re : rows("replies", "topicid", number(t, "id")))
			b.append("<p>").append(esc(text(re, "author"))).append("：").append(esc(text(re, "content"))).append(" <small>").append(esc(text(re, "createTime"))).append("</small></p>");
		b.append("<button onclick=\"try{star.replyTopic('").append(esc(text(t, "forumcode"))).append("','").append(number(t, "id")).append("','")
				.append(number(t, "isActivity")).append("');}catch(e){}\">回复</button>");
		return html(text(t, "title"), b.toString());
	}
}
