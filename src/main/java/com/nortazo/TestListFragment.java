package com.nortazo;

/**
 * The tests of all_list_data, for the arguments category and subcategory.
 */
public class TestListFragment extends ContentListFragment {

    public TestListFragment() {

    }

    @Override
    protected String getType() {
        return "test";
    }
}
