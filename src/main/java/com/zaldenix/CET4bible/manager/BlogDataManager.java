/*
 * Keeps one lazily created shared instance whose blog field any caller of Instance() can read or
 * set.
 */
package com.zaldenix.CET4bible.manager;

import com.zaldenix.CET4bible.sqlite.mode.Blog;

public class BlogDataManager {
	public static BlogDataManager dataManager = null;
	public Blog blog;

	public static synchronized BlogDataManager Instance() {
		if (dataManager == null) {
			dataManager = new BlogDataManager();
		}
		return dataManager;
	}
}
