package cn.evrirel.rhmi.sendpoitocar.ui.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * 汉字转拼音: splits a text into tokens. Each Hanzi becomes a PINYIN token whose target is its
 * first reading from pinyin4j (upper case, no tone, "ü" as "V"); runs of ASCII characters become
 * one LATIN token and runs of other characters one UNKNOWN token, both with target = source.
 * Used for the A–Z sorting of send-POI contacts and of internet radio channels.
 */
public class SendPoiToCarHanziToPinyin {

    private static final SendPoiToCarHanziToPinyin INSTANCE = new SendPoiToCarHanziToPinyin();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private SendPoiToCarHanziToPinyin() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static SendPoiToCarHanziToPinyin getInstance() {
        return INSTANCE;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        StringBuilder run = new StringBuilder();
        int runType = Token.LATIN;
        for (char c : input.toCharArray()) {
            String[] pinyin;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                pinyin = null;
            }
            int type = pinyin != null && pinyin.length > 0 ? Token.PINYIN : c < 0x80 ? Token.LATIN : Token.UNKNOWN;
            // A run of LATIN or UNKNOWN characters ends at any character of another type.
            if (run.length() > 0 && type != runType) {
                tokens.add(new Token(runType, run.toString(), run.toString()));
                run.setLength(0);
            }
            if (type == Token.PINYIN) {
                tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyin[0]));
            } else {
                run.append(c);
                runType = type;
            }
        }
        if (run.length() > 0) {
            tokens.add(new Token(runType, run.toString(), run.toString()));
        }
        return tokens;
    }
}
