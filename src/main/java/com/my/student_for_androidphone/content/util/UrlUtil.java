/*
 * Translates an integer request code into the address to call and, for the same code, into the
 * DataService method that turns the returned string into a result object. getUrl and getJsonResult
 * are two separate switches over the same set of codes. Each one writes its answer into a public
 * field (url or result) and returns that field, so an instance keeps the last value of each
 * between calls. Several codes share one endpoint but reach different parsers, so the code, not
 * the address, decides how a response is read. A few codes only log the string and build no
 * result.
 */
package com.my.student_for_androidphone.content.util;

import android.util.Log;

import com.my.student_for_androidphone.content.service.DataService;

import java.io.File;

/**
 * Every address is a literal or a Const path written into getUrl. Supporting a new code therefore
 * takes a case in getUrl and a matching case in getJsonResult.
 */
public class UrlUtil {
    /**
     * Written only by getUrl and never cleared, so it is null until a code first matches and
     * afterwards holds the last matched address.
     */
    public String url;
    /**
     * Fetched once when the UrlUtil is constructed. Every parsing case uses it except 384 and 398,
     * which call methods on the DataService class itself.
     */
    private DataService dataService = DataService.getInstance();
    /**
     * Written only by getJsonResult. The log-only cases and the default branch leave it untouched,
     * so it then still holds the previous parse.
     */
    public Object result;
    public UrlUtil(){
    }
    /**
     * Picks the address for a request code. Most addresses join one API base, File.separator ('/'
     * on Android) and a relative path, which is either a literal or a Const value. Codes 382 to
     * 385 and 387 to 389 use a second base, and 402 is a single full literal. Codes listed
     * together fall through to the same address.
     */
    public String getUrl(int what){
        switch (what){
            case 9://获取学吧章信息
            case 15:
                // Codes 9 and 15 reach the same chapter endpoint, and getJsonResult reads each
                // answer with a different parser. For example, getUrl(15) yields the API base,
                // then '/', then public/getChapter.php.
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+"public/getChapter.php";
                break;
            case 20:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "tiaozhan/getKidVideos.php";
                break;
            case 29://写入奖励
            case 30:
            case 324:
                // The path comes from Const, so the address for 29, 30 and 324 follows that
                // constant rather than anything in this switch.
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ Const.YIGUAN_JIANGLI;
                break;
            case 85:
            case 86:
            case 132:
                // This is the same address as codes 9 and 15. Code 85 is parsed by pk_getchapters,
                // while 86 and 132 go to lianGongFangGetChapters.
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "public/getChapter.php";
                break;
            case 113:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ Const.PK_NEW_SUIJI;
                break;
            case 124:
            case 322:
                // This sendExerciseResultlist path also serves 149, 256, 321, 325, 316 and 364.
                // Each of those groups has its own parser in getJsonResult, so swapping one code
                // for another changes how the reply is read.
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "comm/sendExerciseResultlist.php";
                break;
            case 129:
                // Codes 129 and 323 use two room paths, startRoom.php and startRoom_en.php, but
                // getJsonResult parses both with pk_startroom.
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "pk_new/startRoom.php";
                break;
            case 149:
            case 256:
            case 321:
            case 325:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "comm/sendExerciseResultlist.php";
                break;
            case 254:
            case 311:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ Const.YIGUAN_SHIFOUKEYONG;
                break;
            case 255:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ Const.YIGUAN_YUYANZHISHIZHENDUAN;
                break;
            case 257:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "english/sendZhenduanDetail.php";
                break;
            case 258:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "english/startPart2.php";
                break;
            case 259:
                // Codes 259 and 309 reach two report paths, Part2 and Part1, that share the
                // yiguan_yingyongreport parser.
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "english/getPart2Report.php";
                break;
            case 260:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ Const.YIGUAN_TIFENMIJI;
                break;
            case 263:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "english/startZhiliao.php";
                break;
            case 264:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "english/sendZhiliaoDetail.php";
                break;
            case 265:
            case 317:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ Const.YIGUAN_XUEBAZHUANSHU;
                break;
            case 270:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ Const.YIGUAN_XUEBA_GETTISHENG;
                break;
            case 307:
            case 358:
            case 359:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "xitong/checkUpdate.php";
                break;
            case 309:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "english/getPart1Report.php";
                break;
            case 310:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "english/getReport_zhiliao.php";
                break;
            case 312:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ Const.HYG_YUWEN_STARTEXAM;
                break;
            case 313:
                // Codes 313 and 315 map to the same Const path and the same yuwen_getReport
                // parser, so they behave identically in both switches.
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ Const.HYG_YUWEN_SENDRESULTFORREPORT;
                break;
            case 314:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "comm/getQ.php";
                break;
            case 315:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ Const.HYG_YUWEN_SENDRESULTFORREPORT;
                break;
            case 316:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "comm/sendExerciseResultlist.php";
                break;
            case 323:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "pk_new/startRoom_en.php";
                break;
            case 326:
            case 327:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "yiguan/getTaskReport.php";
                break;
            case 328:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ Const.COMM_GETMINGSHIVIDEO_CN;
                break;
            case 343:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "dangan/getTaskReportListNew.php";
                break;
            case 344:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "dangan/getTaskReportUrl.php";
                break;
            case 347:
                // Code 347 has an address, but getJsonResult only logs its reply. The value
                // returned for it is whatever result an earlier call left behind.
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "renwu/setPlayVideoFlag.php";
                break;
            case 354:
                // Codes 354 and 405 share this address. For 354 the reply is only logged, while
                // for 405 it is parsed by agree.
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "comm/updateUserIsagree.php";
                break;
            case 362:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "user/codeSavePower.php";
                break;
            case 364:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "comm/sendExerciseResultlist.php";
                break;
            case 368:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "yiguan/upLoadImages.php";
                break;
            case 369:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "renwu/getJingjiRenwuTest.php";
                break;
            case 370:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "renwu/getStuNum.php";
                break;
            case 371:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "renwu/checkRenwuStatus.php";
                break;
            case 372:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "renwu/gameTask.php";
                break;
            case 373://结束任务
                // The reply to 373 is logged and never parsed.
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "renwu/endTask.php";
                break;
            case 374:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "renwu/renwuRank.php";
                break;
            case 382:
                // From here the lottery codes use the second base, and their paths carry no .php
                // suffix, unlike the API paths.
                url="https://pan.tutorapp.example/lottery_draw"+ File.separator+ "turntable/searchLottery";
                break;
            case 383:
                url="https://pan.tutorapp.example/lottery_draw"+ File.separator+ "turntable/ernie";
                break;
            case 384:
                url="https://pan.tutorapp.example/lottery_draw"+ File.separator+ "turntable/searchAddress";
                break;
            case 385:
                url="https://pan.tutorapp.example/lottery_draw"+ File.separator+ "turntable/scroll";
                break;
            case 386:
                // Code 386 sits among the lottery codes but uses the API base again.
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "xitong/fendoubiAction.php";
                break;
            case 387:
                url="https://pan.tutorapp.example/lottery_draw"+ File.separator+ "turntable/validata";
                break;
            case 388:
                url="https://pan.tutorapp.example/lottery_draw"+ File.separator+ "turntable/addAddress";
                break;
            case 389:
                url="https://pan.tutorapp.example/lottery_draw"+ File.separator+ "turntable/activity";
                break;
            case 390:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "dangan/getHygReport.php";
                break;
            case 391:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "comm/getShopUser.php";
                break;
            case 393:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "xitongshezhi/modifyPasswordInfo.php";
                break;
            case 395:
                // Codes 395 and 401 share this upload address and the getwenjianPath parser. Code
                // 403 uses the plural uploadFiles.php and a different parser.
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "yiguan/uploadFile.php";
                break;
            case 396:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "renwu/getDiscussTask.php";
                break;
            case 397:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "renwu/endDiscussTask.php";
                break;
            case 398:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "dangan/getCuotiCatalogs.php";
                break;
            case 400:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "dangan/getResult.php";
                break;
            case 401:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "yiguan/uploadFile.php";
                break;
            case 402:
                // Code 402 is not built from either base; the whole address is one literal, so
                // changing a base leaves it where it is.
                url="https://203.0.113.10/collectionLogs.php";
                break;
            case 403:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "yiguan/uploadFiles.php";
                break;
            case 404:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "xitongshezhi/modifyguide.php";
                break;
            case 405:
                url="https://api.tutorapp.example/app_dev01/v2"+ File.separator+ "comm/updateUserIsagree.php";
                break;
            default:break;
        }
        // Returns the field rather than a local. An unmatched code therefore yields whatever
        // address was set last, or null on a fresh instance.
        return url;
    }
    /**
     * Parses data with the DataService method chosen by what, stores the object in result and
     * returns it. The type of the object depends entirely on the chosen method, so a caller has to
     * know which type that method produces before casting. No check on data is made here; handling
     * of null or malformed input is up to each parser.
     */
    public Object getJsonResult(int what, String data){
        switch (what){
            case 9: //获取学吧章信息
                result = dataService.yiguan_getchapters_zhishi_new(data);
                break;
            case 15:
                result = dataService.yiguan_getchapters_kaodian_new(data);
                break;
            case 20: //获取挑战视频
                result = dataService.tiaozhan_getkidvideos_new(data);
                break;
            case 29: //记录奖励
            case 30:
            case 324:
                result = dataService.yiguan_setjiangli(data);
                break;
            case 85:
                result = dataService.pk_getchapters(data);
                break;
            case 86:
            case 132:
                result = dataService.lianGongFangGetChapters(data);
                break;
            case 113://获取pk随机赛
                result = dataService.pk_suiji(data);
                break;
            case 124:
            case 322:
                result = dataService.sendexerciseresultlist(data);
                break;
            case 129://获取pk
            case 323:
                result = dataService.pk_startroom(data);
                break;
            case 149:
            case 256:
            case 321:
            case 325:
                result = dataService.yiguan_sendENexerciseresultlist(data);
                break;
            // 188 and 333 are parsed here but have no case in getUrl, so getUrl returns the
            // previous url for them.
            case 188:
                result = dataService.get_znjf(data);
                break;
            case 254:
            case 311:
                result = dataService.getShiFouKeYong(data);
                break;
            case 255:
                result = dataService.getYuYanZhiShiZhenDuan(data);
                break;
            case 257:
                // Codes 257 and 316 come from different addresses but share this parser.
                result = dataService.getYiGuan_SendExerciseResultList(data);
                break;
            case 258:
                result = dataService.yiguan_yuyanyingyong(data);
                break;
            case 259://获取 习题应用报告
                result = dataService.yiguan_yingyongreport(data);
                break;
            case 260:
                result = dataService.yiguan_tifenmiji(data);
                break;
            case 263:
                result = dataService.getZhiNeng_ZhiLiao(data);
                break;
            case 264://智能提交
                result = dataService.getYiGuan_ZhiNengTiJiao(data);
                break;
            case 265:
            case 317:
                result = dataService.yiguan_xuebazhuanshu(data);
                break;
            case 270:
                result = dataService.getTuiti_TiSheng(data);
                break;
            case 307:
            case 358:
            case 359:
                result = dataService.xitong_updateapp_new(data);
                break;
            case 309://获取 习题应用报告
                result = dataService.yiguan_yingyongreport(data);
                break;
            case 310:
                result = dataService.yiguan_getzhiliaohtml(data);
                break;
            case 312:
                result = dataService.yuwen_startexam(data);
                break;
            case 313://获取答题报告
                result = dataService.yuwen_getReport(data);
                break;
            case 314:
                result = dataService.huiyiguan_jiexi(data);
                break;
            case 315:
                result = dataService.yuwen_getReport(data);
                break;
            case 316:
                result = dataService.getYiGuan_SendExerciseResultList(data);
                break;
            case 326:
            case 327:
                result = dataService.yiguan_endexamrenwuen_new(data);
                break;
            case 328:
                result = dataService.mingshi_videolist_cn(data);
                break;
            case 333:
                result = dataService.package_detail(data);
                break;
            case 343:
                result = dataService.dangan_TaskReportList(data);
                break;
            case 344:
                result = dataService.dangan_TaskReportURl(data);
                break;
            case 347://记录是否看过无标签学吧章视频
                // This case only logs data and does not assign result, so the return value is
                // whatever a previous call left.
                Log.d("renwuta_setvideoflag"," = "+data);
                break;
            case 354:
                // As with 347, the reply is logged and result keeps its previous value.
                Log.d("SET_USERAGREEMENT"," = "+data);
                break;
            case 362:
                result = dataService.activationSubject(data);
                break;
            case 364:
                result = dataService.getResult1(data);
                break;
            case 368:
                result = dataService.getImgPath(data);
                break;
            case 369:
                result=dataService.getPkRenWu(data);
                break;
            case 370://获取人数
                result=dataService.getFinishNum(data);
                break;
            case 371://是否有pk
                result=dataService.checkRenWuStatus(data);
                break;
            case 372:
                result=dataService.getPKReport(data);
                break;
            case 373://结束任务
                // The end-of-task reply is logged only, so result is unchanged.
                Log.d("UrlUtil","完成竞技任务返回:"+data);
                break;
            case 374:
                result=dataService.getRenWuRank(data);
                break;
            case 382:
                result=dataService.getWinningRecord(data);
                break;
            case 383:
                result=dataService.startLottery(data);
                break;
            case 384:
                // SearchUserInfo is called through the class name, so it is a static method and
                // does not use the dataService instance.
                result=DataService.SearchUserInfo(data);
                break;
            case 385:
                result=dataService.getListOfLucker(data);
                break;
            case 386:
                result=dataService.updateMoney(data);
                break;
            case 387:
                result=dataService.checkValidata(data);
                break;
            case 388:
                result=dataService.sendAddress(data);
                break;
            case 389:
                result=dataService.checkActivityRule(data);
                break;
            case 390:
                result=dataService.getZhenDuanbaogao(data);
                break;
            case 391:
                result=dataService.getShoppingUser(data);
                break;
            case 393:
                result=dataService.getUser(data);
                break;
            case 395://获取压缩文件路径
                result=dataService.getwenjianPath(data);
                break;
            case 396:
                result=dataService.getDiscussTheme(data);
                break;
            case 397:
                result=dataService.getDiscussReport(data);
                break;
            case 398:
                // This is a static call through the class, like the one for code 384.
                result=DataService.dangan_zhangInfo(data);
                break;
            case 400:
                result=dataService.getQuestionInfo(data);
                break;
            case 401:
                // Uses the same parser as 395, matching the upload address the two codes share.
                result=dataService.getwenjianPath(data);
                break;
            case 402:
                result=dataService.getLogmessage(data);
                break;
            case 403:
                // Code 403 uses the plural upload path and is parsed by getImgPaths, not by
                // getImgPath as code 368 is.
                result=dataService.getImgPaths(data);
                break;
            case 404:
            result=dataService.noTips(data);
            break;
            case 405:
                result=dataService.agree(data);
                break;
            // Unmatched codes leave result as it was.
            default:break;
        }
        return result;
    }
}
