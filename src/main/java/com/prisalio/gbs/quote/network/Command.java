/*
 * Maps each protocol command to the numeric code carried in a packet header's command field, so
 * packets can be classified and logged by name.
 */
package com.prisalio.gbs.quote.network;

public enum Command {
    TRADE_DAY_CHANGE(1007),
    INTERNATIONAL_TRADE_DAY_CHANGE(1008),
    HEART_HEAT(1004),
    SUBSCRIBE_QUOTE(1002),
    SUBSCRIBE_QUOTE_BACK(1005),
    SUBSCRIBE_HK_BACK(2005),
    SUBSCRIBE_US_BACK(2004),
    SUBSCRIBE_CN_BACK(2003),
    SUBSCRIBE_FU_BACK(2001),
    SUBSCRIBE_GL_BACK(2002),
    ;
    private int id;

    Command(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static Command fromId(int id) {
        for(Command c : Command.values()) {
            if (c.getId() == id) {
                return c;
            }
        }
        // Codes with no matching constant yield null, so callers must check before use.
        return null;

    }
}
