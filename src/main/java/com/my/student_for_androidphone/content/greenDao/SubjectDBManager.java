/*
 * Reads and writes Subject rows through the Subject DAO of the application-wide session held by
 * FloatApplication.instances, not through its own open helper. Rows are grouped by RId, a task; a
 * row with ParentId "0" is a top-level question, and other rows point at their top-level
 * question's PId through ParentId. Queries return top-level or child rows, sum per-question times,
 * count rows, update answers or image paths, and delete or batch-insert rows. The application
 * session must be set up before any method here runs.
 */
package com.my.student_for_androidphone.content.greenDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.my.student_for_androidphone.content.dto.Subject;
import com.my.student_for_androidphone.content.view.FloatApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class SubjectDBManager {

    private final static String dbName = "Subject";
    private static SubjectDBManager mInstance;
    private DaoMaster.DevOpenHelper openHelper;
    private Context context;

    public SubjectDBManager(Context context) {
        this.context = context;
        openHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
    }

    /**
     * Double-checked lazy singleton: only the context passed on the first call is kept, and later
     * contexts are ignored.
     */
    public static SubjectDBManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SubjectDBManager.class) {
                if (mInstance == null) {
                    mInstance = new SubjectDBManager(context);
                }
            }
        }
        return mInstance;
    }

    private SQLiteDatabase getReadableDatabase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
        }
        SQLiteDatabase db = openHelper.getReadableDatabase();
        return db;
    }

    private SQLiteDatabase getWritableDatabase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
        }
        SQLiteDatabase db = openHelper.getWritableDatabase();
        return db;
    }

    /**
     * Returns only the top-level rows of the task; their children are left out.
     */
    public List<Subject> querySubjectByTaskId(String taskId) {

        SubjectDao subjectDao = FloatApplication.instances.getDaoSession().getSubjectDao();
        List<Subject> subjects = subjectDao.queryBuilder().where(SubjectDao.Properties.RId.eq(taskId),SubjectDao.Properties.ParentId.eq("0")).build().list();
        return subjects;
    }

    /**
     * Matches top-level rows by their own PId in any task, so rows from several tasks can come
     * back.
     */
    public List<Subject> querySubjectByTaskI(String pId) {

        SubjectDao subjectDao = FloatApplication.instances.getDaoSession().getSubjectDao();
        List<Subject> subjects = subjectDao.queryBuilder().where(SubjectDao.Properties.PId.eq(pId),SubjectDao.Properties.ParentId.eq("0")).build().list();
        return subjects;
    }


    /**
     * Returns the children of one top-level question, those whose ParentId equals pId, within the
     * task.
     */
    public List<Subject> querySubSubjectByTaskId(String taskId, String pId) {

        SubjectDao subjectDao = FloatApplication.instances.getDaoSession().getSubjectDao();
        List<Subject> subjects = subjectDao.queryBuilder().where(SubjectDao.Properties.RId.eq(taskId),
                SubjectDao.Properties.ParentId.eq(pId)).build().list();
        return subjects;
    }
    /**
     * Sums the times of a task, counting each time once per key; getParentId and getTime must be
     * non-null and time must be empty or an integer, or equals or Integer.valueOf throws.
     */
    public int getSumTimeValue(String taskId) {
        SubjectDao subjectDao = FloatApplication.instances.getDaoSession().getSubjectDao();
        List<Subject> subjects = subjectDao.queryBuilder().where(SubjectDao.Properties.RId.eq(taskId)).build().list();
        Map<String,Integer> map = new HashMap<>();
        for (Subject subject:subjects
             ) {
            // Top-level rows key on questiontype plus their own PId and children on questiontype
            // plus ParentId, so a child overwrites its parent: top-level type "A", PId "5", time
            // "10" and its child with ParentId "5", time "10" both give key "A5", and 10 is added
            // once.
            if (subject.getParentId().equals("0")){
                // Rows with an empty time add nothing to the sum.
                if (subject.getTime().equals("")){
                    continue;
                }
                map.put(subject.getQuestiontype()+subject.getPId(),Integer.valueOf(subject.getTime()));
            }else {
                if (subject.getTime().equals("")){
                    continue;
                }
                map.put(subject.getQuestiontype()+subject.getParentId(),Integer.valueOf(subject.getTime()));
            }
        }
        int time = 0;
        for (Map.Entry<String, Integer> entry : map.entrySet()){
            time += entry.getValue();
        }
        return time;
    }


    /**
     * Returns the PId of the last top-level row in query order, or an empty string when the task
     * has none.
     */
    public String querySubjecTaskSubjectsId(String taskId) {

        String qId = "";
        SubjectDao subjectDao = FloatApplication.instances.getDaoSession().getSubjectDao();
        List<Subject> subjects = subjectDao.queryBuilder().where(SubjectDao.Properties.RId.eq(taskId)).build().list();

        for (Subject subject : subjects
                ) {
            if (subject.getParentId().equals("0")) {
                qId = subject.getPId();
            }

        }
        return qId;
    }


    /**
     * Counts every row of the task, children included.
     */
    public int querySubjecCount(String taskId) {
        SubjectDao subjectDao = FloatApplication.instances.getDaoSession().getSubjectDao();
        List<Subject> subjects = subjectDao.queryBuilder().where(SubjectDao.Properties.RId.eq(taskId)).build().list();
        return subjects.size();
    }

    public void insertSubject(Subject task) {
        SubjectDao subjectDao = FloatApplication.instances.getDaoSession().getSubjectDao();
        subjectDao.insert(task);
    }


    /**
     * unique() returns null when no row matches, causing a NullPointerException on the setters,
     * and throws when RId and PId match more than one row.
     */
    public void updatelastQuestion(String pid, Subject answered, String rid) {
        SubjectDao subjectDao = FloatApplication.instances.getDaoSession().getSubjectDao();
        Subject updateSubject = subjectDao.queryBuilder().where(SubjectDao.Properties.RId.eq(rid), SubjectDao.Properties.PId.eq(pid)).build().unique();
        updateSubject.setAnswer(answered.getAnswer());
        updateSubject.setImg(answered.getImg());
        updateSubject.setResult(answered.getResult());
        subjectDao.update(updateSubject);
    }

    public void updateImagePath(String pid, String imagePath) {
        SubjectDao subjectDao = FloatApplication.instances.getDaoSession().getSubjectDao();
        // Matches on PId alone across all tasks, so the same null and more-than-one rules as
        // unique() apply.
        Subject subject = subjectDao.queryBuilder().where(SubjectDao.Properties.PId.eq(pid)).build().unique();
        subject.setImg(imagePath);
        subjectDao.update(subject);
    }


    public void deleteAll() {
        SubjectDao subjectDao = FloatApplication.instances.getDaoSession().getSubjectDao();
        subjectDao.deleteAll();
    }

    /**
     * Deletes every row whose RId equals id, one delete per row.
     */
    public void deletePid(String id) {

        SubjectDao subjectDao = FloatApplication.instances.getDaoSession().getSubjectDao();

        QueryBuilder<Subject> qb = subjectDao.queryBuilder();


        qb.where(SubjectDao.Properties.RId.eq(id));
        List<Subject> lists = qb.list();
        for (int i = 0; i < lists.size(); i++) {
            Subject note = lists.get(i);
            subjectDao.delete(note);
        }

    }


    public void insertSubjectList(final List<Subject> tasks) {
        // Null or empty lists do nothing; otherwise all rows go in one transaction.
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        SubjectDao subjectDao = FloatApplication.instances.getDaoSession().getSubjectDao();
        subjectDao.insertInTx(tasks);
    }

}
