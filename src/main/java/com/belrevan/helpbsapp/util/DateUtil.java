/*
 * Small time helpers: a formatted date-time string, the current epoch milliseconds, and an
 * hour:minute clock string.
 */
package com.belrevan.helpbsapp.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil
{

	public static String getDateString(Date date)
	{
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String datestr = format.format(date);

		return datestr;
	}

	public static long getCurrentLongTime()
	{
		return System.currentTimeMillis();
	}
	
	public static String getCurrentTime(){
		Calendar ca = Calendar.getInstance();
		int minute = ca.get(Calendar.MINUTE);
		int hour = ca.get(Calendar.HOUR_OF_DAY);
		// Only minutes are zero-padded, so the result looks like 9:05 or 14:30, never 09:05.
		if (minute < 10){
			return hour +":0"+minute;
		}else {
			return hour + ":" +minute;
		}
	}

}
