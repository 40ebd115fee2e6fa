package com.valvora.commons.util;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * LuhnUtils 辅助类（校验工具）
 *
 */
public final class LuhnUtils {

    /**
     * 验证数字 Luhn Mod 合法性
     *
     * @param number 待验证的数字 （必须是数字构成的字符串）
     * @return 数字合法返回 true，否则返回 false
     */
    public static boolean validate(String number) {
        if (StringUtils.isBlank(number) || !NumberUtils.isDigits(number)) {
            return false;
        }
        return luhnMod(number, true) == 0;
    }

    /**
     * Luhn Mod 10 Padding 生成
     *
     * @param number 数字（必须是数字构成的字符串）
     * @return 补齐后的字符串（其实是原来的数字，补齐了一位校验位）
     */
    public static String paddingLuhn(String number) {
        if (StringUtils.isBlank(number)) {
            return null;
        }
        // Outer mod keeps a remainder of 0 as check digit 0 rather than 10.
        return number + (10 - luhnMod(number, false)) % 10;
    }

    /**
     * Luhn Mod 10 核心验证算法
     *
     * @param number  待生成数字
     * @param isLuhned 是否已计算 Luhn 校验
     * @return Luhn 校验和对 10 取余的结果
     */
    private static int luhnMod(String number, boolean isLuhned) {
        int sum = 0;
        int len = number.length();
        int n = 0;
        for (int i = 0; i < len; i++) {
            n = number.charAt(len - i - 1) - 48;// '0' 的 Unicode 码为 48
            // A validated number has its check digit at i 0, so doubling starts at i 1. When
            // padding, the check digit is still to come, so doubling starts at i 0.
            if (isLuhned != (i % 2 == 0)) {
                // A doubled digit above 4 exceeds 9, so subtracting 9 sums its two digits: 7
                // doubles to 14 and counts 5.
                sum += n > 4 ? (n << 1) - 9 : n << 1;
            } else {
                sum += n;
            }
        }
        return sum % 10;
    }
}
