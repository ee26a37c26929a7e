/*
 * Formats dates with Android DateFormat patterns. getLastMessageTime chooses a label from
 * DateHelper.differenceInDays: 0 gives the time or the "today" string, 1 gives "yesterday", any
 * other value gives a day-month date.
 */
package com.fenvitix.messenger.modules.common.helpers;

import android.support.annotation.NonNull;
import android.text.format.DateFormat;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.Application;

import java.util.Date;

public class FormatHelper {
	/**
	 * Read once when the class is first used, so it needs the Application instance and won't
	 * follow later locale changes. H becomes k (hour 1-24), so "HH:mm" at 00:15 shows "24:15".
	 */
	private static String timeFormat = Application.getInstance().getString(R.string.time_formatter)
			.replaceAll("H", "k");

	public static String formatTime(Date time) {
		return DateFormat.format(timeFormat, time).toString();
	}

	public static String formatDate(Date date) {
		return formatDate(date, "d MMM");
	}

	@NonNull private static String formatDate(Date date, String inFormat) {
		return DateFormat.format(inFormat, date).toString();
	}

	/**
	 * Unboxing a null Long throws NullPointerException.
	 */
	public static String getLastMessageTime(Long date, boolean noTodayDetails, boolean isShort) {
		return getLastMessageTime(new Date(date), noTodayDetails, isShort);
	}

	public static String getLastMessageTime(Date date, boolean noTodayDetails, boolean isShort) {
		String lastMessageDate;

		int diff = DateHelper.differenceInDays(date);
		if (diff == 0) { //today
			lastMessageDate = noTodayDetails
					? Application.getInstance().getResources().getString(R.string.today)
					: formatTime(date);

		} else if (diff == 1) { //yesterday
			lastMessageDate = Application.getInstance().getResources().getString(R.string.yesterday);

		} else { //any other day - show date format
			// isShort picks the abbreviated month, for example "5 Mar" instead of "5 March".
			lastMessageDate = formatDate(date, isShort ? "d MMM" : "d MMMM");
		}
		return lastMessageDate;
	}
}
