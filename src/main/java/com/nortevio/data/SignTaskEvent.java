/*
 * Task-name constants, each string equal to its field name, plus FinishTask, an event that pairs a
 * task id with a task sign.
 */
package com.nortevio.data;

/**
 * 签到
 */
public class SignTaskEvent {

    public static String Registere                 = "Registere";
    public static String TaskDailyViewMessage      = "TaskDailyViewMessage";
    public static String TaskFirstAddSelfInst      = "TaskFirstAddSelfInst";
    public static String TaskDailyShareContent     = "TaskDailyShareContent";
    public static String TaskFirstApplyInvestCamp  = "TaskFirstApplyInvestCamp";
    public static String TaskFirstSystemInform     = "TaskFirstSystemInform";

    /**
     * Both values are set by the constructor, but the fields remain public and can be reassigned
     * afterwards.
     */
    public static class FinishTask {
        public String taskId;
        public String taskSign;

        public FinishTask(String taskId, String taskSign) {
            this.taskId = taskId;
            this.taskSign = taskSign;
        }
    }
}
