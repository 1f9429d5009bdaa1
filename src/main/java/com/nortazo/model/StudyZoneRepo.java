/*
 * Holds the reply of getSZDataNew: a flag string plus study items split into a pdf list and a
 * video list. Each field is filled from the JSON key named in its @SerializedName.
 */
package com.nortazo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudyZoneRepo {

    @SerializedName("flag")
    private String flag;

    /**
     * Both lists start as null and stay null when the reply lacks that key, so callers must check
     * the getters' results before iterating.
     */
    @SerializedName("pdf")
    private List<StudyZoneData> pdfList = null;

    @SerializedName("video")
    private List<StudyZoneData> videoList = null;

    @Override
    public String toString() {
        return "StudyZoneRepo{" +
                "flag='" + flag + '\'' +
                ", pdfList=" + pdfList +
                ", videoList=" + videoList +
                '}';
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<StudyZoneData> getPdfList() {
        return pdfList;
    }

    public void setPdfList(List<StudyZoneData> pdfList) {
        this.pdfList = pdfList;
    }

    public List<StudyZoneData> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<StudyZoneData> videoList) {
        this.videoList = videoList;
    }
}
