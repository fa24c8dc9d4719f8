/*
 * Storage interface for splash ad config items, offering single and bulk inserts, lookup by key,
 * by type and time, or by time, clearing, and the group ids valid at a given time.
 */
package com.youdao.sdk.other;

import java.util.List;

/**
 * 数据库访问对象
 */
public interface SplashAdDao {
    void insert(AdConfigItem item);

    AdConfigItem queryByKey(String geminiId);

    AdConfigItem queryByTypeAndTime(int type, long time);

    AdConfigItem queryByTime(long time);

    void deleteAll();

    void insertAll(List<AdConfigItem> items);

    int[] queryGroupIds(long time);
}
