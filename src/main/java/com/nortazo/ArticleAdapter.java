/*
 * Turns a list of StudyZoneData into tappable list_item_sz cards for ArticleListFragment.showList.
 * Each holder is inflated once, and each bind fills the title and subtitle. Binding also installs
 * a click listener that starts WebArticle with the entry's "url" and "info_title" extras, the two
 * keys WebArticle reads.
 */
package com.nortazo;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortazo.model.StudyZoneData;

import java.util.List;

/**
 * Rows of title and subtitle, each opening its URL in WebArticle. The video, test and scholarship
 * lists share it; the PDF list has its own adapter for search and download.
 */
class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {
    /**
     * Held by reference as passed in; getItemCount and binding read it directly, so later changes
     * to that list appear only after the adapter is notified.
     */
    private final List<StudyZoneData> items;
    /**
     * Used to start WebArticle; showList passes the fragment's activity here.
     */
    private final Context context;

    ArticleAdapter(List<StudyZoneData> items, Context context) {
        this.items = items;
        this.context = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final CardView cv;
        private final TextView title;
        private final TextView description;

        ViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv_pdf);
            title = itemView.findViewById(R.id.tvTitle);
            description = itemView.findViewById(R.id.tvDescription);
            // list_item_sz also has a download label that the PDF list uses. These rows only open
            // a page, so the label is taken out of the layout in every holder.
            itemView.findViewById(R.id.tvDownload).setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout params apply.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sz, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StudyZoneData item = items.get(position);
        holder.title.setText(item.getTitle());
        // A missing subtitle becomes an empty string, so a recycled row never keeps the text of
        // the entry it showed before.
        holder.description.setText(item.getSubTitle() == null ? "" : item.getSubTitle());
        // The listener is replaced on every bind, so a recycled card opens the entry it now shows,
        // held in the final item, not an earlier one.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebArticle.class);
                intent.putExtra("url", item.getUrl());
                intent.putExtra("info_title", item.getTitle());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
