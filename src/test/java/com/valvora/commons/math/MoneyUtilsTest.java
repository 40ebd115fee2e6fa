/*
 * Checks conversion of amounts to Chinese capital form, covering zeros, jiao and fen, and the
 * sign. Also checks the exact-decimal calculator and the two-decimal random amount.
 */
package com.valvora.commons.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MoneyUtilsTest {

    @Test
    void wholeYuan() {
        assertEquals("壹仟貳佰叁拾肆圆整", MoneyUtils.money2Str(1234));
        assertEquals("壹亿圆整", MoneyUtils.money2Str(100000000));
        assertEquals("零圆整", MoneyUtils.money2Str(0));
    }

    @Test
    void zeroBetweenAndInsideGroups() {
        assertEquals("壹拾万零伍仟圆整", MoneyUtils.money2Str(105000));
        assertEquals("壹万零伍佰圆整", MoneyUtils.money2Str(10500));
        // A run of zeros collapses into a single 零.
        assertEquals("壹亿零伍圆整", MoneyUtils.money2Str(100000005));
        assertEquals("壹仟零伍拾圆整", MoneyUtils.money2Str(1050));
    }

    @Test
    void jiaoAndFen() {
        assertEquals("壹圆伍角整", MoneyUtils.money2Str(1.5));
        // A zero jiao is still written before the fen.
        assertEquals("零圆零伍分", MoneyUtils.money2Str(0.05));
        // the third decimal is dropped, not rounded
        assertEquals("貳万零壹圆貳角叁分", MoneyUtils.money2Str(20001.239));
    }

    @Test
    void negativeAmountGetsFu() {
        assertEquals("负壹圆伍角整", MoneyUtils.money2Str(-1.5));
    }

    @Test
    void calculatorKeepsDecimalsExact() {
        // Plain double addition would give 0.30000000000000004; the calculator gives exactly 0.3.
        assertEquals(0.3, MoneyUtils.of(0.1).plus(0.2).value());
        // (10 - 5) * 2 / 3 is 3.333…, kept to two decimals as 3.33.
        assertEquals(3.33, MoneyUtils.of(10).subtract(5).multiply(2).divide(3).value());
        assertEquals(2.5, MoneyUtils.of(null, 2.5).value());
        // Division by zero raises ArithmeticException, unlike double division.
        assertThrows(ArithmeticException.class, () -> MoneyUtils.of(1).divide(0));
    }

    @Test
    void randomStaysWithinItsBounds() {
        for (int i = 0; i < 200; i++) {
            double money = MoneyUtils.random(1.5, 1.52);
            // Only whole-cent values within the bounds are allowed.
            assertTrue(money == 1.5 || money == 1.51 || money == 1.52, String.valueOf(money));
        }
    }
}
