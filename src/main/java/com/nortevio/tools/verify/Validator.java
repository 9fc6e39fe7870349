/*
 * Defines one check: isValid tests a condition, and when it fails, validate stores the callback
 * and runs doValidate, which ends by calling handleSucess or handleFailure. destroy calls the
 * subclass cleanup, then drops the callback and context.
 */
package com.nortevio.tools.verify;

import android.content.Context;

/**
 *
 * 由于Validator在用的过程中有匿名内部类的使用，故使用者需要手动调用destory，完成资源回收！
 * 另外子类Validator中使用的Activity必须手动资源回收！（例如BaseAlertDialog）
 */
public abstract class Validator {

    private Callback validatorCallback;
    protected Context context;

    public Validator(Context context) {
        this.context = context;
    }

    public interface Callback {
        void onSuccess();
        void onCancel(String msg);
    }

    public abstract boolean isValid();

    public void validate (final Callback callback){
        validatorCallback = callback;

        doValidate();
    }

    protected abstract void doValidate();

    /**
     * Runs subclass cleanup while context is still set, then nulls it; any later handle call finds
     * no callback and calls destroy again.
     */
    public void destroy(){
        doDestory();
        validatorCallback = null;
        context = null;
    }

    protected abstract void doDestory();

    /**
     * Without a callback, either because validate was never called or destroy already ran, the
     * result is not reported and resources are released instead.
     */
    protected void handleSucess(){
        if (validatorCallback != null){
            validatorCallback.onSuccess();
        } else {
            destroy();
        }
    }

    protected void handleFailure(){
        // The no-argument form reports an empty message.
        handleFailure("");
    }

    protected void handleFailure(String msg){
        if (validatorCallback != null){
            validatorCallback.onCancel(msg);
        } else {
            destroy();
        }
    }
}
