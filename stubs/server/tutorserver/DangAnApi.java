/*
 * Stand-in backend of the archive hall's wrong-question book: the books (272) and chapters (398)
 * that have wrong questions in a tab, a page of a chapter's wrong questions (273), the search
 * (274), and the question and answer pages and attachments that the rows hand out. A wrong
 * question's state is its tab: "1" awaiting review, "2" passed, "3" not submitted. Besides the
 * seed's, the wrong answers recorded by the practice room (322), the task tests (56) and the
 * English diagnosis (255, 257) are wrong questions awaiting review.
 */
package tutorserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DangAnApi {
    static final int PAGE_SIZE = 4;

    static void register(final TutorServer s) throws Exception {
        final JSONObject cuoti = s.data.getJSONObject("cuoti");
        s.api("dangan/getCuotiSubjects.php", p -> {
            JSONArray subjects = new JSONArray();
            for (String book : count(records(s, p, p.get("course"), null, null, null), "book_id").keySet()) {
                subjects.put(new JSONObject().put("book_id", book)
                        .put("book_name", TutorServer.find(s.data.getJSONArray("books"), "bookID", book).getString("bookName")));
            }
            return TutorServer.ok().put("data", subjects);
        });
        s.api("dangan/getCuotiCatalogs.php", p -> {
            JSONArray chapters = new JSONArray();
            for (Map.Entry<String, Integer> c : count(records(s, p, p.get("course"), p.get("bookId"), null, null), "catalogId").entrySet()) {
                chapters.put(new JSONObject().put("id", c.getKey()).put("count", String.valueOf(c.getValue()))
                        .put("name", TutorServer.find(s.data.getJSONObject("pk").getJSONArray("chapters"), "value", c.getKey()).getString("title")));
            }
            return TutorServer.ok().put("data", chapters);
        });
        s.api("dangan/getCuotiList.php", p -> page(s, records(s, p, p.get("course"), p.get("book_id"), p.get("catalogId"), null), p.get("page")));
        s.api("dangan/searchCuoti.php", p -> page(s, records(s, p, null, null, null, p.get("keyword")), p.get("page")));
        s.route("/dangan/question.php", p -> "<html><body>" + record(s, p).getString("title") + "</body></html>");
        s.route("/dangan/answer.php", p -> "<html><body>" + record(s, p).getString("answer") + "</body></html>");
        final JSONObject files = cuoti.getJSONObject("files");
        for (Iterator<String> names = files.keys(); names.hasNext(); ) {
            final String name = names.next();
            s.route("/dangan/files/" + name, q -> files.getString(name).getBytes("UTF-8"));
        }
    }

    /** The user's wrong questions of the tab (any tab when the request names none) that match what is not null. */
    private static List<JSONObject> records(TutorServer s, Map<String, String> p, String course, String book, String catalog, String keyword) throws Exception {
        HomeApi.user(s, p);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : all(s)) {
            if (r.getString("userID").equals(p.get("userID")) && (p.get("type") == null || r.getString("state").equals(p.get("type")))
                    && (course == null || r.getString("course").equals(course)) && (book == null || r.getString("book_id").equals(book))
                    && (catalog == null || r.getString("catalogId").equals(catalog)) && (keyword == null || r.getString("title").contains(keyword))) {
                list.add(r);
            }
        }
        return list;
    }

    /** The values under the key, in order, with how often each comes. */
    private static Map<String, Integer> count(List<JSONObject> records, String key) throws Exception {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (JSONObject r : records) {
            Integer n = counts.get(r.getString(key));
            counts.put(r.getString(key), n == null ? 1 : n + 1);
        }
        return counts;
    }

    /**
     * The page (from 1; all of them when none is named) of the wrong questions, each row with the
     * page count and their number.
     */
    private static JSONObject page(TutorServer s, List<JSONObject> records, String page) throws Exception {
        String pages = String.valueOf(Math.max(1, (records.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        int size = page == null ? records.size() : PAGE_SIZE;
        JSONArray rows = new JSONArray();
        for (int i = page == null ? 0 : (Integer.parseInt(page) - 1) * PAGE_SIZE; i >= 0 && i < records.size() && rows.length() < size; i++) {
            JSONObject r = records.get(i);
            String base = s.base() + "/dangan/";
            rows.put(new JSONObject().put("title", r.getString("title")).put("type", r.getString("type"))
                    .put("stu_answer", r.getString("stu_answer")).put("fenlei", r.getString("fenlei"))
                    .put("topic_text", r.optString("topic_text")).put("yuwencuotiInfo", r.optJSONArray("items"))
                    .put("html", base + "question.php?id=" + r.getString("id"))
                    .put("aswer_html", r.getString("answer").isEmpty() ? "" : base + "answer.php?id=" + r.getString("id"))
                    .put("img_html", r.optString("img").isEmpty() ? "" : base + "files/" + r.getString("img"))
                    .put("pageNum", pages).put("cuotiCount", String.valueOf(records.size())));
        }
        return TutorServer.ok().put("data", rows);
    }

    private static JSONObject record(TutorServer s, Map<String, String> p) throws Exception {
        for (JSONObject r : all(s)) {
            if (r.getString("id").equals(p.get("id"))) {
                return r;
            }
        }
        return null;
    }

    /** The seed's wrong questions, then one per wrong answer recorded since. */
    private static List<JSONObject> all(TutorServer s) throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray seed = s.data.getJSONObject("cuoti").getJSONArray("records");
        for (int i = 0; i < seed.length(); i++) {
            list.add(seed.getJSONObject(i));
        }
        JSONObject lgf = s.data.getJSONObject("liangongfang");
        JSONArray answers = lgf.getJSONArray("answers");
        for (int i = 0; i < answers.length(); i++) { // result "0": wrong
            JSONObject a = answers.getJSONObject(i);
            JSONObject q = TutorServer.find(lgf.getJSONArray("questions"), "exerciseId", a.getString("exerciseId"));
            if (a.getString("result").equals("0") && q != null) {
                add(s, list, "lgf" + i, a.getString("userID"), q.getString("cataID"), q.getString("question_type"),
                        q.getString("text"), q.getString("answer"), a.getString("answer"));
            }
        }
        JSONObject renwu = s.data.getJSONObject("renwu"), attempts = renwu.getJSONObject("attempts");
        for (Iterator<String> dids = attempts.keys(); dids.hasNext(); ) { // result "2": wrong
            String did = dids.next();
            JSONObject attempt = attempts.getJSONObject(did);
            JSONArray done = attempt.getJSONArray("answers");
            for (int i = 0; i < done.length(); i++) {
                JSONObject a = done.getJSONObject(i), q = renwu.getJSONObject("questions").getJSONObject(a.getString("qid"));
                if (a.getString("result").equals("2")) {
                    add(s, list, did + "-" + i, attempt.getString("userID"), renwu.getJSONObject("tasks").getJSONObject(
                            attempt.getString("renwuID")).getString("zhang_id"), q.getString("question_type"),
                            q.getString("title"), q.getString("answer"), a.getString("answer"));
                }
            }
        }
        JSONObject en = s.data.getJSONObject("english");
        JSONArray zhenduans = en.getJSONArray("zhenduan");
        for (int i = 0; i < zhenduans.length(); i++) {
            JSONObject z = zhenduans.getJSONObject(i);
            JSONArray done = z.getJSONArray("answers");
            for (int j = 0; j < done.length(); j++) {
                JSONObject a = done.getJSONObject(j);
                String id = a.getString("exerciseId"), parent = id.split("-")[0];
                JSONObject q = TutorServer.find(en.getJSONArray("questions"), "exerciseId", parent);
                if (!a.getBoolean("right")) {
                    add(s, list, "zd" + i + "-" + j, z.getString("userID"), z.getString("zhangID"), q.getString("type"),
                            q.getString("text"), id.equals(parent) ? q.getString("answer") : EnglishApi.sub(q, id), a.getString("answer"));
                }
            }
        }
        return list;
    }

    /** Adds the wrong answer as a row of the chapter of the catalog (a chapter or a section), its book and course. */
    private static void add(TutorServer s, List<JSONObject> list, String id, String userID, String catalog, String type,
                            String title, String answer, String stuAnswer) throws Exception {
        JSONArray chapters = s.data.getJSONObject("pk").getJSONArray("chapters");
        for (int i = 0; i < chapters.length(); i++) {
            JSONObject c = chapters.getJSONObject(i);
            if (c.getString("value").equals(catalog) || TutorServer.find(c.getJSONArray("sections"), "value", catalog) != null) {
                String book = c.getString("bookID");
                list.add(new JSONObject().put("id", id).put("userID", userID).put("state", "1").put("book_id", book)
                        .put("course", TutorServer.find(s.data.getJSONArray("books"), "bookID", book).getString("courseID"))
                        .put("catalogId", c.getString("value")).put("type", type).put("title", title).put("topic_text", title)
                        .put("answer", answer).put("stu_answer", stuAnswer).put("fenlei", "1").put("img", "")
                        .put("items", new JSONArray().put(new JSONObject().put("answer", answer).put("my_answer", stuAnswer).put("type", "1"))));
                return;
            }
        }
    }
}
