package com.my.student_for_androidphone.content.dto;

import java.util.List;

/**
 * A reply of the English diagnosis (255): "1" with the stage's questions, "2" the stage is over,
 * "3" the diagnosis is finished.
 */
public class EnZhiShi {
    private String success;
    private List<KnowledgeDto> list;

    public String getSuccess() {
        return success;
    }

    public List<KnowledgeDto> getList() {
        return list;
    }
}
