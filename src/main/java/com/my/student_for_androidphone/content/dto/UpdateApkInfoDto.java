package com.my.student_for_androidphone.content.dto;

/**
 * Where the new version's package is, and whether the update is forced.
 */
public class UpdateApkInfoDto {
    private String url;
    private boolean mustUpdate;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(boolean mustUpdate) {
        this.mustUpdate = mustUpdate;
    }
}
