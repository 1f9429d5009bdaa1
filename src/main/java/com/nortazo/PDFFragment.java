/*
 * Shows a list of PDF study items in a RecyclerView, lets the user search it, open an item in
 * WebArticle, or download it. onAttach requires the host to implement OnDownloadListener.
 * onCreateView checks the network and then calls getPdfNew, which builds the list from SharedData.
 * When there are more than 15 items, getPdfNew also wires the SearchView to the adapter's filter.
 * getPdf loads the same list over Retrofit and applies the same UI steps. The adapter keeps the
 * full list for filtering and a separate reference to the rows on screen, and each row's download
 * tap notifies the host before checking storage permission.
 */
package com.nortazo;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortazo.classes.NetworkUtils;
import com.nortazo.classes.SharedData;
import com.nortazo.classes.Utils;
import com.nortazo.constants.Constants;
import com.nortazo.constants.URL;
import com.nortazo.model.RestApi;
import com.nortazo.model.StudyZoneData;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;
import jp.wasabeef.recyclerview.animators.SlideInRightAnimator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PDFFragment extends Fragment {
    private static final String TAG=PDFFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private PdfRecyclerAdapter adapter;
    private AVLoadingIndicatorView avi;
    private TextView noRecord;
    private SearchView searchView;
    /**
     * Set from the host context in onAttach and called on every download tap, so it must be
     * assigned before any row can be clicked.
     */
    private OnDownloadListener downloadListener;


    public PDFFragment() {

    }

    @Override
    public void onAttach(Context context) {
        Log.d(TAG, "onAttach: ");
        // The cast runs before super.onAttach, so a host that does not implement
        // OnDownloadListener fails at attach time, before any view is built.
        try {
            downloadListener= (OnDownloadListener) context;
            Log.d(TAG, "onAttach: listener initialized");
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnItemSelectedListener");
        }
        super.onAttach(context);
    }

    /**
     * Receives the item URL and a file name made of the item title plus ".pdf".
     */
    protected interface OnDownloadListener{
        void onDownloadSelected(String url,String title);
    }
    /**
     * Takes no arguments; the list comes from SharedData or the network, not from a Bundle.
     */
    public static PDFFragment newInstance(){
        return new PDFFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.study_zone_recycler_list,container,false);
        // Hides the include1 section of the shared study-zone layout, which this screen does not
        // use.
        RelativeLayout layout=view.findViewById(R.id.include1);
        layout.setVisibility(View.GONE);
        noRecord=view.findViewById(R.id.norecord);
        avi=view.findViewById(R.id.avi);
        searchView=view.findViewById(R.id.search);
        recyclerView=view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Utils.setBackgroundColor(getActivity(),
                view.findViewById(R.id.rlRecyclerView), R.color.post_bg);
        // Only when connected is the loading indicator shown and the list built; offline, an alert
        // is shown and the list and the "no record" text both stay hidden.
        if (Utils.isNetworkAvailable(getActivity())) {


            avi.setVisibility(View.VISIBLE);
            avi.show();
             getPdfNew();
        } else {
            Utils.showAlertDialog(getActivity(),getResources().getString(R.string.network),getResources().getString(R.string.no_network_Connection),false);
        }


        return view;
    }

    /**
     * Reads data already held in SharedData synchronously, so the indicator shown in onCreateView
     * is hidden at once. With an empty list, the "No magazine available" text replaces the
     * RecyclerView.
     */
    private void getPdfNew() {
        Log.d(TAG, "getPdfNew: ");
        avi.hide();
        if (SharedData.getPdfStudyZoneData().size() > 0) {
            // The same list object becomes both items and originalItems; filtering later replaces
            // the items reference but does not change this list.
            adapter = new PdfRecyclerAdapter(SharedData.getPdfStudyZoneData(), getActivity());
            recyclerView.setItemAnimator(new SlideInRightAnimator());
            // The adapter is wrapped for a slide-in effect, while the filter works on the inner
            // adapter kept in the adapter field.
            recyclerView.setAdapter(new SlideInRightAnimationAdapter(adapter));
            // The search box appears only for more than 15 items: 16 items show it, 15 do not.
            if (SharedData.getPdfStudyZoneData().size() > 15) {
                searchView.setVisibility(View.VISIBLE);
                searchView.setActivated(true);
                searchView.setQueryHint(getResources().getString(R.string.search));
                // Expanding the view gives its text field focus; clearFocus below drops that focus
                // so the field is open but not active.
                searchView.onActionViewExpanded();
                searchView.setIconified(false);
                searchView.setQueryRefinementEnabled(true);
                searchView.clearFocus();
                SearchManager searchManager = (SearchManager) getContext().getSystemService(Context.SEARCH_SERVICE);
                // Search configuration comes from the host activity's component, not from this
                // fragment.
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Each keystroke re-filters from originalItems, so deleting characters
                        // widens the results again instead of narrowing an already filtered list.
                        adapter.getFilter().filter(newText);
                        Log.d(TAG, "onQueryTextChange: iiii");
                        return false;
                    }
                });
            }
        }else {
            noRecord.setVisibility(View.VISIBLE);
            noRecord.setText("No magazine available");
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after super.onDetach; getPdfNew on a later instance reads whatever SharedData holds at
     * that point.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        SharedData.clearPdfData();
    }

    /**
     * Network variant of getPdfNew: fetches the "pdf" list for id 1317 and applies the same
     * adapter and search setup, using the search_hint string instead.
     */
    private void getPdf() {
        Log.d(TAG, "getPdf: ");
        avi.setVisibility(View.VISIBLE);
        avi.show();
        RestApi restApi = NetworkUtils.initRetrofit(URL.BASEURL_HOME.getUrl()).create(RestApi.class);
        Call<List<StudyZoneData>> call=restApi.getSZData(1317L,"pdf");
        // Retrofit on Android delivers these callbacks on the main thread, so views can be touched
        // directly, but the fragment may already be detached.
        call.enqueue(new Callback<List<StudyZoneData>>() {
            @Override
            public void onResponse(Call<List<StudyZoneData>> call, Response<List<StudyZoneData>> response) {
                if(response.isSuccessful()){
                    Log.d(TAG, "onResponse: success");
                    // An empty but successful response shows the "no record" text, just as
                    // getPdfNew does with an empty SharedData list.
                    if (response.body().size() > 0) {
                        adapter = new PdfRecyclerAdapter(response.body(), getActivity());
                        recyclerView.setItemAnimator(new SlideInRightAnimator());
                        recyclerView.setAdapter(new SlideInRightAnimationAdapter(adapter));
                        if(response.body().size()>15) {
                            searchView.setVisibility(View.VISIBLE);
                            searchView.setActivated(true);
                            searchView.setQueryHint(getResources().getString(R.string.search_hint));
                            searchView.onActionViewExpanded();
                            searchView.clearFocus();
                            SearchManager searchManager = (SearchManager) getContext().getSystemService(Context.SEARCH_SERVICE);
                            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
                            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    adapter.getFilter().filter(newText);
                                    Log.d(TAG, "onQueryTextChange: ");
                                    return false;
                                }
                            });
                        }
                    } else {
                        noRecord.setVisibility(View.VISIBLE);
                        noRecord.setText("No magazine available");
                        recyclerView.setVisibility(View.GONE);
                    }
                    // Guards against a response arriving after the fragment has left its activity.
                    if(getActivity()!=null)
                    avi.hide();
                }else{
                    // The HTTP code and message go only to the log; the user sees the generic
                    // error toast, and only while the fragment is still attached.
                    Log.w(TAG, "onResponse: unsuccessful "+response.code()+" "+response.message() );
                    if (getActivity() != null) {
                        avi.hide();
                        Toast.makeText(getActivity(),R.string.error_msg,Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<StudyZoneData>> call, Throwable t) {
                Log.w(TAG, "onFailure: "+t.getMessage() );
                if(getActivity()!=null){
                    avi.hide();
                    Toast.makeText(getActivity(),R.string.error_msg,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * items holds what is on screen and may be a filtered subset; originalItems always holds the
     * full list passed in.
     */
    private class PdfRecyclerAdapter extends RecyclerView.Adapter<PdfRecyclerAdapter.ViewHolder> implements Filterable {
        List<StudyZoneData> items;
        List<StudyZoneData> originalItems;
        private Context mContext;
        ValueFilter filter;
        PdfRecyclerAdapter(List<StudyZoneData> items, Context context) {
            this.items = items;
            this.mContext = context;
            originalItems=items;
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            private CardView cv;
            private TextView title;
            private TextView description;
            private TextView download;
            public ViewHolder(View itemView) {
                super(itemView);
                cv = itemView.findViewById(R.id.cv_pdf);
                title = itemView.findViewById(R.id.tvTitle);
                description = itemView.findViewById(R.id.tvDescription);
                download = itemView.findViewById(R.id.tvDownload);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sz,parent,false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Rows are looked up by the bound position in the current items list.
            holder.title.setText(items.get(position).getTitle());
            holder.download.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_blue,0,0,0);
            // A null or empty subtitle sets blank text, so a recycled holder does not keep the
            // previous row's subtitle.
            if(items.get(position).getSubTitle()!=null&&!items.get(position).getSubTitle().isEmpty()){
                holder.description.setText(items.get(position).getSubTitle());
            }else holder.description.setText("");

            holder.cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "onClick: "+items.get(position).getUrl());
                    // A card tap opens WebArticle with the item URL, its title, and "PDFFragment"
                    // as the activity extra.
                    Intent intent=new Intent(getActivity(),WebArticle.class);
                    intent.putExtra("url",items.get(position).getUrl());
                    intent.putExtra("info_title",items.get(position).getTitle());
                    intent.putExtra("activity","PDFFragment");
                    startActivity(intent);
                }
            });

            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The host is notified on every tap, before and regardless of the permission
                    // result.
                    downloadListener.onDownloadSelected(items.get(position).getUrl(),items.get(position).getTitle()+".pdf");
                    // When permission is missing, this tap only asks for it and starts no download
                    // here; a tap with permission already granted downloads at once.
                    if (ContextCompat.checkSelfPermission(mContext,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {


                        // This is true when the user has denied the permission before, so a dialog
                        // explains the need before the system prompt is shown again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            // Show an explanation to the user before requesting the permission again.
                            new MaterialDialog.Builder(mContext)
                                    .title("Permission")
                                    .content("Please grant permission to save files to your device")
                                    .positiveText(R.string.ok)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // The request goes through the activity, so the result
                                            // for REQ_STORAGE_PERMISSION reaches the activity's
                                            // onRequestPermissionsResult, not this fragment.
                                            ActivityCompat.requestPermissions((Activity) mContext,
                                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    Constants.REQ_STORAGE_PERMISSION);
                                        }
                                    }).negativeText(R.string.cancel)
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // Cancelling only closes the dialog, and no permission
                                            // request is made.
                                            dialog.dismiss();
                                        }
                                    }).show();

                        } else {


                            // No explanation needed, we can request the permission.

                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    Constants.REQ_STORAGE_PERMISSION);
                        }
                    }else{
                        Log.d(TAG, "download: Permission already granted");
                        // Permission has already been granted
                        String url=items.get(position).getUrl().replace(" ", "%20");
                        Uri uri = Uri.parse(url);
                        // The saved file is named after the title, e.g. the title "Physics" gives
                        // "Physics.pdf".
                        Utils.downloadFile(mContext,uri,items.get(position).getTitle()+".pdf");
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // This counts the current, possibly filtered, list rather than originalItems.
            return items.size();
        }

        @Override
        public Filter getFilter() {
            // A single ValueFilter is created lazily and reused for every query.
            if(filter==null)
                filter=new ValueFilter();
            return filter;
        }
        private class ValueFilter extends Filter{
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results=new FilterResults();
                if(constraint != null && constraint.length() > 0){
                    List<StudyZoneData> tempList=new ArrayList<>();

                    // keep items whose title contains the query
                    for( int i=0;i<originalItems.size();i++){
                        if(originalItems.get(i).getTitle().toLowerCase().trim().contains(constraint.toString().toLowerCase().trim())){
                            tempList.add(originalItems.get(i));
                        }
                    }

                    results.count = tempList.size();
                    results.values = tempList;
                }else{
                    // An empty or null query returns originalItems itself, which restores the full
                    // list.
                    results.count = originalItems.size();
                    results.values = originalItems;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread. It swaps the visible list, shows a toast when nothing
                // matches, and redraws all rows.
                items = (List<StudyZoneData>) results.values;
                if(items.size()==0){
                    Toast.makeText(mContext,"No Match Found",Toast.LENGTH_SHORT).show();
                }
                notifyDataSetChanged();
            }
        }
    }
}
