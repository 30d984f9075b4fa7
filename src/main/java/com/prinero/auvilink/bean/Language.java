/*
 * Maps a language number to a display name: 0 gives "中文", 1 gives "English", and any other value,
 * negative ones included, gives "NONE".
 */
package com.prinero.auvilink.bean;

public final class Language {

	public static String languageSetting(int languageNum) {
		String languageCurrent = "";
		switch (languageNum) {
			case 0:
				languageCurrent = "中文";
				break;
			case 1:
				languageCurrent = "English";
				break;
			default:
				languageCurrent = "NONE";
		}
		return languageCurrent;
	}
}
