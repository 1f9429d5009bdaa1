package com.nortazo.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a content list: a PDF, a video, a test or a scholarship.
 */
public class StudyZoneData {

    @SerializedName("title")
    private String title;

    @SerializedName("sub_title")
    private String subTitle;

    @SerializedName("url")
    private String url;

    @Override
    public String toString() {
        return "StudyZoneData{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getUrl() {
        return url;
    }
}
