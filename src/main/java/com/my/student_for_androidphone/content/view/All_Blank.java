package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;

import java.util.ArrayList;
import java.util.List;

/**
 * A passage with sub-questions (cloze, reading): one row per part of the answer ("#" between
 * parts), a choice of answer_num options when fenlei is "1", a field to write in when it is "2".
 * Each sub-question is judged on its own. The submit button calls the screen's onSubmitClick.
 */
public class All_Blank extends LinearLayout {
    protected final KnowledgeDto kdto;
    private final List<View> rows = new ArrayList<View>();

    public All_Blank(Context context, KnowledgeDto kdto, int page, String type, String userID, String renwutype) {
        super(context);
        this.kdto = kdto;
        LayoutInflater.from(context).inflate(R.layout.all_blank, this, true);
        MySingleParent.loadQuestion(this, kdto.getHtml());
        LinearLayout llSubs = (LinearLayout) findViewById(R.id.ll_subs);
        String[] answers = kdto.getAnswer().split("#");
        for (int i = 0; i < answers.length; i++) {
            TextView number = new TextView(context);
            number.setText(String.valueOf(i + 1));
            llSubs.addView(number);
            View row;
            if ("2".equals(kdto.getFenlei())) {
                row = new EditText(context);
            } else {
                RadioGroup group = new RadioGroup(context);
                group.setOrientation(HORIZONTAL);
                for (int j = 0; j < Integer.parseInt(kdto.getAnswer_num()); j++) {
                    RadioButton option = new RadioButton(context);
                    option.setText(String.valueOf((char) ('A' + j)));
                    group.addView(option);
                }
                row = group;
            }
            rows.add(row);
            llSubs.addView(row);
        }
    }

    /** One judged answer per sub-question; an unanswered one has answer "" and is not complete. */
    public List<EnglishAnswer> getEnglishAnswerList() {
        String[] right = kdto.getAnswer().split("#");
        List<EnglishAnswer> list = new ArrayList<EnglishAnswer>();
        for (int i = 0; i < rows.size(); i++) {
            String text = "";
            if (rows.get(i) instanceof EditText) {
                text = ((EditText) rows.get(i)).getText().toString().trim();
            } else {
                RadioGroup group = (RadioGroup) rows.get(i);
                View checked = group.findViewById(group.getCheckedRadioButtonId());
                text = checked == null ? "" : ((RadioButton) checked).getText().toString();
            }
            EnglishAnswer answer = new EnglishAnswer();
            answer.setAnswer(text);
            answer.setResult(text.equalsIgnoreCase(right[i].trim()) ? "1" : "0");
            answer.setComplete(!text.isEmpty());
            answer.setFenlei(kdto.getFenlei());
            answer.setExerciseId(kdto.getExerciseId());
            list.add(answer);
        }
        return list;
    }

    /** Whether every sub-question is answered. */
    public boolean getComplete() {
        for (EnglishAnswer answer : getEnglishAnswerList()) {
            if (!answer.getComplete()) {
                return false;
            }
        }
        return true;
    }

    public void setSubmitEnable() {
        findViewById(R.id.btnSubmit).setEnabled(true);
    }

    public void setSubmitUnEnable() {
        findViewById(R.id.btnSubmit).setEnabled(false);
    }

    /** The place above the sub-questions for a video or a recording. */
    protected LinearLayout getMedia() {
        LinearLayout media = (LinearLayout) findViewById(R.id.ll_media);
        media.setVisibility(VISIBLE);
        return media;
    }
}
