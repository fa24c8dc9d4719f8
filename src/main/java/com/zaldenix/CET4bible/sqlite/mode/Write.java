package com.zaldenix.CET4bible.sqlite.mode;

/**
 * A writing exercise. WriteDataManager holds the list and the selected one. No code reads its
 * fields yet, so it has none.
 */
public class Write {
}
