/*
 * Search input holding key text, a count, and a market array that stays null until set.
 */
package com.nortevio.data;

public class SearchRequest {
  public String   key    = "";
  public int      num    = 0;
  public String[] market;
}
