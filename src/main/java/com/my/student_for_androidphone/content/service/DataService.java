/*
 * Turns the server's reply strings into objects for the screens through three private helpers.
 * json checks that the text is a JSON object and records its success value. parse runs json first
 * and then lets Gson build a DTO. parseList takes the "data" array and converts each of its
 * elements. Each public method only chooses a helper and a type, and those returning JSONObject
 * leave the reading of keys to their caller. Because every helper goes through json, the static
 * success holds the value from the latest reply that was a JSON object, whichever caller parsed
 * it.
 */
package com.my.student_for_androidphone.content.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.student_for_androidphone.content.dto.BaiduPushDto;
import com.my.student_for_androidphone.content.dto.BookAndSubjectBuy;
import com.my.student_for_androidphone.content.dto.BookDto;
import com.my.student_for_androidphone.content.dto.CharpterData;
import com.my.student_for_androidphone.content.dto.ImgPaths;
import com.my.student_for_androidphone.content.dto.EnZhiShi;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.CuotiInfo;
import com.my.student_for_androidphone.content.dto.CuotiSubject;
import com.my.student_for_androidphone.content.dto.My_wrongbean;
import com.my.student_for_androidphone.content.dto.NoTipBean;
import com.my.student_for_androidphone.content.dto.PK;
import com.my.student_for_androidphone.content.dto.PushOnDto;
import com.my.student_for_androidphone.content.dto.RenWuDiscuss;
import com.my.student_for_androidphone.content.dto.RenWuTaDiscussReport;
import com.my.student_for_androidphone.content.dto.RenwutaMessageCountDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.dto.Room;
import com.my.student_for_androidphone.content.dto.ShoppingUser;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.dto.WenjianPath;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's replies into the objects the screens read. Every reply is a JSON object with
 * success and message; a DTO takes the fields its getters name. A parser returns null when the
 * reply is no JSON object.
 */
public class DataService {
    /**
     * The single instance is created eagerly, and the class keeps no per-instance state, so its
     * instance methods and static methods behave alike.
     */
    private static final DataService instance = new DataService();
    private static final Gson gson = new Gson();
    /** The success of the last reply parsed. */
    public static String success;

    public static DataService getInstance() {
        return instance;
    }

    /** The reply as a JSONObject, or null; keeps its success. */
    private static JSONObject json(String data) {
        // Any exception is caught and becomes null, including text that is not a JSON object: a
        // top-level array, an HTML error page, or an empty string. In that case success keeps its
        // previous value.
        try {
            JSONObject object = new JSONObject(data);
            // optString gives "" when the key is missing and turns other JSON types into text, so
            // {"success":true} stores "true" and a reply without the key stores "".
            success = object.optString("success");
            return object;
        } catch (Exception e) {
            return null;
        }
    }

    /** The reply as the given DTO, or null. */
    private static <T> T parse(String data, Class<T> type) {
        try {
            // The text is parsed twice: org.json first, to reject anything but an object and to
            // record success, and then Gson, to build the DTO.
            return json(data) == null ? null : gson.fromJson(data, type);
        } catch (Exception e) {
            // Gson throws when a value's JSON type cannot fill its field, for example an object
            // where a String field is declared; the whole DTO then comes back null.
            return null;
        }
    }

    /** The reply's list under "data" as DTOs (empty when it has none), or null. */
    private static <T> ArrayList<T> parseList(String data, Class<T> type) {
        try {
            JSONObject object = json(data);
            if (object == null) {
                return null;
            }
            // optJSONArray gives null when "data" is missing or is not an array, and the "[]"
            // fallback turns that into an empty list. So {"success":"0","data":""} yields an empty
            // list, and null from parseList means the reply itself was bad.
            JSONArray array = object.optJSONArray("data");
            // getParameterized builds the type ArrayList<type> at run time; with only the erased
            // T, Gson would produce maps instead of DTO elements.
            return gson.fromJson(array == null ? "[]" : array.toString(),
                    TypeToken.getParameterized(ArrayList.class, type).getType());
        } catch (Exception e) {
            return null;
        }
    }

