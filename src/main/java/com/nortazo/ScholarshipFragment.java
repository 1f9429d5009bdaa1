/*
 * Scholarship list screen; getType supplies the all_list_data type.
 */
package com.nortazo;

/**
 * The scholarships of all_list_data.
 */
public class ScholarshipFragment extends ContentListFragment {

    /**
     * Lets the framework re-create the fragment.
     */
    public ScholarshipFragment() {

    }

    @Override
    protected String getType() {
        return "scholarship";
    }
}
