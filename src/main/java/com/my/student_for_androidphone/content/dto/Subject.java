/*
 * A greenDAO entity for one answered question, kept as nine nullable fields in the SUBJECT table
 * by SubjectDao. SubjectDao reads rows back through the all-args constructor and writes them
 * through the getters. The id stays null until the first insert, when SubjectDao sets it to the
 * new row id.
 */
package com.my.student_for_androidphone.content.dto;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One answered question of a task (rId): its id (pId), its parent question ("0" at the top
 * level), type, answer, answer picture, result and the seconds spent on it.
 */
@Entity
public class Subject {
    /**
     * The id is a Long so that null can mean the entity is not stored yet; SubjectDao.hasKey tests
     * for that, and updateKeyAfterInsert writes the SQLite row id back here.
     */
    @Id(autoincrement = true)
    private Long id;
    private String rId;
    private String pId;
    private String parentId;
    private String questiontype;
    private String answer;
    private String img;
    private String result;
    /**
     * The time is held as text, like every other field, because its column is TEXT; a caller that
     * adds up seconds has to parse it first.
     */
    private String time;

    /**
     * The parameter order matches column ordinals 0 to 8 in SubjectDao.Properties, and
     * SubjectDao.readEntity passes cursor values by position; reordering these parameters would
     * silently move strings into the wrong fields.
     */
    public Subject(Long id, String rId, String pId, String parentId, String questiontype, String answer,
                   String img, String result, String time) {
        this.id = id;
        this.rId = rId;
        this.pId = pId;
        this.parentId = parentId;
        this.questiontype = questiontype;
        this.answer = answer;
        this.img = img;
        this.result = result;
        this.time = time;
    }

    /**
     * Builds an empty entity that is filled field by field through the setters, for example before
     * an insert.
     */
    public Subject() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRId() {
        return this.rId;
    }

    public void setRId(String rId) {
        this.rId = rId;
    }

    public String getPId() {
        return this.pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public String getParentId() {
        return this.parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getQuestiontype() {
        return this.questiontype;
    }

    public void setQuestiontype(String questiontype) {
        this.questiontype = questiontype;
    }

    public String getAnswer() {
        return this.answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getResult() {
        return this.result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
