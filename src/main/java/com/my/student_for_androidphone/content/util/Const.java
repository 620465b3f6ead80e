package com.my.student_for_androidphone.content.util;

import com.my.student_for_androidphone.content.dto.BookDto;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.PK;
import com.my.student_for_androidphone.content.dto.Room;
import com.my.student_for_androidphone.content.service.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Values shared by the screens while the app runs, and the server paths of the requests.
 */
public class Const {
    /** Base of most request addresses. */
    public static final String BASE_URL = "https://api.tutorapp.example/app_dev01/v2/";

    // Paths that UrlUtil adds to the base.
    public static final String YIGUAN_JIANGLI = "yiguan/setJiangli.php";
    public static final String PK_NEW_SUIJI = "pk_new/suiji.php";
    public static final String YIGUAN_SHIFOUKEYONG = "yiguan/shifoukeyong.php";
    public static final String YIGUAN_YUYANZHISHIZHENDUAN = "english/startPart1.php";
    public static final String YIGUAN_TIFENMIJI = "english/getTifenmiji.php";
    public static final String YIGUAN_XUEBAZHUANSHU = "english/getXuebaZhuanshu.php";
    public static final String YIGUAN_XUEBA_GETTISHENG = "english/startTisheng.php";
    public static final String HYG_YUWEN_STARTEXAM = "yuwen/startExam.php";
    public static final String HYG_YUWEN_SENDRESULTFORREPORT = "yuwen/sendResultForReport.php";
    public static final String COMM_GETMINGSHIVIDEO_CN = "comm/getMingshiVideo_cn.php";

    // Paths of the requests that MainService maps itself (BaseActivity.getData).
    public static final String USER_GETUSERINFO = "user/getUserInfo.php";
    public static final String USER_GETBOOKANDBUY = "user/getBookAndBuy.php";
    public static final String MESSAGE_GETCOUNT = "message/getCount.php";
    public static final String XITONG_GETVERSION = "xitong/getVersion.php";
    public static final String RENWU_GETCOUNT = "renwu/getRenwuCount.php";
    public static final String USER_GETSID = "user/getSid.php";
    public static final String USER_LOGIN = "user/login.php";
    public static final String USER_SAVEINFO = "user/saveUserInfo.php";
    public static final String XINGWEI_ADD = "xitong/addXingwei.php";
    public static final String BAIDU_PUSH = "xitong/baiduPush.php";
    public static final String BOOK_GETALL = "public/getAllBooks.php";
    public static final String BOOK_SAVE = "user/saveBooks.php";
    public static final String PK_CREATEROOM = "pk_new/createRoom.php";
    public static final String PK_JOINROOM = "pk_new/joinRoom.php";
    public static final String USER_GETPERSONINFO = "xitongshezhi/getPersonInfo.php";
    public static final String USER_SAVEPERSONINFO = "xitongshezhi/savePersonInfo.php";
    public static final String USER_LOGOUT = "user/logout.php";
    public static final String XITONG_SETPUSHON = "xitongshezhi/setPushon.php";
    public static final String RENWU_GETLIST = "renwu/getRenwuList.php";
    public static final String RENWU_GETTEST = "renwu/getRenwuTest.php";
    public static final String LIANGONGFANG_STARTEXAM2 = "liangongfang/startExam2.php";
    public static final String LIANGONGFANG_SETSCORE = "liangongfang/setScore.php";
    public static final String LIANGONGFANG_SETTIME = "liangongfang/setTime.php";
    public static final String DANGAN_GETCUOTISUBJECTS = "dangan/getCuotiSubjects.php";
    public static final String DANGAN_GETCUOTILIST = "dangan/getCuotiList.php";
    public static final String DANGAN_SEARCHCUOTI = "dangan/searchCuoti.php";

    // Actions of the behaviour log (BaseActivity.SendXingWei, onSend).
    public static final String XINGWEI_IN_YANWUCHANG = "in_yanwuchang";
    public static final String XINGWEI_YANWUCHANG_TIME = "yanwuchang_time";
    public static final String XINGWEI_YANWUCHANG_CREATE = "yanwuchang_create";
    public static final String XINGWEI_YANWUCHANG_JOIN = "yanwuchang_join";
    public static final String XINGWEI_YANWUCHANG_SUIJI = "yanwuchang_suiji";
    // Actions of the behaviour log sent by the settings screen.
    public static final String XINGWEI_SAVE_SETTING = "save_setting";
    public static final String XINGWEI_UPDATE_VERSION = "update_version";
    public static final String XINGWEI_ACTIVATIONSUBJECT = "activation_subject";
    public static final String XINGWEI_OUT = "out";
    /** A task's questions were all answered. */
    public static final String XINGWEI_FINISH_TASK = "finish_task";
    // Actions of the behaviour log sent by the wrong-question book.
    public static final String XINGWEI_IN_WRONGBOOK = "in_wrongbook";
    public static final String XINGWEI_GO_WRONGBOOK = "wrongbook_time";

