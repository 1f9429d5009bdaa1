package com.nortazo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for all_list_data and list_data_v1: a flag and the list of entries.
 */
public class ContentDataRepo {

    @SerializedName("flag")
    private String flag;

    /**
     * Null when the response has no data key.
     */
    @SerializedName("data")
    private List<StudyZoneData> dataList = null;

    public String getFlag() {
        return flag;
    }

    public List<StudyZoneData> getDataList() {
        return dataList;
    }
}
