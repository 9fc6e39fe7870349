/*
 * Lazily creates one shared cached-thread-pool priority executor and hands the same instance to
 * every caller.
 */
package com.nortevio.chart.stock.util;

import com.nortevio.chart.stock.util.concurrent.PriorityExecutors;
import com.nortevio.chart.stock.util.concurrent.StockPriorityExecutorService;

import java.util.concurrent.atomic.AtomicReference;

public class StockCachedPriorityExecutor {
    private static AtomicReference<StockPriorityExecutorService> executorReference = new AtomicReference<>();

    public static StockPriorityExecutorService getExecutorService() {
        if (executorReference.get() == null) {
            StockPriorityExecutorService executor = PriorityExecutors.newCachedThreadPool();
            // If two threads race here, only the first pool to be set is kept, and both callers
            // receive that stored pool.
            executorReference.compareAndSet(null, executor);
        }
        return executorReference.get();
    }
}
