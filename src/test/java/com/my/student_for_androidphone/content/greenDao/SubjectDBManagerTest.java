/*
 * Runs SubjectDBManager under Robolectric through one ordered scenario. Rows are inserted for
 * tasks 501 and 502, then queried, summed, updated and deleted, and each assertion depends on what
 * the earlier steps stored.
 */
package com.my.student_for_androidphone.content.greenDao;

import com.my.student_for_androidphone.content.dto.Subject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SubjectDBManagerTest {
    private static Subject subject(String rId, String pId, String parentId, String type, String time) {
        // Only the ids, type and time vary between rows; the other fields are always null or empty
        // strings.
        return new Subject(null, rId, pId, parentId, type, "", "", "", time);
    }

    @Test
    public void storesUpdatesSumsAndDeletesATasksAnswers() {
        SubjectDBManager db = SubjectDBManager.getInstance(RuntimeEnvironment.getApplication());
        db.insertSubjectList(Arrays.asList(subject("501", "7", "0", "1", "30"), subject("501", "8", "0", "2", "15"),
                subject("501", "71", "7", "1", "20"), subject("501", "9", "0", "4", "")));
        db.insertSubject(subject("502", "5", "0", "1", "40"));

        // Four rows were stored for 501, so each query selects a subset: "9" is the pId of its
        // only type "4" row.
        assertEquals(3, db.querySubjectByTaskId("501").size());
        assertEquals(1, db.querySubSubjectByTaskId("501", "7").size());
        assertEquals("9", db.querySubjecTaskSubjectsId("501"));
        // The count covers all four rows of 501, including the child and the type "4" row, but not
        // 502's row.
        assertEquals(4, db.querySubjecCount("501"));
        // The child shares its parent's key (type + group) and, later in the list, replaces its 30; "" is skipped.
        assertEquals(20 + 15, db.getSumTimeValue("501"));

        Subject answered = subject("501", "8", "0", "2", "15");
        answered.setAnswer("AC");
        answered.setResult("1");
        answered.setImg("a.jpg");
        // The update is checked by reading the row back by its pId "8".
        db.updatelastQuestion("8", answered, "501");
        Subject stored = db.querySubjectByTaskI("8").get(0);
        assertEquals("AC", stored.getAnswer());
        assertEquals("1", stored.getResult());
        db.updateImagePath("8", "b.jpg");
        assertEquals("b.jpg", db.querySubjectByTaskI("8").get(0).getImg());

        // Only task 501's rows go here; 502's single row remains until deleteAll.
        db.deletePid("501");
        assertEquals(0, db.querySubjecCount("501"));
        assertEquals(1, db.querySubjecCount("502"));
        db.deleteAll();
        assertEquals(0, db.querySubjecCount("502"));
    }
}
