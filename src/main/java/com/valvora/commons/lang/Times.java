/*
 * Parses text into Date, LocalDateTime, LocalDate or LocalTime by trying patterns in order,
 * formats those values, converts between epoch milliseconds and system-zone wall time, rounds
 * date-times to units and renders a short "time ago" label. The java.time methods all obtain
 * formatters through getFormatter, which shares a bounded cache keyed by pattern string. Each
 * cached formatter fills in a missing month, day and hour, so shorter patterns such as a bare year
 * can still parse. Epoch conversions and the elapsed-time label all read wall time in
 * ZoneId.systemDefault().
 */
package com.valvora.commons.lang;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.lang.management.ManagementFactory;
import java.text.ParseException;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Month;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.time.temporal.UnsupportedTemporalTypeException;
import java.util.Date;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

public final class Times {

    /**
     * Default patterns for parseDate and parseLocalDateTime, tried in array order, so the first
     * pattern that accepts the input decides the result.
     */
    private static String[] dateTimePatterns = {"yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH", "yyyy-MM",
            "yyyy/MM/dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd HH", "yyyy/MM",
            "yyyy.MM.dd", "yyyy.MM.dd HH:mm:ss", "yyyy.MM.dd HH:mm", "yyyy.MM.dd HH", "yyyy.MM",
            "yyyy年MM月dd日", "yyyy年MM月dd日 HH时mm分ss秒", "yyyy年MM月dd日 HH时mm分", "yyyy年MM月dd日 HH时", "yyyy年MM月", "yyyy"};

    /**
     * Default patterns for parseLocalDate; none has time fields, because LocalDate parsing needs
     * only year, month and day.
     */
    private static String[] datePatterns = {"yyyy-MM-dd",
            "yyyy-MM", "yyyy/MM/dd", "yyyy/MM", "yyyy.MM.dd", "yyyy.MM", "yyyy年MM月dd日", "yyyy年MM月", "yyyy"};

    /**
     * Default patterns for parseLocalTime, with the same separators as the time halves of
     * dateTimePatterns.
     */
    private static String[] timePatterns = {"HH:mm:ss", "HH:mm", "HH", "HH时mm分ss秒", "HH时mm分", "HH时"};

    /**
     * Holds at most 100 formatters, and Guava evicts entries beyond that, so many distinct
     * patterns only cost rebuilds.
     */
    private static Cache<String, DateTimeFormatter> formatters = CacheBuilder.newBuilder().maximumSize(100).build();

//    **********************************************  SimpleDateFormat-based method  *****************************************************

    public static Date parseDate(String str, String... patterns) {
        // Blank input (null, empty or whitespace) gives null rather than an exception.
        if (StringUtils.isBlank(str)) return null;
        // A null or empty pattern list falls back to the full date-time list.
        if (ArrayUtils.isEmpty(patterns)) patterns = dateTimePatterns;
        try {
            return DateUtils.parseDate(str, patterns);
        } catch (ParseException e) {
            // A failed parse also yields null, so callers cannot tell unparseable text from blank
            // text.
            return null;
        }
    }

//    **********************************************  java.time-based util method  *******************************************************

    public static LocalDateTime parseLocalDateTime(String str, String... patterns) {
        if (StringUtils.isBlank(str)) return null;
        if (ArrayUtils.isEmpty(patterns)) patterns = dateTimePatterns;
        // java.time parsing must consume the whole string, so text with a time part fails a
        // date-only pattern and moves on to a longer one.
        for (String pattern : patterns) {
            try {
                // Catching Exception also skips a pattern that is itself invalid: getFormatter
                // then throws IllegalArgumentException, and the loop moves on to the next pattern.
                return LocalDateTime.parse(str, getFormatter(pattern));
            } catch (Exception e) {
                // try the next pattern
            }
        }
        return null;
    }

    /**
     * 将国际时间转换为datetime
     */
    public static LocalDateTime parseUTCInstant(String utcStr) {
        // Unlike the parse methods above, bad input throws DateTimeParseException instead of
        // returning null; the instant is shown as wall time in the system zone.
        return LocalDateTime.ofInstant(Instant.parse(utcStr), ZoneId.systemDefault());
    }

    public static LocalDate parseLocalDate(String str, String... patterns) {
        if (StringUtils.isBlank(str)) return null;
        if (ArrayUtils.isEmpty(patterns)) patterns = datePatterns;
        for (String pattern : patterns) {
            try {
                // Thanks to the formatter defaults, a pattern without month or day gives the first
                // of January of that year.
                return LocalDate.parse(str, getFormatter(pattern));
            } catch (Exception e) {
                // try the next pattern
            }
        }
        return null;
    }

    public static LocalTime parseLocalTime(String str, String... patterns) {
        if (StringUtils.isBlank(str)) return null;
        if (ArrayUtils.isEmpty(patterns)) patterns = timePatterns;
        for (String pattern : patterns) {
            try {
                return LocalTime.parse(str, getFormatter(pattern));
            } catch (Exception e) {
                // try the next pattern
            }
        }
        return null;
    }

    /**
     * Formatting throws UnsupportedTemporalTypeException when the pattern asks for a field the
     * value lacks, such as HH for a LocalDate.
     */
    public static String format(LocalDateTime datetime, String pattern) {
        return datetime.format(getFormatter(pattern));
    }

    public static String format(LocalDate date, String pattern) {
        return date.format(getFormatter(pattern));
    }

    public static String format(LocalTime time, String pattern) {
        return time.format(getFormatter(pattern));
    }

    /**
     * The loader runs once per new pattern. If it fails, Guava wraps the error, and the catch
     * builds the formatter directly, which rethrows the original IllegalArgumentException for an
     * invalid pattern.
     */
    public static DateTimeFormatter getFormatter(String pattern) {
        try {
            return formatters.get(pattern, () -> newFormatter(pattern));
        } catch (Exception e) {
            return newFormatter(pattern);
        }
    }

