/*
 * Hashes byte arrays or whole streams with any MessageDigest algorithm name, and makes random
 * salts. Every call gets its own MessageDigest, so the SecureRandom is the only state shared
 * between calls.
 */
package com.valvora.commons.codec;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * 摘要计算工具类，供MD5Utils及SHA*Utils使用.
 */
public final class DigestUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 对字节数组进行散列，salt不为null时先于输入放入摘要，结果再单独散列iterations - 1次.
     */
    public static byte[] digest(byte[] input, String algorithm, byte[] salt, int iterations) {
        MessageDigest digest = getDigest(algorithm);
        if (salt != null) {
            // The salt goes in first, so the first round hashes the salt followed by the input.
            digest.update(salt);
        }
        byte[] result = digest.digest(input);
        // MessageDigest.digest resets the object, so later rounds hash only the previous result,
        // without the salt. Iterations of 3 give H(H(H(salt+input))); 0 or 1 give a single round.
        for (int i = 1; i < iterations; i++) {
            result = digest.digest(result);
        }
        return result;
    }

    /**
     * 对输入流的全部内容进行散列.
     */
    public static byte[] digest(InputStream input, String algorithm) throws IOException {
        MessageDigest digest = getDigest(algorithm);
        byte[] buffer = new byte[8192];
        int read;
        // Reads to end of stream in chunks of up to 8192 bytes; the stream is left open for the
        // caller.
        while ((read = input.read(buffer)) != -1) {
            digest.update(buffer, 0, read);
        }
        return digest.digest();
    }

    /**
     * 生成随机的Byte[]作为salt.
     */
    public static byte[] genSalt(int numBytes) {
        byte[] bytes = new byte[numBytes];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (GeneralSecurityException e) {
            // rethrow throws the checked exception unchecked. The return only satisfies the compiler.
            return ExceptionUtils.rethrow(e);
        }
    }
}
