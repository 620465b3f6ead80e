/*
 * Runs each request on one of four worker threads and hands the result to the screen on the main
 * thread. newTask takes its address and parser either from UrlUtil or from the getUrl and parse
 * tables, which use the same request codes. post sends the map form-encoded and returns the reply
 * text. Any exception leaves the result null, and target.refresh still runs on the main looper
 * through handler. allActivity is a list that callers fill and getActivityByName searches.
 * serverAddress lets the tutor.server property send every post to another host.
 */
package com.my.student_for_androidphone.content.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.my.student_for_androidphone.content.interfaces.QueryDateInterface;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.UrlUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the screens' requests in the background and hands each reply, parsed, to the screen's
 * refresh(code, result) on the main thread. result is null when the request or the parse fails.
 * Also keeps the open screens.
 */
public class MainService {
    /** The screens that are open, oldest first. */
    public static List<Activity> allActivity = new ArrayList<Activity>();
    public static boolean is_del = false;

    /**
     * At most four requests run at once. Later ones wait in the pool's queue, so replies can reach
     * the screens in a different order from the calls.
     */
    private static final ExecutorService pool = Executors.newFixedThreadPool(4);
    /**
     * Bound to the main looper, so refresh runs on the UI thread whichever worker finished the
     * request.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** The open screen whose class has this simple name, or null. */
    public static Activity getActivityByName(String name) {
        // Returns the first match in list order, so with two screens of one class open it returns
        // the older one.
        for (Activity activity : allActivity) {
            if (activity.getClass().getSimpleName().equals(name)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Sends a request: byUrlUtil takes the address and parser from UrlUtil (getData_new),
     * otherwise from this class's own table (getData).
     */
    public static void newTask(final QueryDateInterface target, final int code, final Map<String, ?> map,
                               final boolean byUrlUtil) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Stays null if getUrl rejects the code, post fails or times out, or the parser
                // throws. Each screen's refresh must accept null.
                Object result = null;
                try {
                    UrlUtil urlUtil = new UrlUtil();
                    String reply = post(byUrlUtil ? urlUtil.getUrl(code) : getUrl(code), map);
                    result = byUrlUtil ? urlUtil.getJsonResult(code, reply) : parse(code, reply);
                } catch (Exception e) {
                    Log.w("MainService", "request " + code + " failed: " + e);
                }
                // result is assigned twice, so the inner class needs this final copy.
                final Object parsed = result;
                // Posted on failure as well, so the screen gets a refresh for the failed request
                // too.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        target.refresh(code, parsed);
                    }
                });
            }
        });
    }

    /** The address of a getData request. */
    private static String getUrl(int code) {
        // A code with no case throws here, and newTask turns that into refresh(code, null). 42 and
        // 363 share an address, and 405 takes its address from UrlUtil even on this path.
        switch (code) {
            case 6:
                return Const.BASE_URL + Const.USER_GETUSERINFO;
            case 7:
                return Const.BASE_URL + Const.USER_GETPERSONINFO;
            case 40:
                return Const.BASE_URL + Const.USER_SAVEPERSONINFO;
            case 42:
            case 363:
                return Const.BASE_URL + Const.USER_GETBOOKANDBUY;
            case 43:
                return Const.BASE_URL + Const.BOOK_GETALL;
            case 44:
                return Const.BASE_URL + Const.BOOK_SAVE;
            case 46:
                return Const.BASE_URL + Const.MESSAGE_GETCOUNT;
            case 55:
                return Const.BASE_URL + Const.RENWU_GETLIST;
            case 56:
                return Const.BASE_URL + Const.RENWU_GETTEST;
            case 64:
                return Const.BASE_URL + Const.XITONG_GETVERSION;
            case 65:
                return Const.BASE_URL + Const.RENWU_GETCOUNT;
            case 70:
                return Const.BASE_URL + Const.USER_LOGOUT;
            case 71:
                return Const.BASE_URL + Const.BAIDU_PUSH;
            case 95:
                return Const.BASE_URL + Const.LIANGONGFANG_STARTEXAM2;
            case 220:
                return Const.BASE_URL + Const.LIANGONGFANG_SETSCORE;
            case 221:
                return Const.BASE_URL + Const.LIANGONGFANG_SETTIME;
            case 114:
                return Const.BASE_URL + Const.PK_CREATEROOM;
            case 115:
                return Const.BASE_URL + Const.PK_JOINROOM;
            case 83:
                return Const.BASE_URL + Const.XITONG_SETPUSHON;
            case 250:
                return Const.BASE_URL + Const.XINGWEI_ADD;
            case 272:
                return Const.BASE_URL + Const.DANGAN_GETCUOTISUBJECTS;
            case 273:
                return Const.BASE_URL + Const.DANGAN_GETCUOTILIST;
            case 274:
                return Const.BASE_URL + Const.DANGAN_SEARCHCUOTI;
            case 251:
                return Const.BASE_URL + Const.USER_SAVEINFO;
            case 345:
                return Const.BASE_URL + Const.USER_GETSID;
            case 394:
                return Const.BASE_URL + Const.USER_LOGIN;
            case 405:
                return new UrlUtil().getUrl(405);
            default:
                throw new IllegalArgumentException("no address for request " + code);
        }
    }

    /** The reply of a getData request as the object its screen reads. */
    private static Object parse(int code, String data) {
        DataService dataService = DataService.getInstance();
        // Every code that getUrl accepts has a case here, so a new request code must be added to
        // both switches. The default null is what a code gets when it has an address but no
        // parser.
        switch (code) {
            case 6:
            case 7:
            case 40:
            case 44:
            case 70:
            case 251:
            case 345:
            case 394:
                return dataService.userInfo(data);
            case 42:
            case 363:
                return dataService.bookAndSubjectBuy(data);
            case 43:
                return dataService.bookList(data);
            case 46:
            case 64:
                return dataService.report(data);
            case 55:
                return dataService.renwuList(data);
            case 56:
                return dataService.renwuTest(data);
            case 65:
                return dataService.renwutaMessageCount(data);
            case 71:
                return dataService.baiduPush(data);
            case 114:
            case 115:
                return dataService.pk_room(data);
            case 83:
                return dataService.pushOn(data);
            case 272:
                return dataService.cuotiSubjects(data);
            case 273:
            case 274:
                return dataService.cuotiInfos(data);
            case 95:
                return dataService.liangongfang_startexam2(data);
            case 220:
            case 221:
            case 250:
            case 405:
                return dataService.agree(data);
            default:
                return null;
        }
    }

    /** The address, with its scheme and host replaced by the system property tutor.server when it is set. */
    public static String serverAddress(String address) {
        // Read again on every post, so setting the property at run time affects the next request.
        String server = System.getProperty("tutor.server");
        return server == null || server.isEmpty() ? address : address.replaceFirst("^[a-z]+://[^/]+", server);
    }

    /**
     * Posts the map form-encoded to the serverAddress of the address and returns the reply's
     * text. A JSONArray or JSONObject value goes as its JSON text.
     */
    static String post(String address, Map<String, ?> map) throws Exception {
        StringBuilder body = new StringBuilder();
        // A null map still sends a POST, with an empty body.
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys and values are URL-encoded in the map's iteration order, and a null value
                // is sent as the text "null". For example, key "a b" with value "x&y" becomes
                // "a+b=x%26y".
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(serverAddress(address)).openConnection();
        try {
            // A connect over 15 s or a read stall over 30 s throws, and the caller's result
            // becomes null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // HttpURLConnection throws here for an HTTP status of 400 or more, so error replies
            // also reach the screen as null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read blocks until it has at least one byte and returns -1 at the end, so the loop
            // stops only at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            return reply.toString("UTF-8");
        } finally {
            // Runs whether the write or read succeeds or throws.
            connection.disconnect();
        }
    }
}
