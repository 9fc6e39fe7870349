/*
 * Plain holder of five string fields, all null until something assigns them.
 */
package com.nortevio.data.gp;

public class StockAiData {
    public String securiCode;
    public String prompt;
    public String remindStr;
    public String comment;
    public String roomNo;
}
