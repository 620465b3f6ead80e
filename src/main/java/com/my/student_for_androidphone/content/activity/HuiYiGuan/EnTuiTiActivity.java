/*
 * Loads a set of recommended questions, shows them one at a time, collects the answers and, after
 * the last one, sends them all in a single request before opening the answer-analysis screen.
 * initData picks the request key and task id from the "name" extra and requests the questions.
 * refresh receives them, and setTiMu puts the matching question view into rlZhishidian. The click
 * handlers read the answer back from that view by its tag. One-answer questions go through
 * submitSingle into englishAnswerList, and multi-part ones (blank groups, video, audio) go through
 * submitDouble into englishAnswerList_sub. Both advance count_now, and when it reaches count_all
 * they build the JSON list and send task 264, whose reply refresh turns into the next screen.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.service.DataService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.All_Blank;
import com.my.student_for_androidphone.content.view.Audio1;
import com.my.student_for_androidphone.content.view.JudgeParent;
import com.my.student_for_androidphone.content.view.MultFillSubmit;
import com.my.student_for_androidphone.content.view.MyBlankParent;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.MySingleParent;
import com.my.student_for_androidphone.content.view.Player;
import com.my.student_for_androidphone.content.view.Video1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnTuiTiActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds only the current question's view, so each findViewWithTag lookup finds that question's
	 * widget.
	 */
	private RelativeLayout rlZhishidian;
	
	/**
	 * One answer per question, in question order, for submitSingle; onSubmitClick also replaces it
	 * with a multi-part view's own answer list.
	 */
	private List<EnglishAnswer> englishAnswerList = new ArrayList<>();
	/**
	 * One answer list per multi-part question; index i matches knowledgeDtoList index i when the
	 * JSON is built.
	 */
	private List<List<EnglishAnswer>> englishAnswerList_sub = new ArrayList<List<EnglishAnswer>>();
	
	private EnglishAnswer englishAnswer;
	
	private List<KnowledgeDto> knowledgeDtoList;
	
    /**
     * count_all is the number of questions received; count_now is the index of the shown question
     * and equals count_all once every question is answered.
     */
    private int count_all = 0;
    private int count_now = 0;
    private int zhenduanid; //诊断ID
    
    private KnowledgeDto kdto;
    
    private String question_type;
    
    /**
     * type is passed through into the submit request; nameid is the request key ("tishengid" or
     * "zhiliaoid") and sendid its value from the intent.
     */
    private String type;
    private String nameid;
    private String sendid;
    
    /**
     * True when at least one part of a multi-part answer is marked complete.
     */
    private boolean complete = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_zhineng_tuiti);
		setMimgTitle(R.drawable.title_tifen);
		iv_help.setVisibility(View.GONE);
		initView();
		initData();
	}

	private void initView() {
		rlZhishidian = (RelativeLayout) findViewById(R.id.rlzhishidian);
	}
	
	private void initData() {
		// Each submit appends one result per question to Const.results, so it starts empty for
		// this set.
		Const.results.clear();
		String name=getIntent().getStringExtra("name");
    	int task = 0;
    	// "tisheng" selects task 270 and "zhiliao" selects task 263; any other value leaves task
    	// at 0.
    	if(name.equals("tisheng")){
    		nameid="tishengid";
    		sendid=getIntent().getStringExtra("tishengid");
			task = 270;
    	}else if(name.equals("zhiliao")){ 
    		nameid="zhiliaoid";
    		sendid=getIntent().getStringExtra("zhiliaoid");
			task = 263;
    	}
		type = getIntent().getStringExtra("type");
		HashMap<String, Object> map = new HashMap<>();
		map.put("userID", userID);
		map.put(nameid, sendid);
		Log.i("yiguan_startexamenTUITi","推题参数：userID"+userID+" nameid:"+sendid);
		getData_new(map, task);
	}


	@Override
	public void refresh(Object... param) {
		// param[0] is a task id matching the ids passed to getData_new in this class, and param[1]
		// is that task's parsed result.
		int taskid = (Integer) param[0];
		Object obj = param[1];
		switch (taskid) {
		case 263:
		case 270://推题
			knowledgeDtoList = new ArrayList<>();
			knowledgeDtoList = (List<KnowledgeDto>) obj;
			// Null means the question request failed; dialog 2 then offers only a button that
			// finishes the screen.
			if (knowledgeDtoList == null) {
				inidialog(2);
				break;
			}
			// An empty list shows nothing, and the container stays empty.
			if (knowledgeDtoList.size() == 0) {
				break;
			} else {
				// Resets the position so the first question (index 0) is shown.
				count_all = knowledgeDtoList.size();
				count_now = 0;
				zhenduanid = knowledgeDtoList.get(0).getZhenduan_id();

				setTiMu();
			}
			break;
		case 264://提交答案
		{
			List<ReportDto> reportDtos = (List<ReportDto>) obj;
			// A failed request gives null, whatever success the last parsed reply left.
			if (reportDtos != null && "1".equals(DataService.success)) {
				if (reportDtos.size() == 0) {
					inidialog(7);
					break;
				}
				// Only the first report's qid is handed on to the analysis screen.
				String qid = reportDtos.get(0).getQid();
				reportDtos.get(0).getDid();
				Intent intent = new Intent(EnTuiTiActivity.this,
						EnJieXiActivity.class);
            	// "from" tells the next screen the source: "03" for tisheng and "02" for zhiliao.
            	if("tishengid".equals(nameid)){
            		nameid="tishengid";
            		intent.putExtra("from", "03");
            	}else if("zhiliaoid".equals(nameid)){       	
            		intent.putExtra("from", "02");
            	}
            	intent.putExtra("qid",qid);
            	Const.knowledgeDtos.clear();
				// The answered questions reach the next screen through this shared field; finish()
				// then removes this screen from the back stack.
				Const.knowledgeDtos = knowledgeDtoList;
            	startActivity(intent);
				finish();
			} else {
				inidialog(7);
			}
			break;
		}
		}
		// Runs after every task, including failures that show a dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	

	/**
	 * Builds the view for knowledgeDtoList[count_now], tags it for later lookup and puts it into
	 * the container in place of the previous one.
	 */
	private void setTiMu() {
		question_type=knowledgeDtoList.get(count_now).getQuestion_type();
		kdto=knowledgeDtoList.get(count_now);
		rlZhishidian.removeAllViews();
		Const.video_kids = "";
		Const.video_kids = knowledgeDtoList.get(0).getKnowledge_id();
		switch (question_type) {
		case "1":
			Const.CURRENT_QUESTION_TYPE = 1;
			MySingleParent mySingleParent = new MySingleParent(mContext, kdto, "1", "0","");
			mySingleParent.setTag("mysingleparent");
			rlZhishidian.addView(mySingleParent);
			break;
		case "2":
			Const.CURRENT_QUESTION_TYPE = 2;
			MultFillSubmit multFillSubmit = new MultFillSubmit(mContext, kdto, "");
			multFillSubmit.setTag("multfillsubmit");
			rlZhishidian.addView(multFillSubmit);
			break;			
		case "4":
			Const.CURRENT_QUESTION_TYPE = 4;
			MyBlankParent myBlankParent = new MyBlankParent(mContext, kdto, "4", "0","");
			myBlankParent.setTag("myblankparent");
			myBlankParent.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
			rlZhishidian.addView(myBlankParent);
			break;
		case "3":
			Const.CURRENT_QUESTION_TYPE = 3;
			JudgeParent judgeParent = new JudgeParent(mContext, kdto);
			judgeParent.setTag("judgeparent");
			rlZhishidian.addView(judgeParent);
			Const.video_kids = knowledgeDtoList.get(0).getKnowledge_id();
			break;
		case "20":
			Video1 video = new Video1(mContext, kdto);
			Button videoSubmit = (Button) video.findViewById(R.id.btnSubmit);
			Button videoNext = (Button) video.findViewById(R.id.btnNext);
			videoSubmit.setVisibility(View.VISIBLE);
			videoNext.setVisibility(View.GONE);
			// The last question gets the submit image and the others get the next image; with
			// count_all 3, only count_now 2 shows submit.
			if (count_now == count_all - 1) {
				videoSubmit.setBackgroundResource(R.drawable.btnsubmit_answer);
			} else {
				videoSubmit.setBackgroundResource(R.drawable.btnnext);
			}
			// The view's own next button is hidden, so advancing goes only through onSubmitClick.
			videoSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSubmitClick(v);
				}
			});
			video.setTag("video");
			rlZhishidian.addView(video);
			break;
		case "21":
			Audio1 audio = new Audio1(mContext, kdto);
			Button audioSubmit = (Button) audio.findViewById(R.id.btnSubmit);
			Button audioNext = (Button) audio.findViewById(R.id.btnNext);
			audioSubmit.setVisibility(View.VISIBLE);
			audioNext.setVisibility(View.GONE);
			if (count_now == count_all - 1) {
				audioSubmit.setBackgroundResource(R.drawable.btnsubmit_answer);
			} else {
				audioSubmit.setBackgroundResource(R.drawable.btnnext);
			}
			audioSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSubmitClick(v);
				}
			});
			audio.setTag("audio");
			rlZhishidian.addView(audio);
			break;
		// Types 13 and 14 share All_Blank and are answered through onSubmitClick's blank branch.
		case "13":
		case "14":
			All_Blank all_blank = new All_Blank(mContext, kdto, 0, "", userID,"");
			all_blank.setTag("all_blank");
			rlZhishidian.addView(all_blank);
			break;
		// Any other type leaves the container empty.
		default:
			break;
		}
		
	}

	/**
	 * Handles the multi-part question views; each branch takes the view's answer list and calls
	 * submitDouble only when something was answered, otherwise showing dialog 6.
	 */
	public void onSubmitClick(View v) {
		switch (question_type) {
		case "13":
		case "14":
		case "32":
			All_Blank all_blank = (All_Blank) rlZhishidian.findViewWithTag("all_blank");
			// Disabled before the check so repeated taps cannot submit twice; it is re-enabled
			// only when nothing was filled in, or later by dialog 7.
			all_blank.setSubmitUnEnable();
			englishAnswerList = all_blank.getEnglishAnswerList();

			complete = false;
			// One complete part is enough; with three parts and only the second filled, complete
			// becomes true and the answer is submitted.
			for (int i = 0; i < englishAnswerList.size(); i++) {
				if (englishAnswerList.get(i).getComplete()) {
					complete = true;
					break;
				}
			}

			if (!complete) {
				inidialog(6);
				all_blank.setSubmitEnable();
			} else {
				submitDouble();
			}
			break;
		case "20":
			Video1 video = (Video1) rlZhishidian.findViewWithTag("video");
			englishAnswerList = video.getEnglishAnswerList();
			complete = false;
			for (int i = 0; i < englishAnswerList.size(); i++) {
				if (englishAnswerList.get(i).getComplete()) {
					complete = true;
					break;
				}
			}

			if (!complete) {
				inidialog(6);
			} else {
				submitDouble();
			}
			break;
		case "21":
			Audio1 audio = (Audio1) rlZhishidian.findViewWithTag("audio");
			Log.i("======", "不知为什么走这里了");
			Player player = audio.getPlayer();
			englishAnswerList = audio.getEnglishAnswerList();
			// Audio uses the view's own completion flag; the player is stopped before moving on so
			// playback does not carry into the next question.
			if (!audio.getComplete()) {
				inidialog(6);
			} else {
				player.stop();
				submitDouble();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
	}

	/**
	 * A choice tap submits at once, without the empty-answer check the other handlers make.
	 */
	public void onSingleClick(View v) {
		MySingleParent mySingleParent = (MySingleParent) rlZhishidian
				.findViewWithTag("mysingleparent");
		englishAnswer = new EnglishAnswer();
		englishAnswer = mySingleParent.onClickForAnswer(v);
		submitSingle();
	}
	
	public void onBlankSubmitClick(View v) {
		MyBlankParent myBlankParent=(MyBlankParent)rlZhishidian.findViewWithTag("myblankparent");
		englishAnswer = new EnglishAnswer();
		englishAnswer = myBlankParent.getEnglishAnswer();
		// An empty answer keeps the student on the question and shows dialog 6.
		if (englishAnswer.getAnswer().equals("")) {
			inidialog(6);
		} else {
		
			submitSingle();
		}
		
	}

	/** The multiple-choice submit button (multfillsubmit's onClick). */
	public void onMultSubmitClick(View v) {
		MultFillSubmit multFillSubmit = (MultFillSubmit) rlZhishidian.findViewWithTag("multfillsubmit");
		englishAnswer = multFillSubmit.onMultSubmitClick();
		if ("".equals(englishAnswer.getAnswer())) {
			inidialog(6);
		} else {
			submitSingle();
		}
	}

	/** The true/false submit button (judgeparent's onClick). */
	public void onJudgeSubmitClick(View v) {
		JudgeParent judgeParent = (JudgeParent) rlZhishidian.findViewWithTag("judgeparent");
		englishAnswer = judgeParent.getEnglishAnswer();
		if ("".equals(englishAnswer.getAnswer())) {
			inidialog(6);
		} else {
			submitSingle();
		}
	}

	/**
	 * Appends the current answer and advances; on the last question it builds one JSON entry per
	 * answer and sends task 264, otherwise it shows the next question.
	 */
	private void submitSingle() {
			// Every question is answered: a further tap (while the answers are sent) is ignored.
			if (count_now == count_all) {
				return;
			}
			englishAnswerList.add(englishAnswer);
			count_now++;
			if (count_now == count_all) {
				HashMap<String, Object> map=new HashMap<>();
				map.put("type", type);
				map.put("status", 0);
				map.put("userID", userID);
				map.put("zhenduanid",Const.HUIYIGUAN_ZHENDUANID);
				Log.i("======", "single推题发送的诊断id："+Const.HUIYIGUAN_ZHENDUANID);
				map.put(nameid, sendid);
				try {
					JSONArray jsonArray = new JSONArray();
					JSONObject entry;
					JSONArray subList;
					JSONObject subEntry;
					String dati_result;
					// Entry i pairs answer i with question i, so both lists must be in the same
					// order.
					for (int i = 0; i < englishAnswerList.size(); i++) {
						entry = new JSONObject();
						entry.put("bookid", Const.Englishbook.getBookID());
						entry.put("kids", knowledgeDtoList.get(i).getKnowledge_id());
						entry.put("jieid", 0);
						entry.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
						entry.put("type", type);
						entry.put("course_id", Const.HUIYIGUAN_SUBJECT);
						dati_result = englishAnswerList.get(i).getResult();
						// The entry result is "1" for a correct answer and "2" otherwise; a result
						// of "0" or null becomes "2".
						if ("1".equals(dati_result)) {
							dati_result = "1";
						}else {
							dati_result = "2";
						}
						Log.i("======", "TuiTiResultSingle:"+dati_result);
						entry.put("result", dati_result);
						Const.results.add(dati_result);
						entry.put("exerciseId", knowledgeDtoList.get(i).getExerciseId());
						entry.put("userID", userID);

						subList = new JSONArray();
						subEntry = new JSONObject();
						subEntry.put("score", "0");
						subEntry.put("score2", "0");
						subEntry.put("id", knowledgeDtoList.get(i).getExerciseId());
						subEntry.put("parent_id", "0");
						dati_result = englishAnswerList.get(i).getAnswer();
						// Multi-value answers are sent comma-separated, so "A#C" becomes "A,C".
						if (!dati_result.contains("#")) {
							subEntry.put("answer", dati_result);
						} else{
							dati_result = dati_result.replace("#", ",");
							subEntry.put("answer", dati_result);
						}

						subEntry.put("fenlei", knowledgeDtoList.get(i).getFenlei());
						subEntry.put("exerciseId", knowledgeDtoList.get(i).getExerciseId());
						dati_result = englishAnswerList.get(i).getResult();
						// Unlike the entry, the sub-entry marks a wrong answer with "0" rather
						// than "2".
						if ("1".equals(dati_result)) {
							dati_result = "1";
						}else {
							dati_result = "0";
						}
						subEntry.put("result", dati_result);
						subList.put(subEntry);
						entry.put("list", subList);
						entry.put("df", knowledgeDtoList.get(i).getDefficulty_level());
						jsonArray.put(entry);
					}
					map.put("list", jsonArray);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The reply comes back through refresh as task 264.
				getData_new(map, 264);
			} else {
				setTiMu();
			}
	}
	
	/**
	 * Works like submitSingle, but stores the whole part list for the current question and sends
	 * one sub_list per question.
	 */
	private void submitDouble() {
		if (count_now == count_all) {
			return;
		}
		englishAnswerList_sub.add(englishAnswerList);
		count_now++;
		if (count_now == count_all) {
			HashMap<String, Object> map=new HashMap<>();
			map.put("type", type);
			map.put("status", 0);
			map.put("userID", userID);
			map.put("zhenduanid",Const.HUIYIGUAN_ZHENDUANID);
			Log.i("======", "double推题发送的诊断id："+Const.HUIYIGUAN_ZHENDUANID);
			map.put(nameid, sendid);
			try {
				JSONArray jsonArray = new JSONArray();
				JSONObject entry;
				JSONArray subList;
				JSONObject subEntry;
				for (int i = 0; i < englishAnswerList_sub.size(); i++) {
					entry = new JSONObject();
					entry.put("bookid", Const.Englishbook.getBookID());
					entry.put("kids", knowledgeDtoList.get(i).getKnowledge_id());
					entry.put("jieid", 0);
					entry.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
					entry.put("course_id", Const.HUIYIGUAN_SUBJECT);
					entry.put("exerciseId", knowledgeDtoList.get(i).getExerciseId());
					subList = new JSONArray();
					// A question is "1" only if every part is "1"; parts ["1","0"] send sub
					// results "1" and "2" and question result "2".
					String RorF="1";
					for (int j = 0; j < englishAnswerList_sub.get(i).size(); j++) {
						subEntry = new JSONObject();
						subEntry.put("result", englishAnswerList_sub.get(i).get(j).getResult());
						if (!(englishAnswerList_sub.get(i).get(j).getResult()).equals("1")) {
							RorF="2";
							subEntry.put("result", "2");					
						} 
						// Part j is paired with sub-question j of question i by index, so the
						// view's answer list must follow the order of getEnglishSubList.
						subEntry.put("exerciseId", ((EnglishSub) knowledgeDtoList.get(i).getEnglishSubList().get(j)).getId());
						subEntry.put("AsScore", 0);
						subEntry.put("answer", englishAnswerList_sub.get(i).get(j).getAnswer());
						subEntry.put("score", "0");
						subEntry.put("pid", ((EnglishSub) knowledgeDtoList.get(i).getEnglishSubList().get(j)).getPid());
						subEntry.put("kids", "");
						String df=((EnglishSub) knowledgeDtoList.get(i).getEnglishSubList().get(j)).getDf();
						// A missing difficulty is sent as an empty string.
						if(df==null)df="";
						subEntry.put("df", df);
						subEntry.put("fenlei", ((EnglishSub) knowledgeDtoList.get(i).getEnglishSubList().get(j)).getFenlei());						
						subList.put(subEntry);
					}
					entry.put("sub_list", subList);
					entry.put("result",RorF);
					entry.put("parent_id", "0");
					// One result per question is recorded, matching submitSingle.
					Const.results.add(RorF);
					entry.put("df", knowledgeDtoList.get(i).getDefficulty_level());
					jsonArray.put(entry);
				}
				map.put("list", jsonArray);
			} catch (Exception e) {
				e.printStackTrace();
			}
            getData_new(map, 264);
		} else {
			setTiMu();
				}
	}
	/**
	 * Case 1 asks whether to quit, 2 reports a failed question load and closes the screen, 6 asks
	 * for an answer, and 7 reports a failed submit and rolls back the last answer; the dialog
	 * cannot be dismissed without a button.
	 */
	public void inidialog(int type) {
		MyDialog my = new MyDialog(this);
		my.setTitle(getResources().getString(R.string.notice));
		switch (type) {
		case 1:
			my.setMessage(getResources().getString(
					R.string.areyousurestopqianghua));
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			my.setNegativeButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			break;
		case 2:
			my.setMessage(getResources().getString(
					R.string.fialtigettimu));
			my.setNegativeButtonGone();
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			break;
		case 6:
			my.setMessage(getResources().getString(
					R.string.areyousuresubmitnoanswer));
			my.setNegativeButtonGone();
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			break;
		case 7:
			my.setMessage(getResources()
					.getString(R.string.failtogetdata));
			my.setNegativeButtonGone();
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The batch was not taken: the last answer is taken back, so answering
							// the last question again sends the batch again.
							count_now--;
							Const.results.clear();
							(englishAnswerList_sub.isEmpty() ? englishAnswerList : englishAnswerList_sub).remove(count_now);
							// The blank view's submit was disabled on tap, so it is re-enabled to
							// allow sending again.
							if ("13".equals(question_type) || "14".equals(question_type)) {
								All_Blank all_blank=(All_Blank)rlZhishidian.findViewWithTag("all_blank");
								all_blank.setSubmitEnable();
							}
							dialog.dismiss();
						}
					});
			break;
		}
		my.setMessageSize(18);
		my.setCancelable(false);
		my.show();
	}
	@Override
	protected void onPause(){
		super.onPause();
		if("21".equals(question_type)){
			Audio1 audio = (Audio1) rlZhishidian.findViewWithTag("audio");
			audio.getCbPlay().setChecked(false);
		}
		if("20".equals(question_type)){
			Video1 video = (Video1) rlZhishidian.findViewWithTag("video");
			if(video.getPlayer().isPlaying()){
				video.getPlayer().pause();
			}
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		if("21".equals(question_type)){
			Audio1 audio = (Audio1) rlZhishidian.findViewWithTag("audio");
			audio.getCbPlay().setChecked(false);
		}
	}
}
