/*
 * Plain holder for a current score and a status code.
 */
package com.nortevio.data;

public class MissionStatus {
    public int currentScore;
    public int status;
}
