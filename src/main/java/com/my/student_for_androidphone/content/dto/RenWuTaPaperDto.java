package com.my.student_for_androidphone.content.dto;

/**
 * A practice paper of a task; ListBean is one of its questions.
 */
public class RenWuTaPaperDto {
    public static class ListBean {
        private String id, answer, answer_num, fenlei, html;

        public String getId() {
            return id;
        }

        public String getAnswer() {
            return answer;
        }

        public String getAnswer_num() {
            return answer_num;
        }

        public String getFenlei() {
            return fenlei;
        }

        public String getHtml() {
            return html;
        }
    }
}
