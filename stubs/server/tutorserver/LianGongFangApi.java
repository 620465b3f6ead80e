/*
 * Stand-in backend of the practice room: the practice set of a section and difficulty (95) with
 * its question, analysis and model-answer pages, and the records of a finished set: the score
 * (220), the time (221) and the answer list (322). The chapters (86, 132) are PkApi's handler.
 */
package tutorserver;

import org.json.JSONArray;
import org.json.JSONObject;

class LianGongFangApi {
    static void register(final TutorServer s) throws Exception {
        final JSONObject lgf = s.data.getJSONObject("liangongfang");
        // 95: the section's questions of the difficulty, with the addresses of their pages.
        s.api("liangongfang/startExam2.php", p -> {
            HomeApi.user(s, p);
            JSONArray list = new JSONArray();
            for (JSONObject q : PkApi.questions(lgf, p.get("catalogID"), p.get("difficulty_level"), Integer.MAX_VALUE)) {
                JSONObject dto = new JSONObject(q.toString());
                String page = s.base() + "/app_dev01/v2/liangongfang/page.php?id=" + q.getString("exerciseId") + "&kind=";
                dto.put("html", page + "text").put("topic_html", page + "text").put("analysis_html", page + "analysis")
                        .put("answer_biaozhun_html", page + "model").put("catalog_id", q.getString("cataID"))
                        .put("course_id", p.get("courseID"));
                if (q.has("media")) {
                    dto.put("media_url", s.base() + "/files/" + q.getString("media"));
                }
                list.put(dto);
            }
            return TutorServer.ok().put("data", list);
        });
        // A page of a question: its text, its analysis (with the answer) or its model answer.
        s.api("liangongfang/page.php", p -> {
            JSONObject q = TutorServer.find(lgf.getJSONArray("questions"), "exerciseId", p.get("id"));
            String body = "analysis".equals(p.get("kind")) ? q.getString("analysis") + "<p>答案：" + q.getString("answer") + "</p>"
                    : "model".equals(p.get("kind")) ? q.getString("answer") : q.getString("text");
            return "<html><body>" + body + "</body></html>";
        });
        // 220: the set's score.
        s.api("liangongfang/setScore.php", p -> {
            HomeApi.user(s, p);
            lgf.getJSONArray("scores").put(new JSONObject().put("userID", p.get("userID")).put("jieId", p.get("jieId"))
                    .put("difficult_level", p.get("difficult_level")).put("qinfo", Integer.parseInt(p.get("qinfo"))));
            return TutorServer.ok();
        });
        // 221: the set's count of questions, of questions right, and its time.
        s.api("liangongfang/setTime.php", p -> {
            HomeApi.user(s, p);
            lgf.getJSONArray("times").put(new JSONObject().put("userID", p.get("userID")).put("total", Integer.parseInt(p.get("total")))
                    .put("total_right", Integer.parseInt(p.get("total_right"))).put("total_time", Integer.parseInt(p.get("total_time"))));
            return TutorServer.ok();
        });
        // 322: the answers, one entry per question (or per page with its sub_list); each is recorded.
        s.api("comm/sendExerciseResultlist.php", p -> {
            HomeApi.user(s, p);
            JSONArray list = new JSONArray(p.get("list"));
            JSONArray answers = lgf.getJSONArray("answers");
            for (int i = 0; i < list.length(); i++) {
                JSONArray subs = list.getJSONObject(i).optJSONArray("sub_list");
                for (int j = 0; j < (subs == null ? 1 : subs.length()); j++) {
                    JSONObject e = subs == null ? list.getJSONObject(i) : subs.getJSONObject(j);
                    answers.put(new JSONObject().put("userID", p.get("userID")).put("exerciseId", e.getString("exerciseId"))
                            .put("answer", e.optString("answer")).put("result", e.getString("result")));
                }
            }
            return TutorServer.ok().put("count", list.length());
        });
    }
}
