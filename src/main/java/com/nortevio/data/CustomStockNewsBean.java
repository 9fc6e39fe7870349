/*
 * Response holder for a list of news articles with a code and message, where only code 1 counts as
 * success.
 */
package com.nortevio.data;

import java.util.List;

public class CustomStockNewsBean {
    public int code;
    public String msg;
    public List<NewsExpress> articles;

    /**
     * 根据返回码判断是否是成功返回
     *
     * @return true 成功/false 失败
     */
    public boolean isSuccess() {
        return code == 1;
    }
}
