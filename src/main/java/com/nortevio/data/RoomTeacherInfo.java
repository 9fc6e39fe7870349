/*
 * A code plus one RoomTeacher as data, with no success check.
 */
package com.nortevio.data;

public class RoomTeacherInfo {
    public int code;
    public RoomTeacher data;
}
