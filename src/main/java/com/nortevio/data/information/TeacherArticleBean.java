/*
 * Plain fields of one article with its author's number, name and photo, plus a click count.
 */
package com.nortevio.data.information;

/**
 * A teacher's analysis article.
 */
public class TeacherArticleBean {
    public long id;
    public String title;
    public String label;
    public String teacherNo;
    public String teacherName;
    public String photoUrl;
    public int clickNumber;
    public long showTime;
}
