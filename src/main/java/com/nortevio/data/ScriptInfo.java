/*
 * Response envelope wrapping one ScriptBean question-and-answer record, plus a code, a request
 * number, a message and a time; reqNo and message default to empty strings.
 */
package com.nortevio.data;

public class ScriptInfo {

    public int                      code;
    public ScriptInfo.ScriptBean    script;
    public String                   reqNo = "";
    public String                   message = "";
    public long                     currentTime;


    public static class ScriptBean {

        public String answer;
        /**
         * Declared as Object, so Gson stores whatever JSON it finds here and in askTime: a number
         * becomes a Double, a string a String, and null stays null.
         */
        public Object answerTime;
        public Object askTime;
        public int    companyId;
        public int    id;
        public String nickName;
        public String question;
        public String roomNo;
        public String specifyTeacher;
        public String specifyTeacherName;
        public String specifyTeacherPhoto;
        public int    status;
        public String teacherName;
        public String teacherNo;
        public String teacherPhoto;
        public String userName;
        public String userPhoto;
        public String userToken;
    }
}
