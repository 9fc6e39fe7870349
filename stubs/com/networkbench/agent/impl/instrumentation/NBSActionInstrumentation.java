/*
 * Stand-in for the APM agent's instrumentation calls (the agent is not served): the tracing and
 * session calls do nothing; only the pass-throughs that carry the app's results do real work.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.MenuItem;
import android.view.View;

public class NBSActionInstrumentation {
    public static void onClickEventEnter(View view, Object target) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object target) {
    }

    public static void onItemClickExit() {
    }

    public static void onItemSelectedEnter(View view, int position, Object target) {
    }

    public static void onItemSelectedExit() {
    }

    public static void onPageSelectedEnter(int position, Object target) {
    }

    public static void onPageSelectedExit() {
    }

    public static void onOptionsItemSelectedEnter(MenuItem item, Object target) {
    }

    public static void onOptionsItemSelectedExit() {
    }

    public static void onKeyDownAction(int keyCode, String name) {
    }
}
