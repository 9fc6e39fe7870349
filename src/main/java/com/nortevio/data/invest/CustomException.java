/*
 * Checked throwable that extends Throwable directly, not Exception, and optionally carries a
 * message.
 */
package com.nortevio.data.invest;

public class CustomException extends Throwable {

    public CustomException() {
    }

    public CustomException(String msg){
        super(msg);
    }

}
