/*
 * Stand-in backend of the task tower: the user's tasks with their resources, a task's adaptive
 * questions (56: the next one follows the judged last answer; "2" once the task's count is
 * answered), the task report built from the recorded answers (327), the played flag (347), the
 * discussion topic and answer with its report page (396, 397), and file and picture uploads
 * (395, 403) served back from memory.
 */
package tutorserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Base64;

class RenwuApi {
    static void register(final TutorServer s) throws Exception {
        final JSONObject renwu = s.data.getJSONObject("renwu");
        final JSONObject tasks = renwu.getJSONObject("tasks"), questions = renwu.getJSONObject("questions");
        final JSONObject attempts = renwu.getJSONObject("attempts"), uploads = renwu.getJSONObject("uploads");
        // 55: the user's tasks (the ones 65 counts), each with its fields and resource addresses.
        s.api("renwu/getRenwuList.php", p -> {
            JSONArray all = s.data.getJSONArray("tasks"), list = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject t = all.getJSONObject(i);
                if (!t.getString("userID").equals(p.get("userID"))) {
                    continue;
                }
                JSONObject task = new JSONObject(tasks.getJSONObject(t.getString("id")).toString());
                task.put("id", t.getString("id")).put("biaoti", t.getString("title"));
                task.remove("questions");
                task.put("record_url", absolute(s, task.optString("record_url")));
                for (String key : new String[]{"videos", "audios", "documentations", "pictures"}) {
                    JSONArray items = task.optJSONArray(key);
                    for (int j = 0; items != null && j < items.length(); j++) {
                        items.getJSONObject(j).put("cdn_url", absolute(s, items.getJSONObject(j).optString("cdn_url")));
                    }
                }
                list.put(task);
            }
            return TutorServer.ok().put("data", list);
        });
        // 56: judges and records the last answer, then gives the unasked question of the task whose
        // difficulty is nearest the last one's, one up after a right answer, one down after a wrong;
        // a did (or examCode) goes on with that sequence.
        s.api("renwu/getRenwuTest.php", p -> {
            JSONObject task = tasks.optJSONObject(p.getOrDefault("renwuID", ""));
            if (task == null) {
                return TutorServer.fail("任务不存在");
            }
            String examCode = p.getOrDefault("examCode", ""), did = examCode.isEmpty() ? p.getOrDefault("did", "") : examCode.split(",")[0];
            if (!attempts.has(did)) {
                did = "rw" + p.get("renwuID") + "-" + p.get("userID") + "-" + (attempts.length() + 1);
                attempts.put(did, new JSONObject().put("userID", p.get("userID")).put("renwuID", p.get("renwuID"))
                        .put("answers", new JSONArray()));
            }
            JSONArray answers = attempts.getJSONObject(did).getJSONArray("answers");
            String lastQid = p.getOrDefault("lastQid", ""), last = p.getOrDefault("last_answer", "");
            int df = p.getOrDefault("df", "").isEmpty() ? 2 : Integer.parseInt(p.get("df"));
            if (!lastQid.isEmpty() && !last.isEmpty() && answered(answers, lastQid) < 0) {
                answers.put(new JSONObject().put("qid", lastQid).put("answer", last)
                        .put("result", judge(questions.getJSONObject(lastQid), last) ? "1" : "2"));
            }
            if (answers.length() > 0) { // the last answer of the sequence, also when it is resumed
                JSONObject a = answers.getJSONObject(answers.length() - 1);
                df = questions.getJSONObject(a.getString("qid")).getInt("df") + (a.getString("result").equals("1") ? 1 : -1);
            }
            JSONArray ids = task.getJSONArray("questions");
            String next = null;
            for (int i = 0; answers.length() < task.getInt("count") && i < ids.length(); i++) {
                String id = ids.getString(i);
                if (answered(answers, id) < 0 && (next == null
                        || Math.abs(questions.getJSONObject(id).getInt("df") - df) < Math.abs(questions.getJSONObject(next).getInt("df") - df))) {
                    next = id;
                }
            }
            if (next == null) {
                attempts.getJSONObject(did).put("finished", true);
                return TutorServer.ok().put("success", "2").put("examCode", did);
            }
            JSONObject q = questions.getJSONObject(next);
            String page = s.base() + "/renwu/question.html?id=" + next;
            return TutorServer.ok().put("exerciseId", next).put("examCode", did).put("lastQid", next)
                    .put("nextDf", q.getString("df")).put("question_type", q.getString("question_type"))
                    .put("answer", q.getString("answer")).put("answer_num", q.optString("answer_num"))
                    .put("fenlei", q.optString("fenlei")).put("html", page).put("topic_html", page);
        });
        s.route("/renwu/question.html", p -> "<html><body>" + questions.getJSONObject(p.get("id")).getString("title") + "</body></html>");
        // 327: the report of a finished sequence, once it is finished.
        s.api("yiguan/getTaskReport.php", p -> {
            JSONObject attempt = attempts.optJSONObject(p.getOrDefault("did", ""));
            if (attempt == null || !attempt.optBoolean("finished")) {
                return TutorServer.fail("报告生成中");
            }
            JSONArray answers = attempt.getJSONArray("answers");
            int right = 0;
            for (int i = 0; i < answers.length(); i++) {
                right += answers.getJSONObject(i).getString("result").equals("1") ? 1 : 0;
            }
            int rate = answers.length() == 0 ? 0 : right * 100 / answers.length();
            return TutorServer.ok().put("htmlurl", s.base() + "/renwu/report.html?did=" + p.get("did"))
                    .put("level", rate >= 80 ? "A" : rate >= 60 ? "B" : "C");
        });
        s.route("/renwu/reportJS.html", p -> {
            JSONArray answers = attempts.getJSONObject(p.get("did")).getJSONArray("answers");
            StringBuilder page = new StringBuilder("<html><body><h3>任务报告</h3><ol>");
            for (int i = 0; i < answers.length(); i++) {
                JSONObject a = answers.getJSONObject(i);
                page.append("<li>").append(questions.getJSONObject(a.getString("qid")).getString("title")).append("：")
                        .append(a.getString("answer")).append(a.getString("result").equals("1") ? " 正确" : " 错误").append("</li>");
            }
            return page.append("</ol></body></html>").toString();
        });
        // 347: the user played a resource of the task.
        s.api("renwu/setPlayVideoFlag.php", p -> {
            renwu.getJSONArray("played").put(new JSONObject().put("userID", p.get("userID")).put("renwuID", p.get("renwuID")));
            return TutorServer.ok();
        });
        // 396: the topic of a discussion task.
        s.api("renwu/getDiscussTask.php", p -> {
            JSONObject task = tasks.optJSONObject(p.getOrDefault("renwuId", ""));
            if (task == null || !task.has("discussTheme")) {
                return TutorServer.fail("该任务没有讨论题").put("state", 0);
            }
            return TutorServer.ok().put("state", 1).put("data", new JSONObject().put("discussTheme", task.getString("discussTheme")));
        });
        // 395: one file (Base64) stored; its address.
        s.api("yiguan/uploadFile.php", p -> {
            String url = store(s, uploads, p.getOrDefault("file", ""), p.getOrDefault("ext", ""));
            return url == null ? TutorServer.fail("没有文件").put("state", "0") : TutorServer.ok().put("state", "1").put("data", url);
        });
        // 403: pictures (a list of Base64 files) stored; their addresses.
        s.api("yiguan/uploadFiles.php", p -> {
            JSONArray files = new JSONArray(p.getOrDefault("data", "[]")), urls = new JSONArray();
            for (int i = 0; i < files.length(); i++) {
                String url = store(s, uploads, files.getJSONObject(i).optString("file"), files.getJSONObject(i).optString("ext"));
                if (url == null) {
                    return TutorServer.fail("图片上传失败").put("state", "0");
                }
                urls.put(url);
            }
            return TutorServer.ok().put("state", urls.length() == 0 ? "0" : "1").put("data", urls);
        });
        s.route("/renwu/file", p -> Base64.getDecoder().decode(uploads.getString(p.get("name"))));
        // 397: the discussion answer recorded; its report page.
        s.api("renwu/endDiscussTask.php", p -> {
            if (!tasks.has(p.getOrDefault("renwuId", ""))) {
                return TutorServer.fail("任务不存在").put("state", 0);
            }
            JSONArray discuss = renwu.getJSONArray("discuss");
            discuss.put(new JSONObject(p.get("list")).put("userID", p.get("userId")).put("renwuID", p.get("renwuId")));
            return TutorServer.ok().put("state", 1).put("data",
                    new JSONObject().put("htmlurl", s.base() + "/renwu/discussReport.html?n=" + (discuss.length() - 1)));
        });
        s.route("/renwu/discussReport.html", p -> {
            JSONObject a = renwu.getJSONArray("discuss").getJSONObject(Integer.parseInt(p.get("n")));
            StringBuilder page = new StringBuilder("<html><body><h3>").append(tasks.getJSONObject(a.getString("renwuID")).getString("discussTheme"))
                    .append("</h3><p>").append(a.optString("answer")).append("</p>");
            for (String url : a.optString("answerFileUrl").split(",")) {
                if (!url.isEmpty()) {
                    page.append("1".equals(a.optString("fileType")) ? "<img src=\"" + url + "\"/>" : "<a href=\"" + url + "\">附件</a>");
                }
            }
            return page.append("</body></html>").toString();
        });
    }

    /** A path of this server (such as /renwu/file?name=a.mp3) as a full address; others as they are. */
    private static String absolute(TutorServer s, String url) {
        return url.startsWith("/") ? s.base() + url : url;
    }

    /** Stores the Base64 file under a new name; its address, or null when there is none or it is no Base64. */
    private static String store(TutorServer s, JSONObject uploads, String file, String ext) throws Exception {
        try {
            if (file.isEmpty() || Base64.getDecoder().decode(file).length == 0) {
                return null;
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        String name = "u" + (uploads.length() + 1) + "." + ext;
        uploads.put(name, file);
        return s.base() + "/renwu/file?name=" + name;
    }

    /** The place of the question among the recorded answers, or -1. */
    private static int answered(JSONArray answers, String qid) throws Exception {
        for (int i = 0; i < answers.length(); i++) {
            if (answers.getJSONObject(i).getString("qid").equals(qid)) {
                return i;
            }
        }
        return -1;
    }

    /** Multiple choice in any order ("#" between or not), blanks part by part ("#" between), the rest as typed; case ignored. */
    static boolean judge(JSONObject q, String answer) throws Exception {
        String right = q.getString("answer"), type = q.getString("question_type");
        if (type.equals("2")) {
            char[] a = answer.replace("#", "").toUpperCase().toCharArray(), r = right.replace("#", "").toUpperCase().toCharArray();
            Arrays.sort(a);
            Arrays.sort(r);
            return Arrays.equals(a, r);
        }
        String[] a = answer.split("#", -1), r = right.split("#", -1);
        for (int i = 0; i < r.length; i++) {
            if (a.length != r.length || !a[i].trim().equalsIgnoreCase(r[i].trim())) {
                return false;
            }
        }
        return true;
    }
}
