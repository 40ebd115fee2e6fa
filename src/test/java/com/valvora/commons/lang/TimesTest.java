/*
 * Checks how Times parses its built-in layouts and given patterns, and that bad input gives null.
 * Also covers conversion between LocalDateTime, Date, timestamps and UTC instants, truncating and
 * ceiling to units, and relative "time ago" text.
 */
package com.valvora.commons.lang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.time.temporal.UnsupportedTemporalTypeException;
import java.util.Date;

import org.junit.jupiter.api.Test;

import com.valvora.commons.constant.CommonConstant;

class TimesTest {

    /**
     * 2024-01-21 is a Sunday, the last day of a week that starts on Monday.
     */
    private static final LocalDateTime SUNDAY = LocalDateTime.of(2024, 1, 21, 15, 30, 45);

    @Test
    void parsesTheBuiltInLayouts() {
        assertEquals(LocalDateTime.of(2024, 1, 15, 10, 20, 30), Times.parseLocalDateTime("2024-01-15 10:20:30"));
        assertEquals(LocalDateTime.of(2024, 1, 15, 10, 20), Times.parseLocalDateTime("2024/01/15 10:20"));
        // Parts left out default to zero: an hour alone gives 10:00, a date alone gives midnight,
        // and a year and month give the first day.
        assertEquals(LocalDateTime.of(2024, 1, 15, 10, 0), Times.parseLocalDateTime("2024.01.15 10"));
        assertEquals(LocalDateTime.of(2024, 1, 15, 10, 20, 30), Times.parseLocalDateTime("2024年01月15日 10时20分30秒"));
        assertEquals(LocalDateTime.of(2024, 1, 15, 0, 0), Times.parseLocalDateTime("2024-01-15"));
        assertEquals(LocalDateTime.of(2024, 1, 1, 0, 0), Times.parseLocalDateTime("2024-01"));
        assertEquals(LocalDate.of(2024, 1, 15), Times.parseLocalDate("2024.01.15"));
        assertEquals(LocalTime.of(10, 20), Times.parseLocalTime("10时20分"));
        assertEquals(Date.from(LocalDateTime.of(2024, 1, 15, 10, 20).atZone(ZoneId.systemDefault()).toInstant()),
                Times.parseDate("2024/01/15 10:20"));
    }

    @Test
    void parsesAGivenPatternAndGivesNullOtherwise() {
        assertEquals(LocalDateTime.of(2024, 1, 15, 10, 20), Times.parseLocalDateTime("15/01/2024 10:20", "dd/MM/yyyy HH:mm"));
        // A pattern that does not match gives null, not an exception.
        assertNull(Times.parseLocalDateTime("2024-01-15", "dd/MM/yyyy"));
        assertNull(Times.parseLocalDateTime(" "));
        assertNull(Times.parseLocalDate("not a date"));
        // Hour 25 is out of range, so parsing fails and null is returned.
        assertNull(Times.parseLocalTime("25:00"));
        assertNull(Times.parseDate("15.01.2024 x"));
    }

    @Test
    void utcInstantTimestampAndFormat() {
        int offset = CommonConstant.ZONE_OFFSET.getTotalSeconds(); // the system zone's offset at 1970
        // The trailing Z marks UTC; the result is that instant as local time in the system zone.
        assertEquals(LocalDateTime.of(2024, 1, 15, 2, 20, 30).atOffset(ZoneOffset.UTC).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime(),
                Times.parseUTCInstant("2024-01-15T02:20:30Z"));
        // For example, in a zone at UTC+8 in 1970 the offset is 28800, so 1970-01-01 08:00 maps to
        // timestamp 0.
        assertEquals(0L, Times.timestamp(LocalDateTime.of(1970, 1, 1, 0, 0).plusSeconds(offset)));
        assertEquals(SUNDAY, Times.of(Times.timestamp(SUNDAY)));
        assertEquals("2024年01月21日 15:30", Times.format(SUNDAY, "yyyy年MM月dd日 HH:mm"));
        assertEquals("21/01/2024", Times.format(SUNDAY.toLocalDate(), "dd/MM/yyyy"));
    }

    @Test
    void truncatesAndCeils() {
        assertEquals(LocalDateTime.of(2024, 1, 21, 15, 0), Times.truncate(SUNDAY, ChronoUnit.HOURS));
        // Week truncation lands on Monday 2024-01-15.
        assertEquals(LocalDateTime.of(2024, 1, 15, 0, 0), Times.truncate(SUNDAY, ChronoUnit.WEEKS));
        assertEquals(LocalDateTime.of(2024, 1, 1, 0, 0), Times.truncate(SUNDAY, ChronoUnit.MONTHS));
        assertEquals(LocalDateTime.of(2024, 1, 1, 0, 0), Times.truncate(SUNDAY.withMonth(6), ChronoUnit.YEARS));
        // DECADES is not among the supported units, so it throws.
        assertThrows(UnsupportedTemporalTypeException.class, () -> Times.truncate(SUNDAY, ChronoUnit.DECADES));

        // Ceil moves to the start of the next unit: 15:30:45 gives 16:00, and January 21 gives
        // February 1.
        assertEquals(LocalDateTime.of(2024, 1, 21, 16, 0), Times.ceil(SUNDAY, ChronoUnit.HOURS));
        assertEquals(LocalDateTime.of(2024, 2, 1, 0, 0), Times.ceil(SUNDAY, ChronoUnit.MONTHS));
        // Sunday minus six days is Monday the 15th, in the same week, so the comparison gives 0.
        // Plus one day is Monday the 22nd, in a later week.
        assertEquals(0, Times.truncateCompare(SUNDAY, SUNDAY.minusDays(6), ChronoUnit.WEEKS));
        assertTrue(Times.truncateCompare(SUNDAY, SUNDAY.plusDays(1), ChronoUnit.WEEKS) < 0);
    }

    @Test
    void formatsTimeAgo() {
        assertEquals("刚刚", Times.formatTimeAgo(ago(0)));
        // Counts are floored: 30.4 s shows 30 seconds, 5.5 minutes shows 5, 3.5 hours shows 3 and
        // 2.5 days shows 2. The half units leave room for the delay between ago and formatting.
        assertEquals("30秒前", Times.formatTimeAgo(ago(30_400)));
        assertEquals("5分钟前", Times.formatTimeAgo(ago(5 * 60_000 + 30_000)));
        assertEquals("3小时前", Times.formatTimeAgo(ago(3 * 3_600_000 + 1_800_000)));
        assertEquals("2天前", Times.formatTimeAgo(ago(2 * 86_400_000 + 43_200_000)));
        LocalDateTime tenDays = ago(10 * 86_400_000L);
        // Ten days back is beyond the relative range, so the text falls back to a yyyy-MM-dd date.
        assertEquals(Times.format(tenDays, "yyyy-MM-dd"), Times.formatTimeAgo(tenDays));
    }

    private static LocalDateTime ago(long millis) {
        return Times.of(System.currentTimeMillis() - millis);
    }
}
