/*
 * Samples RandomUtils 300 times to check digit counts and range bounds, and checks one
 * recognizable code against the alphabet in CommonConstant.
 */
package com.valvora.commons.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import com.valvora.commons.constant.CommonConstant;

class RandomUtilsTest {

    @Test
    void numbersHaveTheirDigitsAndStayInRange() {
        Set<Integer> seen = new TreeSet<>();
        for (int i = 0; i < 300; i++) {
            // Exactly five digits in the int's decimal form means the first digit is never 0.
            assertEquals(5, String.valueOf(RandomUtils.randomNumeric(5)).length());
            int digits = String.valueOf(RandomUtils.randomNumeric(2, 4)).length();
            assertTrue(digits >= 2 && digits <= 4);
            seen.add(RandomUtils.randomInRange(1, 3));
        }
        // Seeing all of 1, 2 and 3 shows both bounds are inclusive.
        assertEquals(Set.of(1, 2, 3), seen);
    }

    @Test
    void recognizableCodeUsesTheAlphabet() {
        String code = RandomUtils.randomRecognizableCode(12);
        assertTrue(code.matches("[" + CommonConstant.RECOGNIZABLE_CHARACTERS + "]{12}"), code);
    }
}
