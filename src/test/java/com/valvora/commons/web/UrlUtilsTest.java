/*
 * Checks that one URL always maps to the same eight-character short code, and that blank input
 * gives null.
 */
package com.valvora.commons.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class UrlUtilsTest {

    @Test
    void shortUrlComesFromTheDigest() {
        // md5 taken 4 hex digits at a time, each modulo the 49 recognizable characters
        assertEquals("bckKggB6", UrlUtils.genShortUrl("https://www.valvora.com/a/very/long/path?id=42"));
        assertNull(UrlUtils.genShortUrl(" "));
    }
}
