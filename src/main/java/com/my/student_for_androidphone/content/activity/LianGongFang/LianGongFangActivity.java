/*
 * Lets the user pick a section of the English book and a difficulty, then starts a practice set.
 * onCreate checks Const.BUYED for course "01" and, if it is there, asks for the sync chapters.
 * onTypeClick asks again for the sync or topic chapters. refresh builds one button per section,
 * and chooseSection records the section's ids in Const and offers its difficulties. onStartClick
 * needs both a section and a checked difficulty, fills the remaining Const.LIANGONGFANG_* fields,
 * saves the section and opens ChallengeENActivity.
 */
package com.my.student_for_androidphone.content.activity.LianGongFang;

import android.content.Intent;
import android.os.Bundle;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.util.Const;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 练功坊: the English practice hub. It lists the chapters and sections of the English book, sync
 * (86) or topic (132), offers the difficulties the chosen section has, and starts the practice
 * set (ChallengeENActivity) with the choice in Const.LIANGONGFANG_*. English must be bought.
 */
public class LianGongFangActivity extends BaseActivity {
    /** The choices kept on this screen; other screens clear them. */
    public static SharedPreferences.Editor liangongfang_choose_editor;
    private LinearLayout llSections;
    private RadioGroup rgDf;
    /**
     * The button of the selected section, or null before any choice; getChapters resets it so
     * onStartClick cannot use a button from a list that has been replaced.
     */
    private View chosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_lian_gong_fang);
        setMimgTitle(R.drawable.title_liangongfang);
        // The editor is static so other screens can reach it, and it is recreated on every
        // onCreate over the same "liangongfang_choose" file.
        liangongfang_choose_editor = getSharedPreferences("liangongfang_choose", MODE_PRIVATE).edit();
        llSections = (LinearLayout) findViewById(R.id.ll_sections);
        rgDf = (RadioGroup) findViewById(R.id.rg_df);
        checkBUYED();
        // Without course "01" the purchase dialog shows and no chapters are requested, so the list
        // stays empty.
        if (!Const.BUYED.contains("01")) {
            alertDialog(getString(R.string.areyousurebuy), true);
            return;
        }
        getChapters(86);
    }

    /** The sync (86) or topic (132) chapters of the English book. */
    private void getChapters(int code) {
        // Clearing the choice and hiding the difficulties while the new list loads keeps a section
        // from the old list from being started.
        chosen = null;
        rgDf.setVisibility(View.GONE);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("courseID", "01");
        // With no English book set, an empty bookID is sent instead of failing here.
        map.put("bookID", Const.Englishbook == null ? "" : Const.Englishbook.getBookID());
        map.put("fromID", "3");
        // Code 86 gives typeID "1" and any other code (132) gives "2"; the same code also goes to
        // getData_new.
        map.put("typeID", code == 86 ? "1" : "2");
        getData_new(map, code);
    }

    public void onTypeClick(View v) {
        // Any view other than rb_tongbu selects the topic list.
        getChapters(v.getId() == R.id.rb_tongbu ? 86 : 132);
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        // Old buttons are removed first, so a failed reply leaves the list empty.
        llSections.removeAllViews();
        // A null reply, or one with no "data" array, is treated as no connection.
        JSONArray chapters = param[1] == null ? null : ((JSONObject) param[1]).optJSONArray("data");
        if (chapters == null) {
            showToast(getString(R.string.NoInternet));
            return;
        }
        // The section id that onStartClick last saved; a section whose value matches it is
        // selected as its button is built, so the last choice comes back.
        String saved = getSharedPreferences("liangongfang_choose", MODE_PRIVATE).getString("section", "");
        for (int i = 0; i < chapters.length(); i++) {
            JSONObject chapter = chapters.optJSONObject(i);
            JSONArray sections = chapter.optJSONArray("sectionDataList");
            for (int j = 0; j < sections.length(); j++) {
                final JSONObject section = sections.optJSONObject(j);
                Button button = new Button(this);
                button.setText(chapter.optString("title") + " " + section.optString("title"));
                button.setBackgroundResource(R.drawable.section_bg);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseSection(v, section);
                    }
                });
                llSections.addView(button);
                // If several sections share the saved value, each is selected in turn and the last
                // one built stays chosen.
                if (section.optString("value").equals(saved)) {
                    chooseSection(button, section);
                }
            }
        }
    }

    /** Marks the section and offers its difficulties ("1".."5"), the lowest checked. */
    private void chooseSection(View button, JSONObject section) {
        if (chosen != null) {
            chosen.setSelected(false);
        }
        chosen = button;
        button.setSelected(true);
        Const.LIANGONGFANG_CHARPTER_ID = section.optString("parentid");
        Const.LIANGONGFANG_SECTION_ID = section.optString("value");
        // Commas on both ends make each difficulty an exact match: diffi "2,4" becomes ",2,4,", so
        // only the buttons tagged 2 and 4 stay visible.
        String diffi = "," + section.optString("diffi") + ",";
        rgDf.clearCheck();
        rgDf.setVisibility(View.VISIBLE);
        // The loop runs from the last child to the first and checks each visible one; a RadioGroup
        // keeps only the latest check, so the first visible (lowest) difficulty ends up checked.
        // With ",2,4,", 4 is checked first and then 2.
        for (int i = rgDf.getChildCount() - 1; i >= 0; i--) {
            RadioButton df = (RadioButton) rgDf.getChildAt(i);
            df.setVisibility(diffi.contains("," + df.getTag() + ",") ? View.VISIBLE : View.GONE);
            if (df.getVisibility() == View.VISIBLE) {
                df.setChecked(true);
            }
        }
    }

    /** Starts the set of the chosen section and difficulty, and keeps the choice. */
    public void onStartClick(View v) {
        // When nothing is checked the id is -1, and findViewById returns null for it, which the
        // test below catches.
        View df = findViewById(rgDf.getCheckedRadioButtonId());
        if (chosen == null || df == null) {
            showToast(getString(R.string.choose_section_df));
            return;
        }
        Const.LIANGONGFANG_SUBJECT = "01";
        Const.LIANGONGFANG_BOOKID = Const.Englishbook == null ? "" : Const.Englishbook.getBookID();
        // The difficulty is the radio button's tag, the same value that was matched against diffi.
        Const.LIANGONGFANG_DF = df.getTag().toString();
        // commit writes at once, so the choice is stored before the next screen opens.
        liangongfang_choose_editor.putString("section", Const.LIANGONGFANG_SECTION_ID).commit();
        startActivity(new Intent(this, ChallengeENActivity.class));
    }
}
