/*
 * Asks for the user's textbooks with code 43. When they arrive, showBooks groups them by course
 * and adds a course name and a spinner for each course. onClick joins each spinner's chosen book
 * into the banben string and sends it with code 44. refresh tells the two replies apart by
 * param[0] and opens MainActivity once the save reports success.
 */
package com.my.student_for_androidphone.content.activity.Register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.dto.BookDto;
import com.my.student_for_androidphone.content.dto.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Choosing a textbook for each course: the textbooks come from 43, the choice is saved with 44
 * in the form SettingActivity.saveJiaocai sends (courseID:version:bookID joined with "##"), then
 * MainActivity opens.
 */
public class JiaoCaiActivity extends BaseActivity {
    private LinearLayout ll_jiaocai;
    /** The textbooks of each course, by course id, with the spinner that chooses one. */
    private final Map<String, List<BookDto>> books = new LinkedHashMap<String, List<BookDto>>();
    /**
     * Keyed by the same course ids as books and filled in the same pass, so onClick finds one
     * spinner for every course.
     */
    private final Map<String, Spinner> spinners = new HashMap<String, Spinner>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_jiaocai);
        hideMbtnBack();
        ll_jiaocai = (LinearLayout) findViewById(R.id.ll_jiaocai);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        getData(map, 43);
    }

    public void onClick(View v) {
        StringBuilder banben = new StringBuilder();
        // The LinkedHashMap keeps the order in which courses first appeared, so the courses are
        // joined in that order.
        for (Map.Entry<String, List<BookDto>> course : books.entrySet()) {
            // The spinner's position indexes the same list its labels were built from, so the
            // label and the book line up.
            BookDto book = course.getValue().get(spinners.get(course.getKey()).getSelectedItemPosition());
            if (banben.length() > 0) {
                banben.append("##");
            }
            // Each course adds courseID:version:bookID, with "##" between courses; for example
            // "01:1:100##02:3:17".
            banben.append(course.getKey()).append(':').append(book.getJiaocai_type()).append(':').append(book.getBookID());
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("banben", banben.toString());
        getData(map, 44);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void refresh(Object... param) {
        super.refresh(param);
        // A null reply counts as no connection for either request.
        if (param[1] == null) {
            showToast(getString(R.string.NoInternet));
        } else if ((Integer) param[0] == 43) {
            showBooks((List<BookDto>) param[1]);
        } else if ((Integer) param[0] == 44) {
            UserInfo userInfo = (UserInfo) param[1];
            if ("1".equals(userInfo.success)) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                showToast(userInfo.message);
            }
        }
    }

    private void showBooks(List<BookDto> list) {
        for (BookDto book : list) {
            // Books are grouped by course id in first-seen order, and repeated ids add to the same
            // list.
            if (!books.containsKey(book.getCourseID())) {
                books.put(book.getCourseID(), new ArrayList<BookDto>());
            }
            books.get(book.getCourseID()).add(book);
        }
        String[] courseNames = getResources().getStringArray(R.array.course_names);
        for (Map.Entry<String, List<BookDto>> course : books.entrySet()) {
            TextView name = new TextView(this);
            // The course id is used as a 1-based index into course_names, so id "1" takes the
            // first name; ids must be numbers from 1 to the array's length.
            name.setText(courseNames[Integer.parseInt(course.getKey()) - 1]);
            ll_jiaocai.addView(name);
            List<String> labels = new ArrayList<String>();
            for (BookDto book : course.getValue()) {
                labels.add(book.getJiaocai_name() + " " + book.getBookName());
            }
            Spinner spinner = new Spinner(this);
            // Each spinner starts at position 0, so the first book listed for a course is the
            // default.
            spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels));
            ll_jiaocai.addView(spinner);
            spinners.put(course.getKey(), spinner);
        }
    }
}
