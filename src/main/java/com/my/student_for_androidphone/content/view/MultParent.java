package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * A multiple-choice question: its page (topic_html), a box per option (answer_num of them, A, B,
 * ...) and the answer, the checked options joined by "#" ("A#C"), right only when it names
 * exactly the right ones. Its submit button calls the screen's onMultSubmitClick. The steps
 * subclasses may switch off: setSubmitButton (submit only once something is checked),
 * myExerciseId and myKids (the question's ids on the answer), changXuanXiangBackground (the
 * checked options' background).
 */
public class MultParent extends LinearLayout implements View.OnClickListener {
    protected Context mContext;
    protected KnowledgeDto kdto;
    protected EnglishAnswer englishAnswer = new EnglishAnswer();
    protected List<CheckBox> options = new ArrayList<CheckBox>();
    protected Button btnSubmit;

    public MultParent(Context context, KnowledgeDto kdto, String type) {
        super(context);
        this.mContext = context;
        this.kdto = kdto;
        View myView = getView();
        WebView wbContent = (WebView) myView.findViewById(R.id.wbContent);
        wbContent.setWebViewClient(new TestWebViewClient(context));
        wbContent.loadUrl(kdto.getTopic_html());
        LinearLayout llOptions = (LinearLayout) myView.findViewById(R.id.ll_options);
        for (int i = 0; i < Integer.parseInt(kdto.getAnswer_num()); i++) {
            CheckBox option = new CheckBox(context);
            option.setText(String.valueOf((char) ('A' + i)));
            option.setOnClickListener(this);
            options.add(option);
            llOptions.addView(option);
        }
        btnSubmit = (Button) myView.findViewById(R.id.btnSubmit);
        englishAnswer.setResult(Const.RESULT_WRONG);
        englishAnswer.setFenlei(kdto.getFenlei());
        myExerciseId();
        myKids();
        setSubmitButton();
        addView(myView);
    }

    /** The view of the question. */
    public View getView() {
        return LayoutInflater.from(mContext).inflate(R.layout.multfillsubmit, null);
    }

    /** An option was checked or unchecked: the answer follows. */
    @Override
    public void onClick(View v) {
        List<String> checked = new ArrayList<String>();
        for (CheckBox option : options) {
            if (option.isChecked()) {
                checked.add(option.getText().toString());
            }
        }
        englishAnswer.setAnswer(TextUtils.join("#", checked));
        changXuanXiangBackground();
        setSubmitButton();
    }

    /** The answer, judged; complete once an option is checked. */
    public EnglishAnswer onMultSubmitClick() {
        englishAnswer.setResult(englishAnswer.getAnswer().equals(kdto.getAnswer()) ? Const.RESULT_RIGHT : Const.RESULT_WRONG);
        englishAnswer.setComplete(!englishAnswer.getAnswer().isEmpty());
        return englishAnswer;
    }

    public void setSubmitButton() {
        btnSubmit.setEnabled(!englishAnswer.getAnswer().isEmpty());
    }

    protected void myExerciseId() {
        englishAnswer.setExerciseId(kdto.getExerciseId());
    }

    protected void myKids() {
        englishAnswer.setKids(kdto.getKnowledge_id());
    }

    public void changXuanXiangBackground() {
        for (CheckBox option : options) {
            option.setBackgroundResource(option.isChecked() ? R.drawable.xuanxiang_selected : R.drawable.xuanxiang_press);
        }
    }
}
