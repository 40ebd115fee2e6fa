/*
 * Compares boxed numbers with null treated as zero, and builds a low-bit mask of a given width.
 */
package com.valvora.commons.math;

public final class NumberUtils {

    /**
     * 判断2个数字是否相等
     *
     * <ol>
     * <li>都为null，返回true</li>
     * <li>都为0，返回true</li>
     * <li>一个为null，另一个为0，返回true</li>
     * <li>一个为null，另一个不为0，返回false</li>
     * </ol>
     */
    public static boolean equalsNullable(Integer v1, Integer v2) {
        if ((v1 == null || v1 == 0) && (v2 == null || v2 == 0)) {
            return true;
        } else if (v1 != null && v2 != null && v1.equals(v2)) {
            return true;
        }
        return false;
    }

    /**
     * 判断2个Double是否相等
     *
     * <ol>
     * <li>都为null，返回true</li>
     * <li>都为0，返回true</li>
     * <li>一个为null，另一个为0，返回true</li>
     * <li>一个为null，另一个不为0，返回false</li>
     * </ol>
     */
    public static boolean equalsNullable(Double v1, Double v2) {
        // Unboxing makes -0.0 == 0.0 true, so negative zero also counts as zero here.
        if ((v1 == null || v1 == 0.0) && (v2 == null || v2 == 0.0)) {
            return true;
        } else if (v1 != null && v2 != null && v1.equals(v2)) {
            return true;
        }
        return false;
    }

    /**
     * 返回指定位数的2进制数的最大值
     */
    public static long maxValue(int bitCount) {
        // Shifting -1 left clears the low bitCount bits, and XOR with all ones leaves just those
        // bits set: 5 gives 31.
        return -1L ^ (-1L << bitCount);
    }
}
