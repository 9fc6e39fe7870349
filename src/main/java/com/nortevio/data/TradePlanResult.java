/*
 * Base response whose isSuccess is true only for code 1, unlike the envelopes here that use 0;
 * Result adds one data value and an account, and List2Result adds a data list.
 */
package com.nortevio.data;

import java.util.List;

public class TradePlanResult <T> {

  public int          code;

  public boolean isSuccess() {
    return code == 1;
  }

  public static class Result<T> extends TradePlanResult<T>{
    public T        data;
    public String   account;
  }

  public static class List2Result<T> extends TradePlanResult<T>{
    public List<T> data;
  }
}
