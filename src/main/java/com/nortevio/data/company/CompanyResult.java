/*
 * Generic response envelope; isSuccess holds only when code is exactly "0", so a null code fails.
 */
package com.nortevio.data.company;

public class CompanyResult<T> {
    public String code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return "0".equals(code);
    }
}
