/*
 * Read-only with getters only; createdTime stays a string and is not parsed here.
 */
package com.nortevio.data;

/**
 * One 7x24 news flash.
 */
public class TwentyFourHourData {
    private int id;
    private String content;
    private String createdTime;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }
}
