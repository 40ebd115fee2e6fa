/*
 * Compares dot-separated version strings segment by segment and cuts a version down to a given
 * number of levels. compare stops at the first segment that differs; level builds a regex from the
 * requested depth and returns the first match.
 */
package com.valvora.commons.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 版本号工具
 *
 */
public final class VersionUtils {
    /**
     * 版本号对比
     *
     * @param versionNumber1 前面版本
     * @param versionNumber2 后面版本
     * @return 1：前面版本大，0：两个版本一样，-1：后面版本大
     */
    public static int compare(String versionNumber1, String versionNumber2) {
        String[] versionArr1 = versionNumber1.split("\\.");
        String[] versionArr2 = versionNumber2.split("\\.");
        int tmp = 0;
        int len1 = versionArr1.length;
        int len2 = versionArr2.length;
        // When all shared segments are equal the longer version is greater, so "1.2" against
        // "1.2.0" returns -1.
        for (int i = 0; i < Math.max(len1, len2); i++) {
            if (len1 <= i && len2 <= i) {
                return 0;
            }
            if (len1 <= i) {
                return -1;
            } else if (len2 <= i) {
                return 1;
            }
            // Segments compare as integers, so "1.10" is greater than "1.9"; a non-numeric segment
            // makes Integer.valueOf throw NumberFormatException.
            tmp = Integer.compare(Integer.valueOf(versionArr1[i]), Integer.valueOf(versionArr2[i]));
            if (tmp != 0) {
                return tmp;
            }
        }
        return 0;
    }

    /**
     * 版本号分级
     *
     * @param version 版本号
     * @param level   版本分级（从 1 开始）
     * @return 截取到指定级别的版本号，无法匹配时返回 null
     */
    public static String level(String version, int level) {
        if (version == null || level <= 0) {
            return null;
        }
        String newVersion = null;
        // For level 2 the pattern is (\w+\.){1}\w+, so "1.2.3" yields "1.2", while "1" has no
        // match and gives null.
        String regex = "(\\w+\\.){" + (level - 1) + "}\\w+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(version);
        if (matcher.find()) {
            newVersion = matcher.group();
        }
        return newVersion;
    }
}