    // Replies of the requests that MainService maps itself.

    /** 114 (create a room) and 115 (join one). */
    public Room pk_room(String data) {
        // Gson ignores keys that have no matching field, so only the fields that Room declares are
        // kept from the reply.
        return parse(data, Room.class);
    }

    public UserInfo userInfo(String data) {
        return parse(data, UserInfo.class);
    }

    public BookAndSubjectBuy bookAndSubjectBuy(String data) {
        return parse(data, BookAndSubjectBuy.class);
    }

    /** A reply whose list is under "data". */
    public List<BookDto> bookList(String data) {
        // The declared type is List, but the value is the ArrayList built by parseList.
        return parseList(data, BookDto.class);
    }

    public ReportDto report(String data) {
        return parse(data, ReportDto.class);
    }

    public RenwutaMessageCountDto renwutaMessageCount(String data) {
        return parse(data, RenwutaMessageCountDto.class);
    }

    /** 55: the user's tasks under "data". */
    public JSONObject renwuList(String data) {
        // The raw object is returned, so the caller reads "data" itself, with opt methods, which
        // give defaults instead of throwing.
        return json(data);
    }

    /** 56: the next question of a task. */
    public KnowledgeDto renwuTest(String data) {
        return parse(data, KnowledgeDto.class);
    }

    public BaiduPushDto baiduPush(String data) {
        return parse(data, BaiduPushDto.class);
    }

    public PushOnDto pushOn(String data) {
        return parse(data, PushOnDto.class);
    }

    /** 95: a practice set, under "data". */
    public List<KnowledgeDto> liangongfang_startexam2(String data) {
        return parseList(data, KnowledgeDto.class);
    }

    /** 272: the books with wrong questions. */
    public ArrayList<CuotiSubject> cuotiSubjects(String data) {
        return parseList(data, CuotiSubject.class);
    }

    /** 273 and the search: a page of wrong questions. */
    public ArrayList<CuotiInfo> cuotiInfos(String data) {
        return parseList(data, CuotiInfo.class);
    }

    // Replies of the requests in UrlUtil.

    public JSONObject yiguan_getchapters_zhishi_new(String data) {
        // Methods like this one only check the reply and record success; which keys exist is known
        // only to their callers.
        return json(data);
    }

    public JSONObject yiguan_getchapters_kaodian_new(String data) {
        return json(data);
    }

    public JSONObject tiaozhan_getkidvideos_new(String data) {
        return json(data);
    }

    public JSONObject yiguan_setjiangli(String data) {
        return json(data);
    }

    public ArrayList<CharpterData> pk_getchapters(String data) {
        return parseList(data, CharpterData.class);
    }

    public JSONObject lianGongFangGetChapters(String data) {
        return json(data);
    }

    public PK pk_suiji(String data) {
        return parse(data, PK.class);
    }

    public JSONObject sendexerciseresultlist(String data) {
        return json(data);
    }

    public JSONObject pk_startroom(String data) {
        return json(data);
    }

    public JSONObject yiguan_sendENexerciseresultlist(String data) {
        return json(data);
    }

    public JSONObject get_znjf(String data) {
        return json(data);
    }

    public JSONObject getShiFouKeYong(String data) {
        return json(data);
    }

    public EnZhiShi getYuYanZhiShiZhenDuan(String data) {
        return parse(data, EnZhiShi.class);
    }

    public KnowledgeDto getYiGuan_SendExerciseResultList(String data) {
        return parse(data, KnowledgeDto.class);
    }

    public JSONObject yiguan_yuyanyingyong(String data) {
        return json(data);
    }

    public ReportDto yiguan_yingyongreport(String data) {
        return parse(data, ReportDto.class);
    }

    public JSONObject yiguan_tifenmiji(String data) {
        return json(data);
    }

    public List<KnowledgeDto> getZhiNeng_ZhiLiao(String data) {
        return parseList(data, KnowledgeDto.class);
    }

