/*
 * Fetches the study zone listing over Retrofit, stores its PDF and video lists in SharedData, and
 * shows one tab per non-empty list, each tab backed by a PDFFragment or VideoFragment. PDFFragment
 * reports a chosen download through onDownloadSelected, which only saves the url and filename. The
 * download itself starts in onRequestPermissionsResult once storage permission is granted. So
 * onDownloadSelected must run before that permission result arrives.
 */
package com.nortazo;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nortazo.classes.NetworkUtils;
import com.nortazo.classes.SharedData;
import com.nortazo.classes.Utils;
import com.nortazo.constants.Constants;
import com.nortazo.constants.URL;
import com.nortazo.model.RestApi;
import com.nortazo.model.StudyZoneRepo;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PDFFragment.OnDownloadListener so the magazine tab can pass the selected file's url
 * and filename back to this activity.
 */
public class StudyZoneContainer extends AppCompatActivity implements
        PDFFragment.OnDownloadListener{

    private static final String TAG = StudyZoneContainer.class.getSimpleName();

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SZPagerAdapter adapter;
    private TextView centerText, noRecord;
    private AVLoadingIndicatorView avi;

    /**
     * Nothing shown changes this from 0, so the pager always opens on the first tab.
     */
    private int tabPosition = 0;
    /**
     * Tab titles in display order: "Magazine" comes before "Video" when both exist, and the
     * adapter picks each page's fragment from these titles.
     */
    private List<String> tabList = new ArrayList<>();

    /**
     * Written by onDownloadSelected and read later by onRequestPermissionsResult to start the
     * download.
     */
    private String url, filename;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sz_container);

        Log.d(TAG, "onCreate: ");

        centerText = findViewById(R.id.center_text2);
        noRecord = findViewById(R.id.norecord);
        avi = findViewById(R.id.avi);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);

        centerText.setText("Study Zone");

        getSZData();
    }

    private void getSZData() {
        Log.d(TAG, "getSZData: ");
        // The loading indicator is hidden again in both onResponse and onFailure.
        avi.setVisibility(View.VISIBLE);
        avi.show();
        RestApi api = NetworkUtils.initRetrofit(URL.BASEURL_HOME.getUrl()).create(RestApi.class);
        Call<StudyZoneRepo> call = api.getSZDataNew("YOUR_API_KEY");
        // The request runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread, so they can touch the views directly.
        call.enqueue(new Callback<StudyZoneRepo>() {
            @Override
            public void onResponse(Call<StudyZoneRepo> call, Response<StudyZoneRepo> response) {
                if (response.isSuccessful()){
                    StudyZoneRepo repo = response.body();

                    //clear old list
                    SharedData.clearPdfData();
                    // Both lists are cleared before refilling, so a list missing from this
                    // response leaves no old entries behind.
                    SharedData.clearVideoData();

                    // A flag of "1" builds the tabs and "0" shows the no-record message. Any other
                    // value shows neither and only hides the indicator.
                    if (repo.getFlag().equals("1")){
                        tabLayout.setVisibility(View.VISIBLE);
                        // Example: 3 PDFs and 0 videos give tabList ["Magazine"], a single tab
                        // holding a PDFFragment.
                        if (repo.getPdfList().size() > 0) {
                            tabList.add("Magazine");
                            SharedData.setPdfStudyZoneData(repo.getPdfList());
                        }
                        if (repo.getVideoList().size() > 0) {
                            tabList.add("Video");
                            SharedData.setVideoStudyZoneData(repo.getVideoList());
                        }
                        // The adapter keeps a reference to tabList itself, so its count and titles
                        // follow that list.
                        adapter = new SZPagerAdapter(getSupportFragmentManager(), tabList);
                        viewPager.setAdapter(adapter);
                        viewPager.setCurrentItem(tabPosition);
                        // The tab labels come from the adapter's getPageTitle.
                        tabLayout.setupWithViewPager(viewPager);
                        tabLayout.setTabMode(TabLayout.MODE_FIXED);
                        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    }else if(repo.getFlag().equals("0")){
                        noRecord.setVisibility(View.VISIBLE);
                    }
                }
                // Runs whether or not the response succeeded; an unsuccessful HTTP status shows
                // nothing else to the user.
                avi.hide();
            }

            @Override
            public void onFailure(Call<StudyZoneRepo> call, Throwable t) {
                Log.w(TAG, "onFailure: "+t.getMessage());
                avi.hide();
                Toast.makeText(StudyZoneContainer.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Static, so it holds no reference to the activity.
     */
    private static class SZPagerAdapter extends FragmentStatePagerAdapter{
        List<String> tabs;
        /**
         * Being a static nested class, it gets its titles through the constructor instead of
         * reading the activity's fields.
         */
        private SZPagerAdapter(FragmentManager fm, List<String> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            Log.v(TAG, "getItem => "+position+" "+getPageTitle(position));
            // The fragment is chosen by title, not by index, so any title other than "Magazine"
            // yields a VideoFragment.
            if (getPageTitle(position).equals("Magazine")){
                return PDFFragment.newInstance();
            }else {
                return VideoFragment.newInstance();
            }

        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so the closing uses the slide-back animation instead of the default
        // one.
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission's result is checked.
        if (grantResults.length > 0 && grantResults[0]
                == PackageManager.PERMISSION_GRANTED) {
            // Asks the system again for the first requested permission before acting.
            if (ActivityCompat.checkSelfPermission(StudyZoneContainer.this, permissions[0])
                    == PackageManager.PERMISSION_GRANTED) {
                if(requestCode == Constants.REQ_STORAGE_PERMISSION) {
                    // Spaces in the url are encoded as %20 before parsing. An example is "a b.pdf"
                    // becoming "a%20b.pdf".
                    Utils.downloadFile(this, Uri.parse(url.replace(" ", "%20")), filename);
                }
            } else {
                Log.w(TAG, "onRequestPermissionsResult: storage permission denied by user");
            }
        }
    }

    @Override
    public void onDownloadSelected(String url, String filename) {
        // Only stores the values; the download begins once the storage permission result comes
        // back.
        this.url = url;
        this.filename = filename;
    }
}