    /** When the current screen started, in milliseconds. */
    public static long STARTTIME;
    /** When the user logged out, in milliseconds. */
    public static long STOPTIME;
    /** The birthday month as the settings screen last set it; setDay prints it one higher. */
    public static int SET_MONTH;
    public static int CURRENT_SCREEN_YANWUCHANG = 0;
    /** Session id of the message service; empty until 345 answers. */
    public static String sid = "";
    /** The account type from the module roles (42). */
    public static String USER_TYPE = "";
    /** School stage of the user (6). */
    public static String CURRENT_XUEDUAN = "";

    // The chosen textbook of each course (42).
    public static BookDto Mathbook, Englishbook, Physicalbook, Biologybook, Chemistrybook, YuWenBook, ScienceBook;
    /** Course ids that the user bought (42). */
    public static List<String> BUYED = new ArrayList<String>();

    // The PK arena's choice (YanWuChangActivity) and the match it opens.
    public static String YANWUCHANG_SUBJECT = "", YANWUCHANG_BOOKID = "", YANWUCHANG_CHARPTER_ID = "",
            YANWUCHANG_SECTION_ID = "", YANWUCHANG_DF = "";
    public static PK YANWUCHANG_PK;
    public static Room YANWUCHANG_ROOM;
    /** The opponent of a random match. */
    public static String YANWUCHANG_DUISHOU;
    public static int YANWUCHANG_PK_COUNT;
    /** "1" language knowledge, "2" language use. */
    public static String kaoshitype = "";
    /** The course the arena shows ("01" English, "07" Chinese, ...); whichCome_en "08" English sync, "09" topic. */
    public static String whichCome = "", whichCome_en = "09";
    // Set by GuoZiJian when it sends the student to the arena with its choice.
    public static boolean GUOZIJIAN_TO_YANWUCHANG = false;
    public static String GUOZIJIAN_SUBJECT = "", GUOZIJIAN_BOOKID = "", GUOZIJIAN_CHARPTER_ID = "", GUOZIJIAN_SECTION_ID = "";
    /** Every textbook of every version (43). */
    public static List<BookDto> BOOKDTOLIST;
    /** The local textbook table, refilled from 43. */
    public static DataBaseHelper DATABASEHELPER;

    // The task tower: the audio playing on the preview, the question types of the task's
    // questions and the last answer's mark (56).
    public static String YUNYINURL = "";
    public static final String QUESTION_TYPE_STRING_SINGLE = "1", QUESTION_TYPE_STRING_MULTI = "2",
            QUESTION_TYPE_STRING_JUDGE = "3", QUESTION_TYPE_STRING_BLANK = "4";
    public static final String LASTTYPE_RIGHT = "1", LASTTYPE_WRONG = "2";
    // Judged results of an answer.
    public static final String RESULT_RIGHT = "1", RESULT_WRONG = "0";
    /** Where questions come from: 1 knowledge point, 2 exam point, 3 the English practice room. */
    public static int CURRENT_SOURCE;
    public static final int SOURCE_ENGLISH = 3;
    /** The kind of the question shown: 1 single, 2 multiple or fill-in, 3 judge, 4 blank. */
    public static int CURRENT_QUESTION_TYPE;
    /** The course of the question shown. */
    public static String subjectID = "";
    /** The screen that opened the answer entry; "LGF" is the practice room. */
    public static String YUWEN_WHERE_FROM = "";
    /** Exercise ids of the questions practised, for the wrong-question book. */
    public static List<String> cuoti_id = new ArrayList<String>();
    // The practice room's choice (LianGongFangActivity) and the set it opens.
    public static String LIANGONGFANG_SUBJECT = "", LIANGONGFANG_BOOKID = "", LIANGONGFANG_CHARPTER_ID = "",
            LIANGONGFANG_SECTION_ID = "", LIANGONGFANG_DF = "";
    /** The type of the question shown last, which getAllScore scores by. */
    public static String LIANGONGFANG_EN_TIMU_YUEDU = "";
    public static List<KnowledgeDto> LIANGONGFANG_LIST_KNOWLEDGEDTO = new ArrayList<KnowledgeDto>();
    public static List<String> LIANGONGFANG_LIST_KNOWID = new ArrayList<String>();

    // The diagnosis hall's choice (HuiYiGuanActivity): the English chapter and the diagnosis.
    public static String HUIYIGUAN_SUBJECT = "01", HUIYIGUAN_CHARPTER_ID = "", HUIYIGUAN_PARENTID = "",
            HUIYIGUAN_ZHENDUANID = "", HUIYIGUAN_DID = "";
    /** Whether the upgrade screen was opened from the archive hall. */
    public static boolean DANGANGUAN_TO_UPGRADE = false;
    /** The results of the pushed questions, in order, and the questions, for the analysis. */
    public static List<String> results = new ArrayList<String>();
    public static List<KnowledgeDto> knowledgeDtos = new ArrayList<KnowledgeDto>();
    /** The knowledge point of the questions on screen. */
    public static String video_kids = "";
    /** The task's description text and recording ("" when none). */
    public static String RENWU_RENWUSHUOMING = "", RENWU_RENWUSHUOMING_AUDIO = "";
    /** Set when a task's report has been shown. */
    public static boolean RenWuTaItemIsComplete = false;
}
