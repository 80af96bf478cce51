/*
 * Holds text helpers for the radio UI. getPinYin turns a name into an upper-case pinyin string
 * through the shared Hanzi tokenizer. getHeadChar takes the first character of that result for
 * index labels. getFM formats a frequency string for display.
 */
package cn.evrirel.rhmi.internetradio.ui.utils;

import android.content.Context;

import cn.evrirel.rhmi.internetradio.R;
import cn.evrirel.rhmi.sendpoitocar.ui.utils.SendPoiToCarHanziToPinyin;

import de.evrirel.sdk.utility.logger.L;

import java.util.ArrayList;

public class InternetRadioUtils {

	private static final String TAG = "(IR)";

	public static String getPinYin(String input) {
		ArrayList<SendPoiToCarHanziToPinyin.Token> tokens = SendPoiToCarHanziToPinyin.getInstance().get(input);
		StringBuilder sb = new StringBuilder();
		// A null or empty token list leaves the builder empty, so the result is "".
		if (tokens != null && tokens.size() > 0) {
			for (SendPoiToCarHanziToPinyin.Token token : tokens) {
				// type 2 tokens carry a pinyin transcription in target
				if (2 == token.type) {
					sb.append(token.target);
				} else {
					sb.append(token.source);
				}
			}
		}

		L.i("(IR)" + "input = %s,output = %s", input, sb.toString().toUpperCase());

		return sb.toString().toUpperCase();
	}

	public static String getHeadChar(String str) {
		L.i("(IR)" + "getHeadChar(%s)", str);
		// A space is the fallback label when the name yields no pinyin.
		String convert = " ";
		String newStr = getPinYin(str);
		if(!newStr.isEmpty()){
			char word = newStr.charAt(0);
			convert = String.valueOf(word);
		}
		L.i("(IR)" + "getHeadChar(%s),convert = %s", str, convert);

		return convert.toUpperCase();
	}

	public static String getFM(Context mContext,String frequency) {
		String str = frequency;
		// frequency must be non-null. Only the first "M" gets padding, e.g. "FM97.4" becomes "FM -
		// 97.4".
		if(frequency.contains("FM") | frequency.contains("AM")){
			str = frequency.replaceFirst("M", "M - ");
		}else if(frequency.isEmpty()){
			str = mContext.getResources().getString(R.string.android_internet_radio_channel_online);
		}
		return str;
	}

}
