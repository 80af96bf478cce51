/*
 * Turns Chinese text into uppercase pinyin for sorting and grouping: getPinYin joins the tokens
 * from SendPoiToCarHanziToPinyin into one string, and getHeadChar takes the first character of
 * that result.
 */
package cn.evrirel.rhmi.sendpoitocar.ui.utils;

import de.evrirel.sdk.utility.logger.L;

import java.util.ArrayList;

/**
 * 工具类
 *
 */

public class SendPoiToCarUtils {
    private static final String TAG = "(SP2C)";

    /**
     * 取汉字的拼音
     */

    public static String getPinYin(String input) {
        ArrayList<SendPoiToCarHanziToPinyin.Token> tokens = SendPoiToCarHanziToPinyin.getInstance().get(input);
        StringBuilder sb = new StringBuilder();
        // A null or empty token list yields an empty string.
        if (tokens != null && tokens.size() > 0) {
            for (SendPoiToCarHanziToPinyin.Token token : tokens) {
                // type 2: token has a pinyin target
                if (2 == token.type) {
                    sb.append(token.target);
                } else {
                    // Tokens of any other type keep their source text unchanged.
                    sb.append(token.source);
                }
            }
        }
        L.i(TAG + "input = %s,output = %s", input, sb.toString().toUpperCase());
        return sb.toString().toUpperCase();
    }

    /**
     * 取汉字的首字母
     */
    public static String getHeadChar(String input) {

        // Input whose pinyin is empty makes charAt(0) throw StringIndexOutOfBoundsException.
        String convert = String.valueOf(SendPoiToCarUtils.getPinYin(input).charAt(0));
        L.i(TAG + "getHeadChar(%s),convert = %s", input, convert);
        return convert.toUpperCase();
    }
}
