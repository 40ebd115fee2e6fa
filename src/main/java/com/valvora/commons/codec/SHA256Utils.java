/*
 * Computes SHA-256 digests of strings, byte arrays and streams by delegating to DigestUtils.
 * Overloads without salt pass a null salt and one iteration to the three-argument forms. String
 * inputs are encoded as UTF-8, and the 32-byte digest comes back as 64 hex characters. Byte-array
 * and stream forms return raw bytes.
 */
package com.valvora.commons.codec;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * SHA256摘要计算工具类.
 */
public final class SHA256Utils {

    public static final String SHA256 = "SHA-256";

    /**
     * 对输入字符串进行sha256散列.
     */
    public static String sha256(String input) {
        return SHA256Utils.sha256(input, null, 1);
    }

    /**
     * 对输入字符串及salt进行sha256散列.
     */
    public static String sha256(String input, byte[] salt) {
        return SHA256Utils.sha256(input, salt, 1);
    }

    /**
     * 对输入字符串及salt迭代散列.
     */
    public static String sha256(String input, byte[] salt, int iterations) {
        // A null input fails here with NullPointerException before DigestUtils is reached.
        return EncodeUtils.encodeHex(DigestUtils.digest(input.getBytes(StandardCharsets.UTF_8), SHA256, salt, iterations));
    }

    /**
     * 对字节数组进行sha256散列.
     */
    public static byte[] sha256(byte[] input) {
        return SHA256Utils.sha256(input, null, 1);
    }

    /**
     * 对字节数组及salt进行sha256散列.
     */
    public static byte[] sha256(byte[] input, byte[] salt) {
        return SHA256Utils.sha256(input, salt, 1);
    }

    /**
     * 对字节数组及salt迭代散列.
     */
    public static byte[] sha256(byte[] input, byte[] salt, int iterations) {
        return DigestUtils.digest(input, SHA256, salt, iterations);
    }

    /**
     * 对输入流进行sha256散列.
     */
    public static byte[] sha256(InputStream input) throws IOException {
        return DigestUtils.digest(input, SHA256);
    }

    /**
     * 生成随机的Byte[]作为salt.
     */
    public static byte[] genSalt(int numBytes) {
        // The returned bytes can be passed as the salt of the salted overloads.
        return DigestUtils.genSalt(numBytes);
    }
}
