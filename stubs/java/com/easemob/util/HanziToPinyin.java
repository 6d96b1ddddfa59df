// Stand-in for the EaseMob SDK's HanziToPinyin (hands on to pinyin4j).
package com.easemob.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.util.ArrayList;

public class HanziToPinyin {
    private static final HanziToPinyin INSTANCE = new HanziToPinyin();

    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    public static class Token {
        /** Upper-case pinyin for a Hanzi, else the source text. */
        public String target;

        Token(String target) {
            this.target = target;
        }
    }

    /** One token per Hanzi, one per run of other characters. */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null) return tokens;
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder run = new StringBuilder();
        for (char c : input.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception e) {
                // not a Hanzi
            }
            if (pinyin != null && pinyin.length > 0) {
                addRun(tokens, run);
                tokens.add(new Token(pinyin[0]));
            } else {
                run.append(c);
            }
        }
        addRun(tokens, run);
        return tokens;
    }

    private static void addRun(ArrayList<Token> tokens, StringBuilder run) {
        if (run.length() == 0) return;
        tokens.add(new Token(run.toString()));
        run.setLength(0);
    }
}
