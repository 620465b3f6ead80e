package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;

import java.util.ArrayList;
import java.util.List;

/**
 * A fill-in question (one field per part of the answer, "#" between parts) or, for question type
 * 19, a multiple choice (a box per option; the answer names the right options, "A#C"). Its submit
 * button calls the screen's onMultSubmitClick.
 */
public class MultFillSubmit2 extends LinearLayout {
    private final KnowledgeDto kdto;
    private final List<EditText> blanks = new ArrayList<EditText>();
    private final List<CheckBox> boxes = new ArrayList<CheckBox>();

    public MultFillSubmit2(Context context, KnowledgeDto kdto, String type) {
        super(context);
        this.kdto = kdto;
        LayoutInflater.from(context).inflate(R.layout.multfillsubmit2, this, true);
        MySingleParent.loadQuestion(this, kdto.getHtml());
        LinearLayout llBlanks = (LinearLayout) findViewById(R.id.ll_blanks);
        if ("19".equals(kdto.getQuestion_type())) {
            for (int i = 0; i < Integer.parseInt(kdto.getAnswer_num()); i++) {
                CheckBox box = new CheckBox(context);
                box.setText(String.valueOf((char) ('A' + i)));
                boxes.add(box);
                llBlanks.addView(box);
            }
        } else {
            for (int i = 0; i < kdto.getAnswer().split("#").length; i++) {
                EditText blank = new EditText(context);
                blank.setHint(context.getString(R.string.blank_hint, i + 1));
                blanks.add(blank);
                llBlanks.addView(blank);
            }
        }
    }

    /**
     * The answer as it stands. A multiple choice is right ("1") when exactly the right options are
     * checked, wrong ("0") when none of them is, else partly right (result "").
     */
    public EnglishAnswer getEnglishAnswer() {
        if (boxes.isEmpty()) {
            EnglishAnswer answer = MyBlankParent.judge(kdto, MyBlankParent.texts(blanks));
            answer.setResult("2".equals(answer.getResult()) ? "" : answer.getResult());
            return answer;
        }
        List<String> checked = new ArrayList<String>();
        List<String> right = java.util.Arrays.asList(kdto.getAnswer().split("#"));
        int rights = 0;
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                checked.add(box.getText().toString());
                rights += right.contains(box.getText().toString()) ? 1 : 0;
            }
        }
        EnglishAnswer answer = new EnglishAnswer();
        answer.setAnswer(android.text.TextUtils.join("#", checked));
        answer.setResult(checked.size() == right.size() && rights == right.size() ? "1" : rights == 0 ? "0" : "");
        answer.setComplete(!checked.isEmpty());
        answer.setFenlei(kdto.getFenlei());
        answer.setExerciseId(kdto.getExerciseId());
        return answer;
    }

    /** The judged answer, or null (with a notice) while something is left unanswered. */
    public EnglishAnswer onMultSubmitClick() {
        EnglishAnswer answer = getEnglishAnswer();
        if (!answer.getComplete()) {
            Toast.makeText(getContext(), R.string.fill_all, Toast.LENGTH_SHORT).show();
            return null;
        }
        return answer;
    }
}
