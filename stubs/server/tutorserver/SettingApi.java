/*
 * Stand-in backend of the settings screen: the profile, the password, logging out, the reminder
 * flags and course activation (which always refuses: it is a licence check).
 */
package tutorserver;

import org.json.JSONObject;

class SettingApi {
    static void register(final TutorServer s) throws Exception {
        // 7: the profile.
        s.api("xitongshezhi/getPersonInfo.php", p -> {
            JSONObject user = HomeApi.user(s, p), reply = TutorServer.ok();
            for (String key : new String[]{"nick", "student_name", "birthday", "sex", "city", "schoolname", "xueduan"}) {
                reply.put(key, user.optString(key));
            }
            return reply;
        });
        // 40: saving the profile.
        s.api("xitongshezhi/savePersonInfo.php", p -> {
            if (p.getOrDefault("nick", "").isEmpty() || p.getOrDefault("student_name", "").isEmpty()) {
                return TutorServer.fail("昵称或真实姓名不能为空");
            }
            JSONObject user = HomeApi.user(s, p);
            String[][] fields = {{"nick", "nick"}, {"student_name", "student_name"}, {"birthday", "student_birthday"},
                    {"sex", "student_sex"}, {"city", "province_name"}, {"schoolname", "schoolname"}, {"xueduan", "xueduan"}};
            for (String[] field : fields) {
                user.put(field[0], p.get(field[1]));
            }
            return TutorServer.ok();
        });
        // 393: changing the password.
        s.api("xitongshezhi/modifyPasswordInfo.php", p -> {
            JSONObject user = HomeApi.user(s, p);
            if (!user.getString("password").equals(p.get("originalpassword"))) {
                return TutorServer.fail("原密码错误");
            }
            user.put("password", p.get("newpassword"));
            return TutorServer.ok().put("message", "密码修改成功，请重新登录");
        });
        // 70: logging out.
        s.api("user/logout.php", p -> {
            HomeApi.user(s, p).put("online", false);
            return TutorServer.ok();
        });
        // 83: the sound and push reminder flags.
        s.api("xitongshezhi/setPushon.php", p -> {
            HomeApi.user(s, p).put("pushon", p.get("pushon")).put("soundon", p.get("soundon"));
            return TutorServer.ok();
        });
        // 362: course activation codes are never accepted here.
        s.api("user/codeSavePower.php", p -> TutorServer.fail("激活码无效或已被使用"));
    }
}
