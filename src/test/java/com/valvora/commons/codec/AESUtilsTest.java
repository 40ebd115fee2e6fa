/*
 * Round-trips text through AESUtils with its built-in key, and with a generated key and IV in both
 * hex and Base64. Also checks that a wrong key or null input never gives the text back.
 */
package com.valvora.commons.codec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AESUtilsTest {

    private static final String TEXT = "密文 secret 123";

    @Test
    void defaultKeyRoundTripsInHexOfEitherCase() {
        String encrypted = AESUtils.encrypt(TEXT);
        assertTrue(encrypted.matches("[0-9a-f]+"));
        assertEquals(TEXT, AESUtils.decrypt(encrypted));
        // Upper-case hex decrypts too, so hex decoding ignores case.
        assertEquals(TEXT, AESUtils.decrypt(encrypted.toUpperCase()));
    }

    @Test
    void ownKeyRoundTripsInHexAndBase64() throws Exception {
        byte[] key = AESUtils.genKey();
        byte[] iv = AESUtils.genIv();
        for (String codec : new String[]{AESUtils.CODEC_HEX, AESUtils.CODEC_BASE64}) {
            String encrypted = AESUtils.encrypt(TEXT, key, iv, codec);
            // With a generated key, the ciphertext differs from the one made with the built-in
            // key.
            assertNotEquals(AESUtils.encrypt(TEXT), encrypted);
            assertEquals(TEXT, AESUtils.decrypt(encrypted, key, iv, codec));
        }
    }

    @Test
    void anotherKeyOrNullInputGivesNoText() throws Exception {
        String encrypted = AESUtils.encrypt(TEXT);
        // This only requires that a wrong key does not return the text; the call must not throw.
        assertNotEquals(TEXT, AESUtils.decrypt(encrypted, AESUtils.genKey(), AESUtils.genIv(), AESUtils.CODEC_HEX));
        assertNull(AESUtils.encrypt(null));
        assertNull(AESUtils.decrypt(null));
    }
}
