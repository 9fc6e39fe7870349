/*
 * Teacher profile response: request number, code, message and time around a DataBean with the
 * teacher's details and a list of RoomBean entries, each giving a room number, a name and a user
 * count. It holds plain fields only, with no parcelling or behaviour.
 */
package com.nortevio.data;

import java.util.List;

public class TeacherInfo {

    public String   reqNo;
    public DataBean data;
    public int      code;
    public String   message;
    public long     currentTime;


    public static class DataBean {

        public String              introduction;
        public String              label;
        public int                 level;
        public String              photoUrl;
        public String              teacherName;
        public String              teacherNo;
        public List<RoomBean> roomBeans;


        public static class RoomBean {
            /**
             * countUser : 1
             * roomName : 好股有好料
             * roomNo : Q7YDBm
             */

            public int    countUser;
            public String roomName;
            public String roomNo;
        }
    }
}
