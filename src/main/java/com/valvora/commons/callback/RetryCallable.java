/*
 * Value-returning task that RetryExecutor runs again when it throws a retryable exception.
 */
package com.valvora.commons.callback;

/**
 * 认为{@link #execute()}遇到错误可能会重试执行
 */
@FunctionalInterface
public interface RetryCallable<T> {

    public T execute() throws Exception;
}
