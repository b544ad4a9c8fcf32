/*
 * Static helpers for text: null-safe conversions, money and percent formatting with two decimals,
 * date parsing and reformatting, and regex checks for phone numbers and passwords. Nothing keeps
 * state; formats and patterns are built fresh on each call, and the two SimpleDateFormat parses
 * print a failure and fall back instead of throwing.
 */
package com.weldaza.vfunding.common;

import android.annotation.SuppressLint;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.time.DurationFormatUtils;

@SuppressLint({"DefaultLocale", "SimpleDateFormat"})
public class StringUtil {

	/**
	 * string is null or string.equals("")
	 */
	public static boolean isEmpty(String str) {
		return str == null||"".equals(str);
	}

	public static String getStrValue(String str){
		return str == null?"":str;
	}

	public static String double2String(Double value) {
		// Rounds half up to two places, so 3.456 becomes 3.46; null gives 0.00.
		return value==null?"0.00":String.format("%.2f", value);
	}

	public static String double2CommaString(Double value) {
		// Groups thousands with commas: 1234567.5 becomes 1,234,567.50.
		return value==null?"0.00":new DecimalFormat(",##0.00").format(value);
	}

	public static String double2RMB(Double value) {
		return  double2String(value) + "元";
	}

	public static String double2RMBSymbol(Double value) {
		return String.format("￥%.2f", value);
	}

	public static String double2Percent(Double value) {
		return double2String(value) + "%";
	}

	/**
	 * 距截止时间的剩余时间 天时分
	 * @param str
	 * @return
	 */
	public static String getLeftTimeStr(String str){
		Date tenderEndDate = null;
		Date nowDate = new Date();

		if(str == null){
			return null;
		}

		// Timestamp.valueOf needs yyyy-mm-dd hh:mm:ss text and throws IllegalArgumentException
		// otherwise, which is not caught here.
		tenderEndDate = Timestamp.valueOf(str);

		if(tenderEndDate.after(nowDate)){
			// Days are unpadded, hours and minutes two digits, seconds dropped: 1 day 2 hours 5
			// minutes left gives 1天02小时05分钟.
			return DurationFormatUtils.formatPeriod(nowDate.getTime(), tenderEndDate.getTime(), "d'天'HH'小时'mm'分钟'");
		}
		return "此标已过期!";
	}

	/**
	 * 格式化日期 格式为yyyy-MM-dd
	 * @param str
	 * @return
	 */
	public static String getFormatDateString(String str){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		SimpleDateFormat finalFormat = null;
		Date date = null;
		try {
			date = format.parse(str);
			finalFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
			// str is replaced only after a successful parse, so text that does not match is
			// returned unchanged.
			str = finalFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}
	/**
	 * 判断字符串是否符合正则表达式
	 * @param source
	 * @param regular
	 * @return
	 */
	public static boolean isMatch(String source, String regular){
		Pattern pattern = Pattern.compile(regular);
		Matcher matcher = pattern.matcher(source);
		return matcher.matches();
	}

	public static String nullToEmptyString(Object target){
		return target == null ? "" : String.valueOf(target);
	}

	public static boolean isEqual(Object target1, Object target2){
		// Both sides are compared as text, so null equals the empty string and Integer 1 equals
		// String "1".
		return nullToEmptyString(target1).equals(nullToEmptyString(target2));
	}

	// 验证手机号码
	public static boolean checkMobilePhone(String mobiles){
		// Accepts an optional leading 0, then 13, 14, 15, 17 or 18 and nine more digits: 11
		// digits, or 12 with the 0.
		Pattern p = Pattern.compile("^0?(13|15|14|18|17)[0-9]{9}$");
		Matcher m = p.matcher(mobiles);
		return  m.matches();
	}

	public static Date convertString2Date(String str) {
		Date date = null;
        Timestamp timestamp = null;
		if (!isEmpty(str)) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			try {
				date = format.parse(str);
                timestamp = new Timestamp(date.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Returns a Timestamp, which is a Date, or null when str is empty or does not parse as
		// yyyy/MM/dd HH:mm.
		return timestamp;
	}

	public static boolean checkUserPassword(String userPassword){
		// Only length is checked: any 6 or more characters pass, so abc12 fails.
		return !StringUtil.isEmpty(userPassword)
				&& userPassword.length() >= 6;
	}

}
