/*
 * Validates input by whole-string regex match, so extra characters anywhere fail, and null is
 * reported as invalid rather than throwing.
 */
package com.selmevia.xinhuoweiyingjia.Util;

import java.util.regex.Pattern;

/**
 * 输入校验：手机号为以1开头的11位数字，短信验证码为6位数字。
 */
public class CheckUtil {
	private static final Pattern PHONE = Pattern.compile("1\\d{10}");
	private static final Pattern CHECK_CODE = Pattern.compile("\\d{6}");

	/**
	 * null、空串和只有空白的串都算空。
	 */
	public static boolean isStringEmpty(String str) {
		// trim strips every leading and trailing character up to U+0020, so "\t \n" also counts as
		// empty.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isValidPhone(String phone) {
		// matches() must cover the whole string, so a 12-digit number or a trailing space gives
		// false.
		return phone != null && PHONE.matcher(phone).matches();
	}

	public static boolean isValidCheckCode(String checkCode) {
		return checkCode != null && CHECK_CODE.matcher(checkCode).matches();
	}
}
