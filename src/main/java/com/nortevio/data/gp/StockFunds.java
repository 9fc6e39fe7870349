/*
 * One fund-flow record: a Joda DateTime Trad with double net, inflow, outflow and turnover values,
 * and no logic.
 */
package com.nortevio.data.gp;

import org.joda.time.DateTime;

public class StockFunds {
    public DateTime Trad;
    public double NetMidFund;
    public double NetMinFund;
    public double NetMaxFund;
    public double NetBigFund;
    public double NetMainIn;
    public double MainIn;
    public double MainOut;
    public double Turnover;
}
