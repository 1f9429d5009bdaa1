/*
 * Builds the shared list screen for the study-zone content fragments. onCreateView inflates
 * study_zone_recycler_list, finds the views and then calls the subclass's loadList. A subclass
 * fills the list by calling showList, either at once or from a network callback. showList then
 * either installs an animated ArticleAdapter or swaps the list for the no-record message.
 */
package com.nortazo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortazo.classes.Utils;
import com.nortazo.model.StudyZoneData;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;
import jp.wasabeef.recyclerview.animators.SlideInRightAnimator;

/**
 * A list of entries in the study-zone list layout, each row opening WebArticle. Subclasses say
 * where the entries come from in loadList and hand them to showList.
 */
abstract class ArticleListFragment extends Fragment {
    protected RecyclerView recyclerView;
    protected TextView noRecord;
    /**
     * Protected so subclasses can show and hide the spinner around a network load.
     */
    protected AVLoadingIndicatorView avi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.study_zone_recycler_list, container, false);
        // The include1 part of the shared layout is not used by these lists.
        view.findViewById(R.id.include1).setVisibility(View.GONE);
        noRecord = view.findViewById(R.id.norecord);
        avi = view.findViewById(R.id.avi);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Utils.setBackgroundColor(getActivity(), view.findViewById(R.id.rlRecyclerView), R.color.post_bg);
        // Runs last so that every view field is assigned before a subclass reads it.
        // VideoFragment, for one, calls showList synchronously from loadList.
        loadList();
        return view;
    }

    protected abstract void loadList();

    /**
     * An empty or missing list shows noRecordText in place of the list.
     */
    protected void showList(List<StudyZoneData> items, String noRecordText) {
        // Both a null list and a zero-size list fall through to the message branch.
        if (items != null && items.size() > 0) {
            recyclerView.setItemAnimator(new SlideInRightAnimator());
            // The item animator handles later changes to the rows, while the wrapping animation
            // adapter slides rows in as they are bound.
            recyclerView.setAdapter(new SlideInRightAnimationAdapter(new ArticleAdapter(items, getActivity())));
        } else {
            noRecord.setVisibility(View.VISIBLE);
            noRecord.setText(noRecordText);
            // With the list gone, the message is the only thing shown.
            recyclerView.setVisibility(View.GONE);
        }
    }
}
