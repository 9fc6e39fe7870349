/*
 * Plain holder for a stock announcement: a long id plus string symbol, title, dates, links and
 * type.
 */
package com.nortevio.data.gp;

public class StockAnnouncement {
    public long AnnounmtID;
    public String Symbol;
    public String Title;
    public String Entrydate;
    public String Entrytime;
    public String Publishdate;
    public String Url;
    public String Type;
    public String Link;
    public String Ei;
}
