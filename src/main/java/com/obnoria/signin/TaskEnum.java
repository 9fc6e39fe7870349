/*
 * Maps task type strings to task constants, each of which also carries a display tip; getFromType
 * looks a constant up from its type string.
 */
package com.obnoria.signin;

public enum TaskEnum {
    TaskDailyShareContent("TaskDailyShareContent", "分享任意内容赚牛币"),
    TaskDailyViewMessage("TaskDailyViewMessage", "查看【消息中心】推送"),
    TaskDailyDiscussLeaveWord("TaskDailyDiscussLeaveWord", "参与话题讨论并留言"),
    TaskFirstAddSelfInst("TaskFirstAddSelfInst", "首次添加自选股"),
    TaskFirstApplyInvestCamp("TaskFirstApplyInvestCamp", "报名《投资训练营》"),
    TaskFirstSystemInform("TaskFirstSystemInform", "打开系统通知");

    private String type;
    private String tip;

    TaskEnum(String type, String tip){
        this.type = type;
        this.tip = tip;
    }

    public String getType(){
        return type;
    }

    public void setType(String type){
        this.type = type;
    }

    /**
     * Linear scan over the constants using equals; an unknown type, or null, returns null, so
     * callers need to check the result.
     */
    public static TaskEnum getFromType(String type){
        for (TaskEnum taskEnum : TaskEnum.values()) {
            if (taskEnum.getType().equals(type)) {
                return taskEnum;
            }
        }

        return null;
    }
}
