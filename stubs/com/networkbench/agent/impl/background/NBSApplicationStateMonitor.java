/*
 * Stand-in for the APM agent's instrumentation calls (the agent is not served): the tracing and
 * session calls do nothing; only the pass-throughs that carry the app's results do real work.
 */
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {
    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String name) {
    }

    public void activityStopped(String name) {
    }
}
