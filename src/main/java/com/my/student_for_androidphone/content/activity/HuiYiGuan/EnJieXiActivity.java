/*
 * Lists one result row per question of the pushed set and shows its analysis in a single WebView:
 * rows pair Const.knowledgeDtos with Const.results by position, a tap reloads the view with that
 * question's analysis, and the first question's page loads at start.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

/**
 * The analysis of a pushed set (from "03" improvement, "02" treatment): each question's result
 * (Const.results, in order) and, for the question tapped, its analysis page.
 */
public class EnJieXiActivity extends BaseActivity {
    private WebView wbAnalysis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_en_jiexi);
        // Any "from" other than "03", a missing extra included, gets the treatment title.
        setTitle("03".equals(getIntent().getStringExtra("from")) ? R.string.tisheng_jiexi : R.string.zhiliao_jiexi);
        wbAnalysis = (WebView) findViewById(R.id.wb_analysis);
        wbAnalysis.setWebViewClient(new TestWebViewClient(this));
        LinearLayout llResults = (LinearLayout) findViewById(R.id.ll_results);
        // Stops at the shorter of the two lists, so 5 questions with 3 results give 3 rows.
        for (int i = 0; i < Const.knowledgeDtos.size() && i < Const.results.size(); i++) {
            final KnowledgeDto kdto = Const.knowledgeDtos.get(i);
            TextView row = new TextView(this);
            row.setTextSize(16);
            row.setPadding(16, 12, 16, 12);
            // Rows are numbered from 1; only a result equal to Const.RESULT_RIGHT reads as right,
            // any other value as wrong.
            row.setText(getString(R.string.jiexi_row, i + 1,
                    getString(Const.RESULT_RIGHT.equals(Const.results.get(i)) ? R.string.right : R.string.wrong)));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wbAnalysis.loadUrl(kdto.getAnalysis_html());
                }
            });
            llResults.addView(row);
        }
        // Runs even when there are no results, so the first analysis still shows; only an empty
        // question list skips it.
        if (!Const.knowledgeDtos.isEmpty()) {
            wbAnalysis.loadUrl(Const.knowledgeDtos.get(0).getAnalysis_html());
        }
    }
}
