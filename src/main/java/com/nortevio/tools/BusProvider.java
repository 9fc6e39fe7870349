/*
 * Created once at class load with ThreadEnforcer.ANY, so posting and registering work from any
 * thread.
 */
package com.nortevio.tools;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one event bus.
 */
public class BusProvider {
    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    public static Bus getInstance() {
        return BUS;
    }
}
