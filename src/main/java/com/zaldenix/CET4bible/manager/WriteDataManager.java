/*
 * Keeps one lazily created shared instance holding a Write list and one current Write.
 */
package com.zaldenix.CET4bible.manager;

import com.zaldenix.CET4bible.sqlite.mode.Write;

import java.util.ArrayList;

public class WriteDataManager {
	public static WriteDataManager dataManager = null;
	public ArrayList<Write> writeList;
	public Write write;

	/**
	 * The list starts empty rather than null, so callers can add to it at once.
	 */
	public WriteDataManager(){
		writeList = new ArrayList<Write>();
	}

	public static synchronized WriteDataManager Instance() {
		if (dataManager == null) {
			dataManager = new WriteDataManager();
		}
		return dataManager;
	}
}
