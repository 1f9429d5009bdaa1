package com.nortazo.model;

import com.google.gson.annotations.SerializedName;

/**
 * One country and state pair of the asset country_state.json.
 */
public class City {

    @SerializedName("country_name")
    private String countryName;

    @SerializedName("state_name")
    private String stateName;

    public String getCountryName() {
        return countryName;
    }

    public String getStateName() {
        return stateName;
    }
}
