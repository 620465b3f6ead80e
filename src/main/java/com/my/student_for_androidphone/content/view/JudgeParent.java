/*
 * A true/false question view. Each constructor reads the correct answer, category and page URL
 * from the question object that matches the type code, inflates a layout and loads the question
 * page into a WebView. The "yes"/"no" RadioGroup and the uncertain button both write choose_answer
 * and then call setResult, which updates the one shared EnglishAnswer that callers read through
 * getEnglishAnswer. The constructors create englishAnswer and register the listeners before they
 * restore a saved answer, so the restoring setChecked call goes through the same listener path as
 * a tap.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.KnowledgeDtos;
import com.my.student_for_androidphone.content.dto.RenWuTaPaperDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.List;

public class JudgeParent extends LinearLayout {
	protected Context mContext;
	protected RadioGroup rgJudge;
	protected Button btnSubmit;
	protected String renwutype;
	protected String type;
	protected String id;
	/**
	 * Starts empty, so a result computed before any choice compares "" with true_answer and comes
	 * out wrong; the radio listener stores "1" for yes and "2" for no.
	 */
	protected String choose_answer = "";// 用户选择的答案
	protected EnglishAnswer englishAnswer;
	protected WebView wbContent;// 判断题内容
	protected WebView wbSubQuestion;
	/**
	 * Compared by exact string equality with choose_answer; the uncertain button only acts when
	 * this is "1" or "2".
	 */
	protected String true_answer;// 正确答案
	protected View myView;
	protected String html;// 题目页面地址
	protected String answer_num;// 选项数量
	protected RadioButton rbyes, rbno;
	protected Button btnMeng;// 不确定选项
	protected KnowledgeDto kdto;// 声明知识点对象
	protected EnglishSub englishsub;// 声明练习对象
	/**
	 * Index into kdto.getEnglishAnswerList() used to restore a saved sub-question answer.
	 */
	protected int subs;// 子题序号
	private Button last_question, btnNext;
	private String feiLei;
	protected KnowledgeDtos kdtos;
	protected RenWuTaPaperDto.ListBean paperDto;// 声明练习对象
	private RelativeLayout rlMult;
	private RelativeLayout rl;
	protected List<CheckBox> checkBoxList;
	protected List<RadioButton> radioButtonList;
	protected String student_answer;
	private ExpandableListView expandablelistview;

	// 单题
	// 对象声明为Object
	public JudgeParent(Context context, Object obj, String type,
			String renwutype) {
		super(context);
		this.mContext = context;
		this.type = type;
		// The type code decides which class obj is cast to: "0" for KnowledgeDto, "12" for
		// RenWuTaPaperDto.ListBean, "1" for EnglishSub. A mismatched object throws
		// ClassCastException here.
		if (type.equals("0")) {
			// 声明为知识点对象

			this.kdto = (KnowledgeDto) obj;
			answer_num = kdto.getAnswer_num();
			true_answer = kdto.getAnswer();
			html = kdto.getTopic_html();
			this.renwutype = renwutype;
			feiLei = kdto.getFenlei();
			// A null saved answer becomes "", so the restore step near the end treats it as
			// unanswered.
			student_answer = kdto.getStudent_answer() != null ? kdto
					.getStudent_answer() : "";
		} else if (type.equals("12")) {
			// 声明为练习对象
			this.paperDto = (RenWuTaPaperDto.ListBean) obj;

			answer_num = paperDto.getAnswer_num();
			true_answer = paperDto.getAnswer();
			feiLei = paperDto.getFenlei();

			html = paperDto.getHtml();
		} else if (type.equals("1")) {
			// 声明为练习对象
			this.englishsub = (EnglishSub) obj;

			answer_num = englishsub.getAnswer_num();
			true_answer = englishsub.getAnswer();
			feiLei = englishsub.getFenlei();
			html = englishsub.getHtml();
			this.renwutype = renwutype;
		}

		// Type "1" uses the smaller layout and skips the previous-question lookup. The other types
		// show last_question only for renwutype "4" or "5". With a null or empty renwutype the
		// layout's own visibility stays.
		if (type.equals("1")) {
			myView = LayoutInflater.from(context).inflate(
					R.layout.little_judge_parent, null);
		} else {
			myView = LayoutInflater.from(context).inflate(
					R.layout.judgeparent, null);
			btnSubmit = (Button) myView.findViewById(R.id.btnConfirmAnswer);
			last_question = (Button) myView.findViewById(R.id.last_question);
			if (renwutype != null && !renwutype.equals("")) {
				if (renwutype.equals("4") || renwutype.equals("5")) {
					last_question.setVisibility(View.VISIBLE);
				} else {
					last_question.setVisibility(View.GONE);
				}
			}
		}
		rgJudge = (RadioGroup) myView.findViewById(R.id.rgjudge);
		rlMult = (RelativeLayout) myView.findViewById(R.id.rlMult);
		// englishAnswer must exist before setDefaultAnswer writes into it; it reports a wrong
		// result until a choice is made.
		englishAnswer = new EnglishAnswer();
		setDefaultAnswer();
		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		wbContent.getSettings().setSupportZoom(true);
		wbContent.getSettings().setBuiltInZoomControls(true);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(html);

		expandablelistview = (ExpandableListView) myView
				.findViewById(R.id.expandableListView);

		rbyes = (RadioButton) myView.findViewById(R.id.rbyes);
		rbno = (RadioButton) myView.findViewById(R.id.rbno);
		// This lookup runs for both layouts and replaces the button found on the earlier line.
		// Whatever it returns, null included, is the button the radio listener later enables.
		btnSubmit = (Button) myView.findViewById(R.id.btnSubmit);
		btnMeng = (Button) myView.findViewById(R.id.btnMeng);
		// clearCheck fires the group listener with id -1, which calls setResult and enables
		// submit. This handler then sets the opposite answer and disables itself afterwards, so
		// the listener cannot re-enable it.
		btnMeng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rgJudge != null) {
					rgJudge.clearCheck();
				}
				// 选与正确答案相反的一项
				if (true_answer.equals("1")) {
					choose_answer = 2 + "";
					setResult();
				}
				if (true_answer.equals("2")) {
					choose_answer = 1 + "";
					setResult();
				}
				btnMeng.setBackgroundResource(R.drawable.xuanxiang_selected);
				btnMeng.setEnabled(false);
			}
		});
		rgJudge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// The -1 from clearCheck reaches the default branch and keeps the previous
				// choose_answer.
				switch (checkedId) {
				case R.id.rbyes:
					choose_answer = 1 + "";
					// Choosing a radio button restores the uncertain button's normal look and
					// enables it again, so the student can switch back.
					btnMeng.setBackgroundResource(R.drawable.xuanxiang_press);
					btnMeng.setEnabled(true);
					break;
				case R.id.rbno:
					choose_answer = 2 + "";
					btnMeng.setBackgroundResource(R.drawable.xuanxiang_press);
					btnMeng.setEnabled(true);
					break;
				default:
					break;
				}
				setResult();
				// 如果存在提交按钮则设为可用
				if (btnSubmit != null) {
					btnSubmit.setEnabled(true);
				}
			}
		});
		// The listener is already registered, so setChecked also runs it; every non-empty value
		// other than "1" is restored as "no".
		if (student_answer != null && !student_answer.equals("")) {
			if (student_answer.equals("1")) {
				rbyes.setChecked(true);
				choose_answer = "1";
			} else {
				rbno.setChecked(true);
				choose_answer = "2";
			}
			setResult();
		}
		addView(myView);
	}

	/**
	 * Builds a view for a bare KnowledgeDto with no type code. It always uses the full layout,
	 * restores no saved answer and leaves renwutype null.
	 */
	public JudgeParent(Context context, KnowledgeDto kdto) {
		super(context);
		this.mContext = context;
		this.kdto = kdto;

		true_answer = kdto.getAnswer();
		html = kdto.getTopic_html();
		feiLei = kdto.getFenlei();
		answer_num = kdto.getAnswer_num();
		View myView = LayoutInflater.from(context).inflate(R.layout.judgeparent,
				null);
		englishAnswer = new EnglishAnswer();
		setDefaultAnswer();
		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		wbContent.getSettings().setSupportZoom(true);
		wbContent.getSettings().setBuiltInZoomControls(true);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.getSettings().setBuiltInZoomControls(true);
		wbContent.getSettings().setSupportZoom(true);
		wbContent.loadUrl(html);
		rbyes = (RadioButton) myView.findViewById(R.id.rbyes);
		rbno = (RadioButton) myView.findViewById(R.id.rbno);
		rgJudge = (RadioGroup) myView.findViewById(R.id.rgjudge);
		btnSubmit = (Button) myView.findViewById(R.id.btnSubmit);
		btnMeng = (Button) myView.findViewById(R.id.btnMeng);
		// As in the other constructors, the uncertain button records the option opposite the
		// correct answer, so a guess is always wrong.
		btnMeng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rgJudge != null) {
					rgJudge.clearCheck();
				}
				// Every true_answer except "1", null included, yields "1"; for example "2" gives
				// "1", so the recorded result is wrong in each case.
				choose_answer = "1".equals(true_answer) ? "2" : "1";
				setResult();
				btnMeng.setBackgroundResource(R.drawable.xuanxiang_selected);
				btnMeng.setEnabled(false);
			}
		});
		// This is the same group as rgJudge, found again; the listener is registered on it.
		RadioGroup rgjudge = (RadioGroup) myView.findViewById(R.id.rgjudge);
		rgjudge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.rbyes:
					choose_answer = 1 + "";
					btnMeng.setBackgroundResource(R.drawable.xuanxiang_press);
					btnMeng.setEnabled(true);
					break;
				case R.id.rbno:
					choose_answer = 2 + "";
					btnMeng.setBackgroundResource(R.drawable.xuanxiang_press);
					btnMeng.setEnabled(true);
					break;
				default:
					break;
				}
				setResult();
				// 如果存在提交按钮则设为可用
				if (btnSubmit != null) {
					btnSubmit.setEnabled(true);
				}
			}
		});

		addView(myView);
	}

    /**
     * Does nothing when the inflated layout has no submit button.
     */
    public void setBtnVisibility(int visibility) {

	        if (btnSubmit != null) {
	        	btnSubmit.setVisibility(visibility);
            }
    }

	// 从知识点列表进入
	public JudgeParent(Context context, Object obj, String type,
			KnowledgeDto kdto, int subs) {
		super(context);
		this.mContext = context;
		this.type = type;
		if (type.equals("0")) {
			// 声明为知识点对象
			this.kdto = (KnowledgeDto) obj;
			answer_num = kdto.getAnswer_num();
			true_answer = kdto.getAnswer();
			html = kdto.getTopic_html();
			feiLei = kdto.getFenlei();
			student_answer = kdto.getStudent_answer() != null ? kdto
					.getStudent_answer() : "";
		} else if (type.equals("12")) {
			// 声明为练习对象
            this.paperDto = (RenWuTaPaperDto.ListBean) obj;
			answer_num = paperDto.getAnswer_num();
			true_answer = paperDto.getAnswer();
			feiLei = paperDto.getFenlei();
			html = paperDto.getHtml();
		} else if (type.equals("1")) {
			// 声明为练习对象
			this.englishsub = (EnglishSub) obj;
			answer_num = englishsub.getAnswer_num();
			true_answer = englishsub.getAnswer();
			html = englishsub.getHtml();
			feiLei = englishsub.getFenlei();
			this.kdto = kdto;
			this.subs = subs;
		}
		Log.i("true_answer = ", true_answer);

		if (type.equals("1")) {
			myView = LayoutInflater.from(context).inflate(
					R.layout.little_judge_parent, null);
		} else {
			myView = LayoutInflater.from(context).inflate(R.layout.judgeparent,
					null);
			btnSubmit = (Button) myView.findViewById(R.id.btnSubmit);
			last_question = (Button) myView.findViewById(R.id.last_question);
			btnNext = (Button) myView.findViewById(R.id.btnNext);
			if (renwutype != null && !renwutype.equals("")) {
				if (renwutype.equals("4") || renwutype.equals("5")) {
					last_question.setVisibility(View.VISIBLE);
				}
			}
		}
		englishAnswer = new EnglishAnswer();
		// The plural default also clears the answer and sets the category, unlike
		// setDefaultAnswer.
		setDefaultAnswers();
		wbContent = (BaseWebView) myView.findViewById(R.id.wbContent);
		wbContent.getSettings().setSupportZoom(true);
		wbContent.getSettings().setBuiltInZoomControls(true);
		// Lets an HTTPS page load HTTP resources (API 21 and later).
		if (Build.VERSION.SDK_INT >= 21) {
			wbContent.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(html);
		rbyes = (RadioButton) myView.findViewById(R.id.rbyes);
		rbno = (RadioButton) myView.findViewById(R.id.rbno);
		rgJudge = (RadioGroup) myView.findViewById(R.id.rgjudge);
		btnMeng = (Button) myView.findViewById(R.id.btnMeng);
		btnMeng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rgJudge != null) {
					rgJudge.clearCheck();
				}
				// 选与正确答案相反的一项
				if (true_answer.equals("1")) {
					choose_answer = 2 + "";
					setResult();
				}
				if (true_answer.equals("2")) {
					choose_answer = 1 + "";
					setResult();
				}
				btnMeng.setBackgroundResource(R.drawable.xuanxiang_selected);
				btnMeng.setEnabled(false);
			}
		});
		RadioGroup rgjudge = (RadioGroup) myView.findViewById(R.id.rgjudge);
		rgjudge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.rbyes:
					choose_answer = 1 + "";
					btnMeng.setBackgroundResource(R.drawable.xuanxiang_press);
					btnMeng.setEnabled(true);
					break;
				case R.id.rbno:
					choose_answer = 2 + "";
					btnMeng.setBackgroundResource(R.drawable.xuanxiang_press);
					btnMeng.setEnabled(true);
					break;
				default:
					break;
				}
				setResult();
				// 如果存在提交按钮则设为可用
				if (btnSubmit != null) {
					btnSubmit.setEnabled(true);
				}
			}
		});
		// kdto must be non-null and its English answer list must have an entry at subs for every
		// type code, or this line throws.
		String my_answer = kdto.getEnglishAnswerList().get(subs).getAnswer();
		if (my_answer != null && !my_answer.equals("")) {
			if (my_answer.equals("1")) {
				// Any non-empty saved value other than "1" is restored as "no"; setChecked also
				// runs the listener registered above.
				choose_answer = "1";
				rbyes.setChecked(true);
			} else {
				choose_answer = "2";
				rbno.setChecked(true);
			}
			setResult();
		}
		addView(myView);
	}

	// 带对象与练习类型
	public JudgeParent(Context context, Object obj, String type,
			KnowledgeDto kdto, int subs, String renwutype) {
		super(context);
		this.mContext = context;
		this.type = type;
		if (type.equals("0")) {
			// 声明为知识点对象
			this.kdto = (KnowledgeDto) obj;
			answer_num = kdto.getAnswer_num();
			true_answer = kdto.getAnswer();
			html = kdto.getTopic_html();
			feiLei = kdto.getFenlei();
			this.renwutype = renwutype;
			student_answer = kdto.getStudent_answer() != null ? kdto
					.getStudent_answer() : "";
		} else if (type.equals("12")) {
			// 声明为练习对象
            this.paperDto = (RenWuTaPaperDto.ListBean) obj;
			answer_num = paperDto.getAnswer_num();
			true_answer = paperDto.getAnswer();
			feiLei = paperDto.getFenlei();
			this.renwutype = renwutype;
			html = paperDto.getHtml();
		} else if (type.equals("1")) {
			// 声明为练习对象
			this.englishsub = (EnglishSub) obj;
			answer_num = englishsub.getAnswer_num();
			true_answer = englishsub.getAnswer();
			html = englishsub.getHtml();
			feiLei = englishsub.getFenlei();
			this.kdto = kdto;
			this.renwutype = renwutype;
			this.subs = subs;
		}
		Log.i("true_answer = ", true_answer);

		if (type.equals("1")) {
			myView = LayoutInflater.from(context).inflate(
					R.layout.little_judge_parent, null);
		} else {
			myView = LayoutInflater.from(context).inflate(R.layout.judgeparent,
					null);
			btnSubmit = (Button) myView.findViewById(R.id.btnSubmit);
			last_question = (Button) myView.findViewById(R.id.last_question);
			if (renwutype != null && !renwutype.equals("")) {
				if (renwutype.equals("4") || renwutype.equals("5")) {
					last_question.setVisibility(View.VISIBLE);
				}
			}
		}
		englishAnswer = new EnglishAnswer();
		setDefaultAnswers();
		wbContent = (BaseWebView) myView.findViewById(R.id.wbContent);
		wbContent.getSettings().setSupportZoom(true);
		wbContent.getSettings().setBuiltInZoomControls(true);
		if (Build.VERSION.SDK_INT >= 21) {
			wbContent.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(html);

		rbyes = (RadioButton) myView.findViewById(R.id.rbyes);
		rbno = (RadioButton) myView.findViewById(R.id.rbno);
		rgJudge = (RadioGroup) myView.findViewById(R.id.rgjudge);
		btnMeng = (Button) myView.findViewById(R.id.btnMeng);
		btnMeng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rgJudge != null) {
					rgJudge.clearCheck();
				}
				// 选与正确答案相反的一项
				if (true_answer.equals("1")) {
					choose_answer = 2 + "";
					setResult();
				}
				if (true_answer.equals("2")) {
					choose_answer = 1 + "";
					setResult();
				}
				btnMeng.setBackgroundResource(R.drawable.xuanxiang_selected);
				btnMeng.setEnabled(false);
			}
		});
		RadioGroup rgjudge = (RadioGroup) myView.findViewById(R.id.rgjudge);
		rgjudge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.rbyes:
					choose_answer = 1 + "";
					btnMeng.setBackgroundResource(R.drawable.xuanxiang_press);
					btnMeng.setEnabled(true);
					break;
				case R.id.rbno:
					choose_answer = 2 + "";
					btnMeng.setBackgroundResource(R.drawable.xuanxiang_press);
					btnMeng.setEnabled(true);
					break;
				default:
					break;
				}
				setResult();
				// 如果存在提交按钮则设为可用
				if (btnSubmit != null) {
					btnSubmit.setEnabled(true);
				}
			}
		});
		// This restore does not assign choose_answer itself; it relies on setChecked firing the
		// group listener, which sets "1" or "2" before setResult runs.
		String my_answer = kdto.getEnglishAnswerList().get(subs).getAnswer();
		if (my_answer != null && !my_answer.equals("")) {
			if (my_answer.equals("1")) {
				rbyes.setChecked(true);
			} else {
				rbno.setChecked(true);
			}
			setResult();
		}
		addView(myView);
	}

	/**
	 * Picks the exercise id from kdto first, then paperDto, then englishsub. For type "12", kdto
	 * and paperDto are null and non-null respectively, so paperDto.getId() is used. It leaves the
	 * answer and category unset.
	 */
	private void setDefaultAnswer() {
		englishAnswer.setResult(Const.RESULT_WRONG);
		if (kdto != null) {
			englishAnswer.setExerciseId(kdto.getExerciseId());
		} else if (paperDto != null) {
			englishAnswer.setExerciseId(paperDto.getId());
		} else {
			englishAnswer.setExerciseId(englishsub.getId());
		}
	}

	/**
	 * Resets to wrong with an empty answer. The exercise id is the sub-question's for type "1",
	 * else the question's (kdto for "0", paperDto for "12").
	 */
	private void setDefaultAnswers() {
		englishAnswer.setResult(Const.RESULT_WRONG);
		// englishsub is checked first because the type "1" constructors also store a kdto, and the
		// sub-question id must win over it.
		englishAnswer.setExerciseId(englishsub != null ? englishsub.getId()
				: kdto != null ? kdto.getExerciseId() : paperDto.getId());
		englishAnswer.setAnswer("");
		englishAnswer.setFenlei(feiLei);
	}

	/**
	 * Recomputes the result the same way as setResult, but always takes the id from englishsub and
	 * writes neither the answer string nor the complete flag. Example: choose_answer "2" with
	 * true_answer "2" gives RESULT_RIGHT.
	 */
	protected void setAnswer() {
		englishAnswer.setResult(choose_answer.equals(true_answer) ? Const.RESULT_RIGHT
				: Const.RESULT_WRONG);
		englishAnswer.setExerciseId(englishsub.getId());
		englishAnswer.setFenlei(feiLei);
	}

	/**
	 * Stores the current choice and its correctness and marks the question complete. An
	 * uncertain-button guess is also marked complete, with a wrong result.
	 */
	private void setResult() {
		englishAnswer.setResult(choose_answer.equals(true_answer) ? Const.RESULT_RIGHT
				: Const.RESULT_WRONG);
		englishAnswer.setAnswer(choose_answer);
		englishAnswer.setFenlei(feiLei);
		englishAnswer.setComplete(true);
	}

	/**
	 * Returns the same instance that later taps keep updating, not a snapshot.
	 */
	public EnglishAnswer getEnglishAnswer() {
		return englishAnswer;
	}
}
