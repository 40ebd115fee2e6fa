/*
 * Checks the MD5 and SHA helpers against well-known digests of "abc" and the salt-first,
 * then-iterate order of DigestUtils.digest. Also hashes a stream longer than one read buffer.
 */
package com.valvora.commons.codec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class DigestTest {

    private static final byte[] SALT = "salt".getBytes(StandardCharsets.UTF_8);

    @Test
    void knownDigests() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.md5("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", SHA1Utils.sha1("abc"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", SHA256Utils.sha256("abc"));
        assertEquals("ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a"
                + "2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f", SHA512Utils.sha512("abc"));
    }

    @Test
    void saltGoesFirstAndIterationsDigestAgain() {
        // The salt is hashed before the input, so this equals sha256 of "saltabc".
        assertEquals("3681099918be28c95b81e27e7e5c2e4c6a6dea566d2d10e7f49139ebb779eb6f", SHA256Utils.sha256("abc", SALT));
        // md5(md5(md5("salt" + "abc")))
        assertEquals("c582cc453b2a8183e65e944ee2009172", MD5Utils.md5("abc", SALT, 3));
    }

    @Test
    void streamIsReadWhole() throws Exception {
        // One million bytes take 122 full 8192-byte reads and a last read of 576, so the read
        // loop's partial-chunk length is exercised.
        byte[] input = new byte[1_000_000];
        Arrays.fill(input, (byte) 'a');
        assertEquals("34aa973cd4c4daa4f61eeb2bdbad27316534016f",
                EncodeUtils.encodeHex(SHA1Utils.sha1(new ByteArrayInputStream(input))));
    }
}
