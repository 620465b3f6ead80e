package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.InputAnswerActivity2;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;

/**
 * A writing question: its page, the answer written so far, the write button that opens the answer
 * entry (InputAnswerActivity2, which stores the answer under userID + exercise id + 0 +
 * "my_answer"), and the self-score, next and submit buttons that the screen wires.
 */
public class XieZuoSubmit extends android.widget.LinearLayout {
    private final KnowledgeDto kdto;
    private final TextView tvAnswer;
    private final String key;

    public XieZuoSubmit(final Context context, final KnowledgeDto kdto) {
        super(context);
        this.kdto = kdto;
        LayoutInflater.from(context).inflate(R.layout.xiezuosubmit, this, true);
        MySingleParent.loadQuestion(this, kdto.getHtml());
        tvAnswer = (TextView) findViewById(R.id.tv_answer);
        key = context.getSharedPreferences("user_login_setting", Context.MODE_PRIVATE).getString("userID", "")
                + kdto.getExerciseId() + 0 + "my_answer";
        SharedPrefsUtil.putValue(context, key, "");
        findViewById(R.id.btn_write).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.YUWEN_WHERE_FROM = "LGF";
                context.startActivity(new Intent(context, InputAnswerActivity2.class).putExtra("html", kdto.getHtml())
                        .putExtra("tempAnswer", tvAnswer.getText().toString()).putExtra("renwuID", kdto.getExerciseId())
                        .putExtra("renwutype", "LGF"));
            }
        });
    }

    /** Shows the answer stored by the answer entry when the screen comes back. */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            tvAnswer.setText(SharedPrefsUtil.getValue(getContext(), key, ""));
        }
    }

    /** The written answer: right when it is the model answer (case and spaces aside). */
    public EnglishAnswer getEnglishAnswer() {
        String text = SharedPrefsUtil.getValue(getContext(), key, "");
        EnglishAnswer answer = new EnglishAnswer();
        answer.setAnswer(text);
        answer.setResult(text.replaceAll("\\s+", "").equalsIgnoreCase(String.valueOf(kdto.getAnswer()).replaceAll("\\s+", ""))
                ? Const.RESULT_RIGHT : Const.RESULT_WRONG);
        answer.setComplete(!text.isEmpty());
        answer.setFenlei(kdto.getFenlei());
        answer.setExerciseId(kdto.getExerciseId());
        return answer;
    }
}
