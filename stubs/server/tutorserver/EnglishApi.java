/*
 * Stand-in backend of the diagnosis hall (慧医馆): the English diagnosis of a chapter in three
 * stages (vocabulary, sentences that adapt their difficulty to the last answer, listening), its
 * report page, the user's diagnoses, and the pushed practice (improvement, treatment) scored
 * against the stored answers. The question and report pages are built from the state.
 */
package tutorserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class EnglishApi {
    /** Sentence and listening questions asked in a diagnosis. */
    private static final int SENTENCES = 2, LISTENINGS = 1;

    static void register(final TutorServer s) throws Exception {
        final JSONObject en = s.data.getJSONObject("english");
        final JSONArray zhenduans = en.getJSONArray("zhenduan");
        // 255: the next questions of the stage ("type" 1 vocabulary, 2 sentences, 3 listening).
        // The answer to the last sentence (lastQid, last_answer) or the sub-answers of the last
        // listening question (list) are recorded first. "2" ends the stage, "3" a finished diagnosis.
        s.api("english/startPart1.php", p -> {
            HomeApi.user(s, p);
            // The vocabulary request names no diagnosis: its answers (257) open it.
            JSONObject z = "1".equals(p.get("type")) ? new JSONObject().put("zhenduanid", "0").put("zhangID", p.get("zhangID"))
                    .put("answers", new JSONArray()).put("finished", false) : zhenduan(zhenduans, p, p.get("zhangID"));
            if (z.getBoolean("finished")) {
                return TutorServer.fail("诊断完毕").put("success", "3");
            }
            String stage = p.get("type");
            String lastQid = p.getOrDefault("lastQid", "");
            if ("2".equals(stage) && !lastQid.isEmpty()) {
                record(en, z, lastQid, p.get("last_answer"));
            } else if ("3".equals(stage)) {
                JSONArray subs = new JSONArray(p.getOrDefault("list", "[]"));
                for (int i = 0; i < subs.length(); i++) {
                    record(en, z, subs.getJSONObject(i).getString("exerciseId"), subs.getJSONObject(i).optString("answer"));
                }
            }
            List<JSONObject> left = new ArrayList<JSONObject>();
            for (JSONObject q : pool(en, z.getString("zhangID"), stage)) {
                if (asked(z, q) == null) {
                    left.add(q);
                }
            }
            int asked = pool(en, z.getString("zhangID"), stage).size() - left.size();
            if (!"1".equals(stage) && (left.isEmpty() || asked >= ("2".equals(stage) ? SENTENCES : LISTENINGS))) {
                if ("3".equals(stage)) {
                    z.put("finished", true);
                }
                return TutorServer.fail("本阶段结束").put("success", "2");
            }
            JSONArray list = new JSONArray();
            if ("1".equals(stage)) {
                for (JSONObject q : left) {
                    list.put(dto(s, q, z));
                }
            } else {
                // The difficulty moves up after a right answer and down after a wrong one.
                int df = p.getOrDefault("df", "").isEmpty() ? 2 : Integer.parseInt(p.get("df"));
                String lastTrue = p.getOrDefault("last_true", "");
                df += "1".equals(lastTrue) ? 1 : "0".equals(lastTrue) ? -1 : 0;
                JSONObject best = left.get(0);
                for (JSONObject q : left) {
                    if (Math.abs(q.getInt("df") - df) < Math.abs(best.getInt("df") - df)) {
                        best = q;
                    }
                }
                list.put(dto(s, best, z));
            }
            return TutorServer.ok().put("list", list);
        });
        // 257: the vocabulary answers, each judged against the stored answer and recorded.
        s.api("english/sendZhenduanDetail.php", p -> {
            HomeApi.user(s, p);
            JSONArray list = new JSONArray(p.get("list"));
            JSONObject z = zhenduan(zhenduans, p, list.getJSONObject(0).getString("zhangid"));
            for (int i = 0; i < list.length(); i++) {
                record(en, z, list.getJSONObject(i).getString("exerciseId"), list.getJSONObject(i).optString("answer"));
            }
            return TutorServer.ok();
        });
        // 309: the report of a finished diagnosis (its page and level); "0" while it is not ready.
        s.api("english/getPart1Report.php", p -> {
            JSONObject z = TutorServer.find(zhenduans, "zhenduanid", p.get("did"));
            if (z == null || !z.getBoolean("finished") || !z.getString("userID").equals(p.get("userID"))) {
                return TutorServer.fail("报告生成中");
            }
            String page = s.base() + "/app_dev01/v2/english/report.php?did=" + z.getString("zhenduanid");
            return TutorServer.ok().put("level", level(z)).put("htmlurl", page).put("htmlurl_js", page + "&js=1");
        });
        s.api("english/report.php", p -> {
            JSONObject z = TutorServer.find(zhenduans, "zhenduanid", p.get("did"));
            StringBuilder page = new StringBuilder("<html><body><h2>英语知识点诊断报告</h2><p>等级：")
                    .append(level(z)).append("</p><ol>");
            JSONArray answers = z.getJSONArray("answers");
            for (int i = 0; i < answers.length(); i++) {
                JSONObject a = answers.getJSONObject(i);
                page.append("<li>").append(a.getString("exerciseId")).append("：").append(a.getString("answer"))
                        .append(a.getBoolean("right") ? " 正确" : " 错误").append("</li>");
            }
            return page.append("</ol></body></html>").toString();
        });
        // 260: the user's finished diagnoses with their practice ids, and the id of a new one.
        s.api("english/getTifenmiji.php", p -> {
            HomeApi.user(s, p);
            JSONArray data = new JSONArray();
            int next = 9001;
            for (int i = 0; i < zhenduans.length(); i++) {
                JSONObject z = zhenduans.getJSONObject(i);
                next = Math.max(next, Integer.parseInt(z.getString("zhenduanid")) + 1);
                if (z.getString("userID").equals(p.get("userID")) && z.getBoolean("finished")) {
                    JSONObject chapter = TutorServer.find(s.data.getJSONObject("pk").getJSONArray("chapters"), "value", z.getString("zhangID"));
                    data.put(new JSONObject().put("zhenduanid", z.getString("zhenduanid")).put("zhangID", z.getString("zhangID"))
                            .put("title", chapter == null ? "" : chapter.getString("title")).put("level", level(z))
                            .put("tishengid", z.getString("zhenduanid")).put("zhiliaoid", z.getString("zhenduanid")));
                }
            }
            return TutorServer.ok().put("zhenduanid", String.valueOf(next)).put("data", data);
        });
        // 270: improvement: the chapter's practice of the "tisheng" pool.
        s.api("english/startTisheng.php", p -> pushed(s, en, p, p.get("tishengid"), "tisheng"));
        // 263: treatment: the "zhiliao" questions of the knowledge points answered wrong.
        s.api("english/startZhiliao.php", p -> pushed(s, en, p, p.get("zhiliaoid"), "zhiliao"));
        // 264: the pushed answers scored against the stored ones (a question with sub-questions is
        // right when every sub-answer is) and recorded; the ids of the questions for the analysis.
        s.api("english/sendZhiliaoDetail.php", p -> {
            HomeApi.user(s, p);
            JSONArray list = new JSONArray(p.get("list"));
            if (list.length() == 0) {
                return TutorServer.fail("没有答案");
            }
            StringBuilder qid = new StringBuilder();
            int right = 0;
            for (int i = 0; i < list.length(); i++) {
                JSONObject e = list.getJSONObject(i);
                JSONObject q = TutorServer.find(en.getJSONArray("questions"), "exerciseId", e.getString("exerciseId"));
                boolean ok = q != null;
                JSONArray subs = e.optJSONArray("sub_list");
                for (int j = 0; ok && j < (subs == null ? 1 : subs.length()); j++) {
                    ok = subs == null ? same(q.getString("answer"), e.getJSONArray("list").getJSONObject(0).optString("answer"))
                            : same(sub(q, subs.getJSONObject(j).getString("exerciseId")), subs.getJSONObject(j).optString("answer"));
                }
                right += ok ? 1 : 0;
                en.getJSONArray("practice").put(new JSONObject().put("userID", p.get("userID"))
                        .put("zhenduanid", p.get("zhenduanid")).put("exerciseId", e.getString("exerciseId")).put("right", ok));
                qid.append(i > 0 ? "," : "").append(e.getString("exerciseId"));
            }
            return TutorServer.ok().put("data", new JSONArray().put(new JSONObject().put("qid", qid)
                    .put("did", p.get("zhenduanid")).put("right", right)));
        });
        // The files that report pages hand out.
        final JSONObject files = en.getJSONObject("files");
        for (java.util.Iterator<String> names = files.keys(); names.hasNext(); ) {
            final String name = names.next();
            s.route("/english/files/" + name, p -> files.getString(name).getBytes("UTF-8"));
        }
        // The page of a question, and of its analysis.
        s.api("english/question.php", p -> {
            JSONObject q = TutorServer.find(en.getJSONArray("questions"), "exerciseId", p.get("id"));
            return "<html><body><p>" + q.getString("text") + "</p></body></html>";
        });
        s.api("english/jiexi.php", p -> {
            JSONObject q = TutorServer.find(en.getJSONArray("questions"), "exerciseId", p.get("id"));
            return "<html><body><p>" + q.getString("text") + "</p><p>答案：" + q.getString("answer") + "</p></body></html>";
        });
    }

    /** The user's diagnosis of the request's zhenduanid, opened on the chapter when new. */
    private static JSONObject zhenduan(JSONArray zhenduans, java.util.Map<String, String> p, String zhangID) throws Exception {
        JSONObject z = TutorServer.find(zhenduans, "zhenduanid", p.get("zhenduanid"));
        if (z == null) {
            z = new JSONObject().put("zhenduanid", p.get("zhenduanid")).put("userID", p.get("userID"))
                    .put("zhangID", zhangID).put("answers", new JSONArray()).put("finished", false);
            zhenduans.put(z);
        }
        return z;
    }

    /** The questions of the chapter in the pool (a stage "1" to "3", "tisheng" or "zhiliao"). */
    private static List<JSONObject> pool(JSONObject en, String zhangID, String pool) throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray all = en.getJSONArray("questions");
        for (int i = 0; i < all.length(); i++) {
            JSONObject q = all.getJSONObject(i);
            if (q.getString("zhangID").equals(zhangID) && q.getString("pool").equals(pool)) {
                list.add(q);
            }
        }
        return list;
    }

    /** The recorded answer to the question or to one of its sub-questions, or null. */
    private static JSONObject asked(JSONObject z, JSONObject q) throws Exception {
        JSONArray answers = z.getJSONArray("answers");
        for (int i = 0; i < answers.length(); i++) {
            String id = answers.getJSONObject(i).getString("exerciseId");
            if (id.equals(q.getString("exerciseId")) || id.startsWith(q.getString("exerciseId") + "-")) {
                return answers.getJSONObject(i);
            }
        }
        return null;
    }

    /** Records the answer to a question or sub-question (E-1 is sub-question 1 of E), judged. */
    private static void record(JSONObject en, JSONObject z, String exerciseId, String answer) throws Exception {
        String parent = exerciseId.contains("-") ? exerciseId.substring(0, exerciseId.indexOf('-')) : exerciseId;
        JSONObject q = TutorServer.find(en.getJSONArray("questions"), "exerciseId", parent);
        String right = parent.equals(exerciseId) ? q.getString("answer") : sub(q, exerciseId);
        z.getJSONArray("answers").put(new JSONObject().put("exerciseId", exerciseId).put("answer", answer)
                .put("knowledge_id", q.getString("knowledge_id")).put("right", same(right, answer)));
    }

    /** The right answer of the sub-question (id E-n: part n of E's answer). */
    static String sub(JSONObject q, String id) throws Exception {
        return q.getString("answer").split("#")[Integer.parseInt(id.substring(id.indexOf('-') + 1)) - 1];
    }

    /** Answers compared part by part ("#" or "," between parts), case and spaces aside. */
    private static boolean same(String right, String answer) {
        return right.replace('#', ',').replace(" ", "").equalsIgnoreCase(String.valueOf(answer).replace('#', ',').replace(" ", ""));
    }

    /** 1 for 80% right or more, 2 for half or more, else 3. */
    private static String level(JSONObject z) throws Exception {
        JSONArray answers = z.getJSONArray("answers");
        int right = 0;
        for (int i = 0; i < answers.length(); i++) {
            right += answers.getJSONObject(i).getBoolean("right") ? 1 : 0;
        }
        int percent = answers.length() == 0 ? 0 : right * 100 / answers.length();
        return percent >= 80 ? "1" : percent >= 50 ? "2" : "3";
    }

    /** The pushed questions of the user's finished diagnosis; treatment only for what was wrong. */
    private static JSONObject pushed(TutorServer s, JSONObject en, java.util.Map<String, String> p, String id, String pool) throws Exception {
        HomeApi.user(s, p);
        JSONObject z = TutorServer.find(en.getJSONArray("zhenduan"), "zhenduanid", id);
        if (z == null || !z.getBoolean("finished") || !z.getString("userID").equals(p.get("userID"))) {
            return TutorServer.fail("没有该诊断");
        }
        StringBuilder wrong = new StringBuilder(",");
        JSONArray answers = z.getJSONArray("answers");
        for (int i = 0; i < answers.length(); i++) {
            if (!answers.getJSONObject(i).getBoolean("right")) {
                wrong.append(answers.getJSONObject(i).getString("knowledge_id")).append(',');
            }
        }
        JSONArray data = new JSONArray();
        for (JSONObject q : pool(en, z.getString("zhangID"), pool)) {
            if ("tisheng".equals(pool) || wrong.indexOf("," + q.getString("knowledge_id") + ",") >= 0) {
                data.put(dto(s, q, z));
            }
        }
        return TutorServer.ok().put("data", data);
    }

    /** The question as the app reads it (KnowledgeDto), with its pages and sub-questions. */
    private static JSONObject dto(TutorServer s, JSONObject q, JSONObject z) throws Exception {
        String base = s.base() + "/app_dev01/v2/english/";
        String page = base + "question.php?id=" + q.getString("exerciseId");
        JSONObject dto = new JSONObject().put("exerciseId", q.getString("exerciseId")).put("question_type", q.getString("type"))
                .put("answer", q.getString("answer")).put("answer_num", q.optString("answer_num", "4"))
                .put("fenlei", q.optString("fenlei", "1")).put("knowledge_id", q.getString("knowledge_id"))
                .put("defficulty_level", String.valueOf(q.getInt("df"))).put("zhenduan_id", Integer.parseInt(z.getString("zhenduanid")))
                .put("html", page).put("topic_html", page).put("analysis_html", base + "jiexi.php?id=" + q.getString("exerciseId"))
                .put("media_url", q.has("media") ? s.base() + "/files/" + q.getString("media") : "");
        String[] parts = q.getString("answer").split("#");
        if (q.getString("type").matches("13|14|20|21")) {
            JSONArray subs = new JSONArray();
            for (int i = 0; i < parts.length; i++) {
                String id = q.getString("exerciseId") + "-" + (i + 1);
                subs.put(new JSONObject().put("id", id).put("pid", q.getString("exerciseId")).put("kids", q.getString("knowledge_id"))
                        .put("score", "1").put("fenlei", q.optString("fenlei", "1")).put("df", String.valueOf(q.getInt("df")))
                        .put("answer", parts[i]).put("answer_num", q.optString("answer_num", "4")).put("html", page));
            }
            dto.put("englishSubList", subs);
        }
        return dto;
    }
}
