package com.zaldenix.dlex.bizs;

import java.util.List;

/**
 * Saved positions of download threads: a row per thread, found by the task tag or its uuid.
 */
interface IThreadDAO {
    void insertThreadInfo(DLThreadInfo info);

    void deleteThreadInfo(String uuid);

    /**
     * Removes every thread row of one task, by tag rather than uuid.
     */
    void deleteAllThreadInfo(String tag);

    void updateThreadInfo(DLThreadInfo info);

    DLThreadInfo queryThreadInfo(String uuid);

    List<DLThreadInfo> queryAllThreadInfo(String tag);
}
