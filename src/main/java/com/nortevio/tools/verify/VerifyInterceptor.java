/*
 * Runs validators in the order they were added. The first one whose isValid is false gets
 * validate; its success restarts the whole pass from the first validator, and its cancel calls
 * Cancel and destroys everything. When every validator passes, Success runs and then everything is
 * destroyed.
 */
package com.nortevio.tools.verify;

import java.util.ArrayList;
import java.util.List;

public class VerifyInterceptor {

    protected List<Validator> validators = new ArrayList<>();

    protected VerifyInterceptor() {

    }

    public static VerifyInterceptor create() {
        return new VerifyInterceptor();
    }

    public VerifyInterceptor addValidator(final Validator validator) {
        validators.add(validator);
        return this;
    }

    public void start() {
        // With no listeners the validators still run and are destroyed at the end.
        start(null, null);
    }

    public void start(final Success success) {
        start(success, null);
    }

    public void start(final Success success, final Cancel cancel) {
        for (final Validator validator : validators) {
            if (!validator.isValid()) {
                // Example: A valid and B invalid makes B validate; when B succeeds, start rechecks
                // A and B, and if both pass, success is called.
                validator.validate(new Validator.Callback() {
                    @Override
                    public void onSuccess() {
                        // A restart re-checks all validators, so one that reports success while
                        // its isValid stays false is validated again.
                        start(success, cancel);
                    }

                    @Override
                    public void onCancel(String msg) {
                        if (cancel != null) {
                            cancel.call(msg);
                        }
                        destroy();
                    }
                });

                return;
            }
        }
        if (success != null) {
            success.call();
        }
        destroy();
    }

    protected void destroy(){
        for (Validator validator:validators){
            validator.destroy();
        }
        // After the list is cleared the interceptor is spent: a later start finds no validators
        // and calls success at once.
        validators.clear();
    }

    public interface Success {
        void call();
    }

    public interface Cancel {
        void call(String msg);
    }
}