    private static DateTimeFormatter newFormatter(String pattern) {
        // parseDefaulting only fills fields the input did not supply, and it has no effect on
        // formatting.
        return new DateTimeFormatterBuilder()
                .appendPattern(pattern)
                .parseDefaulting(ChronoField.MONTH_OF_YEAR, Month.JANUARY.getValue())
                .parseDefaulting(ChronoField.DAY_OF_MONTH, 1)
                .parseDefaulting(ChronoField.HOUR_OF_DAY, 0)
                .toFormatter();
    }

    /**
     * 将 datetime 转换成时间戳（单位：毫秒）
     */
    public static long timestamp(LocalDateTime datetime) {
        // Read as wall-clock time in the system zone, at the offset in force on that date, the zone
        // that of(long) uses too.
        return datetime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * 将时间戳（单位：毫秒）转成 datetime
     */
    public static LocalDateTime of(long timestamp) {
        // Inverse of timestamp(LocalDateTime); in a daylight-saving gap or overlap the round trip
        // can shift the wall time.
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault());
    }

    /**
     * 返回当前时间
     *
     * @return 1) 支持类似 {@code yyyyMMddHHmmss.SSS}
     */
    public static String now(String pattern) {
        // Reads the system clock in the default zone.
        return format(LocalDateTime.now(), pattern);
    }

    /**
     * Units of a day or shorter go straight to truncatedTo; longer units first drop the time of
     * day and then snap to the start of the week, month or year.
     */
    public static LocalDateTime truncate(LocalDateTime dateTime, ChronoUnit unit) {
        if (unit.getDuration().getSeconds() <= ChronoUnit.DAYS.getDuration().getSeconds()) {
            return dateTime.truncatedTo(unit);
        }
        dateTime = dateTime.truncatedTo(ChronoUnit.DAYS);
        switch (unit) {
            case WEEKS:
                // Setting DAY_OF_WEEK stays within the Monday-based week, so a Sunday moves back
                // six days to that week's Monday.
                return dateTime.with(ChronoField.DAY_OF_WEEK, DayOfWeek.MONDAY.getValue());
            case MONTHS:
                return dateTime.withDayOfMonth(1);
            case YEARS:
                return dateTime.withDayOfYear(1);
            default:
                // DECADES, CENTURIES, MILLENNIA, ERAS and FOREVER reach this branch.
                throw new UnsupportedTemporalTypeException("Unit \"" + unit + "\" is not supported");
        }
    }

    public static LocalDateTime ceil(LocalDateTime dateTime, ChronoUnit unit) {
        // Always moves forward, even from a boundary: midnight with DAYS gives the next midnight.
        return truncate(dateTime, unit).plus(1, unit);
    }

    public static int truncateCompare(LocalDateTime d1, LocalDateTime d2, ChronoUnit unit) {
        // Gives 0 when both values fall in the same unit period, for example 09:00 and 17:00 on
        // one day with DAYS; otherwise the sign follows LocalDateTime.compareTo.
        return truncate(d1, unit).compareTo(truncate(d2, unit));
    }

    public static LocalDateTime getServerStartDate() {
        // The JVM start time in epoch milliseconds, shown as system-zone wall time.
        return of(ManagementFactory.getRuntimeMXBean().getStartTime());
    }

    /**
     * 返回 多久之前（刚刚、几秒前、几分钟前、几小时前、几天前），更早的返回日期
     */
    public static String formatTimeAgo(LocalDateTime dateTime) {
        // dateTime must be wall-clock time in the system zone, as LocalDateTime.now() gives, or the
        // elapsed time is off by the zone difference.
        String interval = null;
        //毫秒
        long time = System.currentTimeMillis() - timestamp(dateTime);
        // The branches are checked in this order: under 10 s, 24 to 95 hours, 1 to 23 hours, 1 to
        // 59 minutes, then 10 to 59 seconds. Integer division rounds toward zero, so a time up to
        // 999 ms in the future still counts as 刚刚.
        if (time / DateUtils.MILLIS_PER_SECOND < 10 && time / DateUtils.MILLIS_PER_SECOND >= 0) {
            interval = "刚刚";
        } else if (time / DateUtils.MILLIS_PER_HOUR < 4 * 24 && time / DateUtils.MILLIS_PER_HOUR >= 24) {
            // Whole days, floored: 36 hours gives 1天前.
            int d = (int) (time / DateUtils.MILLIS_PER_DAY);
            interval = d + "天前";
        } else if (time / DateUtils.MILLIS_PER_HOUR < 24 && time / DateUtils.MILLIS_PER_HOUR >= 1) {
            // Floored as well: 90 minutes gives 1小时前.
            int h = (int) (time / DateUtils.MILLIS_PER_HOUR);
            interval = h + "小时前";
        } else if (time / DateUtils.MILLIS_PER_MINUTE < 60 && time / DateUtils.MILLIS_PER_MINUTE >= 1) {
            int m = (int) ((time % DateUtils.MILLIS_PER_HOUR) / DateUtils.MILLIS_PER_MINUTE);
            interval = m + "分钟前";
        } else if (time / DateUtils.MILLIS_PER_SECOND < 60 && time / DateUtils.MILLIS_PER_SECOND >= 10) {
            int second = (int) ((time % DateUtils.MILLIS_PER_MINUTE) / DateUtils.MILLIS_PER_SECOND);
            interval = second + "秒前";
        } else {
            // Future times, and anything 4 days old or more, fall through to a plain date.
            interval = format(dateTime, "yyyy-MM-dd");
        }
        return interval;
    }
}
