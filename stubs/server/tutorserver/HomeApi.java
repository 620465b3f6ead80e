/*
 * Stand-in backend: login, profile, textbooks, purchases and module rights, the home screen's
 * counts and flags, the update check, the shop, the files it hands out (the accounts' pictures
 * from stubs/server/files/), the guide, the agreement and the behaviour log.
 */
package tutorserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

class HomeApi {
    static void register(final TutorServer s) throws Exception {
        // 394: the login, and the session check that repeats it.
        s.api("user/login.php", p -> {
            JSONObject user = s.account("username", p.get("username"));
            if (user == null || !user.getString("password").equals(p.get("password"))) {
                return TutorServer.fail("用户名或密码错误");
            }
            return TutorServer.ok().put("userID", user.getString("userID")).put("perfect", user.optString("perfect"));
        });
        // 6: the profile.
        s.api("user/getUserInfo.php", p -> {
            JSONObject user = user(s, p);
            JSONObject reply = TutorServer.ok();
            for (String key : new String[]{"nick", "level", "fendoubi", "zuanshi", "jingyan", "xueduan", "guide",
                    "student_name", "username", "pic_name"}) {
                reply.put(key, user.optString(key));
            }
            return reply.put("pic", s.base() + "/files/" + user.optString("pic_name"));
        });
        // 251: completing the profile.
        s.api("user/saveUserInfo.php", p -> {
            JSONObject user = user(s, p);
            for (String key : new String[]{"student_name", "student_phone", "qq", "parent_phone"}) {
                user.put(key, p.get(key));
            }
            user.put("perfect", "1");
            return TutorServer.ok();
        });
        // 42: the chosen textbooks, the bought courses and the module rights; "2" without textbooks.
        s.api("user/getBookAndBuy.php", p -> {
            JSONObject user = user(s, p);
            JSONObject chosen = user.getJSONObject("books");
            JSONObject reply = TutorServer.ok().put("success", chosen.length() == 0 ? "2" : "1");
            JSONArray books = new JSONArray();
            for (Iterator<String> courses = chosen.keys(); courses.hasNext(); ) {
                books.put(TutorServer.find(s.data.getJSONArray("books"), "bookID", chosen.getString(courses.next())));
            }
            return reply.put("bookDtoList", books).put("buyedList", user.getJSONArray("buyed"))
                    .put("userRoleInfo", user.getJSONObject("role")).put("isagree", user.optString("isagree"))
                    .put("zyl", user.optString("zyl")).put("product_out_date", user.optString("product_out_date"))
                    .put("course_out_date", user.optString("course_out_date"));
        });
        // 43: every textbook of every version.
        s.api("public/getAllBooks.php", p -> TutorServer.ok().put("data", s.data.getJSONArray("books")));
        // 44: the chosen textbooks, as courseID:version:bookID joined with "##".
        s.api("user/saveBooks.php", p -> {
            JSONObject chosen = new JSONObject();
            for (String course : p.get("banben").split("##")) {
                String[] parts = course.split(":");
                chosen.put(parts[0], parts[2]);
            }
            user(s, p).put("books", chosen);
            return TutorServer.ok();
        });
        // 345: the session id of the message service.
        s.api("user/getSid.php", p -> TutorServer.ok().put("sid", "sid" + user(s, p).getString("userID")));
        // 46: the unread messages.
        s.api("message/getCount.php", p -> {
            JSONArray messages = user(s, p).optJSONArray("messages");
            int unread = 0;
            for (int i = 0; messages != null && i < messages.length(); i++) {
                unread += messages.getJSONObject(i).optBoolean("read") ? 0 : 1;
            }
            return TutorServer.ok().put("state", "1").put("weiduCount", String.valueOf(unread));
        });
        // 64: the newest version and the push flag.
        s.api("xitong/getVersion.php", p -> TutorServer.ok().put("a_code", s.data.getJSONObject("version").getString("version_no"))
                .put("a_url", apkUrl(s)).put("pushon", user(s, p).optString("pushon")));
        // 65: the number of the user's tasks.
        s.api("renwu/getRenwuCount.php", p -> {
            JSONArray tasks = s.data.getJSONArray("tasks");
            int count = 0;
            for (int i = 0; i < tasks.length(); i++) {
                count += tasks.getJSONObject(i).optString("userID").equals(p.get("userID")) ? 1 : 0;
            }
            return TutorServer.ok().put("zongshu", String.valueOf(count));
        });
        // 307, 358, 359: whether a newer version than the app's exists.
        s.api("xitong/checkUpdate.php", p -> {
            JSONObject version = s.data.getJSONObject("version");
            boolean newer = compareVersions(version.getString("version_no"), p.get("version")) > 0;
            return TutorServer.ok().put("haslatest", newer ? 1 : 0).put("version_no", version.getString("version_no"))
                    .put("comment", version.getString("comment")).put("isforce", version.getInt("isforce"))
                    .put("a_url", apkUrl(s));
        });
        // 391: the shop.
        s.api("comm/getShopUser.php", p -> {
            JSONObject shop = s.data.getJSONObject("shop");
            return TutorServer.ok().put("shopFlag", shop.getString("shopFlag")).put("mUrl", s.base() + shop.getString("path"));
        });
        // 404: the guide is not shown again.
        s.api("xitongshezhi/modifyguide.php", p -> {
            user(s, p).put("guide", p.get("guide"));
            return new JSONObject().put("success", 1).put("message", "");
        });
        // 354, 405: the user agreement.
        s.api("comm/updateUserIsagree.php", p -> {
            if (p.containsKey("isagree")) {
                user(s, p).put("isagree", p.get("isagree"));
            }
            return TutorServer.ok();
        });
        // 250: the behaviour log.
        s.api("xitong/addXingwei.php", p -> {
            s.data.getJSONArray("xingwei").put(new JSONObject(p));
            return TutorServer.ok();
        });
        // 387: whether the lottery of the activity is open.
        s.route("/lottery_draw/turntable/validata", p -> {
            JSONObject activity = s.data.getJSONObject("lottery").getJSONObject(p.get("actId"));
            return TutorServer.ok().put("state", String.valueOf(activity.getBoolean("open")))
                    .put("message", activity.getString("message"));
        });
        // The pages and files the server hands out (the shop, the new version's package).
        s.route("/shop/index.html", p -> "<html><body>掌上商城</body></html>");
        final JSONObject files = s.data.getJSONObject("files");
        for (Iterator<String> names = files.keys(); names.hasNext(); ) {
            final String name = names.next();
            s.route("/files/" + name, p -> files.getString(name).getBytes("UTF-8"));
        }
        // The accounts' pictures (pic_name), as image files.
        for (final File picture : new File("stubs/server/files").listFiles()) {
            s.route("/files/" + picture.getName(), p -> Files.readAllBytes(picture.toPath()));
        }
    }

    /** The account of the request's userID; an unknown id is an error. */
    static JSONObject user(TutorServer s, java.util.Map<String, String> p) throws Exception {
        JSONObject user = s.account("userID", p.get("userID"));
        if (user == null) {
            throw new IllegalArgumentException("no such user: " + p.get("userID"));
        }
        return user;
    }

    private static String apkUrl(TutorServer s) {
        return s.base() + "/files/student.apk";
    }

    /** Compares dotted version numbers part by part, as numbers. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int v = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (u != v) {
                return Integer.compare(u, v);
            }
        }
        return 0;
    }
}
