/*
 * Builds one report row per question page of the En_Intent extra. Each row's text is the question
 * number followed by one word per result. The results come from that page's answer list when
 * getAllAnswer is not null, and otherwise from the matching column of the last score row. Each
 * row's two buttons load the page's question or analysis address into the one shared WebView.
 */
package com.my.student_for_androidphone.content.activity.LianGongFang;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.En_Intent;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The report of a practice set (en_result_intent_key): each question's result from its page's
 * answers (self scores from the score row), and buttons that show its question and analysis pages.
 */
public class LianGongFangReportActivity extends BaseActivity {
    /**
     * One WebView shows the page that the last tapped button asked for.
     */
    private WebView wbPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_liangongfang_report);
        setMimgTitle(R.drawable.title_liangongfang);
        wbPage = (WebView) findViewById(R.id.wb_page);
        wbPage.setWebViewClient(new TestWebViewClient(mContext));
        En_Intent report = (En_Intent) getIntent().getSerializableExtra("en_result_intent_key");
        List<Map<String, String>> pages = report.getQuestion_analysis_ResultAL();
        ArrayList<ArrayList<String>> rows = report.getScoreResultAL();
        ArrayList<List<EnglishAnswer>> answers = report.getAllAnswer();
        LinearLayout llReport = (LinearLayout) findViewById(R.id.ll_report);
        for (int i = 0; i < pages.size(); i++) {
            // Each page's own answers; self-scored sets hand none, their one row holds the scores.
            List<String> results = new ArrayList<String>();
            if (answers != null) {
                // A page with no answer list of its own adds no results, so its row shows only its
                // number.
                for (EnglishAnswer answer : i < answers.size() ? answers.get(i) : new ArrayList<EnglishAnswer>()) {
                    results.add(answer.getResult());
                }
            } else if (!rows.isEmpty() && i < rows.get(rows.size() - 1).size()) {
                results = rows.get(rows.size() - 1).subList(i, i + 1);
            }
            StringBuilder text = new StringBuilder(getString(R.string.report_question, i + 1));
            for (String result : results) {
                // "1" reads as right, "0" as wrong and "2" as half; any other number is a self
                // score shown as the code minus 3, so "5" reads as a self score of 2.
                text.append(' ').append(result.equals("1") ? getString(R.string.result_right) : result.equals("0")
                        ? getString(R.string.result_wrong) : result.equals("2") ? getString(R.string.result_half)
                        : getString(R.string.result_self, Integer.parseInt(result) - 3));
            }
            // The row is inflated with the list as parent but not attached, so the list's layout
            // params apply and addView attaches it once.
            View row = getLayoutInflater().inflate(R.layout.item_liangongfang_report, llReport, false);
            ((TextView) row.findViewById(R.id.tv_result)).setText(text);
            show((Button) row.findViewById(R.id.btn_question), pages.get(i).get("question_html_key"));
            show((Button) row.findViewById(R.id.btn_analysis), pages.get(i).get("analysis_html_key"));
            llReport.addView(row);
        }
    }

    /**
     * The url is final so the listener can capture it; a tap loads the page in place and does not
     * open another screen.
     */
    private void show(Button button, final String url) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wbPage.loadUrl(url);
            }
        });
    }
}
