package com.zaldenix.dlex.bizs;

/**
 * One download thread of a task: it still has bytes start..end (inclusive) to fetch.
 */
class DLThreadInfo {
    String tag;
    /**
     * Both bounds are inclusive: start 0 and end 99 leave 100 bytes.
     */
    int start;
    int end;
    String uuid;
}
