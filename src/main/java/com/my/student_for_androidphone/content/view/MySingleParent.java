/*
 * Shows a single-choice question. The constructor inflates mysingleparent into itself, loads the
 * question page through loadQuestion, and hides the layout's option children beyond answer_num.
 * onClickForAnswer takes the tapped child, marks only it selected, reads its tag as the choice,
 * and builds an EnglishAnswer from it and kdto. loadQuestion is static, so the other question
 * views use it to fill their own wbContent.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Const;

/**
 * A single-choice question: its page and one button per option (answer_num of A, B, C, D), each
 * calling the screen's onSingleClick, which asks onClickForAnswer to judge the option tapped.
 */
public class MySingleParent extends LinearLayout {
    private final KnowledgeDto kdto;
    private final ViewGroup llOptions;

    public MySingleParent(Context context, KnowledgeDto kdto, String type, String objType, String renwutype) {
        super(context);
        this.kdto = kdto;
        LayoutInflater.from(context).inflate(R.layout.mysingleparent, this, true);
        loadQuestion(this, kdto.getHtml());
        llOptions = (ViewGroup) findViewById(R.id.ll_options);
        // A missing answer_num counts as four options. With 3, children from index 3 on are set
        // GONE; if the layout has no more children than that, the loop hides nothing.
        int options = kdto.getAnswer_num() == null ? 4 : Integer.parseInt(kdto.getAnswer_num());
        for (int i = options; i < llOptions.getChildCount(); i++) {
            llOptions.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /** Loads the question page into the view's wbContent. */
    static void loadQuestion(View parent, String html) {
        WebView wbContent = (WebView) parent.findViewById(R.id.wbContent);
        wbContent.getSettings().setJavaScriptEnabled(true);
        wbContent.setWebViewClient(new WebViewClient());
        wbContent.loadUrl(html);
    }

    /** Marks the option tapped and judges it. */
    public EnglishAnswer onClickForAnswer(View v) {
        for (int i = 0; i < llOptions.getChildCount(); i++) {
            llOptions.getChildAt(i).setSelected(llOptions.getChildAt(i) == v);
        }
        // The choice is the tapped view's tag, and String.valueOf turns a missing tag into "null".
        // The comparison ignores case, so "b" matches "B".
        String choice = String.valueOf(v.getTag());
        EnglishAnswer answer = new EnglishAnswer();
        answer.setAnswer(choice);
        answer.setResult(choice.equalsIgnoreCase(kdto.getAnswer()) ? Const.RESULT_RIGHT : Const.RESULT_WRONG);
        answer.setComplete(true);
        answer.setFenlei(kdto.getFenlei());
        answer.setExerciseId(kdto.getExerciseId());
        return answer;
    }
}
