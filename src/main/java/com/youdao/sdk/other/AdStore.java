package com.youdao.sdk.other;

import java.util.List;

/**
 * Stores NativeAdData keyed by ad id and reports impression or click status.
 */
public interface AdStore {
    /**
     * 保存广告数据
     * @param adData 广告数据对象
     */
    void saveAd(NativeAdData adData);
    /**
     * 批量保存广告数据
     * @param adDataList 广告数据列表
     */
    void saveAds(List adDataList);
    /**
     * 根据广告ID获取广告数据
     * @param adId 广告ID
     * @return 广告数据对象
     */
    NativeAdData getAd(String adId);
    /**
     * 清除所有广告数据
     */
    void clearAll();
    /**
     * 上报广告状态
     * @param impression 是否是展示
     * @param adid 广告ID
     */
    public void reportStatus(boolean impression, String adid);
}
