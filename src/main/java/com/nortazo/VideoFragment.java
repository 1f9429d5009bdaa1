package com.nortazo;

import com.nortazo.classes.SharedData;

/**
 * Shows the video list already held in SharedData.
 */
public class VideoFragment extends ArticleListFragment {

    public VideoFragment() {

    }

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    protected void loadList() {
        showList(SharedData.getVideoStudyZoneData(), "No video available");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // As in PDFFragment, the shared list is emptied when the fragment leaves its host.
        SharedData.clearVideoData();
    }
}
