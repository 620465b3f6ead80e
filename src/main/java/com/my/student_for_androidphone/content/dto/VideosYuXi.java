package com.my.student_for_androidphone.content.dto;

/**
 * A resource of a task's preview: a video (cc_id) or an audio, document or picture (cdn_url);
 * flag "1" video, "2" audio, "3" document, "4" picture.
 */
public class VideosYuXi {
    private String id, name, cc_id, cdn_url, flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCc_id() {
        return cc_id;
    }

    public void setCc_id(String cc_id) {
        this.cc_id = cc_id;
    }

    public String getCdn_url() {
        return cdn_url;
    }

    public void setCdn_url(String cdn_url) {
        this.cdn_url = cdn_url;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
