/*
 * Runs one English practice set on a single screen. It requests the set's questions with request
 * code 95, shows them one page at a time in rlMiddle according to each page's question type, and
 * collects the learner's EnglishAnswer objects as each page is submitted. The page state lives in
 * current_page, pagecount, englishAnswerList, allAnswer and tempScoreResultAL. Every submit
 * handler appends to these, advances current_page, and then either calls ChangeContent for the
 * next page or, once past the last page, calls SendSingleMapToList. That method fires requests
 * 220, 221 and 322, and refresh opens LianGongFangReportActivity with en_intent only after all
 * three replies have arrived. Writing pages that the learner scores keep their self-scores in
 * scoreList and are sent through showDialog2.
 */
package com.my.student_for_androidphone.content.activity.LianGongFang;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.dto.En_Intent;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.view.All_Blank;
import com.my.student_for_androidphone.content.view.Audio;
import com.my.student_for_androidphone.content.view.MultFillSubmit2;
import com.my.student_for_androidphone.content.view.MyBlankParent;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.MySingleParent;
import com.my.student_for_androidphone.content.view.Player;
import com.my.student_for_androidphone.content.view.Video;
import com.my.student_for_androidphone.content.view.XieZuoSubmit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public handlers that take a View (onSingleClick, onSubmitClick, onMultSubmitClick,
 * onBlankSubmitClick, onScoreClick) find the current question view in rlMiddle by the tag
 * ChangeContent gave it. For video and audio pages, ChangeContent wires the view's own submit
 * button to onSubmitClick.
 */
