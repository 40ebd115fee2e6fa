/*
 * Checks how many leading and trailing characters each DataMaskingUtils method keeps, and that
 * blank or null input gives null.
 */
package com.valvora.commons.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class DataMaskingUtilsTest {

    @Test
    void masksTheMiddle() {
        // The phone number keeps 3 leading and 4 trailing characters, the bank account 6 and 4,
        // and the ID and licence numbers 1 and 1; everything between becomes *.
        assertEquals("138****5678", DataMaskingUtils.cellphone("13812345678"));
        assertEquals("622588******1234", DataMaskingUtils.bankAccount("6225880137851234"));
        assertEquals("1****************X", DataMaskingUtils.idNumber("11010519491231002X"));
        assertEquals("9****************8", DataMaskingUtils.businessLicense("91350100M000100Y48"));
    }

    @Test
    void blankGivesNull() {
        assertNull(DataMaskingUtils.cellphone(" "));
        assertNull(DataMaskingUtils.bankAccount(""));
        assertNull(DataMaskingUtils.idNumber(null));
        assertNull(DataMaskingUtils.businessLicense(" "));
    }
}
