/*
 * Maps each gender to a numeric code and a Chinese display label.
 */
package com.valvora.commons.util.enums;

/**
 * 性别枚举
 *
 */
public enum GenderEnum {

    UNKNOWN(0, "未知"),
    MALE(1, "男"),
    FEMALE(2, "女");

    public final int value;
    public final String name;

    GenderEnum(int value, String name) {
        this.value = value;
        this.name = name;
    }
}