public class ChallengeENActivity extends BaseActivity implements
		OnClickListener {
	// 页面布局内容
	private int pagecount = 0; // 页数
	/**
	 * One-based: 1 is the first page and pagecount is the last. After the last page is accepted,
	 * the value is pagecount + 1, which is the condition every handler uses to send the results.
	 */
	private int current_page = 0; // 当前页数
	/**
	 * Parsed from the shown page in ChangeContent. It picks the branch of onSubmitClick and
	 * decides whether leaving or pausing stops audio or video. Its value for the last page also
	 * decides the JSON form in SendSingleMapToList.
	 */
	private int current_question_type = 0;
	private boolean complete = false;
	private En_Intent en_intent; // 传给报告页的数据
	private List<EnglishAnswer> englishAnswerList;
	/**
	 * ChangeContent replaces this with a new list for every page, so each entry added to allAnswer
	 * holds only one page's answers.
	 */
	private List<EnglishAnswer> temp_englishAnswerList; // 每一道题
	private ArrayList<List<EnglishAnswer>> allAnswer; // 所有的答案
	/**
	 * tempScoreResultAL holds the rows of result strings that getAllScore reads and that go to the
	 * report. In those rows "1" counts as right, "2" as half right, and other values are read as
	 * self-scores stored with an added 3.
	 */
	private ArrayList<ArrayList<String>> scoreLists, tempScoreResultAL; // 评分结果
	private List<KnowledgeDto> knowledgeDtoList; // 该题的相关信息
	private ArrayList<Map<String, String>> question_analysis_ResultAL;
	private RelativeLayout rlMiddle;
	private EnglishAnswer englishAnswer, answerClass;
	private int width, height;// 宽高
	private String dif_lev, ctype, catalogID; // 难度等级，章id，节id
	private long StartTime, StopTime; // 开始、结束做题的时间
	private String fenlei;
	/**
	 * Self-scores of the writing pages, each stored as the chosen score plus 3 (see onScoreClick).
	 */
	private ArrayList<String> scoreList;
	public int score;
	private Button btn_ok, btn_close;
	private RadioButton rbt;
	private RadioGroup rg_btn;
	private Dialog selfScoreDialog;
	private Button btn_Next_Self, btn_Submit_Self22;
	private String kid; // exercise_id主键
	/**
	 * Set only when the self-score dialog's OK is pressed with an option chosen. It is reset after
	 * each writing page is submitted, so every page must be scored again.
	 */
	private Boolean hasChecked = false; // 是否有对本题目进行自我评分
	private int rbtnId;
	/**
	 * Counts replies to requests 220, 221 and 322. The report opens when the count reaches 3.
	 */
	private int refresh_num = 0; // 提交结果返回的次数
	private boolean isProgressDialogShow = false; // 是否关闭加载对话框
	private boolean isnext = true; // 标记下一题按钮
	// 请求网络数据相关
	private HashMap<String, String> request_map = new HashMap<String, String>();
	/**
	 * Code of the request kept in request_map. Both are sent again when the question reply comes
	 * back empty.
	 */
	private int request_int = 0;
	HashMap<String, Object> mapFile = new HashMap<String, Object>();
	int i = 0;
	/**
	 * Number of empty question replies so far. It allows up to five repeats before the no-data
	 * dialog.
	 */
	private int request_retain_liangongfang_startexam2 = 0;
	/**
	 * Set once the last page of a 13, 14, 32, 20 or 21 set has been sent. Later presses then skip
	 * collecting answers for that page again.
	 */
	private boolean isFinish = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView runs before initData because the reply to the request sent in initData is shown
		// through ChangeContent, which needs rlMiddle and the screen size.
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_zhishidian_en);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// allAnswer, englishAnswerList and tempScoreResultAL are kept across a pause, so a set
		// left midway goes on where it was.
	}

	private void initView() {
		setMimgTitle(R.drawable.title_liangongfang);
		setHelpHtml("https://help.example/v2/link/help_liangongfang.html");
		dif_lev = Const.LIANGONGFANG_DF;
		rlMiddle = (RelativeLayout) findViewById(R.id.rlMiddle);
		// The title's back button behaves like the back key: it asks for confirmation through
		// dialog 1 before leaving.
		getMbtnBack().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				inidialog(1);
			}
		});
		// The screen size is kept to size the self-score dialog in showMyDialog.
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		scoreList = new ArrayList<String>();
		scoreLists = new ArrayList<ArrayList<String>>();
		allAnswer = new ArrayList<List<EnglishAnswer>>();
	}

	private void initData() {
		// Existing objects are kept, so report data and score rows already gathered are not
		// replaced here.
		if (en_intent == null) {
			en_intent = new En_Intent();
		}
		if (tempScoreResultAL == null) {
			tempScoreResultAL = new ArrayList<ArrayList<String>>();
		}
		ctype = Const.LIANGONGFANG_CHARPTER_ID;
		catalogID = Const.LIANGONGFANG_SECTION_ID;
		isProgressDialogShow = false;
		// 连接网络获取数据
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("courseID", Const.LIANGONGFANG_SUBJECT);
		map.put("difficulty_level", dif_lev);
		map.put("catalogID", catalogID);
		map.put("ctype", ctype);
		catchQuestDataMap(request_map, map);
		// The code 95 matches the branch in refresh that builds the pages, and the retry count
		// starts again from zero.
		request_int = 95;
		request_retain_liangongfang_startexam2 = 0;
		MainService.is_del = true;
		getData(map, 95);
		Const.CURRENT_SOURCE = Const.SOURCE_ENGLISH;
	}

	/**
	 * Works on the allAnswer field, not on its parameter. It sends every answer and hands the same
	 * list to en_intent for the report.
	 */
	private void sendResultDouble(List<EnglishAnswer> list_englishanswer) {
		try {
			SendSingleMapToList(allAnswer);
			en_intent.setAllAnswer(allAnswer);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		// Only the last writing page's submit button uses this activity as its listener (set in
		// ChangeContent and onSubmitClick). Without a self-score it warns; otherwise it asks for
		// confirmation through showDialog2.
		switch (v.getId()) {
		case R.id.btn_Submit_Self22:
			if (!hasChecked) {
				showDialog1(getResources().getString(R.string.no_pingjia), null, false);
			} else {
				showDialog2(getResources().getString(R.string.score_commit));
			}
			break;
		default:
			break;
		}
	}

	// 自我评价控件
	public void onScoreClick(View v) {
		// 选中的分值统一加3后保存，计分时再减去3
		switch (v.getId()) {
		case R.id.ziwo_score_0:
			score = 0;
			break;
		case R.id.ziwo_score_1:
			score = 1;
			break;
		case R.id.ziwo_score_10:
			score = 10;
			break;
		case R.id.ziwo_score_2:
			score = 2;
			break;
		case R.id.ziwo_score_3:
			score = 3;
			break;
		case R.id.ziwo_score_4:
			score = 4;
			break;
		case R.id.ziwo_score_5:
			score = 5;
			break;
		case R.id.ziwo_score_6:
			score = 6;
			break;
		case R.id.ziwo_score_7:
			score = 7;
			break;
		case R.id.ziwo_score_8:
			score = 8;
			break;
		case R.id.ziwo_score_9:
			score = 9;
			break;
		default:
			break;
		}
		// Example: choosing 7 leaves score at 10, and getAllScore takes the 3 off again. Because
		// stored self-scores are always at least 3, a self-score of 1 or 2 can never be read as
		// the codes "1" (right) or "2" (half) in the same row.
		score += 3;
	};

	/**
	 * A notice with a single confirm button. When dismissOnClick is true, the confirm press also
	 * dismisses dialogToDismiss, so that dialog must not be null; callers pass null only with
	 * false.
	 */
	public void showDialog1(String message, final Dialog dialogToDismiss,
			final Boolean dismissOnClick) {
		MyDialog myDialog = new MyDialog(ChallengeENActivity.this);
		myDialog.setTitle(getResources().getString(R.string.notice));
		myDialog.setMessage(message);
		myDialog.setPositiveButton(getResources().getString(R.string.comfirm),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (dismissOnClick) {
							dialogToDismiss.dismiss();
						}
					}
				});
		myDialog.setNegativeButtonGone();
		myDialog.setMessageSize(18);
		myDialog.setCancelable(false);
		myDialog.show();
	}

	/**
	 * The dialog text always comes from R.string.score_commit. Cancel only closes the dialog, so
	 * the learner stays on the last writing page.
	 */
	public void showDialog2(String message) {

		MyDialog myDialog = new MyDialog(ChallengeENActivity.this);
		myDialog.setTitle(getResources().getString(R.string.notice));
		try {
			myDialog.setMessage(getResources().getString(R.string.score_commit));
			myDialog.setPositiveButton(
					getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Confirming appends the last self-score and adds scoreList as a row,
							// and tempScoreResultAL then becomes scoreLists. Example: two writing
							// pages scored 8 and 10 give the row ["11","13"], which getAllScore
							// reads as row 0.
							scoreList.add(score + "");// 自我评分已完成
							scoreLists.add(scoreList);
							tempScoreResultAL = scoreLists;
							try {
								SendSingleMapToList(allAnswer);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
			myDialog.setNegativeButton(
					getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

		myDialog.setMessageSize(18);
		myDialog.setCancelable(false);
		myDialog.show();
	}

	@SuppressWarnings("unchecked")
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		// 获得题目数据
		case 95:
			// Marks the progress dialog for dismissal at the end of this method. The retry branch
			// sets it back to false, so the dialog stays up while the request is repeated.
			isProgressDialogShow = true;
			try {
				if (knowledgeDtoList == null) {
					knowledgeDtoList = new ArrayList<KnowledgeDto>();
				}
				// The shared list is emptied before it is replaced by this reply's list.
				if (Const.LIANGONGFANG_LIST_KNOWLEDGEDTO != null) {
					Const.LIANGONGFANG_LIST_KNOWLEDGEDTO.clear();
				}
				knowledgeDtoList = (List<KnowledgeDto>) obj;
				Const.LIANGONGFANG_LIST_KNOWLEDGEDTO = knowledgeDtoList;
				Const.LIANGONGFANG_LIST_KNOWID.clear();
				if (knowledgeDtoList.size() > 0) {
					for (int i = 0; i < knowledgeDtoList.size(); i++) {
						// The first item's type decides for every item. If it is "13", each item
						// adds its catalog id; otherwise each adds its knowledge id.
						// Const.cuoti_id is appended to and is not cleared here.
						if ("13".equals(knowledgeDtoList.get(0).getQuestion_type())) {
							Const.LIANGONGFANG_LIST_KNOWID.add(knowledgeDtoList
									.get(i).getCatalog_id());
						} else {
							Const.LIANGONGFANG_LIST_KNOWID.add(knowledgeDtoList.get(i)
									.getKnowledge_id());
						}
						// 错题习题id
						Const.cuoti_id.add(knowledgeDtoList.get(i)
								.getExerciseId());
					}
					// Starts the set: a fresh answer list, one page per item, page 1 shown, and
					// the start time taken for total_time and the answer records.
					englishAnswerList = new ArrayList<EnglishAnswer>();
					pagecount = knowledgeDtoList.size();
					current_page = 1;
					StartTime = System.currentTimeMillis(); // 开始时间
					ChangeContent(current_page);
				} else {
					// 没有数据时重试，最多5次
					request_retain_liangongfang_startexam2++;
					// Example: the first empty reply raises the count to 1 and asks again. The
					// sixth empty reply raises it to 6 and shows dialog 2, whose confirm closes
					// the screen.
					if (request_retain_liangongfang_startexam2 <= 5) {
						isProgressDialogShow = false;
						getData(request_map, request_int);
					} else {
						inidialog(2);
					}
				}
			} catch (Exception e) {
				// Any exception here ends in dialog 2, including ChangeContent failing to parse a
				// non-numeric question type.
				inidialog(2);
			}
			break;
		// 三个提交请求都返回后进入报告页
		case 220:
		case 221:
		case 322:
			// The count does not depend on which code comes back first. Whichever reply arrives
			// third opens the report with en_intent and closes this screen.
			refresh_num++;
			Log.d("num", refresh_num + "");
			if (refresh_num == 3) {
				isProgressDialogShow = true;
				StopTime = System.currentTimeMillis(); // 结束时间
				Intent intentEN = new Intent(ChallengeENActivity.this,
						LianGongFangReportActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("en_result_intent_key", en_intent);
				intentEN.putExtras(bundle);
				intentEN.putExtra("subjectID", Const.LIANGONGFANG_SUBJECT);
				startActivity(intentEN);
				// allAnswer is emptied only after the report has been started.
				allAnswer.clear();
				finish();
			}
			break;
		default:
			break;
		}
		// The loading dialog is closed only when this reply has set the flag.
		if (progressDialog != null && progressDialog.isShowing()
				&& isProgressDialogShow == true) {
			progressDialog.dismiss();
		}
	}

	// 单选题onclick
	public void onSingleClick(View v) {
		isViewEnable();
		// Without a network only a toast appears: nothing is recorded and the page does not
		// change.
		if (NetUtil.isNetworking(mContext)) {
			MySingleParent mySingleParent;
			mySingleParent = (MySingleParent) rlMiddle
					.findViewWithTag("mysingleparent");
			// The single-choice view works out the answer from the option that was clicked. The
			// answer goes into both lists, and because the page list is new for each page,
			// allAnswer gains one one-element list per page.
			englishAnswer = mySingleParent.onClickForAnswer(v);
			englishAnswer.setUserID(userID);
			englishAnswerList.add(englishAnswer); // 答案
			temp_englishAnswerList.add(englishAnswer); // 副本
			allAnswer.add(temp_englishAnswerList);
			current_page++; // 最好别放到判断里面（其它子页面同样）
			// Past the last page, one row is built from every page's result. A set of three
			// single-choice pages gives one row of three results, which getAllScore reads as row
			// 0.
			if (current_page > pagecount) { // 数据库提交
				Log.i("最后题", current_question_type + "");
				try {
					ArrayList<String> scoreResultAL = new ArrayList<String>();
					for (int i = 0; i < englishAnswerList.size(); i++) {
						String scoreStr = englishAnswerList.get(i).getResult();
						scoreResultAL.add(scoreStr);
					}
					tempScoreResultAL.add(scoreResultAL);
					sendResultDouble(englishAnswerList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ChangeContent(current_page);
			}
		} else {
			showToast(getResources().getString(R.string.NoInternet));
		}
	}

	// 最后一个题提交按钮onclick
	public void onSubmitClick(View v) {
		// Recorded before branching so that getAllScore sees the type of the page submitted last.
		Const.LIANGONGFANG_EN_TIMU_YUEDU = current_question_type + "";
		if (NetUtil.isNetworking(mContext)) {
			switch (current_question_type) {
			case 2:
			case 19:
			// Fill-in pages: an incomplete answer is marked "2" (half). Each page adds a row
			// holding every result so far, so after two pages the rows hold one and two results.
			case 22: {
				MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle
						.findViewWithTag("MultFillSubmit2");
				englishAnswer = multFillSubmit2.getEnglishAnswer();
				if (!englishAnswer.getComplete()) {
					englishAnswer.setResult("2"); // 代号2代表半对半错
				}
				englishAnswer.setUserID(userID);
				englishAnswerList.add(englishAnswer); // 答案
				temp_englishAnswerList.add(englishAnswer);
				allAnswer.add(temp_englishAnswerList);
				// 答案评分
				ArrayList<String> scoreResultAL = new ArrayList<String>();
				for (int i = 0; i < englishAnswerList.size(); i++) {
					String scoreStr = englishAnswerList.get(i).getResult();
					scoreResultAL.add(scoreStr);
				}
				tempScoreResultAL.add(scoreResultAL);
				isnext = true;
				current_page++;
				if (current_page > pagecount) { // 数据库提交
					try {
						sendResultDouble(englishAnswerList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ChangeContent(current_page);
				}
				break;
			}
			case 13:// 选词填空
			// Reading pages: blank sub-answers are marked "0". The page is accepted if at least
			// one sub-answer reports complete; otherwise dialog 3 appears and the page stays.
			case 14:// 篇章理解
			case 32:
				if (!isFinish) {
					All_Blank all_blank = (All_Blank) rlMiddle
							.findViewWithTag("all_blank");
					englishAnswerList = all_blank.getEnglishAnswerList();
					complete = false;
					for (int i = 0; i < englishAnswerList.size(); i++) {
						if (TextUtils.isEmpty(englishAnswerList.get(i)
								.getAnswer())) {
							englishAnswerList.get(i).setResult("0");
						}
					}
					for (int i = 0; i < englishAnswerList.size(); i++) {
						if (englishAnswerList.get(i).getComplete()) {
							complete = true;
							break;
						}
					}
					if (!complete) {
						inidialog(3);
						break;
					}
					temp_englishAnswerList = englishAnswerList; // 答案赋值
					// Each accepted reading page adds its own list to allAnswer and its own row of
					// sub-results, so row i belongs to page i.
					allAnswer.add(temp_englishAnswerList);
					// 答案评分
					ArrayList<String> scoreResultAL = new ArrayList<String>();
					for (int i = 0; i < englishAnswerList.size(); i++) {
						String scoreStr = englishAnswerList.get(i)
								.getResult();
						scoreResultAL.add(scoreStr);
					}
					tempScoreResultAL.add(scoreResultAL);
					isnext = true;
					current_page++; // 最好别放到判断里面（其它子页面同样）
				}
				// Once the last page has been accepted, current_page is pagecount + 1 and the set
				// is sent; otherwise the next page is shown.
				if (current_page > pagecount) { // 数据库提交
					try {
						isFinish = true;
						sendResultDouble(englishAnswerList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ChangeContent(current_page);
				}
				break;
			case 20:// page_video
				// Video pages follow the reading steps without blanking empty answers: at least
				// one complete sub-answer is needed.
				if (!isFinish) {
					Video video = (Video) rlMiddle.findViewWithTag("video");
					englishAnswerList = video.getEnglishAnswerList();
					complete = false; // 判断子页面是否做完题
					for (int i = 0; i < englishAnswerList.size(); i++) {
						if (englishAnswerList.get(i).getComplete()) {
							complete = true;
							break;
						}
					}
					if (!complete) {
						inidialog(3);
						break;
					}
					temp_englishAnswerList = englishAnswerList; // 答案赋值
					allAnswer.add(temp_englishAnswerList);
					// 答案评分
					ArrayList<String> scoreResultAL = new ArrayList<String>();
					for (int i = 0; i < englishAnswerList.size(); i++) {
						String scoreStr = englishAnswerList.get(i)
								.getResult();
						scoreResultAL.add(scoreStr);
					}
					tempScoreResultAL.add(scoreResultAL);
					isnext = true;
					current_page++; // 最好别放到判断里面（其它子页面同样）
				}
				if (current_page > pagecount) { // 数据库提交
					try {
						isFinish = true;
						sendResultDouble(englishAnswerList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ChangeContent(current_page);
				}
				break;
			case 21:// AUDIO
				if (!isFinish) {
					// Audio pages are judged complete by the audio view as a whole. The player is
					// stopped once the page is accepted, before the next page replaces the view.
					Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
					Player player = audio.getPlayer();
					englishAnswerList = audio.getEnglishAnswerList();
					if (!audio.getComplete()) {
						inidialog(3);
						break;
					}
					temp_englishAnswerList = englishAnswerList; // 答案赋值
					allAnswer.add(temp_englishAnswerList); // 答案赋值
					player.stop();
					// 答案评分
					ArrayList<String> scoreResultAL = new ArrayList<String>();
					for (int i = 0; i < englishAnswerList.size(); i++) {
						String scoreStr = englishAnswerList.get(i)
								.getResult();
						scoreResultAL.add(scoreStr);
					}
					tempScoreResultAL.add(scoreResultAL);
					isnext = true;
					current_page++; // 最好别放到判断里面（其它子页面同样）
				}
				if (current_page > pagecount) { // 数据库提交
					try {
						isFinish = true;
						sendResultDouble(englishAnswerList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ChangeContent(current_page);
				}
				break;
			case 4: // 看图写作
				// Reads item current_page - 1, the page shown, as onBlankSubmitClick does.
				if (current_page <= pagecount) {
					KnowledgeDto knowledgeDto1 = knowledgeDtoList
							.get(current_page - 1);
					String fenlei1 = knowledgeDto1.getFenlei();// 区分两种不同的写作类型
					if (fenlei1 != null
							&& knowledgeDtoList.get(current_page - 1).getFenlei()
							.equals("2")) { // 判断看图写作的类型
						XieZuoSubmit xieZuoSubmit = (XieZuoSubmit) rlMiddle
								.findViewWithTag("XieZuoSubmit");
						isnext = true;
						englishAnswer = xieZuoSubmit.getEnglishAnswer();
					} else {
						MyBlankParent myBlank_Parent = (MyBlankParent) rlMiddle
								.findViewWithTag("myblankparent");
						isnext = true;
						englishAnswer = myBlank_Parent.getEnglishAnswer();
					}
				}
				// The answer goes into both lists, but no score row is added for this type.
				englishAnswer.setUserID(userID);
				englishAnswerList.add(englishAnswer); // 答案
				temp_englishAnswerList.add(englishAnswer);
				allAnswer.add(temp_englishAnswerList);
				current_page++; // 最好别放到判断里面（其它子页面同样）
				if (current_page > pagecount) { // 数据库提交
					try {
						sendResultDouble(englishAnswerList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ChangeContent(current_page);
				}
				break;
			case 15://写作，自我评分
				// Reached from a writing page that is not the last. The stored self-score goes
				// into scoreList and the next page is shown; no answer is added to
				// englishAnswerList or allAnswer. If the new page is the last, its Next button is
				// hidden and submit goes to onClick.
				if (!hasChecked) {
					showDialog1(getResources()
							.getString(R.string.no_pingjia), null, false);
				} else {
					current_page++;
					scoreList.add(score + "");// 自我评分已完成
					hasChecked = false;// 每次提交后置为false，下一题重新评分
					ChangeContent(current_page);
					if (current_page == pagecount) {
						btn_Next_Self.setVisibility(View.GONE);
						btn_Submit_Self22.setVisibility(View.VISIBLE);
						btn_Submit_Self22.setOnClickListener(this);
					}
					isnext = true;
				}
				break;
			default:
				break;
			}
		} else {
			showToast(getResources().getString(R.string.NoInternet));
		}
	}

	// 多个小题提交按钮--MultFillSubmit定义的onclick click
	public void onMultSubmitClick(View v) {
		// The view returns null when something is left unfilled; then nothing is recorded and the
		// page stays.
		if (NetUtil.isNetworking(mContext)) {
			MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle
					.findViewWithTag("MultFillSubmit2");
			answerClass = new EnglishAnswer();
			answerClass = multFillSubmit2.onMultSubmitClick(); // 答案
			if (answerClass != null) { // 若为空，说明有未填信息
				englishAnswer = multFillSubmit2.getEnglishAnswer();
				// An empty result from the view marks the answer "2". Each page adds a row of all
				// results so far, as in onSubmitClick.
				if (answerClass.getResult().isEmpty()) {
					englishAnswer.setResult("2"); // 代号2代表半对半错，1和0即完全对和完全错
				}
				 englishAnswer.setUserID(userID);
				englishAnswerList.add(englishAnswer); // 答案
				temp_englishAnswerList.add(englishAnswer);
				allAnswer.add(temp_englishAnswerList);
				// 答案评分
				ArrayList<String> scoreResultAL = new ArrayList<String>();
				for (int i = 0; i < englishAnswerList.size(); i++) {
					String scoreStr = englishAnswerList.get(i).getResult();
					scoreResultAL.add(scoreStr);
				}
				tempScoreResultAL.add(scoreResultAL);
				current_page++;
				if (current_page > pagecount) { // 数据库提交
					try {
						SendSingleMapToList(allAnswer);
						// The report gets a copy: the list is emptied after sending so that a
						// later send cannot add the same pages twice.
						en_intent.setAllAnswer(new ArrayList<List<EnglishAnswer>>(allAnswer));
						allAnswer.clear();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ChangeContent(current_page);
				}
			}
		} else {
			showToast(getResources().getString(R.string.NoInternet));
		}
	}

	// 判断题提交按钮
	public void onJudgeSubmitClick(View v) {
	}

	// 填空题提交按钮--BlankSubmitClick定义的onclick click
	public void onBlankSubmitClick(View v) {
		if (NetUtil.isNetworking(mContext)) {
			// Guards the index. With pagecount 3, after the last page is sent current_page is 4,
			// index 3 is not below 3, and further presses do nothing.
			if (current_page - 1 < knowledgeDtoList.size()) {
				KnowledgeDto knowledgeDto1 = knowledgeDtoList
						.get(current_page - 1);
				String fenlei1 = knowledgeDto1.getFenlei();// 这个地方判断的是看图写作的两种类型
				// Picture-writing pages with fenlei "2" are taken without a completeness check.
				// Other blank pages must be complete or dialog 3 appears and the page stays.
				if (fenlei1 != null
						&& knowledgeDtoList.get(current_page - 1).getFenlei()
								.equals("2")) { // 判断看图写作的类型
					XieZuoSubmit xieZuoSubmit = (XieZuoSubmit) rlMiddle
							.findViewWithTag("XieZuoSubmit");
					englishAnswer = xieZuoSubmit.getEnglishAnswer();
				} else {
					MyBlankParent myBlank_Parent = (MyBlankParent) rlMiddle
							.findViewWithTag("myblankparent");
					englishAnswer = myBlank_Parent.getEnglishAnswer();
					if (!englishAnswer.getComplete()) {
						inidialog(3);
						return;
					}
				}
				englishAnswer.setUserID(userID);
				englishAnswerList.add(englishAnswer); // 答案
				temp_englishAnswerList.add(englishAnswer);
				allAnswer.add(temp_englishAnswerList);
				current_page++; // 最好别放到判断里面（其它子页面同样）
				// As in onSingleClick, one score row covering every page is built only when the
				// set ends.
				if (current_page > pagecount) { // 数据库提交
					try {
						ArrayList<String> scoreResultAL = new ArrayList<String>();
						for (int i = 0; i < englishAnswerList.size(); i++) {
							String scoreStr = englishAnswerList.get(i)
									.getResult();
							scoreResultAL.add(scoreStr);
						}
						tempScoreResultAL.add(scoreResultAL);
						sendResultDouble(englishAnswerList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ChangeContent(current_page);
				}
			}
		} else {
			showToast(getResources().getString(R.string.NoInternet));
		}
	}

	/**
	 * position is one-based. The page list is renewed, the type is parsed (a non-numeric type
	 * throws), and the old view is removed. Each new view gets the tag that the submit handlers
	 * look it up by. Unknown types show dialog 2.
	 */
	public void ChangeContent(int position) {
		temp_englishAnswerList = new ArrayList<EnglishAnswer>();
		String questionType = knowledgeDtoList.get(position - 1).getQuestion_type();
		current_question_type = Integer.parseInt(questionType);
		rlMiddle.removeAllViews();
		Const.LIANGONGFANG_EN_TIMU_YUEDU = current_question_type + "";
		Const.subjectID = knowledgeDtoList.get(position - 1).getCourse_id();
		final KnowledgeDto knowledgeDto = knowledgeDtoList.get(position - 1);
		fenlei = knowledgeDtoList.get(position - 1).getFenlei();
		switch (current_question_type) {
		case 1:// 单选题
			MySingleParent mySingleParent = new MySingleParent(mContext,
					knowledgeDtoList.get(position - 1), 1 + "", 0 + "",
					"");
			 mySingleParent.setTag("mysingleparent");
			rlMiddle.addView(mySingleParent);// 加单选题
			getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
			break;
		case 2:// 填空题
		case 19:
		case 22:
			Const.CURRENT_QUESTION_TYPE = 2;
			MultFillSubmit2 multFillSubmit2 = new MultFillSubmit2(mContext,
					knowledgeDtoList.get(position - 1), "");
			 multFillSubmit2.setTag("MultFillSubmit2");
			rlMiddle.addView(multFillSubmit2); // 加填空题
			getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
			break;
		case 4:// 看图写作
			// Picture writing with fenlei "2" uses a writing view with a self-score button. Any
			// other value uses a blank view whose confirm button shows the submit image on the
			// last page and the next image before it.
			if (knowledgeDtoList.get(position - 1).getFenlei() != null
					&& knowledgeDtoList.get(position - 1).getFenlei()
							.equals("2")) { // 判断看图写作的类型
				final KnowledgeDto knowledgeDto1 = knowledgeDtoList
						.get(position - 1);
				XieZuoSubmit xieZuoSubmit = new XieZuoSubmit(mContext,
						knowledgeDtoList.get(position - 1));
				 xieZuoSubmit.setTag("XieZuoSubmit");
				rlMiddle.addView(xieZuoSubmit); // 加看图写作
				Button btn_PingFen_Self = (Button) rlMiddle
						.findViewById(R.id.btn_PingFen_Self);
				btn_PingFen_Self.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showMyDialog(knowledgeDto1);
					}
				});
			} else {
				MyBlankParent myBlank_Parent = new MyBlankParent(mContext,
						knowledgeDtoList.get(position - 1), 4 + "", 0 + "",
						"");
				myBlank_Parent.setTag("myblankparent");

				myBlank_Parent
						.setbtnConfirmBlankBackground(position == pagecount ? R.drawable.btnsubmit_answer
								: R.drawable.btnnext);
				rlMiddle.addView(myBlank_Parent);
			}
			getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
			break;
		case 15:// 写作，自我评分
			// Self-scored writing page: its score button opens showMyDialog with this page's item.
			// On the last page, Next is hidden and the submit button calls onClick.
			final KnowledgeDto knowledgeDto2 = knowledgeDtoList
					.get(position - 1);
			XieZuoSubmit xieZuoSubmit = new XieZuoSubmit(mContext,
					knowledgeDtoList.get(position - 1));
			xieZuoSubmit.setTag("XieZuoSubmit");

			rlMiddle.addView(xieZuoSubmit); // 加自我评分
			Button btn_PingFen_Self = (Button) rlMiddle
					.findViewById(R.id.btn_PingFen_Self);
			btn_PingFen_Self.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showMyDialog(knowledgeDto2);
				}
			});

			btn_Next_Self = (Button) rlMiddle.findViewById(R.id.btn_Next_Self);
			btn_Submit_Self22 = (Button) rlMiddle
					.findViewById(R.id.btn_Submit_Self22);
			if (current_page == pagecount) {
				btn_Next_Self.setVisibility(View.GONE);
				btn_Submit_Self22.setVisibility(View.VISIBLE);
				btn_Submit_Self22.setOnClickListener(this);
			}
			getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
			break;
		case 13:// 完型填空，阅读还原
		case 14:
		case 32:
			// Only fenlei "1" or "2" can be shown. Any other value, or none, ends in dialog 2.
			if ("1".equals(fenlei)
					|| "2".equals(fenlei)) {
				All_Blank all_blank = new All_Blank(mContext,
						knowledgeDtoList.get(position - 1), current_page, "",
						userID, "");
				all_blank.setTag("all_blank");
				rlMiddle.addView(all_blank); // 加完型填空
				getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
			} else {
				inidialog(2);
			}
			break;
		case 20:// VIDEO
			Video video = new Video(mContext, knowledgeDtoList.get(position - 1), "");
			
			// The video view's own submit button replaces its next button and is routed to
			// onSubmitClick. On the last page it shows the submit image.
			Button videoSubmit = (Button) video.findViewById(R.id.btnSubmit);
			Button videoNext = (Button) video.findViewById(R.id.btnNext);
			
			videoSubmit.setVisibility(View.VISIBLE);
			videoNext.setVisibility(View.GONE);
			
			if (position >= pagecount) {
				videoSubmit.setBackgroundResource(R.drawable.btnsubmit_answer);
			} else {
				videoSubmit.setBackgroundResource(R.drawable.btnnext);
			}
			videoSubmit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onSubmitClick(v);
				}
			});
			
			video.setTag("video");
			rlMiddle.addView(video); // 加video
			getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
			break;
		case 21:// AUDIO
			Audio audio = new Audio(mContext, knowledgeDtoList.get(position - 1), "");
			// Same wiring as the video page: the audio view's submit goes to onSubmitClick, with
			// the submit image on the last page.
			Button audioSubmit = (Button) audio.findViewById(R.id.btnSubmit);
			Button audioNext = (Button) audio.findViewById(R.id.btnNext);
			audioSubmit.setVisibility(View.VISIBLE);
			audioNext.setVisibility(View.GONE);
			
			if (position >= pagecount) {
				audioSubmit.setBackgroundResource(R.drawable.btnsubmit_answer);
			} else {
				audioSubmit.setBackgroundResource(R.drawable.btnnext);
			}
			audioSubmit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onSubmitClick(v);
				}
			});
			audio.setTag("audio");
			rlMiddle.addView(audio); // 加audio
			getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
			break;
		default:
			inidialog(2);
			break;
		}
	}

	// 写作自我评分HTML对话框
	public void showMyDialog(KnowledgeDto knowledgeDto) {
		// A new view is inflated on every call. The dialog is built only once, but its content is
		// set to this view each time, so the buttons and the WebView always belong to the newest
		// view.
		View view = getLayoutInflater().inflate(R.layout.activity_ziwopingjia, null);
		if (selfScoreDialog == null) {
			selfScoreDialog = new Dialog(ChallengeENActivity.this, R.style.MyDialog);
			selfScoreDialog.setContentView(view);
		}
		WebView webview_answer = (WebView) view
				.findViewById(R.id.webview_answer);
		webview_answer.getSettings().setSupportZoom(true);
		webview_answer.getSettings().setBuiltInZoomControls(true);
		rg_btn = (RadioGroup) view.findViewById(R.id.rg_btn);
		btn_close = (Button) view.findViewById(R.id.btn_close);
		btn_ok = (Button) view.findViewById(R.id.btn_ok);

		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rg_btn.getCheckedRadioButtonId() < 0) {
					hasChecked = false;
					String str = getResources().getString(R.string.no_pingjia);
					showDialog1(str, selfScoreDialog, false);
				} else {
					hasChecked = true;
					btn_ok.setEnabled(false);
					rbtnId = rg_btn.getCheckedRadioButtonId();
					btn_ok.setBackgroundResource(R.drawable.queding_enbale);
					String str = getResources().getString(R.string.has_pingjia);
					showDialog1(str, selfScoreDialog, true);

					for (int i = 0; i < rg_btn.getChildCount(); i++) {
						RadioButton btn = (RadioButton) rg_btn.getChildAt(i);
						btn.setEnabled(false);
					}
				}
			}
		});

		// 已评分时恢复选中状态并禁用
		if (hasChecked) {
			btn_ok.setEnabled(false);
			btn_ok.setBackgroundResource(R.drawable.queding_enbale);
			rbt = (RadioButton) view.findViewById(rbtnId);
			rbt.setChecked(true);

			for (int i = 0; i < rg_btn.getChildCount(); i++) {
				RadioButton btn = (RadioButton) rg_btn.getChildAt(i);
				btn.setEnabled(false);
			}
		}
		// setOnClickListener keeps a single listener, so this one, which does the same as the
		// first, is the one that runs. With no option chosen it warns and leaves the dialog open.
		// Otherwise it locks OK and the options, remembers the choice, and shows a notice whose
		// confirm closes both dialogs.
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rg_btn.getCheckedRadioButtonId() < 0) {
					hasChecked = false;
					showDialog1(
							getResources().getString(R.string.no_pingjia),
							selfScoreDialog, false);
				} else {
					hasChecked = true;
					btn_ok.setEnabled(false);
					rbtnId = rg_btn.getCheckedRadioButtonId();
					btn_ok.setBackgroundResource(R.drawable.queding_enbale);
					showDialog1(
							getResources().getString(R.string.has_pingjia),
							selfScoreDialog, true);

					for (int i = 0; i < rg_btn.getChildCount(); i++) {
						RadioButton btn = (RadioButton) rg_btn.getChildAt(i);
						btn.setEnabled(false);
					}
				}
			}
		});

		btn_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selfScoreDialog.dismiss();
			}
		});
		WebSettings webSettings = webview_answer.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		// Loads the page's standard-answer HTML. AnswerWebViewClient keeps links that are followed
		// inside this WebView.
		webview_answer.loadUrl(knowledgeDto.getAnswer_biaozhun_html());
		webview_answer.setWebViewClient(new AnswerWebViewClient());
		selfScoreDialog.setContentView(view);
		selfScoreDialog.show();
		getWindowManager();
		android.view.WindowManager.LayoutParams lp = selfScoreDialog.getWindow()
				.getAttributes();
		// Example: on a 1080 x 1920 screen the dialog is 864 + 100 = 964 wide and 1440 - 50 = 1390
		// high.
		lp.width = width * 4 / 5 + 100; // 设置宽度
		lp.height = height * 3 / 4 - 50;
		selfScoreDialog.getWindow().setAttributes(lp);
	}

	/*
	 * 提交总分、做题统计和答案列表，并准备报告页数据 英文版
	 */
	public void SendSingleMapToList(ArrayList<List<EnglishAnswer>> allAnswer)
			throws JSONException {
		// Exercise ids of every item in set order, answered or not. They are sent as kid with
		// request 220 and as qid with request 221.
		ArrayList<String> kidArray = new ArrayList<String>();
		for (int i = 0; i < knowledgeDtoList.size(); i++) {
			kid = knowledgeDtoList.get(i).getExerciseId(); // exercise_id主键
			kidArray.add(kid);
		}
		// Computed from tempScoreResultAL and pagecount, before this method refreshes the report
		// data.
		int all_score = getAllScore();
		HashMap<String, Object> tmpmap = new HashMap<String, Object>();
		tmpmap.put("userID", userID);
		tmpmap.put("bookID", Const.LIANGONGFANG_BOOKID);
		tmpmap.put("difficult_level", Const.LIANGONGFANG_DF);
		tmpmap.put("zhangID", Const.LIANGONGFANG_CHARPTER_ID);
		tmpmap.put("jieId", Const.LIANGONGFANG_SECTION_ID);
		tmpmap.put("courseID", Const.LIANGONGFANG_SUBJECT);
		tmpmap.put("catalogID", Const.LIANGONGFANG_CHARPTER_ID);
		tmpmap.put("qinfo", all_score + "");
		tmpmap.put("kid", kidArray);
		// Request 220 carries the weighted total score as qinfo.
		getData(tmpmap, 220);
		StopTime = System.currentTimeMillis();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date start = new Date(StartTime);
		String startStr = df.format(start);
		Date end = new Date(StopTime);
		String endStr = df.format(end);

		// Starts at the number of answered pages and drops by one for each page that has any
		// sub-answer not equal to Const.RESULT_RIGHT. Example: three pages with one wrong
		// sub-answer on page 2 give 2.
		int total_right = allAnswer.size();
		for (int i = 0; i < allAnswer.size(); i++) {
			for (int j = 0; j < allAnswer.get(i).size(); j++) {
				if (!allAnswer.get(i).get(j).getResult()
						.equals(Const.RESULT_RIGHT)) {
					total_right--;
					break;
				}
			}
		}
		// Whole seconds, rounded down: 95 800 ms gives "95".
		String total_time_str = String.valueOf((StopTime - StartTime) / 1000);
		HashMap<String, Object> tmpmap2 = new HashMap<String, Object>();
		tmpmap2.put("total", pagecount);
		tmpmap2.put("userID", userID);
		tmpmap2.put("start_time", startStr);
		tmpmap2.put("end_time", endStr);
		tmpmap2.put("qid", kidArray);
		tmpmap2.put("total_right", total_right);
		tmpmap2.put("total_time", total_time_str);
		getData(tmpmap2, 221);

		// 将答案转为服务器接受mapList
		JSONArray jsonArray = new JSONArray();// 提交知识点做题记录
		// The form is chosen by the last page's type only. Type 32 is not in this test, so its
		// sets use the flat form below.
		if (current_question_type == 13
			|| current_question_type == 14
			|| current_question_type == 20
			|| current_question_type == 21) {
			for (int i = 0; i < knowledgeDtoList.size(); i++) {
				JSONObject obj = new JSONObject();
				// Page i of allAnswer is paired with item i of knowledgeDtoList, and items past
				// the answered pages are skipped. Each page becomes one object whose sub_list
				// holds one record per sub-answer.
				if (i < allAnswer.size()) { // 只提交已作答的题目
					JSONArray ja_subAnswerList = new JSONArray();
					for (int j = 0; j < allAnswer.get(i).size(); j++) { // 子题作答列表
						JSONObject tmpparams = new JSONObject();
						tmpparams.put("jieid",Const.LIANGONGFANG_SECTION_ID);
						// Multi-part answers joined by '#' are sent with commas: "a#b" becomes
						// "a,b".
						if (!allAnswer.get(i).get(j).getAnswer().contains("#")) {
							tmpparams.put("answer", allAnswer.get(i).get(j).getAnswer());
						} else {
							String answer = allAnswer.get(i).get(j).getAnswer();
							answer = answer.replace("#", ",");
							tmpparams.put("answer", answer);
						}
						tmpparams.put("zhangid", Const.LIANGONGFANG_CHARPTER_ID);
						tmpparams.put("fenlei", allAnswer.get(i).get(j).getFenlei());
						tmpparams.put("bookid", Const.LIANGONGFANG_BOOKID);
						tmpparams.put("course_id", Const.LIANGONGFANG_SUBJECT);
						tmpparams.put("result",allAnswer.get(i).get(j).getResult()); // 评分
						tmpparams.put("kids",knowledgeDtoList.get(i).getKnowledge_id()); // 知识点id
						tmpparams.put("exerciseId",allAnswer.get(i).get(j).getExerciseId()); // 习题id
						tmpparams.put("started", startStr);
						tmpparams.put("ended", endStr);
						ja_subAnswerList.put(tmpparams);
					}
					// 主体数据
					obj.put("sub_list", ja_subAnswerList);

					obj.put("jieid", Const.LIANGONGFANG_SECTION_ID);
					obj.put("answer", ""); // 填写的答案
					obj.put("fenlei", knowledgeDtoList.get(i).getFenlei());
					obj.put("zhangid", Const.LIANGONGFANG_CHARPTER_ID);
					obj.put("bookid", Const.LIANGONGFANG_BOOKID);
					obj.put("course_id", Const.LIANGONGFANG_SUBJECT);
					obj.put("type", "2");
					obj.put("result", ""); // 评分
					obj.put("kids", knowledgeDtoList.get(i).getKnowledge_id()); // 知识id
					obj.put("exerciseId", knowledgeDtoList.get(i)
							.getExerciseId()); // exercise_id主键
					jsonArray.put(obj);
				}
			}
		} else {
			// Flat form: one object per entry of englishAnswerList, with entry i paired with item
			// i of knowledgeDtoList for its knowledge id.
			for (int i = 0; i < englishAnswerList.size(); i++) {
				JSONObject newObj = new JSONObject();
				newObj.put("jieid", Const.LIANGONGFANG_SECTION_ID);
				newObj.put("answer", "");
				newObj.put("fenlei", englishAnswerList.get(i).getFenlei());
				newObj.put("zhangid", Const.LIANGONGFANG_CHARPTER_ID);
				newObj.put("bookid", Const.LIANGONGFANG_BOOKID);
				newObj.put("course_id", Const.LIANGONGFANG_SUBJECT);
				newObj.put("type", "2");
				newObj.put("result", englishAnswerList.get(i).getResult());
				newObj.put("kids", knowledgeDtoList.get(i).getKnowledge_id());
				newObj.put("exerciseId", englishAnswerList.get(i).getExerciseId());
				jsonArray.put(newObj);
			}
		}

		HashMap<String, Object> tmpmap3 = new HashMap<String, Object>();
		tmpmap3.put("userID", userID);
		tmpmap3.put("list", jsonArray);
		getData_new(tmpmap3, 322);
		Log.d("bug", "EN_answerlist:" + jsonArray.toString());
		// The report lists from an earlier call are emptied before being refilled. The question
		// and analysis HTML are added once per page of the set.
		if (en_intent.getScoreResultAL() != null) {
			en_intent.getScoreResultAL().clear();
		}
		if (en_intent.getQuestion_analysis_ResultAL() != null) {
			en_intent.getQuestion_analysis_ResultAL().clear();
		}
		// 将题目与评分结果，题目解析页面放入报告页
		ArrayList<Map<String, String>> question_analysis_ResultAL = new ArrayList<Map<String, String>>();
		if (knowledgeDtoList != null && pagecount > 0) {
			for (int i = 0; i < pagecount; i++) {
				String question_html = knowledgeDtoList.get(i).getHtml();
				String analysis_html = knowledgeDtoList.get(i)
						.getAnalysis_html();
				Map<String, String> map = new HashMap<String, String>();
				map.put("question_html_key", question_html);
				map.put("analysis_html_key", analysis_html);
				question_analysis_ResultAL.add(map);
			}
		}
		// en_intent is given tempScoreResultAL itself, and the rows are logged.
		en_intent.setScoreResultAL(tempScoreResultAL);
		for (int i = 0; i < tempScoreResultAL.size(); i++) {
			Log.i("bug", "ScoreResultAL:" + i + "=" + tempScoreResultAL.get(i));
		}
		en_intent.setQuestion_analysis_ResultAL(question_analysis_ResultAL);
	}

	// 加权总得分
	private int getAllScore() {
		// Returns a score out of 100 built from tempScoreResultAL, using the type in
		// Const.LIANGONGFANG_EN_TIMU_YUEDU and the subject in Const.subjectID.
		int everyScore, fenshu = 0, num = 0, rightNum = 0;
		try {
			for (int i = 0; i < tempScoreResultAL.size(); i++) {
				for (int j = 0; j < tempScoreResultAL.get(i).size(); j++) {
					num++;
				}
			}
			if (num != 0) {
				// Integer share per result over every row: six results give 100 / 6 = 16. With no
				// results the share is 20.
				everyScore = 100 / num;
			} else {
				everyScore = 20;
			}
			Log.i("bug", "Const.LIANGONGFANG_EN_TIMU_YUEDU:" + Const.LIANGONGFANG_EN_TIMU_YUEDU);
			if (Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("14")
					|| Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("13")
					|| Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("21")
					|| Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("20")) {
				for (int i = 0; i < tempScoreResultAL.size(); i++) {
					// Only rows of a page of the set (the report's analysis list has one entry per
					// page) are scored. Any exception in this method is swallowed, and the sum
					// reached so far, 0 at worst, is returned.
					if (i < pagecount) {
						ArrayList<String> scoreList = tempScoreResultAL.get(i);
						int allScore = 0;
						for (int j = 0; j < scoreList.size(); j++) {
							if (scoreList.get(j).equals("1")) { // 对
								allScore += everyScore;
							}
						}
						// A row counts as fully right when every result in it is "1". Example:
						// three rows of two results at 16 each give 96, but three full rows make
						// rightNum 3, which matches the row count and sets the total to 100.
						if (allScore == tempScoreResultAL.get(i).size()
								* everyScore) { // 全对
							rightNum++;
						}
						fenshu += allScore;
					}
				}
				if (rightNum == tempScoreResultAL.size()) {
					fenshu = 100;
				}
			} else {
				// 07科目
				if (Const.subjectID.equals("07")) {
					// For subject "07" only row 0 is read. Any value other than "1" or "2" is a
					// self-score, added as points once its offset of 3 is removed.
					everyScore = 100 / tempScoreResultAL.get(0).size();
					// Example: row ["1","13"] gives a share of 50, so 50 for the right answer plus
					// 13 - 3 = 10 self-points makes 60. Since 10 is not 50, only one result counts
					// as right and the total is not raised to 100.
					for (int i = 0; i < tempScoreResultAL.get(0).size(); i++) {
						if (tempScoreResultAL.get(0).get(i).equals("1")) { // 对
							fenshu += everyScore;
							rightNum++;
						} else if (tempScoreResultAL.get(0).get(i).equals("2")) {
							// 半对半错
						} else {
							fenshu += Integer.parseInt(tempScoreResultAL.get(0)
									.get(i)) - 3; // 自我评分得分
							if (Integer.parseInt(tempScoreResultAL.get(0).get(
									i)) - 3 == everyScore) {
								rightNum++;
							}
						}
					}
					if (rightNum == tempScoreResultAL.get(0).size()) {
						fenshu = 100;
					}
				} else {
					everyScore = 100 / tempScoreResultAL.get(0).size();
					double everyScore2 = everyScore;
					// Here a self-score is a tenth of the share times the score. Row ["11","13"]
					// gives a share of 50, so 5.0 x 8 + 5.0 x 10 = 90. The += on the int total
					// drops any fraction: with four results, 2.5 x 7 = 17.5 adds 17 to 0. Values
					// below 3 other than "1" and "2" add nothing.
					for (int i = 0; i < tempScoreResultAL.get(0).size(); i++) {
						if (tempScoreResultAL.get(0).get(i).equals("1")) { // 对
							fenshu += everyScore;
							rightNum++;
						} else if (tempScoreResultAL.get(0).get(i).equals("2")) {
							// 半对半错
						} else {
							// 自我评分保存时加了3，这里减去
							if (Integer.parseInt(tempScoreResultAL.get(0)
									.get(i)) >= 3) {
								fenshu += (everyScore2 / 10)
										* (Integer.parseInt(tempScoreResultAL
												.get(0).get(i)) - 3); // 自我评分得分
								if (Integer.parseInt(tempScoreResultAL.get(0)
										.get(i)) - 3 == 10) {
									rightNum++;
								}
							}
						}
					}
					if (rightNum == tempScoreResultAL.get(0).size()) {
						fenshu = 100;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fenshu;
	}

	/**
	 * Dialog 1 asks before leaving, dialog 2 reports missing or unusable data and closes the
	 * screen, and dialog 3 warns of an unfinished page and keeps it open.
	 */
	public void inidialog(int type) {
		MyDialog myDialog = new MyDialog(ChallengeENActivity.this);
		myDialog.setTitle(getResources().getString(R.string.notice));
		switch (type) {
		case 1:
			myDialog.setMessage(getResources().getString(
					R.string.areyousurestop));
			myDialog.setPositiveButton(
					getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// When the shown page is audio, its timer is cancelled and the player
							// stopped before the screen closes.
							if (current_question_type == 21) {
								Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
								Player player = audio.getPlayer();
								audio.mTimer.cancel();
								player.stop();
								Log.i("退出", "21");
							}
							Log.i("退出", "");
							// Started with activityName "guozijian", leaving opens MainActivity
							// before this screen finishes.
							if (getIntent().getStringExtra("activityName") != null
									&& getIntent().getStringExtra(
											"activityName").equals("guozijian")) {
								Intent intent = new Intent(
										ChallengeENActivity.this,
										MainActivity.class);
								startActivity(intent);

							}
							finish();
						}

					});
			myDialog.setNegativeButton(
					getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			break;
		case 2:
			myDialog.setMessage(getResources().getString(
					R.string.areyousurenodatalgf));
			myDialog.setPositiveButton(
					getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (current_question_type == 21) {
								Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
								Player player = audio.getPlayer();
								audio.mTimer.cancel();
								player.stop();
							}
							finish();
						}

					});
			myDialog.setNegativeButtonGone();
			break;
		case 3:
			// The message depends on whether the unfinished page is the last one. Past the last
			// page, no message is set.
			if (current_page == pagecount) { // 最后一道题提交未填
				myDialog.setMessage(getResources().getString(
						R.string.lastquestionnocomplete));
			} else if (current_page < pagecount) { // 题目中间未填
				myDialog.setMessage(getResources().getString(
						R.string.areyousuregonull));
			}
			myDialog.setPositiveButton(
					getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			myDialog.setNegativeButtonGone();
			break;
		default:
			break;
		}
		myDialog.setMessageSize(18);
		myDialog.setCancelable(false);
		myDialog.show();
	}

	// 页面退出的时候，马上将音频停止
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only an audio page, which is the last type shown, has its player stopped here.
		if (current_question_type == 21) {
			Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
			Player player = audio.getPlayer();
			player.stop();
		}
	}

	/**
	 * Only the first back press, with repeat count 0, opens the leave dialog, and the key is
	 * consumed so that only the dialog's confirm leaves. Other key events go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() 
				== 0) {
			inidialog(1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Empties mapDesc and copies every key and value of mapSrc into it, keeping the values'
	 * references. initData uses it to keep the question request for retries.
	 */
	public void catchQuestDataMap(HashMap mapDesc, HashMap mapSrc) {
		if (mapDesc.size() > 0) {
			mapDesc.clear();
		}

		Iterator it = mapSrc.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next().toString();
			mapDesc.put(key, mapSrc.get(key));
		}
	}

	@Override
	protected void onPause() {
		// When leaving the foreground, an audio page's play check box is cleared, and a video
		// page's player is paused and its button shows the play image.
		super.onPause();
		if (current_question_type == 21) {
			Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
			audio.getCbPlay().setChecked(false);

		}
		if (current_question_type == 20) {
			Video video = (Video) rlMiddle.findViewWithTag("video");
			DWMediaPlayer player = video.getPlayer();
			player.pause();
			video.getPlayOp().setImageResource(R.drawable.btn_play);
		}
	}

	/**
	 * Returning true after loading the URL in the same view keeps followed links inside the answer
	 * WebView.
	 */
	private class AnswerWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
