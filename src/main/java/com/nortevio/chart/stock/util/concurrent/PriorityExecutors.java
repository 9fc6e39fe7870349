/*
 * Static factories for StockStockPriorityThreadPoolExecutor. They pass the arguments as core size,
 * maximum size, keep-alive time and time unit. Fixed pools use n threads for both core and
 * maximum, with zero keep-alive. Single pools are the same with n fixed at 1. Cached pools use
 * core 0 (or the given core size), a maximum of Integer.MAX_VALUE and a 60-second keep-alive. Each
 * shape has an overload that also takes a ThreadFactory.
 */
package com.nortevio.chart.stock.util.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class PriorityExecutors {

    public static StockPriorityExecutorService newFixedThreadPool(int nThreads) {
        return new StockStockPriorityThreadPoolExecutor(nThreads, nThreads, 0L,
                TimeUnit.MILLISECONDS);
    }

    public static StockPriorityExecutorService newFixedThreadPool(int nThreads, ThreadFactory threadFactory) {
        return new StockStockPriorityThreadPoolExecutor(nThreads, nThreads,
                0L, TimeUnit.MILLISECONDS,
                threadFactory);
    }

    public static StockPriorityExecutorService newSingleThreadPool() {
        return new StockStockPriorityThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS);
    }


    public static StockPriorityExecutorService newSingleThreadPool(ThreadFactory threadFactory) {
        return new StockStockPriorityThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, threadFactory);
    }

    public static StockPriorityExecutorService newCachedThreadPool() {
        return new StockStockPriorityThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS);
    }

    /**
     * Like the no-argument cached pool, except the caller picks the core size while the maximum
     * stays Integer.MAX_VALUE.
     */
    public static StockPriorityExecutorService newCachedThreadPool(int corePoolSize) {
        return new StockStockPriorityThreadPoolExecutor(corePoolSize, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS);
    }

    public static StockPriorityExecutorService newCachedThreadPool(ThreadFactory threadFactory) {
        return new StockStockPriorityThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, threadFactory);
    }
}
