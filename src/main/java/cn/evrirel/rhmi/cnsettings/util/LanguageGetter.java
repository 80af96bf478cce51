package cn.evrirel.rhmi.cnsettings.util;

import java.util.Locale;

public class LanguageGetter {

	/**
	 * 获取语言
	 */
	public static String getLanguageFolder() {

		// Language and country only, e.g. "zh_CN" also for Android 7+'s "zh_CN_#Hans"; any other
		// pair, even "zh_TW", returns "en".
		String phoneLan = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();

		// 判断语言环境是否为中文
		if (phoneLan.equalsIgnoreCase("zh_CN") || phoneLan.equalsIgnoreCase("zh_HK")) {
			return phoneLan;
		}

		// 如果选择语言不是具体语言，则语言应该是其他，我们统一返回英语语言
		return "en";
	}

}
