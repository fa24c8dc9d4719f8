/*
 * Keeps one lazily created shared instance whose public fields (a Cet4Word list, pos, cate,
 * number) any caller of Instance() can read or overwrite.
 */
package com.zaldenix.CET4bible.manager;

import com.zaldenix.CET4bible.sqlite.mode.Cet4Word;

import java.util.ArrayList;

public class WordDataManager {
	public static WordDataManager dataManager = null;
	public int pos;
	public ArrayList<Cet4Word> words;
	public String cate;
	public int number;

	public static synchronized WordDataManager Instance() {
		if (dataManager == null) {
			dataManager = new WordDataManager();
		}
		return dataManager;
	}
}
