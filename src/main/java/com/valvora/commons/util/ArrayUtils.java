/*
 * Shifts an index by an offset and wraps it around an array of length arrLen, in either direction.
 */
package com.valvora.commons.util;

/**
 * 数组处理工具类
 *
 */
public final class ArrayUtils {

    public static int offsetIndex(int arrLen, int i, int offset) {
        if (offset > 0) {
            return (i + offset) % arrLen;
        } else {
            // For arrLen 5, i 1 and offset -3, this gives (6 + -3) % 5 = 3.
            return ((i + arrLen) + (offset % arrLen)) % arrLen;
        }
    }

}
