/*
 * A task id plus two int codes, type and status, with no logic.
 */
package com.nortevio.data;

public class MissionBean {
    public String taskId;
    public int type;
    public int status;
}
