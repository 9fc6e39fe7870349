/*
 * Sub-tabs of the famous-teacher tab; only the question tab exists.
 */
package com.dx168.efsmobile.live;

/**
 * Sub-tab of the famous-teacher tab; value is sent as the teacherTabIndex query parameter.
 */
public enum TeacherTabIndex {
    /**
     * Its value is "1" although its ordinal is 0.
     */
    QUESTION("1");

    public String value;

    TeacherTabIndex(String value) {
        this.value = value;
    }
}
