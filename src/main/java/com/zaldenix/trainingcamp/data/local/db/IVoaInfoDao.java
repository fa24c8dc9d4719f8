/*
 * Stores a list of VoaInfo and returns those for a list of ids, as a map keyed by Integer.
 */
package com.zaldenix.trainingcamp.data.local.db;

import com.zaldenix.trainingcamp.data.model.VoaInfo;

import java.util.HashMap;
import java.util.List;

interface IVoaInfoDao {
    void saveVoaInfo(List<VoaInfo> voaInfoList);

    HashMap<Integer, VoaInfo> getVoaInfo(List<Integer> ids);
}
