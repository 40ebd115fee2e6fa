/*
 * Checks that equalsNullable treats null as zero, and that maxValue gives the largest value n bits
 * can hold.
 */
package com.valvora.commons.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NumberUtilsTest {

    @Test
    void nullCountsAsZero() {
        // The cast selects the Integer overload, since a bare null would fit several.
        assertTrue(NumberUtils.equalsNullable((Integer) null, 0));
        assertTrue(NumberUtils.equalsNullable(300, 300));
        assertFalse(NumberUtils.equalsNullable(null, 1));
        assertTrue(NumberUtils.equalsNullable(-0.0, null));
        assertFalse(NumberUtils.equalsNullable(1.5, 1.25));
    }

    @Test
    void maxValueOfBits() {
        assertEquals(31, NumberUtils.maxValue(5));
        // 2 to the 63 minus 1 is Long.MAX_VALUE, just as 2 to the 5 minus 1 is 31.
        assertEquals(Long.MAX_VALUE, NumberUtils.maxValue(63));
    }
}
