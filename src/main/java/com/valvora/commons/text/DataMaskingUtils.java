/*
 * Masks sensitive identifiers for display by keeping a few leading and trailing characters and
 * replacing the middle with asterisks. Each method returns null for null or blank input, and
 * otherwise builds the masked string from substrings of the original.
 */
package com.valvora.commons.text;

import org.apache.commons.lang3.StringUtils;

/**
 * 数据脱敏工具管理
 *
 */
public final class DataMaskingUtils {

    /**
     * 获取脱敏后的手机号
     *
     * @param mobile 手机号
     * @return 脱敏后的手机号
     */
    public static String cellphone(String mobile) {
        if (StringUtils.isBlank(mobile)) {
            return null;
        }
        // Assumes at least seven characters, so an 11-digit number such as 13812345678 becomes
        // 138****5678.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * 获取脱敏后的银行卡账号
     *
     * @param bankAccount 银行卡账号
     * @return 脱敏后的银行卡账号
     */
    public static String bankAccount(String bankAccount) {
        if (StringUtils.isBlank(bankAccount)) {
            return null;
        }

        int len = bankAccount.length();
        StringBuilder mask = new StringBuilder(len);
        mask.append(bankAccount.substring(0, 6));
        // Keeps the first 6 and last 4 characters, so a 16-digit card gets 6 asterisks; input
        // shorter than 6 characters makes substring throw.
        for (int i = 0; i < len - 10; i++) {
            mask.append("*");
        }
        mask.append(bankAccount.substring(len - 4));

        return mask.toString();
    }

    /**
     * 获取脱敏后的身份证号码
     *
     * @param idNumber 身份证号码
     * @return 脱敏后的身份证号码
     */
    public static String idNumber(String idNumber) {
        if (StringUtils.isBlank(idNumber)) {
            return null;
        }

        int len = idNumber.length();
        StringBuilder mask = new StringBuilder(len);
        mask.append(idNumber.substring(0, 1));
        // Only the first and last characters survive, so an 18-character ID becomes one character,
        // 16 asterisks and one character.
        for (int i = 0; i < len - 2; i++) {
            mask.append("*");
        }
        mask.append(idNumber.substring(len - 1));

        return mask.toString();
    }

    /**
     * 获取脱敏后的营业执照
     *
     * @param businessLicense 营业执照
     * @return 脱敏后的营业执照
     */
    public static String businessLicense(String businessLicense) {
        // 营业执照的长度需要根据实际的长度去处理脱敏
        if (StringUtils.isBlank(businessLicense)) {
            return null;
        }

        int len = businessLicense.length();
        StringBuilder mask = new StringBuilder(len);
        mask.append(businessLicense.substring(0, 1));
        // Uses the same shape as the ID mask, sized by the license's own length.
        for (int i = 0; i < len - 2; i++) {
            mask.append("*");
        }
        mask.append(businessLicense.substring(len - 1));

        return mask.toString();
    }
}