    public List<ReportDto> getYiGuan_ZhiNengTiJiao(String data) {
        return parseList(data, ReportDto.class);
    }

    public JSONObject yiguan_xuebazhuanshu(String data) {
        return json(data);
    }

    public List<KnowledgeDto> getTuiti_TiSheng(String data) {
        return parseList(data, KnowledgeDto.class);
    }

    public ReportDto xitong_updateapp_new(String data) {
        return parse(data, ReportDto.class);
    }

    public JSONObject yiguan_getzhiliaohtml(String data) {
        return json(data);
    }

    public JSONObject yuwen_startexam(String data) {
        return json(data);
    }

    public JSONObject yuwen_getReport(String data) {
        return json(data);
    }

    public JSONObject huiyiguan_jiexi(String data) {
        return json(data);
    }

    public ReportDto yiguan_endexamrenwuen_new(String data) {
        return parse(data, ReportDto.class);
    }

    public JSONObject mingshi_videolist_cn(String data) {
        return json(data);
    }

    public JSONObject package_detail(String data) {
        return json(data);
    }

    public JSONObject dangan_TaskReportList(String data) {
        return json(data);
    }

    public JSONObject dangan_TaskReportURl(String data) {
        return json(data);
    }

    /**
     * Gson drops reply keys that UserInfo does not declare, so only success, message and the
     * profile fields named there survive.
     */
    public UserInfo activationSubject(String data) {
        return parse(data, UserInfo.class);
    }

    public JSONObject getResult1(String data) {
        return json(data);
    }

    public JSONObject getImgPath(String data) {
        return json(data);
    }

    public JSONObject getPkRenWu(String data) {
        return json(data);
    }

    public JSONObject getFinishNum(String data) {
        return json(data);
    }

    public JSONObject checkRenWuStatus(String data) {
        return json(data);
    }

    public JSONObject getPKReport(String data) {
        return json(data);
    }

    public JSONObject getRenWuRank(String data) {
        return json(data);
    }

    public JSONObject getWinningRecord(String data) {
        return json(data);
    }

    public JSONObject startLottery(String data) {
        return json(data);
    }

    /**
     * This is static, unlike most of its neighbours, so it can be called without getInstance; it
     * still updates the shared success.
     */
    public static JSONObject SearchUserInfo(String data) {
        return json(data);
    }

    public JSONObject getListOfLucker(String data) {
        return json(data);
    }

    public JSONObject updateMoney(String data) {
        return json(data);
    }

    public UserInfo checkValidata(String data) {
        return parse(data, UserInfo.class);
    }

    public JSONObject sendAddress(String data) {
        return json(data);
    }

    public JSONObject checkActivityRule(String data) {
        return json(data);
    }

    public JSONObject getZhenDuanbaogao(String data) {
        return json(data);
    }

    public ShoppingUser getShoppingUser(String data) {
        return parse(data, ShoppingUser.class);
    }

    public UserInfo getUser(String data) {
        return parse(data, UserInfo.class);
    }

    public WenjianPath getwenjianPath(String data) {
        return parse(data, WenjianPath.class);
    }

    public RenWuDiscuss getDiscussTheme(String data) {
        return parse(data, RenWuDiscuss.class);
    }

    public RenWuTaDiscussReport getDiscussReport(String data) {
        return parse(data, RenWuTaDiscussReport.class);
    }

    /**
     * This is static as well, and gives null when the reply is not a JSON object or does not fit
     * My_wrongbean.
     */
    public static My_wrongbean dangan_zhangInfo(String data) {
        return parse(data, My_wrongbean.class);
    }

    public JSONObject getQuestionInfo(String data) {
        return json(data);
    }

    public JSONObject getLogmessage(String data) {
        return json(data);
    }

    public ImgPaths getImgPaths(String data) {
        return parse(data, ImgPaths.class);
    }

    public NoTipBean noTips(String data) {
        return parse(data, NoTipBean.class);
    }

    public JSONObject agree(String data) {
        return json(data);
    }
}
