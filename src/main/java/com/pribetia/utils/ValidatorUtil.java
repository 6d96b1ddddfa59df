/*
 * Checks phone and password strings against fixed patterns and treats null as invalid.
 */
package com.pribetia.utils;

import java.util.regex.Pattern;

/**
 * 输入格式验证
 */
public class ValidatorUtil {
    /** 11位手机号 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 8-20位密码 */
    private static final Pattern PASSWORD = Pattern.compile("^\\S{8,20}$");

    /**
     * "13800000001" passes; a second digit from 0 to 2, or any length other than 11, fails.
     */
    public static boolean phoneValidate(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * The password needs 8 to 20 non-whitespace characters, so "password1" passes and a space
     * anywhere fails.
     */
    public static boolean passwordValidate(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
