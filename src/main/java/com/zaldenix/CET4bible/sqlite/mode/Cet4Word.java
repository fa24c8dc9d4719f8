package com.zaldenix.CET4bible.sqlite.mode;

/**
 * A word of the study list. WordDataManager holds the list. No code reads its fields yet, so it has
 * none.
 */
public class Cet4Word {
}
