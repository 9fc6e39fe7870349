/*
 * Carries an ErrorCode with a message; since it extends Throwable directly, catch (Exception e)
 * blocks do not catch it.
 */
package com.dx168.efsmobile.config.exception;

import com.prisalio.gbs.quote.model.ErrorCode;

public class ConfigExecption extends Throwable {

    public String msg;
    public ErrorCode errorCode;

    public ConfigExecption(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        // Same text that getMessage() returns, also kept in a public field.
        this.msg = message;
    }

}
