/*
 * Static helpers that draw random numbers and codes from one shared SecureRandom, which every
 * method here uses.
 */
package com.valvora.commons.gen;

import com.valvora.commons.constant.CommonConstant;

import java.security.SecureRandom;

public final class RandomUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 返回一个指定位数的随机数字数
     * e.g. {{randomNumeric(10)}} = 4291431570
     */
    public static long randomNumeric(int digit) {
        // nextDouble()*9+1 lies in [1,10), and scaling by 10^(digit-1) then truncating gives
        // exactly digit digits; for example, digit 3 yields 100 to 999.
        return (long) ((RANDOM.nextDouble() * 9 + 1) * Math.pow(10, digit - 1));
    }

    /**
     * 返回一个指定位数的随机数字数
     * e.g. {{randomNumeric(2, 10)}} = 1729629101
     */
    public static long randomNumeric(int minDigit, int maxDigit) {
        // For example, minDigit 2 and maxDigit 3 give [1,100) times 10, which truncates to
        // 10..999.
        return (long) ((RANDOM.nextDouble() * (Math.pow(10, maxDigit - minDigit + 1) - 1) + 1) * Math.pow(10, minDigit - 1));
    }

    /**
     * 返回指定数字之间的一个数字（含min,max）
     */
    public static int randomInRange(int min, int max) {
        // Truncating a value in [min, max+1) keeps max reachable; for example, min 1 and max 6
        // give 1..6.
        return (int) (RANDOM.nextDouble() * (max + 1 - min) + min);
    }

    /**
     * 返回一个可识别的随机字符串（容易识别的字母数字）
     * @param counts 字符串长度
     */
    public static String randomRecognizableCode(int counts) {
        StringBuilder sb = new StringBuilder(counts);
        int size = CommonConstant.RECOGNIZABLE_CHARACTERS.length();
        for (int i = 0; i < counts; i++) {
            sb.append(CommonConstant.RECOGNIZABLE_CHARACTERS.charAt(RANDOM.nextInt(size)));
        }
        return sb.toString();
    }

}
