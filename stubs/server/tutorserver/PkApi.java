/*
 * Stand-in backend of the PK arena: the chapters and sections of a book with each section's
 * questions and difficulties, the random match, and the rooms (create, join).
 */
package tutorserver;

import org.json.JSONArray;
import org.json.JSONObject;


class PkApi {
    static void register(final TutorServer s) throws Exception {
        final JSONObject pk = s.data.getJSONObject("pk");
        // 85, 86, 132: the chapters of the book (English ones: of the sync "1" or topic "2" kind), each section
        // with its questions and the difficulties they have, in the order they come.
        s.api("public/getChapter.php", p -> {
            JSONArray chapters = new JSONArray();
            JSONArray all = pk.getJSONArray("chapters");
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.getJSONObject(i);
                if (!c.getString("bookID").equals(p.get("bookID")) || !c.getString("typeID").isEmpty() && !c.getString("typeID").equals(p.get("typeID"))) {
                    continue;
                }
                JSONArray sections = new JSONArray();
                for (int j = 0; j < c.getJSONArray("sections").length(); j++) {
                    JSONObject sec = c.getJSONArray("sections").getJSONObject(j);
                    JSONArray ids = new JSONArray();
                    StringBuilder diffi = new StringBuilder();
                    // fromID "4" is the arena (85); the practice room (86, 132) lists its own questions.
                    for (JSONObject q : questions("4".equals(p.get("fromID")) ? pk : s.data.getJSONObject("liangongfang"),
                            sec.getString("value"), null, Integer.MAX_VALUE)) {
                        ids.put(q.getString("exerciseId"));
                        if (!("," + diffi + ",").contains("," + q.getString("diff") + ",")) {
                            diffi.append(diffi.length() > 0 ? "," : "").append(q.getString("diff"));
                        }
                    }
                    sections.put(new JSONObject().put("value", sec.getString("value")).put("title", sec.getString("title"))
                            .put("parentid", c.getString("value")).put("diffi", diffi).put("orderDataList", ids));
                }
                chapters.put(new JSONObject().put("value", c.getString("value")).put("title", c.getString("title"))
                        .put("sectionDataList", sections));
            }
            return TutorServer.ok().put("data", chapters);
        });
        // 113: a random match: the section's questions of the difficulty and another student.
        s.api("pk_new/suiji.php", p -> {
            JSONArray list = new JSONArray(questions(pk, p.get("cataID"), p.get("diff"), Integer.parseInt(p.get("queNum"))));
            if (list.length() == 0) {
                return TutorServer.fail("本节该难度暂无题目").put("success", "2");
            }
            JSONArray accounts = s.data.getJSONArray("accounts");
            for (int i = 0; i < accounts.length(); i++) {
                if (!accounts.getJSONObject(i).getString("userID").equals(p.get("userID"))) {
                    return TutorServer.ok().put("student", accounts.getJSONObject(i).getString("nick"))
                            .put("knowledgeDtoArrayList", list);
                }
            }
            return TutorServer.fail("暂无对手，请稍后再试").put("success", "2");
        });
        // 114: a new room of the user with the next free number, for the chosen questions.
        s.api("pk_new/createRoom.php", p -> {
            HomeApi.user(s, p);
            if (questions(pk, p.get("cataID"), p.get("diff"), 1).isEmpty()) {
                return TutorServer.fail("本节该难度暂无题目");
            }
            JSONArray rooms = pk.getJSONArray("rooms");
            int no = 100001;
            for (int i = 0; i < rooms.length(); i++) {
                no = Math.max(no, rooms.getJSONObject(i).getInt("roomNO") + 1);
            }
            JSONObject room = new JSONObject().put("roomNO", String.valueOf(no)).put("players", new JSONArray().put(p.get("userID")))
                    .put("started", false).put("bookid", p.get("bookID")).put("courseid", p.get("courseID"))
                    .put("ctype", p.get("ctype")).put("cataID", p.get("cataID")).put("diff", p.get("diff")).put("queNum", p.get("queNum"));
            rooms.put(room);
            return reply(pk, room);
        });
        // 115: joining a room: "2" with noroom, roomstart or roomnofree (two players at most).
        s.api("pk_new/joinRoom.php", p -> {
            HomeApi.user(s, p);
            JSONObject room = TutorServer.find(pk.getJSONArray("rooms"), "roomNO", p.get("roomNO"));
            String refusal = room == null ? "noroom" : room.getBoolean("started") ? "roomstart"
                    : room.getJSONArray("players").length() >= 2 ? "roomnofree" : null;
            if (refusal != null) {
                return TutorServer.fail(refusal).put("success", "2");
            }
            room.getJSONArray("players").put(p.get("userID"));
            return reply(pk, room);
        });
    }

    /** The room with its match: its questions. */
    private static JSONObject reply(JSONObject pk, JSONObject room) throws Exception {
        JSONObject reply = TutorServer.ok();
        for (String key : new String[]{"roomNO", "bookid", "courseid", "ctype", "cataID", "diff"}) {
            reply.put(key, room.getString(key));
        }
        JSONArray list = new JSONArray(questions(pk, room.getString("cataID"), room.getString("diff"), Integer.parseInt(room.getString("queNum"))));
        return reply.put("pk", TutorServer.ok().put("knowledgeDtoArrayList", list));
    }

    /** At most max questions of the section (of the arena or the practice room), of the difficulty unless it is null. */
    static java.util.List<JSONObject> questions(JSONObject pk, String cataID, String diff, int max) throws Exception {
        java.util.List<JSONObject> list = new java.util.ArrayList<JSONObject>();
        JSONArray all = pk.getJSONArray("questions");
        for (int i = 0; i < all.length() && list.size() < max; i++) {
            JSONObject q = all.getJSONObject(i);
            if (q.getString("cataID").equals(cataID) && (diff == null || q.getString("diff").equals(diff))) {
                list.add(q);
            }
        }
        return list;
    }
}
