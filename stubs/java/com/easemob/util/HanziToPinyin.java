// Stand-in for the EaseMob IM SDK 2.x: Chinese characters to pinyin, over ICU's Han-Latin transliterator.
package com.easemob.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

public class HanziToPinyin {
	private static HanziToPinyin instance;
	private final Transliterator trans = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");

	public static class Token {
		public static final int LATIN = 1, PINYIN = 2, UNKNOWN = 3;
		public int type;
		public String source;
		/** Upper-case pinyin of a Chinese character; the character itself otherwise. */
		public String target;
	}

	public static synchronized HanziToPinyin getInstance() {
		if (instance == null) {
			instance = new HanziToPinyin();
		}
		return instance;
	}

	/** One token per character. */
	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		for (int i = 0; i < input.length(); i++) {
			Token t = new Token();
			t.source = input.substring(i, i + 1);
			if (Character.UnicodeScript.of(input.charAt(i)) == Character.UnicodeScript.HAN) {
				t.type = Token.PINYIN;
				t.target = trans.transliterate(t.source);
			} else {
				t.type = t.source.charAt(0) < 128 ? Token.LATIN : Token.UNKNOWN;
				t.target = t.source;
			}
			tokens.add(t);
		}
		return tokens;
	}
}
