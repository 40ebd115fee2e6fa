/*
 * Sleeps without a checked exception; an interrupt ends the sleep early and leaves the thread's
 * interrupted flag set.
 */
package com.valvora.commons.lang;

/**
 * 线程工具类
 */
public final class ThreadUtils {

    /**
     * 休眠指定毫秒数，被中断时恢复线程的中断标记并提前返回
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
