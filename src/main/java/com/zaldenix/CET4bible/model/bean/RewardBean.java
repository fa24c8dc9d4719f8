package com.zaldenix.CET4bible.model.bean;

import java.util.List;

/**
 * One page of the user's reward (wallet) history.
 */
public class RewardBean {

    /**
     * Gson leaves this null when the answer has no "data" key.
     */
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * One reward record. No code reads its contents yet, so it declares no fields; add them with
     * the JSON keys once a reader needs them.
     */
    public static class DataDTO {
    }
}
