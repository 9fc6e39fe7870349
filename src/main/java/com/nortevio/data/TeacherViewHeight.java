/*
 * One float field; callers must convert bottom from dp before using it as pixels.
 */
package com.nortevio.data;

/**
 * bottom is in dp.
 */
public class TeacherViewHeight {
    public float bottom;
}
