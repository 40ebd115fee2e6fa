/*
 * Computes MD5 digests of strings, byte arrays and streams by delegating to DigestUtils. Overloads
 * without salt pass a null salt and one iteration to the three-argument forms. String inputs are
 * encoded as UTF-8, and the 16-byte digest comes back as 32 hex characters. Byte-array and stream
 * forms return the raw digest bytes.
 */
package com.valvora.commons.codec;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * MD5摘要计算工具类.
 */
public final class MD5Utils {

    public static final String MD5 = "MD5";

    /**
     * 对输入字符串进行md5散列.
     */
    public static String md5(String input) {
        return MD5Utils.md5(input, null, 1);
    }

    /**
     * 对输入字符串及salt进行md5散列.
     */
    public static String md5(String input, byte[] salt) {
        return MD5Utils.md5(input, salt, 1);
    }

    /**
     * 对输入字符串及salt迭代散列.
     */
    public static String md5(String input, byte[] salt, int iterations) {
        // A null input fails here with NullPointerException before DigestUtils is reached.
        return EncodeUtils.encodeHex(DigestUtils.digest(input.getBytes(StandardCharsets.UTF_8), MD5, salt, iterations));
    }

    /**
     * 对字节数组进行md5散列.
     */
    public static byte[] md5(byte[] input) {
        return MD5Utils.md5(input, null, 1);
    }

    /**
     * 对字节数组及salt进行md5散列.
     */
    public static byte[] md5(byte[] input, byte[] salt) {
        return MD5Utils.md5(input, salt, 1);
    }

    /**
     * 对字节数组及salt迭代散列.
     */
    public static byte[] md5(byte[] input, byte[] salt, int iterations) {
        return DigestUtils.digest(input, MD5, salt, iterations);
    }

    /**
     * 对输入流进行md5散列.
     */
    public static byte[] md5(InputStream input) throws IOException {
        return DigestUtils.digest(input, MD5);
    }
}
