/*
 * Converts between bytes and hex text through one shared, immutable HexFormat.
 */
package com.valvora.commons.codec;

import java.util.HexFormat;

/**
 * 编码工具类.
 */
public final class EncodeUtils {

    private static final HexFormat HEX = HexFormat.of();

    /**
     * 将字节数组编码为小写的16进制字符串.
     */
    public static String encodeHex(byte[] input) {
        return HEX.formatHex(input);
    }

    /**
     * 将16进制字符串（大小写均可）解码为字节数组.
     */
    public static byte[] decodeHex(String input) {
        // parseHex rejects odd-length or non-hex input with IllegalArgumentException.
        return HEX.parseHex(input);
    }
}
