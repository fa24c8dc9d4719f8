package com.zaldenix.CET4bible.sqlite.mode;

/**
 * A blog article. BlogDataManager holds the selected one. No code reads its fields yet, so it has
 * none.
 */
public class Blog {
}
