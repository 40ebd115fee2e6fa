/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode with PKCS5 padding, turning cipher bytes
 * into hex or Base64 text and back. The public encrypt and decrypt methods check their arguments,
 * call the private aes method, and convert through byte2Str or str2Byte. Any
 * GeneralSecurityException becomes a null result rather than an exception. The one-argument forms
 * use the built-in key, IV and hex codec. genKey and genIv make random 16-byte keys and IVs for
 * the four-argument forms; both sides must use the same key, IV and codec.
 */
package com.valvora.commons.codec;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密工具
 */
public final class AESUtils {

    /**
     * 以Hexadecimal编码
     */
    public static final String CODEC_HEX = "hex";

    /**
     * 以Base64编码
     */
    public static final String CODEC_BASE64 = "base64";

    public static final String AES = "AES";
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    // AES密钥的长度为128
    private static final byte[] DEFAULT_KEY = new byte[]{
            0x00, 0x01, 0x02, 0x03,
            0x04, 0x05, 0x06, 0x07,
            0x08, 0x09, 0x0a, 0x0b,
            0x0c, 0x0d, 0x0e, 0x0f
    };
    // IV的长度与key的长度一致
    private static final byte[] DEFAULT_IV = new byte[]{
            0x1f, 0x5c, 0x2f, 0x11,
            (byte) 0xf8, (byte) 0xc0, 0x08, 0x17,
            (byte) 0xa9, 0x46, 0x10, 0x3e,
            0x7a, 0x31, 0x3e, 0x17
    };
    private static final String DEFAULT_CODEC = CODEC_HEX;

    /**
     * 使用默认密钥及向量加密
     *
     * @param input 要被加密的内容
     * @return 使用16进制编码加密后的内容
     */
    public static String encrypt(final String input) {
        return encrypt(input, DEFAULT_KEY, DEFAULT_IV, DEFAULT_CODEC);
    }

    public static String encrypt(final String input, final byte[] key, final byte[] iv, final String codec) {
        // A null input or a null or empty key or IV yields null before any cipher work; an empty
        // input string is still encrypted.
        if (input == null || key == null || key.length == 0 || iv == null || iv.length == 0) {
            return null;
        }
        try {
            // PKCS5 padding rounds up to the next whole 16-byte block and always adds at least one
            // byte: a 5-byte input becomes 16 cipher bytes (32 hex or 24 Base64 characters), and a
            // 16-byte input becomes 32.
            return byte2Str(aes(input.getBytes(StandardCharsets.UTF_8), key, iv, Cipher.ENCRYPT_MODE), codec);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * 使用默认密钥及向量解密
     *
     * @param input 已被加密的内容，使用默认编码（16进制）编码
     * @return 解密后的内容
     */
    public static String decrypt(final String input) {
        return decrypt(input, DEFAULT_KEY, DEFAULT_IV, DEFAULT_CODEC);
    }

    public static String decrypt(final String input, final byte[] key, final byte[] iv, final String codec) {
        if (input == null || key == null || key.length == 0 || iv == null || iv.length == 0) {
            return null;
        }
        try {
            // A wrong key or IV usually shows up as a padding failure in doFinal and is returned
            // as null; malformed Base64 makes the decoder throw IllegalArgumentException, which is
            // not caught.
            return new String(aes(str2Byte(input, codec), key, iv, Cipher.DECRYPT_MODE), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    private static String byte2Str(byte[] bytes, String codec) {
        // An unrecognised codec yields null rather than an error, so encrypt then returns null
        // even though the cipher step succeeded.
        if (CODEC_HEX.equals(codec)) {
            return EncodeUtils.encodeHex(bytes);
        } else if (CODEC_BASE64.equals(codec)) {
            // Base64 output is ASCII, so the platform default charset used by new String does not
            // change the text.
            return new String(Base64.getEncoder().encode(bytes));
        }
        return null;
    }

    private static byte[] str2Byte(String input, String codec) {
        if (CODEC_HEX.equals(codec)) {
            return EncodeUtils.decodeHex(input);
        } else if (CODEC_BASE64.equals(codec)) {
            return Base64.getDecoder().decode(input);
        }
        return null;
    }

    /**
     * 随机生成密钥
     *
     * @return AES密钥的字节形式
     */
    public static byte[] genKey() throws GeneralSecurityException {
        KeyGenerator kgen = KeyGenerator.getInstance(AES);

        // 加密长度为128
        kgen.init(128);
        SecretKey secretKey = kgen.generateKey();

        // With the 128-bit init this is 16 bytes, which fits the key argument of the four-argument
        // encrypt and decrypt.
        return secretKey.getEncoded();
    }

    /**
     * 使用种子生成密钥，种子相同时生成的密钥相同（SHA1PRNG）
     *
     * @param seed 种子
     * @return AES密钥的字节形式
     */
    @Deprecated
    public static byte[] genKey(byte[] seed) throws GeneralSecurityException {
        KeyGenerator kgen = KeyGenerator.getInstance(AES);
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        random.setSeed(seed);

        // 加密长度为128
        kgen.init(128, random);
        SecretKey secretKey = kgen.generateKey();

        return secretKey.getEncoded();
    }

    public static byte[] genIv() {
        // 16 bytes is the AES block size, which is the IV length CBC mode requires.
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    /**
     * AES加解密
     *
     * @param input  要被加/解密的内容
     * @param key    加解密密钥
     * @param iv     CBC检验参数
     * @param opmode 加/解密模式 {@link Cipher#ENCRYPT_MODE} {@link Cipher#DECRYPT_MODE}
     * @return 返回加/解密后的内容
     */
    private static byte[] aes(byte[] input, byte[] key, byte[] iv, int opmode) throws GeneralSecurityException {
        SecretKeySpec secretKey = new SecretKeySpec(key, AES);
        // A new Cipher is created on each call, so no cipher state is shared between calls or
        // threads.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(opmode, secretKey, new IvParameterSpec(iv));
        return cipher.doFinal(input);
    }
}
