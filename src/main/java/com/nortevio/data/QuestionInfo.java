/*
 * A reply listing question entries; unlike the errcode replies here, success is code 1.
 */
package com.nortevio.data;

import java.util.List;

/**
 * The user's questions to the teachers.
 */
public class QuestionInfo {
    public int code;
    public String message;
    public List<DataBean> data;

    public boolean isSuccess() {
        return code == 1;
    }

    public static class DataBean {
        /**
         * Integer rather than int, so a missing id can stay null.
         */
        public Integer id;
        public String question;
        public String answer;
        public String teacherName;
        /**
         * Epoch milliseconds.
         */
        public long askTime;
    }
}
