/*
 * Plain holder for one trade account: its number, status and type, with getters and setters.
 * UserInfo keeps lists of these.
 */
package com.nortevio.data.qh;

public class TradeAccountInfo {

    /**
     * Starts as an empty string, so getAccount returns "" rather than null until it is set. status
     * and accountType start at 0.
     */
    private String account = "";
    private int status;
    private int accountType;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getStatus() {
        return status;
    }


    public String getAccount() {
        return account;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
