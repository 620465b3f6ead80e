package com.my.student_for_androidphone.content.dto;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Where a task's adaptive questions stopped: the task id (rid) and the did of its sequence.
 */
@Entity
public class Intelligent {
    @Id
    private String rid;
    private String did;

    public Intelligent(String rid, String did) {
        this.rid = rid;
        this.did = did;
    }

    public Intelligent() {
    }

    public String getRid() {
        return this.rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getDid() {
        return this.did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
