/*
 * Fixed set of content columns, each holding the column id string passed to the news APIs, a
 * display label and a VIP page index.
 */
package com.dx168.efsmobile.home.entity;

public enum ColumnIds {
    /**
     * A vipPageIndex of -1 marks columns not tied to a VIP page; the others carry 0 to 2, and two
     * columns share index 2.
     */
    Column_130("130", "文章", -1),
    Column_134("134", "名师解盘", -1),
    Column_260("260", "为你优选", -1),                      //为你优选
    Column_258("258", "如意日刊", 0),                        //vip0
    Column_263("263", "操盘日志", 1),                        //vip1
    Column_264("264", "投资计划书", 2),                      //vip2
    Column_274("274", "每日一学", 2);        //vip2
    private String type;
    private String name;
    private int vipPageIndex;

    ColumnIds(String type, String name, int vipPageIndex) {
        this.type = type;
        this.name = name;
        this.vipPageIndex = vipPageIndex;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getVipPageIndex() {
        return vipPageIndex;
    }
}
