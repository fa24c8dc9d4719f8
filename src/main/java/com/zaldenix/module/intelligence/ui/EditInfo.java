/*
 * Holds a user's current and target levels as 1-based integer codes and turns each into a display
 * label from one of two label tables. It also packs all six codes into a comma-separated key/value
 * pair whose key lists field names in the same order as the values. setData fills all six codes at
 * once, and the getters and buildKeyValuePair only read them.
 */
package com.zaldenix.module.intelligence.ui;

import android.util.Pair;

class EditInfo {

    /**
     * Label table for the overall current and target levels; a code n shows LEVEL_ALL[n-1], so
     * valid codes run 1 to 8.
     */
    static final String[] LEVEL_ALL = {"初中", "高中", "三级", "四级", "六级", "专业八级", "托福", "雅思"};
    /**
     * Label table for the listen/speak and read/write levels, current and target; valid codes run
     * 1 to 6.
     */
    static final String[] LEVEL_PART = {"0级", "生疏", "一般", "熟练", "精通", "专家"};
    private static final String COMMA = ",";

    int currentEngLevel;
    int currentListenSpeakLevel;
    int currentReadWriteLevel;

    int targetEngLevel;
    int targetListenSpeakLevel;
    int targetReadWriteLevel;

    public void setData(int currentEngLevel, int currentListenSpeakLevel, int currentReadWriteLevel,
                        int targetEngLevel, int targetListenSpeakLevel, int targetReadWriteLevel) {
        this.currentEngLevel = currentEngLevel;
        this.currentListenSpeakLevel = currentListenSpeakLevel;
        this.currentReadWriteLevel = currentReadWriteLevel;
        this.targetEngLevel = targetEngLevel;
        this.targetListenSpeakLevel = targetListenSpeakLevel;
        this.targetReadWriteLevel = targetReadWriteLevel;
    }

    public String getCurrentEngLevel() {
        int index = 0;
        // Codes outside 1 to the table length, including 0 for an unset level, fall back to the
        // first label; for example 3 gives index 2 and 9 gives index 0.
        if (currentEngLevel > 0 && currentEngLevel <= LEVEL_ALL.length) {
            index = currentEngLevel - 1;
        }
        return LEVEL_ALL[index];
    }

    public String getCurrentListenSpeakLevel() {
        int index = 0;
        if (currentListenSpeakLevel > 0 && currentListenSpeakLevel <= LEVEL_PART.length) {
            index = currentListenSpeakLevel - 1;
        }
        return LEVEL_PART[index];
    }

    public String getCurrentReadWriteLevel() {
        int index = 0;
        if (currentReadWriteLevel > 0 && currentReadWriteLevel <= LEVEL_PART.length) {
            index = currentReadWriteLevel - 1;
        }
        return LEVEL_PART[index];
    }

    public String getTargetEngLevel() {
        int index = 0;
        if (targetEngLevel > 0 && targetEngLevel <= LEVEL_ALL.length) {
            index = targetEngLevel - 1;
        }
        return LEVEL_ALL[index];
    }

    public String getTargetListenSpeakLevel() {
        int index = 0;
        if (targetListenSpeakLevel > 0 && targetListenSpeakLevel <= LEVEL_PART.length) {
            index = targetListenSpeakLevel - 1;
        }
        return LEVEL_PART[index];
    }

    public String getTargetReadWriteLevel() {
        int index = 0;
        if (targetReadWriteLevel > 0 && targetReadWriteLevel <= LEVEL_PART.length) {
            index = targetReadWriteLevel - 1;
        }
        return LEVEL_PART[index];
    }

    /**
     * Values are the raw codes, not clamped like the getters, and their order must match the key
     * string: current listen/speak, read/write and overall, then target overall, listen/speak and
     * read/write. After setData(1,2,3,4,5,6) the value is "2,3,1,4,5,6".
     */
    public Pair<String, String> buildKeyValuePair() {
        StringBuilder sb = new StringBuilder();
        sb.append(currentListenSpeakLevel).append(COMMA)
                .append(currentReadWriteLevel).append(COMMA)
                .append(currentEngLevel).append(COMMA)
                .append(targetEngLevel).append(COMMA)
                .append(targetListenSpeakLevel).append(COMMA)
                .append(targetReadWriteLevel);
        return new Pair<>("ptalklevel,preadlevel,plevel,glevel,gtalklevel,greadlevel", sb.toString());
    }
}
