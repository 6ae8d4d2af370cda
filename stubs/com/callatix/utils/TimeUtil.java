/*
 * Stand-in for the maker's time utility, which cannot be had: only the member this library calls.
 */
package com.callatix.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	/**
	 * Formats milliseconds since the epoch as yyyy-MM-dd HH:mm:ss.
	 */
	public static String longToDateStr(Long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}
}
