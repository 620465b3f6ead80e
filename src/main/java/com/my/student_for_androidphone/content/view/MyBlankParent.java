package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;

import java.util.ArrayList;
import java.util.List;

/**
 * A question with blanks to write in: one field per part of the answer ("#" between parts) and
 * the confirm button that calls the screen's onBlankSubmitClick.
 */
public class MyBlankParent extends LinearLayout {
    private final KnowledgeDto kdto;
    private final List<EditText> blanks = new ArrayList<EditText>();

    public MyBlankParent(Context context, KnowledgeDto kdto, String type, String objType, String renwutype) {
        super(context);
        this.kdto = kdto;
        LayoutInflater.from(context).inflate(R.layout.myblankparent, this, true);
        MySingleParent.loadQuestion(this, kdto.getHtml());
        LinearLayout llBlanks = (LinearLayout) findViewById(R.id.ll_blanks);
        for (int i = 0; i < kdto.getAnswer().split("#").length; i++) {
            EditText blank = new EditText(context);
            blank.setHint(context.getString(R.string.blank_hint, i + 1));
            blanks.add(blank);
            llBlanks.addView(blank);
        }
    }

    public void setbtnConfirmBlankBackground(int resId) {
        findViewById(R.id.btnConfirmBlank).setBackgroundResource(resId);
    }

    /** The blanks as written, judged part by part; complete once every blank is filled. */
    public EnglishAnswer getEnglishAnswer() {
        return judge(kdto, texts(blanks));
    }

    static List<String> texts(List<EditText> fields) {
        List<String> texts = new ArrayList<String>();
        for (EditText field : fields) {
            texts.add(field.getText().toString().trim());
        }
        return texts;
    }

    /**
     * Judges the parts against the answer's parts: all right "1", none right "0", else "2";
     * complete when no part is empty.
     */
    static EnglishAnswer judge(KnowledgeDto kdto, List<String> parts) {
        String[] right = kdto.getAnswer().split("#");
        int rights = 0;
        boolean complete = true;
        for (int i = 0; i < right.length; i++) {
            String part = i < parts.size() ? parts.get(i) : "";
            complete &= !part.isEmpty();
            rights += part.equalsIgnoreCase(right[i].trim()) ? 1 : 0;
        }
        EnglishAnswer answer = new EnglishAnswer();
        answer.setAnswer(android.text.TextUtils.join("#", parts));
        answer.setResult(rights == right.length ? "1" : rights == 0 ? "0" : "2");
        answer.setComplete(complete);
        answer.setFenlei(kdto.getFenlei());
        answer.setExerciseId(kdto.getExerciseId());
        return answer;
    }
}
