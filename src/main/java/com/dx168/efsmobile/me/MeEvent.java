/*
 * Event payload classes for account, login and learning state changes. Most only carry a flag or
 * number, and several carry nothing, so only their type identifies what happened. LoginEvent also
 * has a side effect: its constructor calls onLoginStateChanged on every WebViewActivity in the
 * activity stack, so these pages are updated as soon as the event is built.
 */
package com.dx168.efsmobile.me;

import android.app.Activity;

import com.nortevio.tools.LifecycleCallBacks;
import com.dx168.efsmobile.webview.WebViewActivity;

import java.util.List;

public class MeEvent {

    public static class BindPhoneEvent {
        public boolean isSuccess;

        public BindPhoneEvent(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        /**
         * The private no-argument constructor means outside code must supply a success flag to
         * create this event.
         */
        private BindPhoneEvent() {
        }
    }

    public static class WxLoginEvent {
        public String code;

        public WxLoginEvent(String code) {
            this.code = code;
        }
    }

    public static class LoginEvent {

        public boolean isLogin = false;

        public LoginEvent(boolean isLogin) {
            // isLogin is set before the loop, so each WebViewActivity sees the final value when it
            // reads this event.
            this.isLogin = isLogin;
            List<Activity> activityStack = LifecycleCallBacks.getActivityStack();
            // Walks the whole activity stack; activities of any other type are skipped.
            for (Activity activity : activityStack) {
                if (activity instanceof WebViewActivity) {
                    ((WebViewActivity) activity).onLoginStateChanged(this);
                }
            }
        }
    }

    /**
     * Marker event with no fields; receivers react only to its type, as with the other empty event
     * classes below.
     */
    public static class ShowGestureEvent {
    }

    public static class SetGestureEvent {
    }

    public static class ClearCacheEvent {
        public ClearCacheEvent(){}
    }

    public static class PurchaseStatusEvent {
        public boolean isPurchased;

        public PurchaseStatusEvent(boolean isPurchased) {
            this.isPurchased = isPurchased;
        }
    }

    public static class LackHomeworkEvent{
        public int lackHomework;
        public LackHomeworkEvent(int lackHomework) {
            this.lackHomework = lackHomework;
        }
    }
    public static class CTXSUserUpdateEvent{

    }
    public static class  SignStatusUpdateEvent{

    }
    public static class AskQuestionEvent{

    }
    public static class TaskFinsihEvent{

    }
    public static class AnswerResultEvent{
         public boolean showDialog;
         public int status;
        public AnswerResultEvent(boolean showDialog,int status){
            this.showDialog = showDialog;
            this.status = status;
        }
    }
}
