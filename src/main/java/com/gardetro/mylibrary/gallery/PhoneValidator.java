/*
 * Checks that a string is eleven digits, starting with 1 and with a second digit from 2 to 9.
 */
package com.gardetro.mylibrary.gallery;

import java.util.regex.Pattern;

/**
 * 手机号正则验证
 */
public class PhoneValidator {

  public static boolean isValidPhone(String phone) {
    Pattern pattern = Pattern.compile("^1[2-9][0-9]\\d{8}$");
    return pattern.matcher(phone).matches();
  }
}
