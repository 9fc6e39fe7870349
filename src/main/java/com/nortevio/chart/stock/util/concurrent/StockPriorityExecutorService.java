/*
 * An ExecutorService whose three submit forms (Runnable, Runnable with result, Callable) also take
 * an int priority and return a Future.
 */
package com.nortevio.chart.stock.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public interface StockPriorityExecutorService extends ExecutorService {

    Future<?> submit(final Runnable runnable, int priority);

    <T> Future<T> submit(final Runnable runnable, T result, int priority);

    <T> Future<T> submit(final Callable<T> callable, int priority);
}
