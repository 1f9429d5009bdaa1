/*
 * Fetches a content list from the all_list_data call and hands it to showList. loadList first
 * checks the network and then builds the request. The request uses the stored user id, the
 * "category" and "subcategory" arguments and the subclass's getType. The spinner shows until
 * Retrofit calls back on the main thread, and both callbacks check that the fragment is still
 * attached before touching views.
 */
package com.nortazo;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.nortazo.classes.NetworkUtils;
import com.nortazo.classes.Utils;
import com.nortazo.constants.URL;
import com.nortazo.model.ContentDataRepo;
import com.nortazo.model.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the entries of all_list_data of one type, for the category and subcategory arguments.
 */
abstract class ContentListFragment extends ArticleListFragment {
    private static final String TAG = ContentListFragment.class.getSimpleName();

    /**
     * The "type" field of all_list_data.
     */
    protected abstract String getType();

    @Override
    protected void loadList() {
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showAlertDialog(getActivity(), getResources().getString(R.string.network), getResources().getString(R.string.no_network_Connection), false);
            // With no network the call is never made: the spinner stays hidden and no list or
            // message is shown.
            return;
        }
        // A fragment created without arguments still gets a Bundle, so the request sends "" for
        // both category and subcategory.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        // The user id comes from the "user" preferences; when none is stored, "" is sent.
        String userId = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        avi.setVisibility(View.VISIBLE);
        avi.show();
        // A new Retrofit is built for each load, rooted at the home path of the configured server.
        RestApi restApi = NetworkUtils.initRetrofit(URL.BASEURL_HOME.getUrl()).create(RestApi.class);
        Call<ContentDataRepo> call = restApi.getAllListData(userId, arguments.getString("category", ""),
                arguments.getString("subcategory", ""), getType());
        call.enqueue(new Callback<ContentDataRepo>() {
            @Override
            public void onResponse(Call<ContentDataRepo> call, Response<ContentDataRepo> response) {
                // The reply can arrive after the fragment has left its activity. Its views and
                // context are then no longer usable, so nothing is shown.
                if (getActivity() == null) {
                    return;
                }
                avi.hide();
                if (response.isSuccessful()) {
                    ContentDataRepo repo = response.body();
                    // Only flag "1" passes the data on. Any other flag, or flag "1" with no data
                    // key, ends in the "No record found" message.
                    showList("1".equals(repo.getFlag()) ? repo.getDataList() : null, "No record found");
                } else {
                    // An HTTP error such as 500 only logs and shows a toast; the list is neither
                    // filled nor replaced by the message.
                    Log.w(TAG, "onResponse: unsuccessful " + response.code() + " " + response.message());
                    Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ContentDataRepo> call, Throwable t) {
                // The log line comes before the attachment check, so a failure is recorded even
                // after the fragment has gone.
                Log.w(TAG, "onFailure: " + t.getMessage());
                if (getActivity() != null) {
                    avi.hide();
                    Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
