/*
 * Decodes Base64 text to a String in the default charset; if decoding throws, returns the input
 * unchanged.
 */
package com.fenvitix.messenger.modules.common.helpers;

import android.util.Base64;

public class Base64Helper {

	public static String decode(String data) {
		String parsedData = data;

		try {
			parsedData = new String(Base64.decode(data, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return parsedData;
	}
}
