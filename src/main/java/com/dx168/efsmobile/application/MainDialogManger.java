/*
 * Orders the main screen's pop-up dialogs so that only one is shown at a time, lowest priority
 * number first. Callers queue DialogInfo entries with putDialog, but nothing is shown until fire
 * is called. After that, the queue head becomes current and its listener is invoked. When a dialog
 * closes, its owner calls showNext with its own priority, and the next entry is shown only if that
 * priority matches the current one.
 */
package com.dx168.efsmobile.application;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.PriorityQueue;

public class MainDialogManger {
    /**
     * Lower values are shown earlier. For example, if DIALOG_BANNER (60) and DIALOG_UPGRADE (10)
     * are both queued, the upgrade dialog goes first.
     */
    public static final int DIALOG_UPGRADE = 10;
    public static final int DIALOG_CLOUD = 15;
    public static final int DIALOG_SYSTEM_FIRST = 20;
    public static final int DIALOG_SYSTEM_SECOND = 30;
    public static final int DIALOG_QUOTE_CHECK = 40;
    public static final int DIALOG_REGISTER = 50;
    public static final int DIALOG_BANNER = 60;

    private static MainDialogManger instance;

    public static MainDialogManger getInstance() {
        if (instance == null) {
            synchronized (MainDialogManger.class) {
                if (instance == null) {
                    instance = new MainDialogManger();
                }
            }
        }
        return instance;
    }

    private MainDialogManger() {
    }

    private static final String TAG = "MainDialogManger";

    private PriorityQueue<DialogInfo> dialogInfos = new PriorityQueue<>();

    private DialogInfo current = null;

    /**
     * Stays false until fire is called. Until then putDialog only queues entries.
     */
    private boolean isFire = false;

    public void fire() {
        if (!isFire) {
            isFire = true;
            if (current == null) {
                showPopDialog();
            }
        }
    }

    /**
     * Once fired, an empty current slot shows the head of the queue at once, which may be an entry
     * queued earlier rather than this one.
     */
    public void putDialog(DialogInfo dialog) {
        dialogInfos.add(dialog);
        Log.d(TAG, "putDialog: " + dialog.priority);
        if (isFire && current == null) {
            showPopDialog();
        }
    }

    /**
     * Bypasses the queue. If another dialog is already current, the given dialog is not shown and
     * the current one's listener is called again.
     */
    public void showFront(DialogInfo dialog) {
        if (current == null) {
            current = dialog;
        }
        if (current != null && current.showListener != null) {
            current.showListener.showDialog();
        }
    }

    private void showPopDialog() {
        if (!dialogInfos.isEmpty()) {
            current = dialogInfos.poll();
            if (current != null && current.showListener != null) {
                current.showListener.showDialog();
            }
        }
    }

    /**
     * With an empty queue, current is cleared so that the next putDialog shows immediately. A
     * priority that doesn't match the current dialog is ignored.
     */
    public void showNext(int priority) {
        if (dialogInfos.isEmpty()) {
            current = null;
        } else {
            if (current.isCurrent(priority)) {
                showPopDialog();
            }
        }
    }

    public void removeDialog(DialogInfo dialog) {
        dialogInfos.remove(dialog);
    }

    public interface OnDialogShowListener {
        void showDialog();
    }

    /**
     * Equality and ordering depend only on priority. As a result, removeDialog drops any queued
     * entry with the same priority, even if its listener differs.
     */
    public static class DialogInfo implements Comparable<DialogInfo> {
        public int priority = 0;
        public OnDialogShowListener showListener;

        public DialogInfo(int priority, OnDialogShowListener showListener) {
            this.priority = priority;
            this.showListener = showListener;
        }

        @Override
        public int compareTo(@NonNull DialogInfo o) {
            // Subtraction gives ascending order; with the constants above (10 to 60) the
            // difference cannot overflow.
            return priority - o.priority;
        }

        @Override
        public int hashCode() {
            // Zero priorities fall back to identity hashing, while equals still treats every
            // priority-0 entry as equal.
            return priority != 0 ? priority : super.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof DialogInfo) {
                return priority == ((DialogInfo) obj).priority;
            }
            return false;
        }

        public boolean isCurrent(int priority) {
            return this.priority == priority;
        }
    }
}
