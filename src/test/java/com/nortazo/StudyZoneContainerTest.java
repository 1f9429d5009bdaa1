/*
 * Checks the study zone screen, its Magazine and Video tabs, search and PDF downloads, against the
 * local backend. open() sets up the activity and waits for tabs and an adapter on the first page's
 * list. row() and opened() find an entry by its exact title and click it, expecting a WebArticle.
 * The tests run on the shared data file, except the last one, which starts backends on their own
 * data to vary the tabs.
 */
package com.nortazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.webkit.WebView;

import com.nortazo.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudyZoneContainerTest {

    private static StudyZoneContainer open() {
        StudyZoneContainer activity = Robolectric.setupActivity(StudyZoneContainer.class);
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        // "Ready" means at least one tab and an adapter set on the first page's recycler_view.
        assertTrue(TestSupport.waitFor(() -> tabs.getTabCount() > 0 && magazine(activity).getAdapter() != null));
        return activity;
    }

    private static RecyclerView magazine(StudyZoneContainer activity) {
        // The first fragment is the magazine page. Its view must already exist.
        return activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
    }

    private static View row(StudyZoneContainer activity, String title) {
        View text = TestSupport.findText(activity.getWindow().getDecorView(), title);
        assertNotNull(title, text);
        // Title texts sit three levels below their clickable row. The assertion message is the
        // title, to show which entry was missing.
        return (View) text.getParent().getParent().getParent();
    }

    private static Intent opened(StudyZoneContainer activity, String title) {
        row(activity, title).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Every entry tap here must open WebArticle. Other targets fail the assertion.
        assertEquals(WebArticle.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void magazineAndVideoTabsListAndOpenTheirEntries() {
        TestSupport.start();
        StudyZoneContainer activity = open();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Magazine", tabs.getTabAt(0).getText().toString());
        assertEquals("Video", tabs.getTabAt(1).getText().toString());
        assertNotNull(TestSupport.findText(activity.getWindow().getDecorView(), "Study Zone"));
        assertNotNull(TestSupport.findText(activity.getWindow().getDecorView(), "Physics Today: monthly issue"));
        // 17 is the magazine count in the shared data file. The search test restores the same
        // number.
        assertEquals(17, magazine(activity).getAdapter().getItemCount());

        // findText matches whole text, so "Physics Today" finds the row title and not the "Physics
        // Today: monthly issue" subtitle checked above.
        Intent pdf = opened(activity, "Physics Today");
        assertEquals("https://files.example.com/magazine/physics-today.pdf", pdf.getStringExtra("url"));
        // The article screen loads the url extra unchanged into its WebView.
        WebArticle article = Robolectric.buildActivity(WebArticle.class, pdf).setup().get();
        WebView webView = article.findViewById(R.id.webView);
        assertEquals(pdf.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());

        tabs.getTabAt(1).select();
        // Selecting the tab posts work to the main looper. Idling runs it so the video page is
        // shown before its row is searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://videos.example.com/watch/newton's-laws-in-10-minutes",
                opened(activity, "Newton's Laws in 10 Minutes").getStringExtra("url"));
    }

    @Test
    public void searchKeepsMatchingTitles() {
        TestSupport.start();
        StudyZoneContainer activity = open();
        SearchView search = activity.findViewById(R.id.search);
        assertEquals(View.VISIBLE, search.getVisibility());
        RecyclerView list = magazine(activity);

        // setQuery with submit false filters as the text changes. "phys" keeps 2 of the 17 titles,
        // "zzz" keeps none and toasts, and an empty query brings all 17 back.
        search.setQuery("phys", false);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2));
        search.setQuery("zzz", false);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 0));
        assertEquals("No Match Found", ShadowToast.getTextOfLatestToast());
        search.setQuery("", false);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 17));
    }

    @Test
    public void downloadAsksForStorageFirstAndThenEnqueues() {
        TestSupport.start();
        StudyZoneContainer activity = open();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

        // Without storage permission, the first tap requests it with REQ_STORAGE_PERMISSION and
        // enqueues nothing.
        row(activity, "Physics Today").findViewById(R.id.tvDownload).performClick();
        assertEquals(Constants.REQ_STORAGE_PERMISSION, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, shadowOf(downloads).getRequestCount());
        // The grant is recorded before the result callback, so the callback's download goes ahead.
        // It enqueues one request whose destination is named after the title plus ".pdf".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(Constants.REQ_STORAGE_PERMISSION, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getPath().endsWith("/Physics Today.pdf"));

        // Permission is already held, so a second tap enqueues at once as request index 1 with the
        // row's PDF URL.
        row(activity, "Chemistry Corner").findViewById(R.id.tvDownload).performClick();
        assertEquals(2, shadowOf(downloads).getRequestCount());
        assertEquals("https://files.example.com/magazine/chemistry-corner.pdf",
                shadowOf(shadowOf(downloads).getRequest(1)).getUri().toString());
    }

    @Test
    public void appWithoutVideosHasOneTabAndUnknownAppShowsNoRecord() {
        String pdf = "{\"title\":\"Physics Today\",\"sub_title\":\"\",\"url\":\"https://files.example.com/p.pdf\"}";
        // Data that has only a pdf list under "YOUR_API_KEY" gives a single tab.
        TestSupport.start("{\"apps\":{\"YOUR_API_KEY\":{\"pdf\":[" + pdf + "]}}}");
        StudyZoneContainer activity = open();
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tablayout)).getTabCount());

        // start(String) launches a new backend and repoints nortazo.server. The new activity is
        // set up afterwards, so it talks to this backend. open() is skipped because no tabs are
        // expected, and the test waits for the no-record view instead.
        TestSupport.start("{\"apps\":{\"another-app\":{\"pdf\":[" + pdf + "]}}}");
        StudyZoneContainer unknown = Robolectric.setupActivity(StudyZoneContainer.class);
        View noRecord = unknown.findViewById(R.id.norecord);
        assertTrue(TestSupport.waitFor(() -> noRecord.getVisibility() == View.VISIBLE));
    }
}
