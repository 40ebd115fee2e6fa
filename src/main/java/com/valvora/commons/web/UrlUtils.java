/*
 * Derives an 8-character short code for a URL from its MD5 digest string.
 */
package com.valvora.commons.web;

import com.valvora.commons.codec.MD5Utils;
import com.valvora.commons.constant.CommonConstant;

import org.apache.commons.lang3.StringUtils;

/**
 * URL 工具类
 *
 */
public final class UrlUtils {

    /**
     * 根据一个URL生成一个短的URL
     *
     * @param url 待生成的URL
     * @return 短的URL
     */
    public static String genShortUrl(String url) {
        if (StringUtils.isBlank(url)) {
            return null;
        }
        url = MD5Utils.md5(url);
        char[] carr = new char[8];
        int d = 0;
        int rlen = CommonConstant.RECOGNIZABLE_CHARACTERS.length();
        for (int i = 0; i < 8; i++) {
            // Reads the digest as eight 4-character hex chunks, each from 0 to 65535, so the
            // digest must have at least 32 characters; each chunk picks a character by its
            // remainder over the alphabet length.
            d = Integer.parseInt(url.substring(i * 4, (i + 1) * 4), 16);
            carr[i] = CommonConstant.RECOGNIZABLE_CHARACTERS.charAt(d % rlen);
        }
        return new String(carr);
    }

}
