/*
 * Shared constants for readable random codes and a fixed zone offset.
 */
package com.valvora.commons.constant;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;

/**
 * 公共常量
 */
public final class CommonConstant {

    public static final String RECOGNIZABLE_CHARACTERS = "ABCDEFGHJKLMNPRTUVWXYabcdefghijkmnpqrtuvwxy346789"; // 可辨别的字符（易读）

    /**
     * This is the offset in force at Instant.EPOCH, not the current one.
     */
    public static final ZoneOffset ZONE_OFFSET = ZoneId.systemDefault().getRules().getOffset(Instant.EPOCH);
}
