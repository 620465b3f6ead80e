package com.my.student_for_androidphone.content.util;

import com.my.student_for_androidphone.content.dto.BookDto;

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

    /** When the current screen started, in milliseconds. */
    public static long STARTTIME;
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
}
