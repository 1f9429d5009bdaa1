/*
 * Gson model of a community description. Gson fills the six fields from the keys named in
 * SerializedName, and toString lists them all for logging. Keys missing from the reply leave 0 in
 * flag and the counts, and null in the text fields.
 */
package com.nortazo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for edu_community_about_v1.
 */
public class Community {

    /**
     * Read as an int here, unlike the String flag of ContentDataRepo, so it is compared as a
     * number.
     */
    @SerializedName("flag")
    private int flag;

    @SerializedName("tag")
    private String tag;

    /**
     * A long, so counts past the int range still fit.
     */
    @SerializedName("count_follower")
    private long countFollower;

    @SerializedName("count_post")
    private long countPost;

    @SerializedName("about")
    private String about;

    @SerializedName("group_logo")
    private String groupLogo;

    @Override
    public String toString() {
        return "Community{" +
                "flag=" + flag +
                ", tag='" + tag + '\'' +
                ", countFollower=" + countFollower +
                ", countPost=" + countPost +
                ", about='" + about + '\'' +
                ", groupLogo='" + groupLogo + '\'' +
                '}';
    }

    public int getFlag() {
        return flag;
    }

    public String getTag() {
        return tag;
    }

    public long getCountFollower() {
        return countFollower;
    }

    public long getCountPost() {
        return countPost;
    }

    public String getAbout() {
        return about;
    }

    public String getGroupLogo() {
        return groupLogo;
    }
}
