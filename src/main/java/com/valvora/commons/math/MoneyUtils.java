/*
 * Writes a double amount as Chinese financial numerals with 圆, 角, 分 and 整, and offers a chained
 * BigDecimal calculator. money2Str splits the integer part into four-digit groups starting from
 * the lowest. part2Str writes each group with its 万/亿/兆/京 unit, and the groups are prepended to
 * the result. Digits after the fen are dropped, not rounded. random scales its bounds to cents,
 * draws an integer through RandomUtils and converts it back through MoneyCalculator.
 */
package com.valvora.commons.math;

import com.valvora.commons.gen.RandomUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class MoneyUtils {

    private static final String ZERO = "零";
    private static final String ZHENG = "整";
    private static final String YUAN = "圆";
    private static final String JIAO = "角";
    private static final String FEN = "分";
    private static final String FU = "负";

    /**
     * Indexed by a decimal digit 0 to 9.
     */
    private static final String[] NUMBER = new String[]{"零", "壹", "貳", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    /**
     * Indexed by a digit's position inside a four-digit group.
     */
    private static final String[] UNIT = new String[]{"", "拾", "佰", "仟"};
    /**
     * Indexed by group number. Five groups cover 20 digits, more than the 19 a long can hold.
     */
    private static final String[] PART_UNIT = new String[]{"", "万", "亿", "兆", "京"};

    public static String money2Str(double money) {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 stays 0.1 rather than its binary
        // expansion.
        BigDecimal accurateMoney = BigDecimal.valueOf(money).abs();
        StringBuilder builder = new StringBuilder();
        long intNum = accurateMoney.longValue();
        if (intNum != 0) {// 处理整数部分
            int i = 0; // 部分位
            int part = 0;
            int prevPart = 0;
            while (intNum > 0) {
                // The lowest four digits; for 105000 the first group is 5000, then 10.
                part = (int) (intNum % (10 * 1000));
                // A 零 joins groups when the higher one ends in 0 or the lower one starts with 0,
                // and the lower one is non-zero: 105000 gives 壹拾万零伍仟圆整, 10500 壹万零伍佰圆整.
                if (i > 0 && ((part % 10) == 0 || prevPart < 1000) && (prevPart != 0)) {
                    // 非首段且以0结尾，补零
                    builder.insert(0, ZERO);
                }
                // An all-zero group returns an empty string, so its 万 or 亿 unit is left out too.
                builder.insert(0, part2Str(part, i));
                prevPart = part;
                intNum = intNum / (10 * 1000);
                i++;
            }
        } else { // 整部分为0
            builder.append(ZERO);
        }
        // 元
        builder.append(YUAN);

        // Truncates past the fen: 1.239 becomes 123 and then 23, which reads 貳角叁分.
        int decimalNum = (int) (accurateMoney.movePointRight(2).longValue() % 100); // 得到小数部分
        if (decimalNum == 0) { // 无小数部分，补整
            builder.append(ZHENG);
        } else {
            // 数字
            int jiao = (decimalNum / 10) % 10;
            int fen = decimalNum % 10;

            if (jiao != 0) {
                builder.append(NUMBER[jiao]).append(JIAO);
            } else {
                // Keeps the zero between 圆 and a fen digit: 0.05 gives 零圆零伍分.
                builder.append(ZERO);
            }
            if (fen != 0) {
                builder.append(NUMBER[fen]).append(FEN);
            } else {
                builder.append(ZHENG);
            }
        }
        // A negative amount is written as its absolute value after 负: -1.5 gives 负壹圆伍角整.
        return (money < 0 ? FU : "") + builder;
    }

    /**
     * Writes a group of 0 to 9999, lowest digit first, prepending digit and unit. A zero digit
     * adds 零 only when the digit below it is non-zero, so trailing zeros vanish and runs of zeros
     * collapse: 1010 gives 壹仟零壹拾, 1001 gives 壹仟零壹.
     */
    private static String part2Str(int num, int index) {
        if (num == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int i = 0;
        int m;
        int prevM = 0;
        while (num > 0) {
            m = num % 10;
            if (m != 0) {
                builder.insert(0, UNIT[i]).insert(0, NUMBER[m]);
            } else if (i > 0 && prevM != 0) { // 以0结尾
                builder.insert(0, ZERO);
            }
            prevM = m;
            num /= 10;
            i++;
        }
        return builder.append(PART_UNIT[index]).toString();
    }

    public static double random(double min, double max) {
        // intValue truncates the scaled bounds; for example 1.5 and 2.5 become 150 and 250 before
        // the draw.
        return of(RandomUtils.randomInRange(Double.valueOf(min * 100).intValue(), Double.valueOf(max * 100).intValue()))
                .divide(100)
                .value();
    }

    public static MoneyCalculator of(double money) {
        return new MoneyCalculator(money);
    }

    public static MoneyCalculator of(Double money, double defaultMoney) {
        return new MoneyCalculator(money != null ? money : defaultMoney);
    }

    /**
     * Mutable: each operation replaces the field and returns this, so one chain works on a single
     * instance. Addition, subtraction and multiplication keep full precision.
     */
    public static class MoneyCalculator {

        private BigDecimal money;

        private MoneyCalculator(double money) {
            this.money = BigDecimal.valueOf(money);
        }

        public MoneyCalculator plus(double money) {
            this.money = this.money.add(BigDecimal.valueOf(money));
            return this;
        }

        public MoneyCalculator subtract(double money) {
            this.money = this.money.subtract(BigDecimal.valueOf(money));
            return this;
        }

        public MoneyCalculator multiply(double money) {
            this.money = this.money.multiply(BigDecimal.valueOf(money));
            return this;
        }

        public MoneyCalculator divide(double money) {
            // Rounds each quotient to four places HALF_UP, so of(10).divide(3) holds 3.3333 and
            // value() gives 3.33. Dividing by zero throws ArithmeticException.
            this.money = this.money.divide(BigDecimal.valueOf(money), 4, RoundingMode.HALF_UP);
            return this;
        }

        public double value() {
            // Only the result is rounded to two places; the stored value keeps its scale for
            // further steps.
            return money.setScale(2, RoundingMode.HALF_UP).doubleValue();
        }

    }
}
