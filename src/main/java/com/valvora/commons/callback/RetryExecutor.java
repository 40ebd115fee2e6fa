/*
 * Runs a task up to a given number of attempts, running it again only when it throws an instance
 * of the given exception class. The runnable and no-wait overloads all lead to the four-argument
 * method, which holds the loop.
 */
package com.valvora.commons.callback;

import com.valvora.commons.lang.ThreadUtils;

/**
 * 认为{@link RetryCallable#execute()}遇到错误可能会重试执行
 */
public final class RetryExecutor {

    public static void execute(int retries, Class<? extends Exception> retryableException, RetryRunnable retryable) throws Exception {
        // Wraps the void task in a callable that returns null, with no wait between attempts.
        RetryExecutor.execute(retries, 0, retryableException, () -> {
            retryable.execute();
            return null;
        });
    }

    public static <T> T execute(int retries, Class<? extends Exception> retryableException, RetryCallable<T> retryable) throws Exception {
        return RetryExecutor.execute(retries, 0, retryableException, retryable);
    }

    public static <T> T execute(int retries, int waitMillis, Class<? extends Exception> retryableException, RetryCallable<T> retryable) throws Exception {
        T result = null;
        // retries counts total attempts: with 3 and a task that always throws a retryable
        // exception, it runs three times and the third failure is rethrown; with 0 or less the
        // task never runs and null is returned.
        while (retries-- > 0) {
            try {
                result = retryable.execute();
                break;
            } catch (Exception e) {
                if (retryableException.isInstance(e)) {
                    // retries was already decremented by the loop test, so zero here means this
                    // was the last allowed attempt.
                    if (retries <= 0) {
                        throw e;
                    } else {
                        if (waitMillis > 0) {
                            ThreadUtils.sleep(waitMillis);
                        }
                    }
                } else {
                    // Any other exception ends the loop at once, without waiting.
                    throw e;
                }
            }
        }
        return result;
    }
}
