/*
 * Stand-in for the APM agent's instrumentation calls (the agent is not served): the tracing and
 * session calls do nothing; only the pass-throughs that carry the app's results do real work.
 */
package com.networkbench.agent.impl.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class NBSBitmapFactoryInstrumentation {
    public static Bitmap decodeResource(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }
}
