/*
 * Checks Luhn validation and check-digit padding, numeric version comparison and level cutting,
 * and wrapping array offsets.
 */
package com.valvora.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UtilTest {

    @Test
    void luhnValidatesAndPads() {
        assertTrue(LuhnUtils.validate("79927398713"));
        assertFalse(LuhnUtils.validate("79927398710"));
        assertFalse(LuhnUtils.validate("7992739871a"));
        assertFalse(LuhnUtils.validate(" "));
        assertEquals("4111111111111111", LuhnUtils.paddingLuhn("411111111111111"));
        // For 104, doubling every second digit from the right gives 8 + 0 + 2 = 10, so the check
        // digit is 0.
        assertEquals("1040", LuhnUtils.paddingLuhn("104"));
        assertNull(LuhnUtils.paddingLuhn(""));
    }

    @Test
    void versionsCompareByNumberAndLength() {
        // Segments compare as numbers, so 10 beats 9; when one version is a prefix of the other,
        // the longer one is greater.
        assertEquals(1, VersionUtils.compare("1.10", "1.9"));
        assertEquals(-1, VersionUtils.compare("1.2", "1.2.1"));
        assertEquals(0, VersionUtils.compare("2.0.1", "2.0.1"));
        assertThrows(NumberFormatException.class, () -> VersionUtils.compare("1.a", "1.2"));
    }

    @Test
    void versionLevel() {
        assertEquals("1.2", VersionUtils.level("1.2.3", 2));
        // Asking for more segments than exist, or for zero, gives null.
        assertNull(VersionUtils.level("1.2", 3));
        assertNull(VersionUtils.level("1.2", 0));
    }

    @Test
    void offsetIndexWraps() {
        // Results wrap into 0..4: 4+2 = 6 gives 1, 1-3 = -2 gives 3, and 1-8 = -7 gives 3.
        assertEquals(1, ArrayUtils.offsetIndex(5, 4, 2));
        assertEquals(3, ArrayUtils.offsetIndex(5, 1, -3));
        assertEquals(3, ArrayUtils.offsetIndex(5, 1, -8));
    }
}
