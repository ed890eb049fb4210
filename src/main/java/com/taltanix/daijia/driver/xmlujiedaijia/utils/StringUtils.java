/*
 * Static string helpers for blank checks, resource lookup, splitting an address at its first
 * whitespace run, and formatting a millisecond timestamp.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * 取资源字符串
     */
    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * null、空串或只有空白字符都算空
     */
    public static boolean isBlank(String str) {
        // Trimming first means input such as "  \t" counts as blank, while null is caught before
        // trim can throw.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * 按第一个空白把地址分成两段，结果总是两个元素：例如"成都市 天府广场 1号"得到"成都市"和"天府广场 1号"；
     * 没有空白时第二段为空串，null当作空串
     */
    public static String[] splitBySpace(String str) {
        // Null, "" and all-whitespace input all become "", and split then yields {""}, so the
        // result is {"", ""}.
        String s = str == null ? "" : str.trim();
        // The limit of 2 keeps later spaces in the second part, and the \s+ pattern treats tabs or
        // several spaces as one separator.
        String[] parts = s.split("\\s+", 2);
        if (parts.length < 2) {
            return new String[]{parts[0], ""};
        }
        return parts;
    }

    /**
     * 时间戳（毫秒）格式化为"yyyy-MM-dd HH:mm"
     */
    public static String timeFormat(long time) {
        // A new formatter is built on each call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
