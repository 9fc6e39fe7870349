/*
 * Runs work on a pool whose waiting queue orders tasks by priority and then by submission order.
 * Every submit path, with or without a priority, wraps the work in a PriorityTask, and that
 * wrapper is what the priority queue compares. A task that finds a free core thread runs at once
 * and never meets this ordering.
 */
package com.nortevio.chart.stock.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A thread pool whose waiting tasks run highest priority first (equal priorities in the order
 * given); tasks submitted without a priority have 0. The queue is unbounded, so the pool runs at
 * most max(core size, 1) threads.
 */
public class StockStockPriorityThreadPoolExecutor extends ThreadPoolExecutor implements StockPriorityExecutorService {
    /**
     * Shared by every pool instance. Each PriorityTask takes the next number when it is created,
     * so equal priorities run first come, first served.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();

    public StockStockPriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new PriorityBlockingQueue<Runnable>());
    }

    public StockStockPriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                                ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new PriorityBlockingQueue<Runnable>(), threadFactory);
    }

    @Override
    public Future<?> submit(Runnable runnable, int priority) {
        return submit(runnable, null, priority);
    }

    @Override
    public <T> Future<T> submit(Runnable runnable, T result, int priority) {
        // The runnable becomes a callable that returns result, so all three overloads end in the
        // same PriorityTask path.
        return submit(Executors.callable(runnable, result), priority);
    }

    @Override
    public <T> Future<T> submit(Callable<T> callable, int priority) {
        PriorityTask<T> task = new PriorityTask<>(callable, priority);
        // Calls execute rather than super.submit, so the queued element is this PriorityTask
        // itself and the returned Future is the same object.
        execute(task);
        return task;
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        // The standard submit overloads build their task here. Returning a PriorityTask with
        // priority 0 keeps every queued element comparable, which the priority queue needs.
        return new PriorityTask<>(callable, 0);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return new PriorityTask<>(Executors.callable(runnable, value), 0);
    }

    private static final class PriorityTask<T> extends FutureTask<T> implements Comparable<PriorityTask<?>> {
        private final int priority;
        private final long sequence = SEQUENCE.getAndIncrement();

        PriorityTask(Callable<T> callable, int priority) {
            super(callable);
            this.priority = priority;
        }

        @Override
        public int compareTo(PriorityTask<?> other) {
            if (priority != other.priority) {
                // Priorities are compared directly, not by subtraction, so extreme values cannot
                // overflow. A negative result puts the higher priority at the head: 5 runs before
                // 1.
                return priority > other.priority ? -1 : 1;
            }
            // For equal priorities, the lower sequence, created earlier, goes first.
            return Long.compare(sequence, other.sequence);
        }
    }
}
